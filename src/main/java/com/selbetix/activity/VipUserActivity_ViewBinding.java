/*
 * Connects VipUserActivity's RadioGroup and RadioButton fields to views under a given root, and
 * clears them on unbind.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbetix.R;

public class VipUserActivity_ViewBinding<T extends VipUserActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VipUserActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is missing under source or has another view type.
    target.rgVipUser = Utils.findRequiredViewAsType(source, R.id.rg_vip_user, "field 'rgVipUser'", RadioGroup.class);
    target.rbVipUser = Utils.findRequiredViewAsType(source, R.id.rb_vip_user, "field 'rbVipUser'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rgVipUser = null;
    target.rbVipUser = null;

    this.target = null;
  }
}
