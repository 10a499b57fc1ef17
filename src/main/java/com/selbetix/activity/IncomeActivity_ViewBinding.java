/*
 * ButterKnife binding for IncomeActivity. The constructor looks up the pager, the two indicator
 * dots and the grid by their ids and assigns them to the activity's fields. unbind clears those
 * fields and drops the target.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbetix.R;
import com.selbetix.view.ScrollViewGridView;

public class IncomeActivity_ViewBinding<T extends IncomeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public IncomeActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup is required and typed. A missing view or a view of a different class fails
        // at bind time, and the quoted field name appears in the error.
        target.vpIncome = Utils.findRequiredViewAsType(source, R.id.vp_income, "field 'vpIncome'", ViewPager.class);
        target.incomePointOne = Utils.findRequiredViewAsType(source, R.id.income_point_one, "field 'incomePointOne'", ImageView.class);
        target.incomePointTwo = Utils.findRequiredViewAsType(source, R.id.income_point_two, "field 'incomePointTwo'", ImageView.class);
        target.gvIncome = Utils.findRequiredViewAsType(source, R.id.gv_income, "field 'gvIncome'", ScrollViewGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second call, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.vpIncome = null;
        target.incomePointOne = null;
        target.incomePointTwo = null;
        target.gvIncome = null;
        this.target = null;
    }
}
