/*
 * Binds YestdayIncomeActivity's annotated view fields to views found in a source view and wires
 * both title views to onViewClicked through debouncing click listeners. The constructor does the
 * lookups and keeps the two clickable views. unbind clears every field and listener and may run
 * once; a second call throws IllegalStateException.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;
import com.selbetix.view.ScrollListView;

public class YestdayIncomeActivity_ViewBinding<T extends YestdayIncomeActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View yesterdayIncomeTitleView;

  private View totalMoneyTitleView;

  @UiThread
  public YestdayIncomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the error
    // message names the field.
    target.tvYesterdayIncome = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_income, "field 'tvYesterdayIncome'", TextView.class);
    target.tvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tvTotalIncome'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ScrollListView.class);
    target.sv_yesterday = Utils.findRequiredViewAsType(source, R.id.sv_yesterday, "field 'sv_yesterday'", NestedScrollView.class);
    View view;
    // The view is found once and reused both for the field cast and for the click listener.
    view = Utils.findRequiredView(source, R.id.tv_yesterday_income_title, "field 'tvYesterdayIncomeTitle' and method 'onViewClicked'");
    target.tvYesterdayIncomeTitle = Utils.castView(view, R.id.tv_yesterday_income_title, "field 'tvYesterdayIncomeTitle'", TextView.class);
    yesterdayIncomeTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total_money_title, "field 'tvTotalMoneyTitle' and method 'onViewClicked'");
    target.tvTotalMoneyTitle = Utils.castView(view, R.id.tv_total_money_title, "field 'tvTotalMoneyTitle'", TextView.class);
    totalMoneyTitleView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvYesterdayIncome = null;
    target.tvTotalIncome = null;
    target.lv = null;
    target.sv_yesterday = null;
    target.tvYesterdayIncomeTitle = null;
    target.tvTotalMoneyTitle = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the activity.
    yesterdayIncomeTitleView.setOnClickListener(null);
    yesterdayIncomeTitleView = null;
    totalMoneyTitleView.setOnClickListener(null);
    totalMoneyTitleView = null;

    this.target = null;
  }
}
