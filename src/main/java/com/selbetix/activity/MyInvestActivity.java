/*
 * Lists the user's investments on two pager pages, filtered by an investment-kind code that the
 * title popup can change. initView binds the views, then setupPager reads the starting code from
 * the intent, sets the title and builds or reuses the two list pages. initPopup then prepares the
 * filter popup. onAttachFragment records pages that the system restores before setupPager runs, so
 * both the pager and the popup act on the pages actually shown. Choosing a row in the popup stores
 * a new code, retitles the screen and passes the code to both pages.
 */
package com.selbetix.activity;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.fragment.MyInvestListFragment;
import com.selbetix.util.IntentLauncher;
import com.selbetix.view.StickyNavLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投资
 */
public class MyInvestActivity extends BaseActivity {

    @BindView(R.id.tv_in_invest)
    public TextView tvInInvest;
    @BindView(R.id.tv_yesterday_income)
    public TextView tvYesterdayIncome;
    @BindView(R.id.tv_total_income)
    public TextView tvTotalIncome;
    @BindView(R.id.tv_in_head)
    TextView tvInHead;
    @BindView(R.id.view_in_head)
    View viewInHead;
    @BindView(R.id.tv_unin_head)
    TextView tvUninHead;
    @BindView(R.id.view_unin_head)
    View viewUninHead;
    @BindView(R.id.ll0)
    LinearLayout ll0;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.ll_yestday)
    LinearLayout llYestday;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.nsv)
    StickyNavLayout nsv;
    @BindView(R.id.viewpage)
    ViewPager viewpage;

    private PopupWindow popupWindow;
    private View popupView;
    /**
     * One row for each filter code; popupClickListener maps each row's id to a code.
     */
    private LinearLayout hqLayout, dqLayout, sbLayout, mjLayout, jdLayout, ytLayout, carLayout;

    private List<MyInvestListFragment> fragments;

    /**
     * The pager has two pages, so only the first two entries are ever used as tab titles.
     */
    private String[] titles = new String[]{"定期宝", "活期宝", "秒借项目", "散标", "High酒店", "High游艇", "有用分期"};

    /**
     * The popup also sets 6 (High酒店), 5 (High游艇) and 9 (有用分期), and updateTitle has a title for
     * each of them.
     */
    private int filterType;// 1、活期宝；2、定期宝；8、秒借项目；0、散标
    /**
     * demandFragment is page 0 and fixedFragment is page 1; both are set either by
     * onAttachFragment or by setupPager.
     */
    private MyInvestListFragment demandFragment;
    private MyInvestListFragment fixedFragment;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_myinvest);
        setRightText("回款计划");
        // The down arrow marks the popup as closed; onTitleClick switches it to the up arrow.
        setTitlePic(ContextCompat.getDrawable(context, R.drawable.my_invest_down));
        // Binding has to follow initLayout so the views exist, and come before setupPager,
        // which uses the bound pager and income views.
        ButterKnife.bind(this);
        setupPager();
        initPopup();
    }

    /**
     * Pages that the system restores are the ones the pager shows again, so setupPager and the
     * filter popup are pointed at them instead of at new pages.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MyInvestListFragment) {
            // A status argument of 1 marks the first page; any other value is taken to be the
            // second page.
            if (fragment.getArguments().getInt("status") == 1) {
                demandFragment = (MyInvestListFragment) fragment;
            } else {
                fixedFragment = (MyInvestListFragment) fragment;
            }
        }
    }

    @OnClick({R.id.tv_in_head, R.id.tv_unin_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_in_head:
                // Only the pager is moved here; the page listener added in setupPager then
                // restyles the headers.
                viewpage.setCurrentItem(0);
                break;
            case R.id.tv_unin_head:
                viewpage.setCurrentItem(1);
                break;
        }
    }

    /**
     * Reads the filter code from the intent (0, 散标, when absent), sets the title, and builds the
     * two list pages on the first call unless the system restored them; otherwise it passes the
     * code to the pages there are.
     */
    private void setupPager() {
        // The list is rebuilt on each call, and the adapter reads it when asked for a page.
        fragments = new ArrayList<>();
        // Read again on every call, so a retry replaces any code chosen in the popup with the one
        // the screen was opened with.
        filterType = getIntent().getIntExtra("data", 0);
        updateTitle();

        // demandFragment stands for both pages: the two are created together and are restored
        // together.
        if (demandFragment == null) {
            // The last argument is 1 for page 0 and 2 for page 1.
            demandFragment = new MyInvestListFragment(this, filterType, 1);
            fixedFragment = new MyInvestListFragment(this, filterType, 2);
        } else {
            demandFragment.setInvestType(filterType);
            fixedFragment.setInvestType(filterType);
        }
        fragments.add(demandFragment);
        fragments.add(fixedFragment);

        // A new adapter is set on each call, and it reads the current fragments list.
        viewpage.setAdapter(new InvestPagerAdapter(getSupportFragmentManager()));
        // Example: selecting position 1 turns tvUninHead blue (0xFF498FE1) and tvInHead grey,
        // shows the second underline and ll1, and hides ll0. Position 0 does the reverse.
        viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tvInHead.setTextColor(0xFF498FE1);
                    tvUninHead.setTextColor(0xFF666666);
                    viewInHead.setVisibility(View.VISIBLE);
                    viewUninHead.setVisibility(View.GONE);
                    ll0.setVisibility(View.VISIBLE);
                    ll1.setVisibility(View.GONE);
                } else {
                    tvInHead.setTextColor(0xFF666666);
                    tvUninHead.setTextColor(0xFF498FE1);
                    viewInHead.setVisibility(View.GONE);
                    viewUninHead.setVisibility(View.VISIBLE);
                    ll0.setVisibility(View.GONE);
                    ll1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initPopup() {

        popupView = LayoutInflater.from(context).inflate(R.layout.myinvest_pop_view, null);
        hqLayout = (LinearLayout) popupView.findViewById(R.id.ll_my_invest_hq);
        dqLayout = (LinearLayout) popupView.findViewById(R.id.ll_my_invest_dq);
        sbLayout = (LinearLayout) popupView.findViewById(R.id.ll_my_invest_sb);
        mjLayout = (LinearLayout) popupView.findViewById(R.id.ll_my_invest_mj);
        jdLayout = (LinearLayout) popupView.findViewById(R.id.ll_my_invest_jd);
        ytLayout = (LinearLayout) popupView.findViewById(R.id.ll_my_invest_yt);
        carLayout = (LinearLayout) popupView.findViewById(R.id.ll_my_invest_car);
        hqLayout.setOnClickListener(popupClickListener);
        dqLayout.setOnClickListener(popupClickListener);
        sbLayout.setOnClickListener(popupClickListener);
        mjLayout.setOnClickListener(popupClickListener);
        jdLayout.setOnClickListener(popupClickListener);
        ytLayout.setOnClickListener(popupClickListener);
        carLayout.setOnClickListener(popupClickListener);

        // The popup fills the window, so its own layout decides where the rows sit.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // With a background set, the window focusable and outside touches allowed, a tap outside
        // or the back key dismisses the popup and runs the dismiss listener.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Restores the down arrow whatever closes the popup, including an outside tap with no
        // choice made.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTitlePic(ContextCompat.getDrawable(context, R.drawable.my_invest_down));
            }
        });

    }

    /**
     * A field initializer, so the listener already exists when initPopup, which runs later from
     * initView, attaches it to the rows.
     */
    View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An id not listed leaves filterType unchanged, and the steps below still run with the
            // old code.
            switch (v.getId()) {
                case R.id.ll_my_invest_hq:
                    filterType = 1;
                    break;
                case R.id.ll_my_invest_dq:
                    filterType = 2;
                    break;
                case R.id.ll_my_invest_sb:
                    filterType = 0;
                    break;
                case R.id.ll_my_invest_mj:
                    filterType = 8;
                    break;
                case R.id.ll_my_invest_jd:
                    filterType = 6;
                    break;
                case R.id.ll_my_invest_yt:
                    filterType = 5;
                    break;
                case R.id.ll_my_invest_car:
                    filterType = 9;
                    break;
            }
            // Example: tapping ll_my_invest_hq sets code 1, the title becomes 活期宝 and the
            // yesterday-income row is shown. Both pages then get code 1 before the popup closes.
            updateTitle();
            demandFragment.setInvestType(filterType);
            fixedFragment.setInvestType(filterType);
            popupWindow.dismiss();
            setTitlePic(ContextCompat.getDrawable(context, R.drawable.my_invest_down));
        }
    };

    /**
     * 收益布局显示隐藏
     */
    private void setYesterdayVisibility(int visibility) {
        // The yesterday-income row and its divider line are always shown or hidden together.
        llYestday.setVisibility(visibility);
        viewLine.setVisibility(visibility);
    }

    private void updateTitle() {
        // Only code 1 shows the yesterday-income row. A code with no case leaves the title and the
        // row as they were.
        switch (filterType) {
            case 1:
                showTitle("活期宝");
                setYesterdayVisibility(View.VISIBLE);
                break;
            case 2:
                showTitle("定期宝");
                setYesterdayVisibility(View.GONE);
                break;
            case 8:
                showTitle("秒借项目");
                setYesterdayVisibility(View.GONE);
                break;
            case 0:
                showTitle("散标");
                setYesterdayVisibility(View.GONE);
                break;
            case 6:
                showTitle("High酒店");
                setYesterdayVisibility(View.GONE);
                break;
            case 5:
                showTitle("High游艇");
                setYesterdayVisibility(View.GONE);
                break;
            case 9:
                showTitle("有用分期");
                setYesterdayVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onRetryClick() {
        // Rebuilds the pager and pages from the intent's code, reusing the pages that already
        // exist.
        setupPager();
    }

    @Override
    protected void onRightClick(View view) {
        IntentLauncher.start(this, PaymentPlanActivity.class);// 回款计划
    }

    @Override
    protected void onTitleClick() {
        setTitlePic(ContextCompat.getDrawable(context, R.drawable.my_invest_up));// 切换图片
        // The popup opens below the header bar, and the arrow stays up until the dismiss listener
        // resets it.
        popupWindow.showAsDropDown(getHeaderBar());
    }

    private class InvestPagerAdapter extends FragmentPagerAdapter {
        public InvestPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 map to the first two title entries.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is the demand page and page 1 the fixed page, following the order setupPager
            // adds them.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
