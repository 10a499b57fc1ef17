/*
 * Loads the user's total returns once and presents them in two ways. A two-page pager shows a
 * circle chart of eight return categories on its first page and a monthly line chart on its
 * second. A grid lists the same eight categories with matching colors and amounts. A successful
 * response is stored in incomeEntity, and showIncome then builds the pages, attaches both adapters
 * and installs the listeners. The indicator dots follow the pager, and tapping the circle title
 * opens a dialog that explains how the cumulative return is made up. A failed load shows the
 * network-error view, and retry requests again.
 */
package com.selbetix.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbetix.R;
import com.selbetix.domain.TotalIncomeEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.DialogHelper;
import com.selbetix.view.IncomeCircleView;
import com.selbetix.view.LineChartView;
import com.selbetix.view.ScrollViewGridView;

import java.util.ArrayList;

/**
 * 回报
 */
public class IncomeActivity extends BaseActivity {

    @BindView(R.id.vp_income)
    ViewPager vpIncome;
    @BindView(R.id.income_point_one)
    ImageView incomePointOne;
    @BindView(R.id.income_point_two)
    ImageView incomePointTwo;
    @BindView(R.id.gv_income)
    ScrollViewGridView gvIncome;
    // Tab页面列表
    private ArrayList<View> pageViews;
    /**
     * Set only when a response with code 1 arrives. showIncome and the grid's getView both read
     * it, and neither runs before that assignment.
     */
    private TotalIncomeEntity incomeEntity;
    /**
     * Entry i colors slice i of the circle chart and grid cell i. Its order must match both the
     * data array in showIncome and the switch cases in IncomeGridAdapter.
     */
    private int[] colors = new int[]{
            0xff74d899,
            0xffb5dc26,
            0xffff9e3b,
            0xffff6666,
            0xff3366f6,
            0xff8a32f1,
            0xff48b6fc,
            0xffeed27d
    };

    /**
     * Assigned when showIncome inflates the circle page. setListeners attaches a click handler to
     * it, so setListeners must run after that assignment.
     */
    TextView tvCircleTitle;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_income);
        showTitle("回报");
        // Binding must follow initLayout so the annotated views exist. It must also come before
        // loadIncome, because showIncome uses vpIncome and gvIncome.
        ButterKnife.bind(this);
        loadIncome();
    }

    // 初始化参数加载首次数据
    private void loadIncome() {
        RequestParams2 request = new RequestParams2("http://app.lending.example/auth/app_3_0/borrowInvest/earningsByOne",
                context, null, TotalIncomeEntity.class);
        this.requestWithCache(true, true, request, new BaseActivity.Callback() {
            @Override
            public void onSuccess(Object obj) {
                onIncomeLoaded((TotalIncomeEntity) obj);
            }

            private void onIncomeLoaded(TotalIncomeEntity entity) {
                // Only a code of 1 is treated as data. Any other code shows the same error view as
                // a transport failure.
                if (entity.code == 1) {
                    incomeEntity = entity;
                    showIncome();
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
        // Calls the base retry handling first and then repeats the request. A success rebuilds the
        // pages from scratch.
        super.onRetryClick();
        loadIncome();
    }

    private void showIncome() {
        // Creates a new list on each call, so a reload replaces the pages rather than appending to
        // them.
        pageViews = new ArrayList<>();
        View viewCircle = LayoutInflater.from(context).inflate(R.layout.income_circle, null);
        View viewLine = LayoutInflater.from(context).inflate(R.layout.income_linechart, null);
        IncomeCircleView corcleView = (IncomeCircleView) viewCircle.findViewById(R.id.income_corcle_view);
        TextView tvMoney = (TextView) viewCircle.findViewById(R.id.tv_circle_money);
        tvCircleTitle = (TextView) viewCircle.findViewById(R.id.tv_circle_title);

        // The eight values are ordered to match colors and the grid positions 0 to 7. For example,
        // index 5 holds the hotel total, which is drawn in colors[5] and listed as grid cell 5.
        double[] data = new double[]{incomeEntity.obj.balanceIncomeTotal, incomeEntity.obj.activityMoney,
                incomeEntity.obj.hqbIncomeTotal, incomeEntity.obj.dqbIncomeTotal, incomeEntity.obj.ytIncomeTotal,
                incomeEntity.obj.hotelIncomeTotal, incomeEntity.obj.mjIncomeTotal, incomeEntity.obj.sbsIncomeTotal};
        corcleView.setData(data);// 设置数据
        corcleView.setColors(colors);// 设置比重颜色
        // The pattern groups thousands with commas and keeps two decimal places. For example,
        // 1234.5 is shown as 1,234.50.
        tvMoney.setText(AppUtils.formatDoubleWithPattern(Double.valueOf(incomeEntity.obj.totalIncome),
                "###,###,###,###,###,###,##0.00"));
        LineChartView lineView = (LineChartView) viewLine.findViewById(R.id.lv_income);
        TextView tvTime = (TextView) viewLine.findViewById(R.id.tv_time);
        // The time label shows the year and month of only the first monthly entry. It is skipped
        // when the list is null or empty. The line chart receives the list and the maximum either
        // way.
        if (incomeEntity.obj.monthUserId != null && incomeEntity.obj.monthUserId.size() > 0) {
            tvTime.setText(incomeEntity.obj.monthUserId.get(0).year + "年" + incomeEntity.obj.monthUserId.get(0).month
                    + "月");
        }
        lineView.setData(incomeEntity.obj.monthUserId, incomeEntity.obj.maxTotalEarnings);// 设置数据
        pageViews.add(viewCircle);
        pageViews.add(viewLine);
        // Both adapters are attached only after pageViews has been filled and incomeEntity has
        // been set, because they read those two fields.
        IncomePagerAdapter incomePagerAdapter = new IncomePagerAdapter();
        vpIncome.setAdapter(incomePagerAdapter);
        IncomeGridAdapter gridAdapter = new IncomeGridAdapter();
        gvIncome.setAdapter(gridAdapter);
        setListeners();
    }

    private void setListeners() {
        vpIncome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page 0 highlights the first dot and greys the second. Any other position, which
                // here can only be page 1, does the reverse.
                if (position == 0) {
                    incomePointOne.setImageResource(R.drawable.find_point_red);
                    incomePointTwo.setImageResource(R.drawable.find_point_gary);
                } else {
                    incomePointOne.setImageResource(R.drawable.find_point_gary);
                    incomePointTwo.setImageResource(R.drawable.find_point_red);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        tvCircleTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message states that the cumulative return is the sum of lending returns,
                // balance interest and activity rewards, and then defines each of the three parts.
                DialogHelper.showTwoButtonDialog(IncomeActivity.this, "累计回报说明",
                        "累计回报=累计出借回报+累计余额生息+累计活动奖励\n\n累计出借回报：指各产品累计已收回报\n累计活动奖励：指累计邀请奖励+体验金奖励（含用户未领取的回报）+已使用现金券+已使用加息券+返现金额\n累计余额生息：指可用余额的累计余额生息回报",
                        "", "知道了", 0, 0, null, null);
            }
        });
    }

    /**
     * Tab页面适配器
     */
    class IncomePagerAdapter extends PagerAdapter {

        // 初始化position位置的界面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the page view to the container and returns that same view as the page key.
            container.addView(pageViews.get(position));

            return pageViews.get(position);
        }

        // 判断instantiateItem(ViewGroup container, int position)函数所返回来的Key与一个页面视图是否是原先那个关联。
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // The key returned by instantiateItem is the view itself, so an identity check matches
            // a page to its view.
            return arg0 == arg1;
        }

        // 获得当前界面数
        @Override
        public int getCount() {

            // Fixed at 2, which equals the number of views that showIncome adds to pageViews.
            return 2;
        }
    }

    class IncomeGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed at 8, one cell per entry of the data array and of colors.
            return 8;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call and does not reuse convertView.
            View view = LayoutInflater.from(context).inflate(R.layout.income_gridview_item, null);
            View viewColor = view.findViewById(R.id.view_color);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);
            // Each case sets the swatch to the same color as colors[position], then sets that
            // category's label and its formatted amount. For example, position 2 shows the hqb
            // total in the third color.
            switch (position) {
                case 0:
                    viewColor.setBackgroundColor(0xff74d899);
                    tvTitle.setText("余额生息");
                    tvMoney.setText(AppUtils.formatDoubleWithPattern(incomeEntity.obj.balanceIncomeTotal,
                            "###,###,###,###,###,###,##0.00"));
                    break;
                case 1:
                    viewColor.setBackgroundColor(0xffb5dc26);
                    tvTitle.setText("活动奖励");
                    tvMoney.setText(AppUtils.formatDoubleWithPattern(incomeEntity.obj.activityMoney,
                            "###,###,###,###,###,###,##0.00"));
                    break;
                case 2:
                    viewColor.setBackgroundColor(0xffff9e3b);
                    tvTitle.setText("活期宝");
                    tvMoney.setText(AppUtils.formatDoubleWithPattern(incomeEntity.obj.hqbIncomeTotal,
                            "###,###,###,###,###,###,##0.00"));
                    break;
                case 3:
                    viewColor.setBackgroundColor(0xffff6666);
                    tvTitle.setText("定期宝");
                    tvMoney.setText(AppUtils.formatDoubleWithPattern(incomeEntity.obj.dqbIncomeTotal,
                            "###,###,###,###,###,###,##0.00"));
                    break;
                case 4:
                    viewColor.setBackgroundColor(0xff3366f6);
                    tvTitle.setText("High游艇");
                    tvMoney.setText(AppUtils.formatDoubleWithPattern(incomeEntity.obj.ytIncomeTotal,
                            "###,###,###,###,###,###,##0.00"));
                    break;
                case 5:
                    viewColor.setBackgroundColor(0xff8a32f1);
                    tvTitle.setText("High酒店");
                    tvMoney.setText(AppUtils.formatDoubleWithPattern(incomeEntity.obj.hotelIncomeTotal,
                            "###,###,###,###,###,###,##0.00"));
                    break;
                case 6:
                    viewColor.setBackgroundColor(0xff48b6fc);
                    tvTitle.setText("秒借项目");
                    tvMoney.setText(AppUtils.formatDoubleWithPattern(incomeEntity.obj.mjIncomeTotal,
                            "###,###,###,###,###,###,##0.00"));
                    break;
                case 7:
                    viewColor.setBackgroundColor(0xffeed27d);
                    tvTitle.setText("散标");
                    tvMoney.setText(AppUtils.formatDoubleWithPattern(incomeEntity.obj.sbsIncomeTotal,
                            "###,###,###,###,###,###,##0.00"));
                    break;
                default:
                    break;
            }
            return view;
        }

    }
}
