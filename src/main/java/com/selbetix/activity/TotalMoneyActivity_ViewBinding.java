/*
 * Binds TotalMoneyActivity's four views into its fields and routes clicks on the question text to
 * its onViewClicked. The constructor finds each view by id in the source view and fails if one is
 * missing. unbind nulls the fields, detaches the question listener and clears target, so a second
 * call throws.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;
import com.selbetix.view.IncomeCircleView;
import com.selbetix.view.ScrollViewGridView;

/**
 * The generic bound lets any subclass of the activity reuse these bindings.
 */
public class TotalMoneyActivity_ViewBinding<T extends TotalMoneyActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can remove the click listener without another lookup.
     */
    private View questionView;

    @UiThread
    public TotalMoneyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
        // Found and cast in two steps because the same view is both a field and a click source.
        View questionTextView = Utils.findRequiredView(source, R.id.tv_total_money_question, "field 'tvTotalMoneyQuestion' and method 'onViewClicked'");
        target.tvTotalMoneyQuestion = Utils.castView(questionTextView, R.id.tv_total_money_question, "field 'tvTotalMoneyQuestion'", TextView.class);
        questionView = questionTextView;
        questionTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The handler takes no arguments, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
        target.gvIncome = Utils.findRequiredViewAsType(source, R.id.gv_income, "field 'gvIncome'", ScrollViewGridView.class);
        target.income_corcle_view = Utils.findRequiredViewAsType(source, R.id.income_corcle_view, "field 'income_corcle_view'", IncomeCircleView.class);
    }

    @Override
	@CallSuper
    public void unbind() {
        T target = this.target;
        // Guard against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTotalMoney = null;
        target.tvTotalMoneyQuestion = null;
        target.gvIncome = null;
        target.income_corcle_view = null;

        // The listener captures target, so clearing it releases the activity.
        questionView.setOnClickListener(null);
        questionView = null;

        this.target = null;
    }
}
