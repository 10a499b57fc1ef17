/*
 * Attaches `CreatEditAddressActivity`'s annotated fields to their views in the given source view,
 * and routes clicks on the area row and the three buttons to `onViewClicked`. `unbind` reverses
 * this by nulling the fields and removing the listeners. The constructor runs from
 * `ButterKnife.bind` in `initView`, after the layout is set, because each lookup requires the view
 * to already exist.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;

/**
 * Generic over the activity type so the same binding also serves subclasses of the activity.
 */
public class CreatEditAddressActivity_ViewBinding<T extends CreatEditAddressActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are also kept here, so `unbind` can still detach their listeners after the
   * target's fields are nulled.
   */
  private View llAddressView;

  private View btSaveView;

  private View btDeleteView;

  private View btChangeView;

  @UiThread
  public CreatEditAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the source view or has the wrong type,
    // so a layout mismatch fails at bind time rather than on first use.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // Clickable views are found once, cast for the field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onViewClicked'");
    target.llAddress = Utils.castView(view, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    llAddressView = view;
    // The debouncing listener suppresses clicks that arrive together, so a quick double tap does
    // not run `onViewClicked` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'tvAddressDetail'", TextView.class);
    target.etAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'etAddressDetail'", EditText.class);
    target.tvAddressCode = Utils.findRequiredViewAsType(source, R.id.tv_address_code, "field 'tvAddressCode'", TextView.class);
    target.etAddressCode = Utils.findRequiredViewAsType(source, R.id.et_address_code, "field 'etAddressCode'", EditText.class);
    // Save, delete and change follow the same pattern and all share the one `onViewClicked`
    // dispatcher.
    view = Utils.findRequiredView(source, R.id.bt_save_address, "field 'btSaveAddress' and method 'onViewClicked'");
    target.btSaveAddress = Utils.castView(view, R.id.bt_save_address, "field 'btSaveAddress'", Button.class);
    btSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_delect_address, "field 'btDelectAddress' and method 'onViewClicked'");
    target.btDelectAddress = Utils.castView(view, R.id.bt_delect_address, "field 'btDelectAddress'", Button.class);
    btDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_change_address, "field 'btChangeAddress' and method 'onViewClicked'");
    target.btChangeAddress = Utils.castView(view, R.id.bt_change_address, "field 'btChangeAddress'", Button.class);
    btChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to `unbind` fails here, because the first call cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.etName = null;
    target.tvPhone = null;
    target.etPhone = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.tvAddressDetail = null;
    target.etAddressDetail = null;
    target.tvAddressCode = null;
    target.etAddressCode = null;
    target.btSaveAddress = null;
    target.btDelectAddress = null;
    target.btChangeAddress = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    llAddressView.setOnClickListener(null);
    llAddressView = null;
    btSaveView.setOnClickListener(null);
    btSaveView = null;
    btDeleteView.setOnClickListener(null);
    btDeleteView = null;
    btChangeView.setOnClickListener(null);
    btChangeView = null;

    this.target = null;
  }
}
