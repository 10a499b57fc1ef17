/*
 * Fetches yesterday's and the total return from the server and shows them as two headline figures
 * above a bar-chart list. The response callback stores the minimum count, the count range and the
 * entry list in fields, and IncomeAdapter reads these to size each row's bar. A failed request or
 * a code other than 1 shows the network error view, and onRetryClick runs the request again.
 * Tapping either title opens a dialog explaining that figure.
 */
package com.selbetix.activity;

import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.domain.BalanceDetail;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.DialogHelper;
import com.selbetix.view.ScrollListView;

import java.util.List;

/**
 * 昨日回报
 */
public class YestdayIncomeActivity extends BaseActivity {
    @BindView(R.id.lv)
    ScrollListView lv;
    @BindView(R.id.sv_yesterday)
    NestedScrollView sv_yesterday;
    @BindView(R.id.tv_yesterday_income)
    TextView tvYesterdayIncome;
    @BindView(R.id.tv_total_income)
    TextView tvTotalIncome;
    @BindView(R.id.tv_yesterday_income_title)
    TextView tvYesterdayIncomeTitle;
    @BindView(R.id.tv_total_money_title)
    TextView tvTotalMoneyTitle;
    /**
     * Lowest count and spread (max minus min) from the response; getView uses them to place each
     * bar between the minimum and the maximum width.
     */
    private double minIncome;
    private double incomeRange;

    /**
     * Entries from the last successful response, null until then; IncomeAdapter reads this field
     * directly, so the adapter is set just after it is assigned.
     */
    private List<BalanceDetail.BalanceIncomeVo> incomeList;
    private int screenWidth;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_yestday_income);
        ButterKnife.bind(this);
        lv.setFocusable(false);  //让listview不获取焦点
        showTitle("昨日回报");
        setTitleBottomVisibility(View.VISIBLE);
        loadIncome();

    }

    /**
     * 网络中读取数据显示
     */
    private void loadIncome() {

        // The screen width is read before the request starts, so it is ready when getView sizes
        // the bars.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        RequestParams2 params2 = new RequestParams2("http://app.lender.example/auth/app_3_0/borrowInvest/earningsYesterdayDetail", context, null, BalanceDetail.class);

        requestNoCache(true, true, params2, new Callback() {

            @Override
            public void onSuccess(Object response) {
                showDetail((BalanceDetail) response);

            }

            public void showDetail(BalanceDetail balanceDetail) {

                // A code of 1 marks success; any other code is handled the same way as a network
                // failure.
                if (balanceDetail.code == 1) {
                    incomeRange = balanceDetail.obj.max - balanceDetail.obj.min;
                    minIncome = balanceDetail.obj.min;
                    incomeList = balanceDetail.obj.listv;
                    tvTotalIncome.setText(AppUtils.formatDoubleWithPattern(balanceDetail.obj.totalIncome, "###,###,###,###,###,###,##0.00") + "");
                    // The first entry's count becomes yesterday's headline figure; with no entries
                    // the headline falls back to zero.
                    if (incomeList.size() > 0) {
                        tvYesterdayIncome.setText(AppUtils.formatAmount(incomeList.get(0).count) + "");

                    } else {
                        tvYesterdayIncome.setText("0.00");
                    }
                    lv.setAdapter(new IncomeAdapter());
                    // Returns the scroll view to its top once the list content has been set.
                    sv_yesterday.scrollTo(0,0);

                } else {
                    showNetError();
                }
            }

            @Override
            public void onFailed() {
                showNetError();
            }
        });

    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        loadIncome();
    }

    @OnClick({R.id.tv_yesterday_income_title, R.id.tv_total_money_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_yesterday_income_title:
                // Both titles open the same kind of dialog, with an empty first button label, a
                // confirm label and no callbacks.
                DialogHelper.showTwoButtonDialog(YestdayIncomeActivity.this, "昨日回报说明",
                        "昨日回报 = 活期宝昨日回报+昨日已收出借回报+昨日已收活动奖励(邀请奖励+体验金奖励+已使用现金券+已使用加息券+返现金额)+昨日余额生息",
                        "", "知道了", 0, 0, null, null);

                break;
            case R.id.tv_total_money_title:
                DialogHelper.showTwoButtonDialog(YestdayIncomeActivity.this, "累计回报说明",
                        "累计回报=累计出借回报+累计余额生息+累计活动奖励\n\n累计出借回报：指各产品累计已收利息\n累计活动奖励：指累计邀请奖励+体验金奖励（含用户未领取的回报）+已使用现金券+已使用加息券+返现金额\n累计余额生息：指可用余额的累计余额生息回报",
                        "", "知道了", 0, 0, null, null);

                break;
        }
    }


    public class IncomeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return incomeList.size();
        }

        @Override
        public Object getItem(int position) {
            return incomeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            IncomeViewHolder holder;
            // Rows are recycled: a new row is inflated and its views are cached in a holder stored
            // as the tag; otherwise the holder is read back from the tag.
            if (view == null) {
                holder = new IncomeViewHolder();
                view = View.inflate(context, R.layout.item_interestbalance, null);
                holder.barLayout = (LinearLayout) view.findViewById(R.id.view);
                holder.dateView = (TextView) view.findViewById(R.id.tv_date);
                holder.moneyView = (TextView) view.findViewById(R.id.tv_money);
                view.setTag(holder);
            } else {
                holder = (IncomeViewHolder) view.getTag();
            }

            // 柱条宽度按回报在最小值与最大值之间的位置缩放，另加固定的最小宽度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.barLayout.getLayoutParams();
            // Example: min 2, max 8 (range 6), count 5, screenWidth 1080, with dipToPx returning
            // 507 for 169 and 420 for 140, gives (5-2)*(1080-507)/6 = 286.5, cast to 286, plus 420
            // = 706 px. The minimum count gets 420 px and the maximum gets 1080-507+420 = 993 px.
            params.width = (int) ((incomeList.get(position).count - minIncome) * (screenWidth - DensityUtil.dipToPx(context, 169)) / incomeRange) + DensityUtil.dipToPx(context, 140);

            holder.barLayout.setLayoutParams(params);
            // The first row gets a different colour from the rest, matching the headline figure
            // taken from entry 0.
            if (position == 0) {
                holder.barLayout.setBackgroundColor(0xffff6464);
            } else {
                holder.barLayout.setBackgroundColor(0xffcccccc);
            }

            holder.dateView.setText(incomeList.get(position).times);
            holder.moneyView.setText("+" + AppUtils.formatAmount(incomeList.get(position).count) + "");
            return view;
        }

        /**
         * Caches one row's bar, date and amount views so that recycled rows skip findViewById.
         */
        class IncomeViewHolder {
            LinearLayout barLayout;
            TextView dateView, moneyView;
        }


    }
}
