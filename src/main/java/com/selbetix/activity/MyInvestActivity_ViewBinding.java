/*
 * Binds the views of a MyInvestActivity layout to that activity's fields and routes taps on the
 * two header labels to its onViewClicked method. The constructor finds each view in the source by
 * id, casts it where the field has a specific type, and assigns it. It keeps its own reference to
 * each tappable label and sets a click listener on it. unbind clears the fields, removes those
 * listeners and drops the target, and it may be called only once.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;
import com.selbetix.view.StickyNavLayout;

public class MyInvestActivity_ViewBinding<T extends MyInvestActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value means the bindings are already cleared.
   */
  protected T target;

  /**
   * The two header labels are held here so their listeners can be removed after the target's
   * fields are nulled.
   */
  private View viewTvInHead;

  private View viewTvUninHead;

  @UiThread
  public MyInvestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or the view has the wrong type; the quoted text names
    // the field in that error.
    target.tvInInvest = Utils.findRequiredViewAsType(source, R.id.tv_in_invest, "field 'tvInInvest'", TextView.class);
    target.tvYesterdayIncome = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_income, "field 'tvYesterdayIncome'", TextView.class);
    target.tvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tvTotalIncome'", TextView.class);
    // Both header labels call the same target method, which picks a page by the view's id.
    view = Utils.findRequiredView(source, R.id.tv_in_head, "field 'tvInHead' and method 'onViewClicked'");
    target.tvInHead = Utils.castView(view, R.id.tv_in_head, "field 'tvInHead'", TextView.class);
    viewTvInHead = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Underline views are bound as plain View, so no cast is needed.
    target.viewInHead = Utils.findRequiredView(source, R.id.view_in_head, "field 'viewInHead'");
    view = Utils.findRequiredView(source, R.id.tv_unin_head, "field 'tvUninHead' and method 'onViewClicked'");
    target.tvUninHead = Utils.castView(view, R.id.tv_unin_head, "field 'tvUninHead'", TextView.class);
    viewTvUninHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewUninHead = Utils.findRequiredView(source, R.id.view_unin_head, "field 'viewUninHead'");
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", ViewPager.class);
    target.ll0 = Utils.findRequiredViewAsType(source, R.id.ll0, "field 'll0'", LinearLayout.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    target.llYestday = Utils.findRequiredViewAsType(source, R.id.ll_yestday, "field 'llYestday'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", StickyNavLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvInInvest = null;
    target.tvYesterdayIncome = null;
    target.tvTotalIncome = null;
    target.tvInHead = null;
    target.viewInHead = null;
    target.tvUninHead = null;
    target.viewUninHead = null;
    target.viewpage = null;
    target.ll0 = null;
    target.ll1 = null;
    target.llYestday = null;
    target.viewLine = null;
    target.nsv = null;

    // Listeners are removed so the labels no longer call back into the activity after it is
    // released.
    viewTvInHead.setOnClickListener(null);
    viewTvInHead = null;
    viewTvUninHead.setOnClickListener(null);
    viewTvUninHead = null;

    this.target = null;
  }
}
