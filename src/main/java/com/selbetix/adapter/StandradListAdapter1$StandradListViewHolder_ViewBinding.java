/*
 * Connects a StandradListAdapter1.StandradListViewHolder to the eleven views of one loan row by
 * id, and unbind clears them again. Each lookup throws, naming the field, if the id is missing or
 * its view has another type, so a layout lacking any of these views fails as soon as a row is
 * bound, not later in bind.
 */
package com.selbetix.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbetix.R;
import com.selbetix.view.CircleProgressbar;
import com.selbetix.view.GrayBgTextView;

public class StandradListAdapter1$StandradListViewHolder_ViewBinding<T extends StandradListAdapter1.StandradListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public StandradListAdapter1$StandradListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", GrayBgTextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", GrayBgTextView.class);
    // The field tv_product_time is bound to the view with id tv_period, not to one named after the
    // field.
    target.tv_product_time = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tv_product_time'", GrayBgTextView.class);
    target.tvAddapr = Utils.findRequiredViewAsType(source, R.id.tv_addapr, "field 'tvAddapr'", GrayBgTextView.class);
    target.ivIsNew = Utils.findRequiredViewAsType(source, R.id.iv_isNew, "field 'ivIsNew'", ImageView.class);
    target.myProcessBar = Utils.findRequiredViewAsType(source, R.id.seekbar_process, "field 'myProcessBar'", CircleProgressbar.class);
    target.tvJhremainAmount = Utils.findRequiredViewAsType(source, R.id.tv_jhremainAmount, "field 'tvJhremainAmount'", GrayBgTextView.class);
    target.tv_item_content = Utils.findRequiredViewAsType(source, R.id.tv_item_content, "field 'tv_item_content'", GrayBgTextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", GrayBgTextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", GrayBgTextView.class);
    // rl_item is the row container that receives the click listener in bind.
    target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNo = null;
    target.tv_rate = null;
    target.tv_product_time = null;
    target.tvAddapr = null;
    target.ivIsNew = null;
    target.myProcessBar = null;
    target.tvJhremainAmount = null;
    target.tv_item_content = null;
    target.tv_money = null;
    target.tv_unit = null;
    target.rl_item = null;

    // Clears the holder reference, so the binding no longer keeps the holder or its views
    // reachable.
    this.target = null;
  }
}
