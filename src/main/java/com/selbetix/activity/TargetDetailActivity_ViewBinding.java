/*
 * Binds the target detail screen's layout views into fields of a TargetDetailActivity and routes
 * clicks on the invest button to its onViewClicked. The constructor looks up every view by id in
 * the source view, and the ButterKnife "required" lookups fail at bind time if an id is missing or
 * of another type. The binding shares two pieces of state: the target, and the invest button view,
 * which is kept so unbind can detach its listener. unbind clears every bound field and the
 * listener. It can run only once per binding, because a second call finds target already null and
 * throws.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.selbetix.R;
import com.selbetix.view.SlideDetailsLayout;

/**
 * Created with the activity and its root view; the generic bound lets subclasses of the activity
 * reuse the same field bindings.
 */
public class TargetDetailActivity_ViewBinding<T extends TargetDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, so unbind also uses it as its "already cleared"
     * marker.
     */
    protected T target;
    /**
     * Holds the invest button as a plain View so unbind can clear its click listener after
     * target.bt_Invest has been nulled.
     */
    private View investButtonView;

    @UiThread
    public TargetDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup both finds the view under the given id and casts it; the quoted description
        // names the field in the error thrown when the id is absent.
        target.sdAll = Utils.findRequiredViewAsType(source, R.id.sd_all, "field 'sdAll'", SlideDetailsLayout.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        target.tv_DetailRate = Utils.findRequiredViewAsType(source, R.id.tv_detail_rate, "field 'tv_DetailRate'", TextView.class);
        target.tv_InvestBegin = Utils.findRequiredViewAsType(source, R.id.tv_invest_begin, "field 'tv_InvestBegin'", TextView.class);
        target.tv_InvestTime = Utils.findRequiredViewAsType(source, R.id.tv_invest_time, "field 'tv_InvestTime'", TextView.class);
        target.tv_InvestTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_invest_time_title, "field 'tv_InvestTimeTitle'", TextView.class);
        target.pb_Invest = Utils.findRequiredViewAsType(source, R.id.pb_invest, "field 'pb_Invest'", ProgressBar.class);
        target.tv_Progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_Progress'", TextView.class);
        target.tv_Invest = Utils.findRequiredViewAsType(source, R.id.tv_invest_, "field 'tv_Invest'", TextView.class);
        target.tv_InvestStateFirst = Utils.findRequiredViewAsType(source, R.id.tv_invest_state_first, "field 'tv_InvestStateFirst'", TextView.class);
        target.tv_InvestStateSecond = Utils.findRequiredViewAsType(source, R.id.tv_invest_state_second, "field 'tv_InvestStateSecond'", TextView.class);
        target.tv_InvestStateThird = Utils.findRequiredViewAsType(source, R.id.tv_invest_state_third, "field 'tv_InvestStateThird'", TextView.class);
        target.tv_InvestTimeFirst = Utils.findRequiredViewAsType(source, R.id.tv_invest_time_first, "field 'tv_InvestTimeFirst'", TextView.class);
        target.tv_InvestTimeSecond = Utils.findRequiredViewAsType(source, R.id.tv_invest_time_second, "field 'tv_InvestTimeSecond'", TextView.class);
        target.tv_InvestTimeThird = Utils.findRequiredViewAsType(source, R.id.tv_invest_time_third, "field 'tv_InvestTimeThird'", TextView.class);
        target.ll_InvestDay = Utils.findRequiredViewAsType(source, R.id.ll_invest_day, "field 'll_InvestDay'", LinearLayout.class);
        target.tv_InvestSui = Utils.findRequiredViewAsType(source, R.id.tv_invest_sui, "field 'tv_InvestSui'", TextView.class);
        target.tv_InvestMaxmoney = Utils.findRequiredViewAsType(source, R.id.tv_invest_maxmoney, "field 'tv_InvestMaxmoney'", TextView.class);
        target.tv_InvestHktype = Utils.findRequiredViewAsType(source, R.id.tv_invest_hktype, "field 'tv_InvestHktype'", TextView.class);
        target.ll_InvestTwopage = Utils.findRequiredViewAsType(source, R.id.ll_invest_twopage, "field 'll_InvestTwopage'", LinearLayout.class);
        target.ll_invest_one_page = Utils.findRequiredViewAsType(source, R.id.ll_invest_one_page, "field 'll_invest_one_page'", LinearLayout.class);
        // Looked up in two steps, find then cast, because this one view feeds both a field and a
        // click handler; the description names both for the error message.
        View investView = Utils.findRequiredView(source, R.id.bt_invest, "field 'bt_Invest' and method 'onViewClicked'");
        target.bt_Invest = Utils.castView(investView, R.id.bt_invest, "field 'bt_Invest'", Button.class);
        investButtonView = investView;
        // The debouncing listener ignores a click that follows another before the main thread
        // resets its flag, so a quick double tap calls onViewClicked once.
        investView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passes on the clicked view, so the activity's handler receives the invest button
                // itself.
                target.onViewClicked(clickedView);
            }
        });
        target.tablayoutTop = Utils.findRequiredViewAsType(source, R.id.tablayout_top, "field 'tablayoutTop'", XTabLayout.class);
    }

    @Override
	@CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise null fields of an activity that
        // may have been bound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every bound field keeps the activity from referring to views of a layout it no
        // longer uses.
        target.sdAll = null;
        target.llTop = null;
        target.tv_DetailRate = null;
        target.tv_InvestBegin = null;
        target.tv_InvestTime = null;
        target.tv_InvestTimeTitle = null;
        target.pb_Invest = null;
        target.tv_Progress = null;
        target.tv_Invest = null;
        target.tv_InvestStateFirst = null;
        target.tv_InvestStateSecond = null;
        target.tv_InvestStateThird = null;
        target.tv_InvestTimeFirst = null;
        target.tv_InvestTimeSecond = null;
        target.tv_InvestTimeThird = null;
        target.ll_InvestDay = null;
        target.tv_InvestSui = null;
        target.tv_InvestMaxmoney = null;
        target.tv_InvestHktype = null;
        target.ll_InvestTwopage = null;
        target.ll_invest_one_page = null;
        target.bt_Invest = null;
        target.tablayoutTop = null;

        // The anonymous listener captures target, so removing it drops the button's reference back
        // to the activity.
        investButtonView.setOnClickListener(null);
        investButtonView = null;

        // Cleared last, so that a later call hits the guard above.
        this.target = null;
    }
}
