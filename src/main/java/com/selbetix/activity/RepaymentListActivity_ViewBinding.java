/*
 * Connects RepaymentListActivity's annotated fields to views in the given source and sends clicks
 * on both day arrows to onViewClicked. The constructor looks up each required view by id and casts
 * it to the field's type. unbind reverses this by nulling the fields, removing the two click
 * listeners and dropping the target. The arrow views get their own fields so that unbind can clear
 * their listeners.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;

public class RepaymentListActivity_ViewBinding<T extends RepaymentListActivity> implements Unbinder {
  protected T target;

  private View ivUpDayView;

  private View ivNextDayView;

  @UiThread
  public RepaymentListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and appears in the error raised when
    // the id is missing from source.
    view = Utils.findRequiredView(source, R.id.iv_up_day, "field 'ivUpDay' and method 'onViewClicked'");
    target.ivUpDay = Utils.castView(view, R.id.iv_up_day, "field 'ivUpDay'", ImageView.class);
    ivUpDayView = view;
    // Both arrows share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views that need no click handling are looked up and cast in one call.
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_next_day, "field 'ivNextDay' and method 'onViewClicked'");
    target.ivNextDay = Utils.castView(view, R.id.iv_next_day, "field 'ivNextDay'", ImageView.class);
    ivNextDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.lvRepayment = Utils.findRequiredViewAsType(source, R.id.lv_repayment, "field 'lvRepayment'", ListView.class);
    target.sw_re = Utils.findRequiredViewAsType(source, R.id.sf, "field 'sw_re'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivUpDay = null;
    target.tvToday = null;
    target.ivNextDay = null;
    target.lvRepayment = null;
    target.sw_re = null;

    // The listeners are removed so the views no longer hold references to the activity.
    ivUpDayView.setOnClickListener(null);
    ivUpDayView = null;
    ivNextDayView.setOnClickListener(null);
    ivNextDayView = null;

    this.target = null;
  }
}
