/*
 * Connects UserAddressActivity's annotated fields to views under a given root. The constructor
 * finds each required view by id, casts it to the field's type and stores it on the target. Clicks
 * on the new-address button go through a debouncing listener to onclick. unbind clears those
 * fields, the button listener and the target.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;

public class UserAddressActivity_ViewBinding<T extends UserAddressActivity> implements Unbinder {
  protected T target;

  private View btNewAddressView;

  @UiThread
  public UserAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_new_address, "field 'btNewAddress' and method 'onclick'");
    target.btNewAddress = Utils.castView(view, R.id.bt_new_address, "field 'btNewAddress'", Button.class);
    btNewAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick();
      }
    });
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llAddress = null;
    target.btNewAddress = null;
    target.llEmpty = null;

    btNewAddressView.setOnClickListener(null);
    btNewAddressView = null;

    this.target = null;
  }
}
