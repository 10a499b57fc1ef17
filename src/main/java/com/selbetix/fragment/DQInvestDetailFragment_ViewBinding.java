/*
 * Binds and clears the view fields of DQInvestDetailFragment. The constructor looks up each view
 * by id under source and stores it into the target; findRequiredViewAsType also checks the view's
 * class, and each lookup passes a field description used in the error raised when the view is
 * missing. unbind nulls the same fields and then the target, so a second call throws
 * IllegalStateException.
 */
package com.selbetix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selbetix.R;

public class DQInvestDetailFragment_ViewBinding<T extends DQInvestDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DQInvestDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvInInvest = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_in_invest, "field 'tvInInvest'", TextView.class);
    target.tvTotalIncome = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tvTotalIncome'", TextView.class);
    target.llTop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvInHead = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_in_head, "field 'tvInHead'", TextView.class);
    // viewInHead and viewUninHead are plain View fields, so no class check is needed for them.
    target.viewInHead = butterknife.internal.Utils.findRequiredView(source, R.id.view_in_head, "field 'viewInHead'");
    target.tvUninHead = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_unin_head, "field 'tvUninHead'", TextView.class);
    target.viewUninHead = butterknife.internal.Utils.findRequiredView(source, R.id.view_unin_head, "field 'viewUninHead'");
    target.vp = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvInInvest = null;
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
