/*
 * Connects the inflated views of a FeatureFragment's layout to that fragment's fields, and routes
 * clicks on five row layouts to the fragment's onViewClicked method. The constructor runs once,
 * after the layout exists: it looks up each view by id inside the given source view, casts it to
 * the declared type and stores it on the target, keeping the five clickable rows in private fields
 * as well. unbind undoes all of it in a fixed order: it clears every target field, detaches the
 * five click listeners, and finally clears target. A second unbind call finds target already null
 * and throws, so each binding instance is meant to be unbound exactly once.
 */
package com.selbetix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;
import com.selbetix.view.GrayBgTextView;

/**
 * Typed on T rather than FeatureFragment directly so a subclass of the fragment can be bound with
 * its own type while still reaching every field assigned here, which must all be visible from this
 * package.
 */
public class FeatureFragment_ViewBinding<T extends FeatureFragment> implements Unbinder {
    /**
     * Non-null from construction until the end of unbind; unbind treats a null value as proof that
     * the bindings were already cleared.
     */
    protected T target;

    /**
     * These five fields hold the same row views that are also written to target.rlHq and the other
     * rows. Keeping separate copies lets unbind remove the listeners even after the fragment's own
     * fields have been nulled or reassigned.
     */
    private View viewRlHq;
    private View viewRlDqFirst;
    private View viewRlDqSecond;
    private View viewRlDqThird;
    private View viewRlDqFourth;

    /**
     * Runs on the main thread because it touches views and installs listeners. Every lookup
     * searches the hierarchy under source, so source must already contain the whole inflated
     * layout; a missing id makes Butter Knife throw an IllegalStateException whose message uses
     * the quoted description, for example naming 'tvHqRate'.
     */
    @UiThread
    public FeatureFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable row, because those rows need the raw view twice: once cast
        // into the target field and once to receive the listener.
        View view;
        // findRequiredViewAsType both finds and casts; if the view with this id exists but is not
        // a GrayBgTextView, the call fails instead of returning a wrongly typed view.
        target.tvHqRate = Utils.findRequiredViewAsType(source, R.id.tv_hq_rate, "field 'tvHqRate'", GrayBgTextView.class);
        target.tvHqTime = Utils.findRequiredViewAsType(source, R.id.tv_hq_time, "field 'tvHqTime'", GrayBgTextView.class);
        target.tvHqSurplus = Utils.findRequiredViewAsType(source, R.id.tv_hq_surplus, "field 'tvHqSurplus'", GrayBgTextView.class);
        // The description names both the field and the method, so a failed lookup reports every
        // use of the id. The lookup and the cast are split here because the uncast view is kept
        // for the listener.
        view = Utils.findRequiredView(source, R.id.rl_hq, "field 'rlHq' and method 'onViewClicked'");
        target.rlHq = Utils.castView(view, R.id.rl_hq, "field 'rlHq'", RelativeLayout.class);
        // Saved so unbind can later call setOnClickListener(null) on exactly this view.
        viewRlHq = view;
        // Butter Knife's debouncing listener drops a click that arrives before the main thread
        // re-enables clicks, so a fast double tap calls onViewClicked once. The enabled flag is
        // shared by all such listeners, so a tap on one row briefly blocks taps on the other rows
        // too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes the clicked view rather than an index. All five rows share this single
                // handler, so onViewClicked has to tell them apart, for example by the view's id.
                target.onViewClicked(clicked);
            }
        });
        // The four numbered groups that follow repeat the pattern of the first one: text views
        // bound by type, then one row looked up raw, cast, stored and given a listener.
        target.tvDqFirstTitle = Utils.findRequiredViewAsType(source, R.id.tv_dq_first_title, "field 'tvDqFirstTitle'", GrayBgTextView.class);
        target.tvDqFirstRate = Utils.findRequiredViewAsType(source, R.id.tv_dq_first_rate, "field 'tvDqFirstRate'", GrayBgTextView.class);
        target.tvDqFirstTime = Utils.findRequiredViewAsType(source, R.id.tv_dq_first_time, "field 'tvDqFirstTime'", GrayBgTextView.class);
        target.tvDqFirstSurplus = Utils.findRequiredViewAsType(source, R.id.tv_dq_first_surplus, "field 'tvDqFirstSurplus'", GrayBgTextView.class);
        view = Utils.findRequiredView(source, R.id.rl_dq_first, "field 'rlDqFirst' and method 'onViewClicked'");
        target.rlDqFirst = Utils.castView(view, R.id.rl_dq_first, "field 'rlDqFirst'", RelativeLayout.class);
        viewRlDqFirst = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvDqSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_dq_second_title, "field 'tvDqSecondTitle'", GrayBgTextView.class);
        target.tvDqSecondRate = Utils.findRequiredViewAsType(source, R.id.tv_dq_second_rate, "field 'tvDqSecondRate'", GrayBgTextView.class);
        target.tvDqSecondTime = Utils.findRequiredViewAsType(source, R.id.tv_dq_second_time, "field 'tvDqSecondTime'", GrayBgTextView.class);
        target.tvDqSecondSurplus = Utils.findRequiredViewAsType(source, R.id.tv_dq_second_surplus, "field 'tvDqSecondSurplus'", GrayBgTextView.class);
        view = Utils.findRequiredView(source, R.id.rl_dq_second, "field 'rlDqSecond' and method 'onViewClicked'");
        target.rlDqSecond = Utils.castView(view, R.id.rl_dq_second, "field 'rlDqSecond'", RelativeLayout.class);
        viewRlDqSecond = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvDqThirdTitle = Utils.findRequiredViewAsType(source, R.id.tv_dq_third_title, "field 'tvDqThirdTitle'", GrayBgTextView.class);
        target.tvDqThirdRate = Utils.findRequiredViewAsType(source, R.id.tv_dq_third_rate, "field 'tvDqThirdRate'", GrayBgTextView.class);
        target.tvDqThirdTime = Utils.findRequiredViewAsType(source, R.id.tv_dq_third_time, "field 'tvDqThirdTime'", GrayBgTextView.class);
        target.tvDqThirdSurplus = Utils.findRequiredViewAsType(source, R.id.tv_dq_third_surplus, "field 'tvDqThirdSurplus'", GrayBgTextView.class);
        view = Utils.findRequiredView(source, R.id.rl_dq_third, "field 'rlDqThird' and method 'onViewClicked'");
        target.rlDqThird = Utils.castView(view, R.id.rl_dq_third, "field 'rlDqThird'", RelativeLayout.class);
        viewRlDqThird = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvDqFourthTitle = Utils.findRequiredViewAsType(source, R.id.tv_dq_fourth_title, "field 'tvDqFourthTitle'", GrayBgTextView.class);
        target.tvDqFourthRate = Utils.findRequiredViewAsType(source, R.id.tv_dq_fourth_rate, "field 'tvDqFourthRate'", GrayBgTextView.class);
        target.tvDqFourthTime = Utils.findRequiredViewAsType(source, R.id.tv_dq_fourth_time, "field 'tvDqFourthTime'", GrayBgTextView.class);
        target.tvDqFourthSurplus = Utils.findRequiredViewAsType(source, R.id.tv_dq_fourth_surplus, "field 'tvDqFourthSurplus'", GrayBgTextView.class);
        view = Utils.findRequiredView(source, R.id.rl_dq_fourth, "field 'rlDqFourth' and method 'onViewClicked'");
        target.rlDqFourth = Utils.castView(view, R.id.rl_dq_fourth, "field 'rlDqFourth'", RelativeLayout.class);
        viewRlDqFourth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The four rows in this block are bound only as RelativeLayout fields and get no listener
        // here, so tapping them does not reach onViewClicked through this binding.
        target.tvTsFirstTitle = Utils.findRequiredViewAsType(source, R.id.tv_ts_first_title, "field 'tvTsFirstTitle'", GrayBgTextView.class);
        target.tvTsFirstContent = Utils.findRequiredViewAsType(source, R.id.tv_ts_first_content, "field 'tvTsFirstContent'", GrayBgTextView.class);
        target.tvTsFirstRate = Utils.findRequiredViewAsType(source, R.id.tv_ts_first_rate, "field 'tvTsFirstRate'", GrayBgTextView.class);
        target.tvTsFirstTime = Utils.findRequiredViewAsType(source, R.id.tv_ts_first_time, "field 'tvTsFirstTime'", GrayBgTextView.class);
        target.tvTsFirstSurplus = Utils.findRequiredViewAsType(source, R.id.tv_ts_first_surplus, "field 'tvTsFirstSurplus'", GrayBgTextView.class);
        target.rlTsFirst = Utils.findRequiredViewAsType(source, R.id.rl_ts_first, "field 'rlTsFirst'", RelativeLayout.class);
        target.tvTsSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_ts_second_title, "field 'tvTsSecondTitle'", GrayBgTextView.class);
        target.tvTsSecondContent = Utils.findRequiredViewAsType(source, R.id.tv_ts_second_content, "field 'tvTsSecondContent'", GrayBgTextView.class);
        target.tvTsSecondRate = Utils.findRequiredViewAsType(source, R.id.tv_ts_second_rate, "field 'tvTsSecondRate'", GrayBgTextView.class);
        target.tvTsSecondTime = Utils.findRequiredViewAsType(source, R.id.tv_ts_second_time, "field 'tvTsSecondTime'", GrayBgTextView.class);
        target.tvTsSecondSurplus = Utils.findRequiredViewAsType(source, R.id.tv_ts_second_surplus, "field 'tvTsSecondSurplus'", GrayBgTextView.class);
        target.rlTsSecond = Utils.findRequiredViewAsType(source, R.id.rl_ts_second, "field 'rlTsSecond'", RelativeLayout.class);
        target.tvTsThirdTitle = Utils.findRequiredViewAsType(source, R.id.tv_ts_third_title, "field 'tvTsThirdTitle'", GrayBgTextView.class);
        target.tvTsThirdContent = Utils.findRequiredViewAsType(source, R.id.tv_ts_third_content, "field 'tvTsThirdContent'", GrayBgTextView.class);
        target.tvTsThirdRate = Utils.findRequiredViewAsType(source, R.id.tv_ts_third_rate, "field 'tvTsThirdRate'", GrayBgTextView.class);
        target.tvTsThirdTime = Utils.findRequiredViewAsType(source, R.id.tv_ts_third_time, "field 'tvTsThirdTime'", GrayBgTextView.class);
        target.tvTsThirdSurplus = Utils.findRequiredViewAsType(source, R.id.tv_ts_third_surplus, "field 'tvTsThirdSurplus'", GrayBgTextView.class);
        target.rlTsThird = Utils.findRequiredViewAsType(source, R.id.rl_ts_third, "field 'rlTsThird'", RelativeLayout.class);
        target.tvTsFourthTitle = Utils.findRequiredViewAsType(source, R.id.tv_ts_fourth_title, "field 'tvTsFourthTitle'", GrayBgTextView.class);
        target.tvTsFourthContent = Utils.findRequiredViewAsType(source, R.id.tv_ts_fourth_content, "field 'tvTsFourthContent'", GrayBgTextView.class);
        target.tvTsFourthRate = Utils.findRequiredViewAsType(source, R.id.tv_ts_fourth_rate, "field 'tvTsFourthRate'", GrayBgTextView.class);
        target.tvTsFourthTime = Utils.findRequiredViewAsType(source, R.id.tv_ts_fourth_time, "field 'tvTsFourthTime'", GrayBgTextView.class);
        target.tvTsFourthSurplus = Utils.findRequiredViewAsType(source, R.id.tv_ts_fourth_surplus, "field 'tvTsFourthSurplus'", GrayBgTextView.class);
        target.rlTsFourth = Utils.findRequiredViewAsType(source, R.id.rl_ts_fourth, "field 'rlTsFourth'", RelativeLayout.class);
        // Container layouts for the three sections. They are bound as LinearLayout, so changing
        // their type in the layout file would make the cast fail at bind time.
        target.ll_hq = Utils.findRequiredViewAsType(source, R.id.ll_hq, "field 'll_hq'", LinearLayout.class);
        target.ll_dq = Utils.findRequiredViewAsType(source, R.id.ll_dq, "field 'll_dq'", LinearLayout.class);
        target.ll_ts = Utils.findRequiredViewAsType(source, R.id.ll_ts, "field 'll_ts'", LinearLayout.class);
        target.tv_dq = Utils.findRequiredViewAsType(source, R.id.tv_dq, "field 'tv_dq'", GrayBgTextView.class);
        target.tv_hq_title = Utils.findRequiredViewAsType(source, R.id.tv_hq_title, "field 'tv_hq_title'", GrayBgTextView.class);
        target.ll_ts_title = Utils.findRequiredViewAsType(source, R.id.ll_ts_title, "field 'll_ts_title'", LinearLayout.class);
        // Only the field is bound here. A refresh listener, if any, has to be set by the fragment
        // after binding.
        target.sf_feature = Utils.findRequiredViewAsType(source, R.id.sf_feature, "field 'sf_feature'", SwipeRefreshLayout.class);

        target.tvHqUnit = Utils.findRequiredViewAsType(source, R.id.tv_hq_unit, "field 'tvHqUnit'", GrayBgTextView.class);
        target.tvHqContent = Utils.findRequiredViewAsType(source, R.id.tv_hq_content, "field 'tvHqContent'", GrayBgTextView.class);
        target.tvDqUnitOne = Utils.findRequiredViewAsType(source, R.id.tv_dq_unit_one, "field 'tvDqUnitOne'", GrayBgTextView.class);
        target.tvDqContentOne = Utils.findRequiredViewAsType(source, R.id.tv_dq_content_one, "field 'tvDqContentOne'", GrayBgTextView.class);
        // Bound with findRequiredView and no type, so any View subclass at this id is accepted and
        // nothing is cast.
        target.viewDqSecond = Utils.findRequiredView(source, R.id.view_dq_second, "field 'viewDqSecond'");
        target.tvDqUnitTwo = Utils.findRequiredViewAsType(source, R.id.tv_dq_unit_two, "field 'tvDqUnitTwo'", GrayBgTextView.class);
        target.tvDqContentTwo = Utils.findRequiredViewAsType(source, R.id.tv_dq_content_two, "field 'tvDqContentTwo'", GrayBgTextView.class);
        target.viewDqThird = Utils.findRequiredView(source, R.id.view_dq_third, "field 'viewDqThird'");
        target.tvDqUnitThree = Utils.findRequiredViewAsType(source, R.id.tv_dq_unit_three, "field 'tvDqUnitThree'", GrayBgTextView.class);
        target.tvDqContentThree = Utils.findRequiredViewAsType(source, R.id.tv_dq_content_three, "field 'tvDqContentThree'", GrayBgTextView.class);
        target.viewDqFourth = Utils.findRequiredView(source, R.id.view_dq_fourth, "field 'viewDqFourth'");
        target.tvDqUnitFour = Utils.findRequiredViewAsType(source, R.id.tv_dq_unit_four, "field 'tvDqUnitFour'", GrayBgTextView.class);
        target.tvDqContentFour = Utils.findRequiredViewAsType(source, R.id.tv_dq_content_four, "field 'tvDqContentFour'", GrayBgTextView.class);
        target.tvTsTitle = Utils.findRequiredViewAsType(source, R.id.tv_ts_title, "field 'tvTsTitle'", GrayBgTextView.class);
        target.tvTsTitleContent = Utils.findRequiredViewAsType(source, R.id.tv_ts_title_content, "field 'tvTsTitleContent'", GrayBgTextView.class);
        target.tvTsUnitOne = Utils.findRequiredViewAsType(source, R.id.tv_ts_unit_one, "field 'tvTsUnitOne'", GrayBgTextView.class);
        target.tvTsContentOne = Utils.findRequiredViewAsType(source, R.id.tv_ts_content_one, "field 'tvTsContentOne'", GrayBgTextView.class);
        target.tvTsUnitTwo = Utils.findRequiredViewAsType(source, R.id.tv_ts_unit_two, "field 'tvTsUnitTwo'", GrayBgTextView.class);
        target.tvTsContentTwo = Utils.findRequiredViewAsType(source, R.id.tv_ts_content_two, "field 'tvTsContentTwo'", GrayBgTextView.class);
        target.tvTsUnitThree = Utils.findRequiredViewAsType(source, R.id.tv_ts_unit_three, "field 'tvTsUnitThree'", GrayBgTextView.class);
        target.tvTsContentThree = Utils.findRequiredViewAsType(source, R.id.tv_ts_content_three, "field 'tvTsContentThree'", GrayBgTextView.class);
        target.tvTsUnitFour = Utils.findRequiredViewAsType(source, R.id.tv_ts_unit_four, "field 'tvTsUnitFour'", GrayBgTextView.class);
        target.tvTsContentFour = Utils.findRequiredViewAsType(source, R.id.tv_ts_content_four, "field 'tvTsContentFour'", GrayBgTextView.class);

        target.tv_hq_title_content = Utils.findRequiredViewAsType(source, R.id.tv_hq_title_content, "field 'tv_hq_title_content'", GrayBgTextView.class);
        target.tv_dq_title_content = Utils.findRequiredViewAsType(source, R.id.tv_dq_title_content, "field 'tv_dq_title_content'", GrayBgTextView.class);

        // These are bound as plain TextView, not GrayBgTextView, so the layout may place any
        // TextView subclass at these ids.
        target.tvHqSurplusAddRate = Utils.findRequiredViewAsType(source, R.id.tv_hq_surplus_add_rate, "field 'tvHqSurplusAddRate'", TextView.class);
        target.tvDqFirstAddRate = Utils.findRequiredViewAsType(source, R.id.tv_dq_first_add_rate, "field 'tvDqFirstAddRate'", TextView.class);
        target.tvDqSecondAddRate = Utils.findRequiredViewAsType(source, R.id.tv_dq_second_add_rate, "field 'tvDqSecondAddRate'", TextView.class);
        target.tvDqThirdAddRate = Utils.findRequiredViewAsType(source, R.id.tv_dq_third_add_rate, "field 'tvDqThirdAddRate'", TextView.class);
        target.tvDqFourthAddRate = Utils.findRequiredViewAsType(source, R.id.tv_dq_fourth_add_rate, "field 'tvDqFourthAddRate'", TextView.class);
        target.tvTsFirstAddRate = Utils.findRequiredViewAsType(source, R.id.tv_ts_first_add_rate, "field 'tvTsFirstAddRate'", TextView.class);
        target.tvTsSecondAddRate = Utils.findRequiredViewAsType(source, R.id.tv_ts_second_add_rate, "field 'tvTsSecondAddRate'", TextView.class);
        target.tvTsThirdAddRate = Utils.findRequiredViewAsType(source, R.id.tv_ts_third_add_rate, "field 'tvTsThirdAddRate'", TextView.class);
        target.tvTsFourthAddRate = Utils.findRequiredViewAsType(source, R.id.tv_ts_fourth_add_rate, "field 'tvTsFourthAddRate'", TextView.class);
    }

    /**
     * CallSuper requires any subclass binding that overrides unbind to call this version,
     * otherwise the fields and listeners below would stay attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Local copy used for all the clears, because the field itself is only set to null at the
        // very end.
        T target = this.target;
        // Guards against a second call. Without it, the listener removal further down would
        // dereference view fields that the first call already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing these lets the fragment outlive its view hierarchy without holding the old
        // views in memory. Fragment code that reads one of these fields after unbind gets null and
        // must check for it.
        target.tvHqRate = null;
        target.tvHqTime = null;
        target.tvHqSurplus = null;
        target.rlHq = null;
        target.tvDqFirstTitle = null;
        target.tvDqFirstRate = null;
        target.tvDqFirstTime = null;
        target.tvDqFirstSurplus = null;
        target.rlDqFirst = null;
        target.tvDqSecondTitle = null;
        target.tvDqSecondRate = null;
        target.tvDqSecondTime = null;
        target.tvDqSecondSurplus = null;
        target.rlDqSecond = null;
        target.tvDqThirdTitle = null;
        target.tvDqThirdRate = null;
        target.tvDqThirdTime = null;
        target.tvDqThirdSurplus = null;
        target.rlDqThird = null;
        target.tvDqFourthTitle = null;
        target.tvDqFourthRate = null;
        target.tvDqFourthTime = null;
        target.tvDqFourthSurplus = null;
        target.rlDqFourth = null;
        target.tvTsFirstTitle = null;
        target.tvTsFirstContent = null;
        target.tvTsFirstRate = null;
        target.tvTsFirstTime = null;
        target.tvTsFirstSurplus = null;
        target.rlTsFirst = null;
        target.tvTsSecondTitle = null;
        target.tvTsSecondContent = null;
        target.tvTsSecondRate = null;
        target.tvTsSecondTime = null;
        target.tvTsSecondSurplus = null;
        target.rlTsSecond = null;
        target.tvTsThirdTitle = null;
        target.tvTsThirdContent = null;
        target.tvTsThirdRate = null;
        target.tvTsThirdTime = null;
        target.tvTsThirdSurplus = null;
        target.rlTsThird = null;
        target.tvTsFourthTitle = null;
        target.tvTsFourthContent = null;
        target.tvTsFourthRate = null;
        target.tvTsFourthTime = null;
        target.tvTsFourthSurplus = null;
        target.rlTsFourth = null;
        target.ll_hq = null;
        target.ll_dq = null;
        target.ll_ts = null;
        target.tv_dq = null;
        target.tv_hq_title = null;
        target.ll_ts_title = null;
        target.sf_feature = null;

        // Same clearing for the fields bound in the constructor's later groups. Every field
        // assigned there has a matching null here, so a field added to the constructor needs a
        // line in this method too.
        target.tvHqUnit = null;
        target.tvHqContent = null;
        target.tvDqUnitOne = null;
        target.tvDqContentOne = null;
        target.viewDqSecond = null;
        target.tvDqUnitTwo = null;
        target.tvDqContentTwo = null;
        target.viewDqThird = null;
        target.tvDqUnitThree = null;
        target.tvDqContentThree = null;
        target.viewDqFourth = null;
        target.tvDqUnitFour = null;
        target.tvDqContentFour = null;
        target.tvTsTitle = null;
        target.tvTsTitleContent = null;
        target.tvTsUnitOne = null;
        target.tvTsContentOne = null;
        target.tvTsUnitTwo = null;
        target.tvTsContentTwo = null;
        target.tvTsUnitThree = null;
        target.tvTsContentThree = null;
        target.tvTsUnitFour = null;
        target.tvTsContentFour = null;
        target.tv_hq_title_content = null;
        target.tv_dq_title_content = null;

        // These are the TextView-typed fields; they are cleared like the others regardless of
        // their declared type.
        target.tvHqSurplusAddRate = null;
        target.tvDqFirstAddRate = null;
        target.tvDqSecondAddRate = null;
        target.tvDqThirdAddRate = null;
        target.tvDqFourthAddRate = null;
        target.tvTsFirstAddRate = null;
        target.tvTsSecondAddRate = null;
        target.tvTsThirdAddRate = null;
        target.tvTsFourthAddRate = null;

        // Each anonymous listener captures target, so leaving it on the view would keep the
        // fragment reachable from the view. Removing the listener comes first, then the stored
        // view reference is dropped.
        viewRlHq.setOnClickListener(null);
        viewRlHq = null;
        // The same removal for the four numbered rows, in the order their listeners were
        // installed.
        viewRlDqFirst.setOnClickListener(null);
        viewRlDqFirst = null;
        viewRlDqSecond.setOnClickListener(null);
        viewRlDqSecond = null;
        viewRlDqThird.setOnClickListener(null);
        viewRlDqThird = null;
        viewRlDqFourth.setOnClickListener(null);
        viewRlDqFourth = null;

        // Cleared last, so if any earlier step throws, target stays set and unbind can be
        // attempted again. Once it is null, the check near the top makes every later call throw.
        this.target = null;
    }
}
