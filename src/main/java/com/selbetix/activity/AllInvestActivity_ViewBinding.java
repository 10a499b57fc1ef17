/*
 * Fills AllInvestActivity's bound view fields from a source view and wires its two header tabs to
 * onViewClicked. Each lookup is "required", so a missing view or a view of the wrong type fails
 * during construction with a message that names the field. unbind reverses the work by nulling
 * every field and removing both click listeners, and a second call throws.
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

public class AllInvestActivity_ViewBinding<T extends AllInvestActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null is how unbind detects bindings that are
     * already cleared.
     */
    protected T target;
    /**
     * The header views are kept so unbind can remove the listeners set on them.
     */
    private View viewTvInHead;
    private View viewTvUninHead;

    @UiThread
    public AllInvestActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.tvInInvest = Utils.findRequiredViewAsType(source, R.id.tv_in_invest, "field 'tvInInvest'", TextView.class);
        target.tvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tvTotalIncome'", TextView.class);
        target.tv_yesterday_income = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_income, "field 'tv_yesterday_income'", TextView.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        // The description names both the field and the method, so a failure message shows every
        // use of this id.
        View view = Utils.findRequiredView(source, R.id.tv_in_head, "field 'tvInHead' and method 'onViewClicked'");
        // castView checks that the view found is a TextView before it is stored.
        target.tvInHead = Utils.castView(view, R.id.tv_in_head, "field 'tvInHead'", TextView.class);
        this.viewTvInHead = view;
        // The debouncing listener drops rapid repeat taps before forwarding the click to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.viewInHead = Utils.findRequiredView(source, R.id.view_in_head, "field 'viewInHead'");
        View view2 = Utils.findRequiredView(source, R.id.tv_unin_head, "field 'tvUninHead' and method 'onViewClicked'");
        target.tvUninHead = Utils.castView(view2, R.id.tv_unin_head, "field 'tvUninHead'", TextView.class);
        this.viewTvUninHead = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ll_yestday = Utils.findRequiredViewAsType(source, R.id.ll_yestday, "field 'll_yestday'", LinearLayout.class);
        target.viewUninHead = Utils.findRequiredView(source, R.id.view_unin_head, "field 'viewUninHead'");
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy, so the null check and the clearing work on the same reference.
        T target = this.target;
        if (target != null) {
            target.tvInInvest = null;
            target.tvTotalIncome = null;
            target.tv_yesterday_income = null;
            target.llTop = null;
            target.tvInHead = null;
            target.viewInHead = null;
            target.tvUninHead = null;
            target.ll_yestday = null;
            target.viewUninHead = null;
            target.vp = null;
            target.view_line = null;
            target.view_bg = null;
            // Listeners are removed so the header views no longer reach the activity through this
            // binding.
            this.viewTvInHead.setOnClickListener(null);
            this.viewTvInHead = null;
            this.viewTvUninHead.setOnClickListener(null);
            this.viewTvUninHead = null;
            this.target = null;
            return;
        }
        // Reached only when target is already null, that is, on a second unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
