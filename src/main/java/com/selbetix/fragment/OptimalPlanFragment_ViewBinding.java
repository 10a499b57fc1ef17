/*
 * Wires the fragment's five annotated view fields to views looked up by id under the given root.
 * unbind nulls those fields and drops the target, so a later unbind call throws.
 */
package com.selbetix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbetix.R;
import com.selbetix.view.LoopView;

public class OptimalPlanFragment_ViewBinding<T extends OptimalPlanFragment>
    implements Unbinder {

  protected T target;

  @UiThread
  public OptimalPlanFragment_ViewBinding(T target, View view) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type.
    target.loopview = Utils.findRequiredViewAsType(view,
        R.id.loopview, "field 'loopview'", LoopView.class);
    target.tvRemainAmount = Utils.findRequiredViewAsType(view,
        R.id.tv_remainAmount, "field 'tvRemainAmount'", TextView.class);
    target.llIndicator = Utils.findRequiredViewAsType(view,
        R.id.ll_indicator, "field 'llIndicator'", LinearLayout.class);
    target.btInvest = Utils.findRequiredViewAsType(view,
        R.id.bt_invest, "field 'btInvest'", Button.class);
    target.sw = Utils.findRequiredViewAsType(view,
        R.id.sw, "field 'sw'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loopview = null;
    target.tvRemainAmount = null;
    target.llIndicator = null;
    target.btInvest = null;
    target.sw = null;

    this.target = null;
  }
}
