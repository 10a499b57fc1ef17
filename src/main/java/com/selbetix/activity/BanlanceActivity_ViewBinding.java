/*
 * Wires a BanlanceActivity's views once its layout exists. The constructor looks up four required
 * views in source and stores them in the target's fields. It sends clicks on the balance row and
 * the two buttons to target.onViewClicked through debouncing listeners. unbind undoes this: it
 * clears the target fields, detaches the three listeners and drops target, so a second unbind
 * throws.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;

public class BanlanceActivity_ViewBinding<T extends BanlanceActivity> implements Unbinder {
  protected T target;

  /**
   * Views that got a click listener are kept here so unbind can detach each listener; the TextView
   * gets no listener and is not kept.
   */
  private View llInvestBanlanceView;

  private View btRechangeView;

  private View btWithdrawView;

  @UiThread
  public BanlanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws when the id is missing from source, using this
    // description in the message, so a layout without the view fails at bind time.
    view = Utils.findRequiredView(source, R.id.ll_invest_banlance, "field 'llInvestBanlance' and method 'onViewClicked'");
    target.llInvestBanlance = Utils.castView(view, R.id.ll_invest_banlance, "field 'llInvestBanlance'", LinearLayout.class);
    llInvestBanlanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBanlance = Utils.findRequiredViewAsType(source, R.id.tv_banlance, "field 'tvBanlance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_rechange, "field 'btRechange' and method 'onViewClicked'");
    target.btRechange = Utils.castView(view, R.id.bt_rechange, "field 'btRechange'", Button.class);
    btRechangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_withdraw, "field 'btWithdraw' and method 'onViewClicked'");
    target.btWithdraw = Utils.castView(view, R.id.bt_withdraw, "field 'btWithdraw'", Button.class);
    btWithdrawView = view;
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
    // target is nulled at the end of unbind, so calling unbind twice lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llInvestBanlance = null;
    target.tvBanlance = null;
    target.btRechange = null;
    target.btWithdraw = null;

    llInvestBanlanceView.setOnClickListener(null);
    llInvestBanlanceView = null;
    btRechangeView.setOnClickListener(null);
    btRechangeView = null;
    btWithdrawView.setOnClickListener(null);
    btWithdrawView = null;

    // Cleared last so the null check above catches any later unbind.
    this.target = null;
  }
}
