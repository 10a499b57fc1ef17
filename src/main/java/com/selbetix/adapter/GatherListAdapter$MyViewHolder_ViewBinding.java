/*
 * Connects a GatherListAdapter.MyViewHolder to the views of one row. The constructor looks up each
 * view by id and stores it in the matching holder field, and unbind later clears them.
 * findRequiredViewAsType throws if an id is missing or its view has another type, naming the field
 * in the message, so a broken layout fails when the row is bound.
 */
package com.selbetix.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbetix.R;
import com.selbetix.view.RadiusProgressbar;

public class GatherListAdapter$MyViewHolder_ViewBinding<T extends GatherListAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GatherListAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvRemainAmount = Utils.findRequiredViewAsType(source, R.id.tv_remainAmount, "field 'tvRemainAmount'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", RadiusProgressbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once per binding. A second call throws, because target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlRoot = null;
    target.ivSelect = null;
    target.tvAmount = null;
    target.tvRemainAmount = null;
    target.tvProgress = null;
    target.progressbar = null;

    // Dropping target also releases the holder itself.
    this.target = null;
  }
}
