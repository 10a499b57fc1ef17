/*
 * Connects VipUserFragment's bound fields to the views of an inflated layout, and disconnects them
 * again. The constructor finds each required view by id in source, casts it to the field's type
 * and stores it on the target. bt_vip_uplevel also gets a debounced click listener that calls the
 * fragment's onViewClicked. unbind nulls every bound field and removes that listener, and it can
 * run only once per binding.
 */
package com.selbetix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;
import com.selbetix.view.MyTextView;
import com.selbetix.view.ScrollListView;

public class VipUserFragment_ViewBinding<T extends VipUserFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View clickView;

  @UiThread
  public VipUserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each description string names the field that the lookup error refers to if the view is
    // missing or has the wrong type.
    target.imVipHead = Utils.findRequiredViewAsType(source, R.id.im_vip_head, "field 'imVipHead'", ImageView.class);
    target.tvVipName = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'tvVipName'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.tvVipText = Utils.findRequiredViewAsType(source, R.id.tv_vip_text, "field 'tvVipText'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so it is fetched as a plain View
    // first and cast afterwards.
    view = Utils.findRequiredView(source, R.id.bt_vip_uplevel, "field 'btVipUplevel' and method 'onViewClicked'");
    target.btVipUplevel = Utils.castView(view, R.id.bt_vip_uplevel, "field 'btVipUplevel'", Button.class);
    clickView = view;
    // The debouncing listener drops repeat taps that arrive in quick succession before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llVipUplevel = Utils.findRequiredViewAsType(source, R.id.ll_vip_uplevel, "field 'llVipUplevel'", LinearLayout.class);
    target.btVipPrivilegeOkExp = Utils.findRequiredViewAsType(source, R.id.bt_vip_privilege_ok_exp, "field 'btVipPrivilegeOkExp'", Button.class);
    target.tvVipScrolltext = Utils.findRequiredViewAsType(source, R.id.tv_vip_scrolltext, "field 'tvVipScrolltext'", MyTextView.class);
    target.llBagBannerview = Utils.findRequiredViewAsType(source, R.id.ll_bag_bannerview, "field 'llBagBannerview'", LinearLayout.class);
    target.lvVipPrivilegelist = Utils.findRequiredViewAsType(source, R.id.lv_vip_privilegelist, "field 'lvVipPrivilegelist'", ScrollListView.class);
    target.sl_layout = Utils.findRequiredViewAsType(source, R.id.sl_vuser,"field 'sl_layout'",ScrollView.class);
    target.im_scrolltext = Utils.findRequiredViewAsType(source, R.id.im_vip_scrolltext,"field 'im_scrolltext'",ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imVipHead = null;
    target.tvVipName = null;
    target.tvVipTime = null;
    target.tvVipText = null;
    target.btVipUplevel = null;
    target.llVipUplevel = null;
    target.btVipPrivilegeOkExp = null;
    target.tvVipScrolltext = null;
    target.llBagBannerview = null;
    target.lvVipPrivilegelist = null;
    target.sl_layout = null;
    target.im_scrolltext = null;
    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // fragment.
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
