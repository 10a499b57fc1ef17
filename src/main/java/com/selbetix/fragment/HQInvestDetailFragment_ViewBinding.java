/*
 * Binds the views of the HQInvestDetailFragment layout into that fragment's fields by resource id,
 * and clears them again in unbind(). No listeners are attached, so unbinding only nulls the fields
 * and the target.
 */
package com.selbetix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbetix.R;

public class HQInvestDetailFragment_ViewBinding<T extends HQInvestDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Runs on the main thread after inflation. Each lookup is required and throws, naming the field,
   * if the id is missing or the view has the wrong type; fields assigned before the failing line
   * stay set.
   */
  @UiThread
  public HQInvestDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvInInvest = Utils.findRequiredViewAsType(source, R.id.tv_in_invest, "field 'tvInInvest'", TextView.class);
    target.tvYesterdayIncome = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_income, "field 'tvYesterdayIncome'", TextView.class);
    target.llYestday = Utils.findRequiredViewAsType(source, R.id.ll_yestday, "field 'llYestday'", LinearLayout.class);
    // Fields of plain View type use findRequiredView without a cast, since any view fits them.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tvTotalIncome'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvInHead = Utils.findRequiredViewAsType(source, R.id.tv_in_head, "field 'tvInHead'", TextView.class);
    target.viewInHead = Utils.findRequiredView(source, R.id.view_in_head, "field 'viewInHead'");
    target.tvUninHead = Utils.findRequiredViewAsType(source, R.id.tv_unin_head, "field 'tvUninHead'", TextView.class);
    target.viewUninHead = Utils.findRequiredView(source, R.id.view_unin_head, "field 'viewUninHead'");
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because target is cleared at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same fields the constructor set, so the fragment no longer holds the layout's
    // views.
    target.tvInInvest = null;
    target.tvYesterdayIncome = null;
    target.llYestday = null;
    target.viewLine = null;
    target.tvTotalIncome = null;
    target.llTop = null;
    target.tvInHead = null;
    target.viewInHead = null;
    target.tvUninHead = null;
    target.viewUninHead = null;
    target.vp = null;

    this.target = null;
  }
}
