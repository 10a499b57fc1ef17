/*
 * Shows a swipe-to-refresh screen of up to nine investment rows in three groups: one single row,
 * up to four term rows and up to four feature rows. Each resume or pull-down fires two requests,
 * and each reply is bound into its group, which is hidden when the reply holds nothing for it.
 * Binding stores each row's borrow id, plus the invest type for feature rows, in fields. The click
 * handlers later read those fields to choose which screen to open. A click therefore acts on the
 * data from the last successful bind.
 */
package com.selbetix.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.activity.ProductListActivity;
import com.selbetix.activity.TargetDetailActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.DqbIndex;
import com.selbetix.domain.FeatureAprEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.GrayBgTextView;

/**
 * The base class calls createContentView before initData, because initData attaches listeners to
 * views that only exist once ButterKnife has bound them. After that, onResumed starts each load.
 */
public class FeatureFragment extends BaseFragment {

    /**
     * This is the inflated layout that ButterKnife binds against. It is the value that
     * createContentView returns.
     */
    private View rootView;
    @BindView(R.id.ll_hq)
    LinearLayout ll_hq;
    @BindView(R.id.tv_hq_title)
    GrayBgTextView tv_hq_title;
    @BindView(R.id.tv_hq_title_content)
    GrayBgTextView tv_hq_title_content;
    @BindView(R.id.rl_hq)
    RelativeLayout rlHq;
    @BindView(R.id.tv_hq_rate)
    GrayBgTextView tvHqRate;
    @BindView(R.id.tv_hq_unit)
    GrayBgTextView tvHqUnit;
    @BindView(R.id.tv_hq_content)
    GrayBgTextView tvHqContent;
    @BindView(R.id.tv_hq_surplus_add_rate)
    TextView tvHqSurplusAddRate;
    @BindView(R.id.tv_hq_surplus)
    GrayBgTextView tvHqSurplus;
    @BindView(R.id.tv_hq_time)
    GrayBgTextView tvHqTime;
    /**
     * This container holds the term group. It is hidden as a whole when the reply has no term
     * list, and each of its four rows can also be hidden on its own.
     */
    @BindView(R.id.ll_dq)
    LinearLayout ll_dq;
    @BindView(R.id.tv_dq)
    GrayBgTextView tv_dq;
    @BindView(R.id.tv_dq_title_content)
    GrayBgTextView tv_dq_title_content;
    @BindView(R.id.rl_dq_first)
    RelativeLayout rlDqFirst;
    @BindView(R.id.tv_dq_first_rate)
    GrayBgTextView tvDqFirstRate;
    @BindView(R.id.tv_dq_first_unit)
    GrayBgTextView tvDqUnitOne;
    @BindView(R.id.tv_dq_content_one)
    GrayBgTextView tvDqContentOne;
    @BindView(R.id.tv_dq_first_add_rate)
    TextView tvDqFirstAddRate;
    @BindView(R.id.tv_dq_first_surplus)
    GrayBgTextView tvDqFirstSurplus;
    @BindView(R.id.tv_dq_first_time)
    GrayBgTextView tvDqFirstTime;
    @BindView(R.id.tv_dq_first_title)
    GrayBgTextView tvDqFirstTitle;
    @BindView(R.id.rl_dq_second)
    RelativeLayout rlDqSecond;
    @BindView(R.id.tv_dq_second_rate)
    GrayBgTextView tvDqSecondRate;
    @BindView(R.id.tv_dq_second_unit)
    GrayBgTextView tvDqUnitTwo;
    @BindView(R.id.tv_dq_content_two)
    GrayBgTextView tvDqContentTwo;
    @BindView(R.id.tv_dq_second_add_rate)
    TextView tvDqSecondAddRate;
    @BindView(R.id.tv_dq_second_surplus)
    GrayBgTextView tvDqSecondSurplus;
    @BindView(R.id.tv_dq_second_time)
    GrayBgTextView tvDqSecondTime;
    @BindView(R.id.tv_dq_second_title)
    GrayBgTextView tvDqSecondTitle;
    @BindView(R.id.rl_dq_third)
    RelativeLayout rlDqThird;
    @BindView(R.id.tv_dq_third_rate)
    GrayBgTextView tvDqThirdRate;
    @BindView(R.id.tv_dq_third_unit)
    GrayBgTextView tvDqUnitThree;
    @BindView(R.id.tv_dq_content_three)
    GrayBgTextView tvDqContentThree;
    @BindView(R.id.tv_dq_third_add_rate)
    TextView tvDqThirdAddRate;
    @BindView(R.id.tv_dq_third_surplus)
    GrayBgTextView tvDqThirdSurplus;
    @BindView(R.id.tv_dq_third_time)
    GrayBgTextView tvDqThirdTime;
    @BindView(R.id.tv_dq_third_title)
    GrayBgTextView tvDqThirdTitle;
    @BindView(R.id.rl_dq_fourth)
    RelativeLayout rlDqFourth;
    @BindView(R.id.tv_dq_fourth_rate)
    GrayBgTextView tvDqFourthRate;
    @BindView(R.id.tv_dq_fourth_unit)
    GrayBgTextView tvDqUnitFour;
    @BindView(R.id.tv_dq_content_four)
    GrayBgTextView tvDqContentFour;
    @BindView(R.id.tv_dq_fourth_add_rate)
    TextView tvDqFourthAddRate;
    @BindView(R.id.tv_dq_fourth_surplus)
    GrayBgTextView tvDqFourthSurplus;
    @BindView(R.id.tv_dq_fourth_time)
    GrayBgTextView tvDqFourthTime;
    @BindView(R.id.tv_dq_fourth_title)
    GrayBgTextView tvDqFourthTitle;
    @BindView(R.id.ll_ts)
    LinearLayout ll_ts;
    @BindView(R.id.ll_ts_title)
    LinearLayout ll_ts_title;
    @BindView(R.id.tv_ts_title)
    GrayBgTextView tvTsTitle;
    @BindView(R.id.tv_ts_title_content)
    GrayBgTextView tvTsTitleContent;

    @BindView(R.id.rl_ts_first)
    RelativeLayout rlTsFirst;
    @BindView(R.id.tv_ts_first_rate)
    GrayBgTextView tvTsFirstRate;
    @BindView(R.id.tv_ts_first_unit)
    GrayBgTextView tvTsUnitOne;
    @BindView(R.id.tv_ts_content_one)
    GrayBgTextView tvTsContentOne;
    @BindView(R.id.tv_ts_first_add_rate)
    TextView tvTsFirstAddRate;
    @BindView(R.id.tv_ts_first_surplus)
    GrayBgTextView tvTsFirstSurplus;
    @BindView(R.id.tv_ts_first_time)
    GrayBgTextView tvTsFirstTime;
    @BindView(R.id.tv_ts_first_title)
    GrayBgTextView tvTsFirstTitle;
    @BindView(R.id.tv_ts_first_content)
    GrayBgTextView tvTsFirstContent;
    @BindView(R.id.rl_ts_second)
    RelativeLayout rlTsSecond;
    @BindView(R.id.tv_ts_second_rate)
    GrayBgTextView tvTsSecondRate;
    @BindView(R.id.tv_ts_second_unit)
    GrayBgTextView tvTsUnitTwo;
    @BindView(R.id.tv_ts_content_two)
    GrayBgTextView tvTsContentTwo;
    @BindView(R.id.tv_ts_second_add_rate)
    TextView tvTsSecondAddRate;
    @BindView(R.id.tv_ts_second_surplus)
    GrayBgTextView tvTsSecondSurplus;
    @BindView(R.id.tv_ts_second_time)
    GrayBgTextView tvTsSecondTime;
    @BindView(R.id.tv_ts_second_title)
    GrayBgTextView tvTsSecondTitle;
    @BindView(R.id.tv_ts_second_content)
    GrayBgTextView tvTsSecondContent;
    @BindView(R.id.rl_ts_third)
    RelativeLayout rlTsThird;
    @BindView(R.id.tv_ts_third_rate)
    GrayBgTextView tvTsThirdRate;
    @BindView(R.id.tv_ts_third_unit)
    GrayBgTextView tvTsUnitThree;
    @BindView(R.id.tv_ts_content_three)
    GrayBgTextView tvTsContentThree;
    @BindView(R.id.tv_ts_third_add_rate)
    TextView tvTsThirdAddRate;
    @BindView(R.id.tv_ts_third_surplus)
    GrayBgTextView tvTsThirdSurplus;
    @BindView(R.id.tv_ts_third_time)
    GrayBgTextView tvTsThirdTime;
    @BindView(R.id.tv_ts_third_title)
    GrayBgTextView tvTsThirdTitle;
    @BindView(R.id.tv_ts_third_content)
    GrayBgTextView tvTsThirdContent;
    @BindView(R.id.rl_ts_fourth)
    RelativeLayout rlTsFourth;
    @BindView(R.id.tv_ts_fourth_rate)
    GrayBgTextView tvTsFourthRate;
    @BindView(R.id.tv_ts_fourth_unit)
    GrayBgTextView tvTsUnitFour;
    @BindView(R.id.tv_ts_content_four)
    GrayBgTextView tvTsContentFour;
    @BindView(R.id.tv_ts_fourth_add_rate)
    TextView tvTsFourthAddRate;
    @BindView(R.id.tv_ts_fourth_surplus)
    GrayBgTextView tvTsFourthSurplus;
    @BindView(R.id.tv_ts_fourth_time)
    GrayBgTextView tvTsFourthTime;
    @BindView(R.id.tv_ts_fourth_title)
    GrayBgTextView tvTsFourthTitle;
    @BindView(R.id.tv_ts_fourth_content)
    GrayBgTextView tvTsFourthContent;
    /**
     * This refresh layout shows the spinner. Only the feature request's callbacks turn it off, so
     * the spinner stays up until that request finishes.
     */
    @BindView(R.id.sf_feature)
    SwipeRefreshLayout sf_feature;
    @BindView(R.id.view_dq_second)
    View viewDqSecond;
    @BindView(R.id.view_dq_third)
    View viewDqThird;
    @BindView(R.id.view_dq_fourth)
    View viewDqFourth;

    /**
     * These ids are written by the bind methods and read by the click handlers. Until a bind runs
     * they keep the default 0, so an early tap passes 0 as the id.
     */
    private long hqBorrowId;
    private long dqFirstBorrowId;
    private long dqSecondBorrowId;
    private long dqThirdBorrowId;
    private long dqFourthBorrowId;
    private long tsFirstBorrowId;
    private long tsSecondBorrowId;
    private long tsThirdBorrowId;
    private long tsFourthBorrowId;
    /**
     * These invest types are copied from the feature list. They decide the label wording, which
     * amount is shown and where a tap goes. Before any bind they are 0, which sends a tap down the
     * default path to the detail screen.
     */
    private int tsFirstInvestType;
    private int tsSecondInvestType;
    private int tsThirdInvestType;
    private int tsFourthInvestType;


    /**
     * Inflates the layout with no parent and binds the fields. It also styles the spinner and
     * starts it, so the screen shows loading until the first feature reply arrives.
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_feature, null);
        ButterKnife.bind(this, rootView);
        sf_feature.setColorSchemeColors(0xFF498FE1);
        // The spinner starts here, by hand, before any data exists. The first load comes from
        // onResumed, not from a user swipe.
        sf_feature.setRefreshing(true);
        return rootView;
    }

    /**
     * Wires up the listeners that annotations do not cover. Feature rows use one shared listener
     * that switches on the view id. The pull gesture reruns the same loadData that onResumed uses.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // These four feature rows need an explicit listener because they are missing from the
        // @OnClick id list at the bottom of the class.
        rlTsFirst.setOnClickListener(itemClickListener);
        rlTsSecond.setOnClickListener(itemClickListener);
        rlTsThird.setOnClickListener(itemClickListener);
        rlTsFourth.setOnClickListener(itemClickListener);
        sf_feature.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * Reloads on every resume, so coming back from a detail screen refreshes the rates and
     * amounts. The toasts may then show again if the network fails.
     */
    @Override
    protected void onResumed() {
        super.onResumed();
        loadData();
    }

    /**
     * Fires two requests with no ordering between them, so either reply may be bound first. The
     * term and single rows come from the first request, and the feature rows from the second. A
     * reply whose code is not 1 counts as a failure and only shows a toast, so the rows already on
     * screen stay as they were.
     */
    public void loadData() {
        sendRequestOnce(new RequestParams2("http://app.lending.example/app_3_0/moneyManagement/optimizationInvest", activity, null, DqbIndex.class), new ResultCallback<DqbIndex>() {
            @Override
            void onSuccess(DqbIndex result) {
                // A code of 1 is the only success value here. Any other code is shown to the user
                // as a network error, even if the request itself got through.
                if (result.code == 1) {
                    bindDqbIndex(result);
                } else {
                    ToastUtils.showNetworkError(activity);
                }
            }

            @Override
            protected void onFail() {
                ToastUtils.showNetworkError(activity);
            }
        });
        //特色项目
        sendRequestOnce(new RequestParams2("http://app.lending.example/app_3_0/moneyManagement/specialProductMaxApr", activity, null, FeatureAprEntity.class), new ResultCallback<FeatureAprEntity>() {
            @Override
            void onSuccess(FeatureAprEntity result) {
                if (result.code == 1) {
                    bindFeatureApr(result);
                } else {
                    ToastUtils.showNetworkError(activity);
                }
                // The spinner is stopped after binding whether the code was 1 or not. A failure
                // from the first request never stops the spinner.
                sf_feature.setRefreshing(false);
            }

            @Override
            protected void onFail() {
                // The base onFail handles the failure message for this request. This override adds
                // only the spinner stop, unlike the first request's onFail, which shows the toast
                // itself.
                super.onFail();
                sf_feature.setRefreshing(false);
            }
        });
    }


    /**
     * Fills the single row and the term rows from one reply. Each part is checked for null before
     * it is used, and a missing part is hidden rather than left showing old data. A list longer
     * than four is cut to its first four entries. A null entry hides only its own row.
     */
    private void bindDqbIndex(DqbIndex dqbIndex) {
        //活期宝
        if (dqbIndex.obj == null || dqbIndex.obj.hqb == null) {
            // A null obj hides the single row here and also hides the term group below, since both
            // checks test obj first.
            ll_hq.setVisibility(View.GONE);
        } else {
            // The single row takes its id from the id field, while the term rows below read
            // borrowId. Tapping the single row passes this value on.
            hqBorrowId = dqbIndex.obj.hqb.id;
            tv_hq_title.setText("活期宝");
            tv_hq_title_content.setText("安全稳定 灵活存取");
            tvHqUnit.setText("%");
            tvHqContent.setText("历史年化(最低)");
            ll_hq.setVisibility(View.VISIBLE);
            // The apr is a fraction that gets scaled to a percent. For example, apr 0.085 becomes
            // 8.5, and the pattern keeps exactly one decimal, so 0.12 shows as 12.0.
            tvHqRate.setText(AppUtils.formatDoubleWithPattern(dqbIndex.obj.hqb.apr * 100, "##0.0"));
            // The pattern groups digits in threes and always keeps two decimals. For example,
            // 1234567.5 is shown as 1,234,567.50, followed by the currency unit.
            tvHqSurplus.setText("剩余金额" + AppUtils.formatDoubleWithPattern(dqbIndex.obj.hqb.remainAmount, "###,###,###,###,###,###,##0.00") + "元");
            // The single row passes its own invest type, so a type of 9 or 10 adds the "from"
            // suffix to the term text.
            setPeriodText(tvHqTime, dqbIndex.obj.hqb.periods, dqbIndex.obj.hqb.isDayLoan, dqbIndex.obj.hqb.investType);
        }
        //定期宝
        if (dqbIndex.obj == null || dqbIndex.obj.dqb == null || dqbIndex.obj.dqb.size() <= 0) {
            // An empty list hides the whole group, so the four row-level checks below only run
            // when there is at least one entry.
            ll_dq.setVisibility(View.GONE);
        } else {
            ll_dq.setVisibility(View.VISIBLE);
            tv_dq.setText("定期宝");
            tv_dq_title_content.setText("优选计划 省时省心");
            // Slot n is shown only when the list has more than n entries and entry n is not null.
            // Otherwise only that slot is hidden, so a null in the middle leaves a gap while later
            // slots still show.
            if (dqbIndex.obj.dqb.size() >= 1 && dqbIndex.obj.dqb.get(0) != null) {
                tvDqUnitOne.setText("%");
                tvDqContentOne.setText("历史年化(最低)");
                dqFirstBorrowId = dqbIndex.obj.dqb.get(0).borrowId;
                rlDqFirst.setVisibility(View.VISIBLE);
                tvDqFirstRate.setText(AppUtils.formatDoubleWithPattern(dqbIndex.obj.dqb.get(0).apr * 100, "##0.0"));
                tvDqFirstSurplus.setText("剩余金额" + AppUtils.formatDoubleWithPattern(dqbIndex.obj.dqb.get(0).remainAmount, "###,###,###,###,###,###,##0.00") + "元");
                tvDqFirstTitle.setText(dqbIndex.obj.dqb.get(0).productName);
                setPeriodText(tvDqFirstTime, dqbIndex.obj.dqb.get(0).periods, dqbIndex.obj.dqb.get(0).isDayLoan, dqbIndex.obj.dqb.get(0).isDayLoan);
                // The corner badge is keyed on the term in months. Terms other than 3, 6, 12 and
                // 24 leave the badge exactly as the last bind left it.
                setAprByMonths(dqbIndex.obj.dqb.get(0).periods, tvDqFirstAddRate);
            } else {
                rlDqFirst.setVisibility(View.GONE);
            }
            if (dqbIndex.obj.dqb.size() >= 2 && dqbIndex.obj.dqb.get(1) != null) {
                tvDqUnitTwo.setText("%");
                tvDqContentTwo.setText("历史年化(最低)");
                dqSecondBorrowId = dqbIndex.obj.dqb.get(1).borrowId;
                rlDqSecond.setVisibility(View.VISIBLE);
                tvDqSecondRate.setText(AppUtils.formatDoubleWithPattern(dqbIndex.obj.dqb.get(1).apr * 100, "##0.0"));
                tvDqSecondSurplus.setText("剩余金额" + AppUtils.formatDoubleWithPattern(dqbIndex.obj.dqb.get(1).remainAmount, "###,###,###,###,###,###,##0.00") + "元");
                tvDqSecondTitle.setText(dqbIndex.obj.dqb.get(1).productName);
                setPeriodText(tvDqSecondTime, dqbIndex.obj.dqb.get(1).periods, dqbIndex.obj.dqb.get(1).isDayLoan, dqbIndex.obj.dqb.get(1).isDayLoan);
                setAprByMonths(dqbIndex.obj.dqb.get(1).periods, tvDqSecondAddRate);
            } else {
                rlDqSecond.setVisibility(View.GONE);
            }
            if (dqbIndex.obj.dqb.size() >= 3 && dqbIndex.obj.dqb.get(2) != null) {
                tvDqUnitThree.setText("%");
                tvDqContentThree.setText("历史年化(最低)");
                dqThirdBorrowId = dqbIndex.obj.dqb.get(2).borrowId;
                rlDqThird.setVisibility(View.VISIBLE);
                tvDqThirdRate.setText(AppUtils.formatDoubleWithPattern(dqbIndex.obj.dqb.get(2).apr * 100, "##0.0"));
                tvDqThirdSurplus.setText("剩余金额" + AppUtils.formatDoubleWithPattern(dqbIndex.obj.dqb.get(2).remainAmount, "###,###,###,###,###,###,##0.00") + "元");
                tvDqThirdTitle.setText(dqbIndex.obj.dqb.get(2).productName);
                setPeriodText(tvDqThirdTime, dqbIndex.obj.dqb.get(2).periods, dqbIndex.obj.dqb.get(2).isDayLoan, dqbIndex.obj.dqb.get(2).isDayLoan);
                setAprByMonths(dqbIndex.obj.dqb.get(2).periods, tvDqThirdAddRate);
            } else {
                rlDqThird.setVisibility(View.GONE);
            }
            // The fourth slot is the last one. Entries past index 3 are never read.
            if (dqbIndex.obj.dqb.size() >= 4 && dqbIndex.obj.dqb.get(3) != null) {
                tvDqUnitFour.setText("%");
                tvDqContentFour.setText("历史年化(最低)");
                dqFourthBorrowId = dqbIndex.obj.dqb.get(3).borrowId;
                rlDqFourth.setVisibility(View.VISIBLE);
                tvDqFourthRate.setText(AppUtils.formatDoubleWithPattern(dqbIndex.obj.dqb.get(3).apr * 100, "##0.0"));
                tvDqFourthSurplus.setText("剩余金额" + AppUtils.formatDoubleWithPattern(dqbIndex.obj.dqb.get(3).remainAmount, "###,###,###,###,###,###,##0.00") + "元");
                tvDqFourthTitle.setText(dqbIndex.obj.dqb.get(3).productName);
                setPeriodText(tvDqFourthTime, dqbIndex.obj.dqb.get(3).periods, dqbIndex.obj.dqb.get(3).isDayLoan, dqbIndex.obj.dqb.get(3).isDayLoan);
                setAprByMonths(dqbIndex.obj.dqb.get(3).periods, tvDqFourthAddRate);
            } else {
                rlDqFourth.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills up to four feature rows. Types 9 and 10 change both the rate label and the amount
     * line. Type 9 shows the highest rate label, and types 9 and 10 show a minimum amount instead
     * of the remaining amount.
     */
    private void bindFeatureApr(FeatureAprEntity featureApr) {
        // If obj or its list is null, or the list is empty, the whole feature group is hidden and
        // none of the type fields are updated. Taps on the rows would then use values from an
        // earlier bind.
        if (featureApr.obj == null || featureApr.obj.list == null || featureApr.obj.list.size() < 1) {
            ll_ts.setVisibility(View.GONE);
        } else {
            ll_ts.setVisibility(View.VISIBLE);
            tvTsTitle.setText("特色项目");
            tvTsTitleContent.setText("发现特色，体验精彩");
            // Unlike slots two to four, the first row is never hidden or re-shown here. It keeps
            // whatever visibility the layout or an earlier state gave it.
            if (featureApr.obj.list.size() >= 1 && featureApr.obj.list.get(0) != null) {
                tvTsUnitOne.setText("%");
                tsFirstBorrowId = featureApr.obj.list.get(0).borrowId;
                tsFirstInvestType = featureApr.obj.list.get(0).investType;
                tvTsFirstRate.setText(AppUtils.formatDoubleWithPattern(featureApr.obj.list.get(0).apr * 100, "##0.0"));
                tvTsFirstTitle.setText(featureApr.obj.list.get(0).productName);
                tvTsFirstContent.setText(featureApr.obj.list.get(0).productDescription);
                tvTsFirstContent.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_ts_title));
                setPeriodText(tvTsFirstTime, featureApr.obj.list.get(0).periods, featureApr.obj.list.get(0).isDayLoan, featureApr.obj.list.get(0).investType);
                // Only types 5 and 6 set the badge. For other types it keeps the visibility and
                // text from the previous bind.
                setAddRateByType(featureApr.obj.list.get(0).investType, tvTsFirstAddRate);
                // Type 9 rows are labelled with the highest historical rate, and every other type
                // with the lowest.
                if (tsFirstInvestType == 9) {
                    tvTsContentOne.setText("历史年化(最高)");
                } else {
                    tvTsContentOne.setText("历史年化(最低)");
                }
                // For types 9 and 10 the amount line shows minAmount, formatted with the same
                // grouping pattern. Other types show remainAmount through the string formatter
                // instead.
                if (tsFirstInvestType == 9 || tsFirstInvestType == 10) {
                    tvTsFirstSurplus.setText("最小加入金额" + AppUtils.formatDoubleWithPattern(Double.valueOf(featureApr.obj.list.get(0).minAmount), "###,###,###,###,###,###,##0.00") + "元");
                } else {
                    tvTsFirstSurplus.setText("剩余金额" + AppUtils.formatNumberString(featureApr.obj.list.get(0).remainAmount, "###,###,###,###,###,###,##0.00") + "元");
                }
            }
            // Slots two to four set VISIBLE or GONE explicitly, so a shorter list on reload hides
            // the rows it no longer fills.
            if (featureApr.obj.list.size() >= 2 && featureApr.obj.list.get(1) != null) {
                rlTsSecond.setVisibility(View.VISIBLE);
                tvTsUnitTwo.setText("%");
                tsSecondBorrowId = featureApr.obj.list.get(1).borrowId;
                tsSecondInvestType = featureApr.obj.list.get(1).investType;
                tvTsSecondRate.setText(AppUtils.formatDoubleWithPattern(featureApr.obj.list.get(1).apr * 100, "##0.0"));
                tvTsSecondTitle.setText(featureApr.obj.list.get(1).productName);
                tvTsSecondContent.setText(featureApr.obj.list.get(1).productDescription);
                tvTsSecondContent.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_ts_title));
                setPeriodText(tvTsSecondTime, featureApr.obj.list.get(1).periods, featureApr.obj.list.get(1).isDayLoan, featureApr.obj.list.get(1).investType);
                setAddRateByType(featureApr.obj.list.get(1).investType, tvTsSecondAddRate);
                if (tsSecondInvestType == 9) {
                    tvTsContentTwo.setText("历史年化(最高)");
                } else {
                    tvTsContentTwo.setText("历史年化(最低)");
                }
                if (tsSecondInvestType == 9 || tsSecondInvestType == 10) {
                    tvTsSecondSurplus.setText("最小加入金额" + AppUtils.formatDoubleWithPattern(Double.valueOf(featureApr.obj.list.get(1).minAmount), "###,###,###,###,###,###,##0.00") + "元");
                } else {
                    tvTsSecondSurplus.setText("剩余金额" + AppUtils.formatNumberString(featureApr.obj.list.get(1).remainAmount, "###,###,###,###,###,###,##0.00") + "元");
                }

            } else {
                rlTsSecond.setVisibility(View.GONE);
            }
            if (featureApr.obj.list.size() >= 3 && featureApr.obj.list.get(2) != null) {
                rlTsThird.setVisibility(View.VISIBLE);
                tvTsUnitThree.setText("%");
                tsThirdBorrowId = featureApr.obj.list.get(2).borrowId;
                tsThirdInvestType = featureApr.obj.list.get(2).investType;
                tvTsThirdRate.setText(AppUtils.formatDoubleWithPattern(featureApr.obj.list.get(2).apr * 100, "##0.0"));
                tvTsThirdTitle.setText(featureApr.obj.list.get(2).productName);
                tvTsThirdContent.setText(featureApr.obj.list.get(2).productDescription);
                tvTsThirdContent.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_ts_title));
                setPeriodText(tvTsThirdTime, featureApr.obj.list.get(2).periods, featureApr.obj.list.get(2).isDayLoan, featureApr.obj.list.get(2).investType);
                setAddRateByType(featureApr.obj.list.get(2).investType, tvTsThirdAddRate);
                if (tsThirdInvestType == 9) {
                    tvTsContentThree.setText("历史年化(最高)");
                } else {
                    tvTsContentThree.setText("历史年化(最低)");
                }
                if (tsThirdInvestType == 9 || tsThirdInvestType == 10) {
                    tvTsThirdSurplus.setText("最小出借金额" + AppUtils.formatDoubleWithPattern(Double.valueOf(featureApr.obj.list.get(2).minAmount), "###,###,###,###,###,###,##0.00") + "元");
                } else {
                    tvTsThirdSurplus.setText("剩余金额" + AppUtils.formatNumberString(featureApr.obj.list.get(2).remainAmount, "###,###,###,###,###,###,##0.00") + "元");
                }
            } else {
                rlTsThird.setVisibility(View.GONE);
            }
            // This fourth slot stores the type before the id, which is the reverse of the other
            // slots. Both are plain field writes, so the order has no effect.
            if (featureApr.obj.list.size() >= 4 && featureApr.obj.list.get(3) != null) {
                rlTsFourth.setVisibility(View.VISIBLE);
                tvTsUnitFour.setText("%");
                tsFourthInvestType = featureApr.obj.list.get(3).investType;
                tsFourthBorrowId = featureApr.obj.list.get(3).borrowId;
                tvTsFourthRate.setText(AppUtils.formatDoubleWithPattern(featureApr.obj.list.get(3).apr * 100, "##0.0"));
                tvTsFourthTitle.setText(featureApr.obj.list.get(3).productName);
                tvTsFourthContent.setText(featureApr.obj.list.get(3).productDescription);
                tvTsFourthContent.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_ts_title));
                setPeriodText(tvTsFourthTime, featureApr.obj.list.get(3).periods, featureApr.obj.list.get(3).isDayLoan, featureApr.obj.list.get(3).investType);
                setAddRateByType(featureApr.obj.list.get(3).investType, tvTsFourthAddRate);
                if (tsFourthInvestType == 9) {
                    tvTsContentFour.setText("历史年化(最高)");
                } else {
                    tvTsContentFour.setText("历史年化(最低)");
                }
                if (tsFourthInvestType == 9 || tsFourthInvestType == 10) {
                    tvTsFourthSurplus.setText("最小加入金额" + AppUtils.formatDoubleWithPattern(Double.valueOf(featureApr.obj.list.get(3).minAmount), "###,###,###,###,###,###,##0.00") + "元");
                } else {
                    tvTsFourthSurplus.setText("剩余金额" + AppUtils.formatNumberString(featureApr.obj.list.get(3).remainAmount, "###,###,###,###,###,###,##0.00") + "元");
                }
            } else {
                rlTsFourth.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the term label from three ints. A period of 0 means no fixed term, whatever the other
     * two values are. Otherwise isDayLoan 0 gives months and any other value gives days, and types
     * 9 and 10 add "from". For example, periods 6, isDayLoan 0 and type 9 give a 6-month term
     * "from"; periods 30 with isDayLoan 1 and type 3 give a plain 30-day term.
     */
    private void setPeriodText(TextView periodText, int periods, int isDayLoan, int investType) {
        // Zero is checked first, so a 0 period never reaches the month or day branches.
        if (periods == 0) {
            periodText.setText("随存随取");
        } else {
            // Only 0 picks months. Any nonzero isDayLoan, not just 1, is treated as days.
            if (isDayLoan == 0) {
                if (investType == 9 || investType == 10) {
                    periodText.setText("项目期限" + periods + "个月起");
                } else {
                    periodText.setText("项目期限" + periods + "个月");
                }
            } else {
                if (investType == 9 || investType == 10) {
                    periodText.setText("项目期限" + periods + "天起");
                } else {
                    periodText.setText("项目期限" + periods + "天");
                }
            }
        }
    }

    //按期限月数显示角标
    private void setAprByMonths(int months, TextView addRate) {
        // Maps the term to a badge key: 3 to 1, 6 to 2, 12 to 3 and 24 to 4, so a 12-month product
        // reads entry 3 of the shared application map. There is no default branch, so any other
        // term leaves the view untouched.
        switch (months) {
            case 3:
                setTextOrHide(SelbeTixApplication.jiaoBiaoMap.get(1), addRate);
                break;
            case 6:
                setTextOrHide(SelbeTixApplication.jiaoBiaoMap.get(2), addRate);
                break;
            case 12:
                setTextOrHide(SelbeTixApplication.jiaoBiaoMap.get(3), addRate);
                break;
            case 24:
                setTextOrHide(SelbeTixApplication.jiaoBiaoMap.get(4), addRate);
                break;
        }
    }

    /**
     * Shows the text when it is non-empty. Otherwise it hides the view, using the library's
     * null-or-empty check, so a missing map entry counts as empty.
     */
    private void setTextOrHide(String s, TextView addRate) {
        if (!StringUtils.isNullOrEmptyString(s)) {
            addRate.setVisibility(View.VISIBLE);
            addRate.setText(s);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the row, so the surrounding
            // layout does not shift between products with and without a badge.
            addRate.setVisibility(View.INVISIBLE);
        }
    }

    //游艇(5)、酒店(6)项目角标
    private void setAddRateByType(int type, TextView addRate) {
        // Type 5 reads map key 6 and type 6 reads key 5. Any other type leaves the view untouched.
        // This method repeats the show-or-hide logic of setTextOrHide inline.
        if (type == 5) {
            if (!StringUtils.isNullOrEmptyString(SelbeTixApplication.jiaoBiaoMap.get(6))) {
                addRate.setVisibility(View.VISIBLE);
                addRate.setText(SelbeTixApplication.jiaoBiaoMap.get(6));
            } else {
                addRate.setVisibility(View.INVISIBLE);
            }
        } else if (type == 6) {
            if (!StringUtils.isNullOrEmptyString(SelbeTixApplication.jiaoBiaoMap.get(5))) {
                addRate.setVisibility(View.VISIBLE);
                addRate.setText(SelbeTixApplication.jiaoBiaoMap.get(5));
            } else {
                addRate.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * This listener is shared by the four feature rows and picks the row by view id. Each case
     * reads that row's stored type and id at the moment of the tap, not at bind time.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The four cases are identical apart from which stored fields they read. A change to
            // the routing has to be made in all four.
            switch (v.getId()) {
                //特色项目
                case R.id.rl_ts_first:
                    // Types 5 and 6 open a web page whose query string ends with the stored borrow
                    // id. For example, id 42 produces a URL ending in borrowId=42.
                    if (tsFirstInvestType == 5) {
                        IntentLauncher.startWithData(getActivity(), WebViewActivity.class, "http://m.lending.example/invest/invest/yachtIndex?borrowType=5&termType=1&borrowId=" + tsFirstBorrowId);
                    } else if (tsFirstInvestType == 6) {
                        IntentLauncher.startWithData(getActivity(), WebViewActivity.class, "http://m.lending.example/invest/invest/hotelIndex?borrowType=6&termType=1&borrowId=" + tsFirstBorrowId);
                    } else if (tsFirstInvestType == 9) {
                        // Types 9 and 10 open a product list filtered by the type number, so the
                        // stored borrow id is not used on this path.
                        IntentLauncher.startWithType(activity, ProductListActivity.class, 9);
                    } else if (tsFirstInvestType == 10) {
                        IntentLauncher.startWithType(activity, ProductListActivity.class, 10);
                    } else {
                        // Every other type, including the default 0 before any bind, opens the
                        // detail screen with the stored borrow id.
                        IntentLauncher.startWithLong(activity, TargetDetailActivity.class, tsFirstBorrowId);
                    }
                    break;
                case R.id.rl_ts_second:
                    if (tsSecondInvestType == 5) {
                        IntentLauncher.startWithData(getActivity(), WebViewActivity.class, "http://m.lending.example/invest/invest/yachtIndex?borrowType=5&termType=1&borrowId=" + tsSecondBorrowId);
                    } else if (tsSecondInvestType == 6) {
                        IntentLauncher.startWithData(getActivity(), WebViewActivity.class, "http://m.lending.example/invest/invest/hotelIndex?borrowType=6&termType=1&borrowId=" + tsSecondBorrowId);
                    } else if (tsSecondInvestType == 9) {
                        IntentLauncher.startWithType(activity, ProductListActivity.class, 9);
                    } else if (tsSecondInvestType == 10) {
                        IntentLauncher.startWithType(activity, ProductListActivity.class, 10);
                    } else {
                        IntentLauncher.startWithLong(activity, TargetDetailActivity.class, tsSecondBorrowId);
                    }
                    break;
                case R.id.rl_ts_third:
                    if (tsThirdInvestType == 5) {
                        IntentLauncher.startWithData(getActivity(), WebViewActivity.class, "http://m.lending.example/invest/invest/yachtIndex?borrowType=5&termType=1&borrowId=" + tsThirdBorrowId);
                    } else if (tsThirdInvestType == 6) {
                        IntentLauncher.startWithData(getActivity(), WebViewActivity.class, "http://m.lending.example/invest/invest/hotelIndex?borrowType=6&termType=1&borrowId=" + tsThirdBorrowId);
                    } else if (tsThirdInvestType == 9) {
                        IntentLauncher.startWithType(activity, ProductListActivity.class, 9);
                    } else if (tsThirdInvestType == 10) {
                        IntentLauncher.startWithType(activity, ProductListActivity.class, 10);
                    } else {
                        IntentLauncher.startWithLong(activity, TargetDetailActivity.class, tsThirdBorrowId);
                    }
                    break;
                case R.id.rl_ts_fourth:
                    if (tsFourthInvestType == 5) {
                        IntentLauncher.startWithData(getActivity(), WebViewActivity.class, "http://m.lending.example/invest/invest/yachtIndex?borrowType=5&termType=1&borrowId=" + tsFourthBorrowId);
                    } else if (tsFourthInvestType == 6) {
                        IntentLauncher.startWithData(getActivity(), WebViewActivity.class, "http://m.lending.example/invest/invest/hotelIndex?borrowType=6&termType=1&borrowId=" + tsFourthBorrowId);
                    } else if (tsFourthInvestType == 9) {
                        IntentLauncher.startWithType(activity, ProductListActivity.class, 9);
                    } else if (tsFourthInvestType == 10) {
                        IntentLauncher.startWithType(activity, ProductListActivity.class, 10);
                    } else {
                        IntentLauncher.startWithLong(activity, TargetDetailActivity.class, tsFourthBorrowId);
                    }
                    break;

            }
        }
    };

    /**
     * ButterKnife routes taps on the single row and the four term rows here. All five open the
     * same detail screen and differ only in which stored borrow id they pass.
     */
    @OnClick({R.id.rl_hq, R.id.rl_dq_first, R.id.rl_dq_second, R.id.rl_dq_third, R.id.rl_dq_fourth})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_hq:
                // The single row passes hqBorrowId, which stays 0 when the reply had no single
                // item, because the hide branch does not reset it.
                IntentLauncher.startWithLong(activity, TargetDetailActivity.class, hqBorrowId);
                break;
            case R.id.rl_dq_first:
                IntentLauncher.startWithLong(activity, TargetDetailActivity.class, dqFirstBorrowId);
                break;
            case R.id.rl_dq_second:
                IntentLauncher.startWithLong(activity, TargetDetailActivity.class, dqSecondBorrowId);
                break;
            case R.id.rl_dq_third:
                IntentLauncher.startWithLong(activity, TargetDetailActivity.class, dqThirdBorrowId);
                break;
            case R.id.rl_dq_fourth:
                IntentLauncher.startWithLong(activity, TargetDetailActivity.class, dqFourthBorrowId);
                break;
        }
    }
}
