/*
 * Lists the user's investments of one product type on two ViewPager pages, chosen by a drop-down
 * popup opened from the title. investType and period start from the intent extras "data" and
 * "isPeriod" and pick both the title and the two page fragments. A tap on a popup row sets new
 * values, updates the title, closes the popup and calls refreshPager. refreshPager refills the
 * shared pageFragments list and notifies the adapter, which rebuilds every page. The two header
 * tabs and the page-change listener keep the highlighted tab in step with the page shown. The
 * right-hand title text opens PaymentPlanActivity.
 */
package com.selbetix.activity;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.fragment.DqSettledFragment;
import com.selbetix.fragment.HqbInHandFragment;
import com.selbetix.fragment.HqbSettledFragment;
import com.selbetix.fragment.InvestInHandFragment;
import com.selbetix.util.IntentLauncher;

import java.util.ArrayList;

public class AllInvestActivity extends BaseActivity {
    /**
     * Created in setupPager; refreshPager reuses it and only notifies it.
     */
    InvestPagerAdapter pagerAdapter;
    private PopupWindow popupWindow;
    private View popupView;
    private int period;
    /**
     * The list the adapter reads; every branch that fills it adds exactly two fragments, one for
     * each header tab.
     */
    private ArrayList<Fragment> pageFragments = null;
    /**
     * Product code; updateTitle maps 0, 1, 2, 5, 6, 8 and 9 to titles, and 1 also selects the Hqb
     * fragments and the yesterday-income row.
     */
    private int investType = 0;

    @BindView(R.id.ll_top)
    public LinearLayout llTop;

    @BindView(R.id.tv_in_head)
    public TextView tvInHead;

    @BindView(R.id.tv_in_invest)
    public TextView tvInInvest;

    @BindView(R.id.tv_total_income)
    public TextView tvTotalIncome;

    @BindView(R.id.tv_unin_head)
    public TextView tvUninHead;

    @BindView(R.id.view_in_head)
    public View viewInHead;

    @BindView(R.id.view_unin_head)
    public View viewUninHead;

    @BindView(R.id.vp)
    public ViewPager vp;

    @Override
    protected void initView() {
        initLayout(R.layout.all_invest);
        ButterKnife.bind(this);
        setRightText("回款计划");
        setTitlePic(ContextCompat.getDrawable(this.context, R.drawable.my_invest_down));
        initContent();
    }

    private void initContent() {
        // With no extras both values are 0, giving the title "散标" and the one-argument fragment
        // constructors.
        this.investType = getIntent().getIntExtra("data", 0);
        this.period = getIntent().getIntExtra("isPeriod", 0);
        this.pageFragments = new ArrayList<>();
        // The popup is built once here; onTitleClick shows this same window, so it must exist
        // before the title can be tapped.
        initPopup();
        updateTitle();
        setupPager();
        bindPageListener();
    }

    private void initPopup() {
        findPopupViews();
        bindPopupClicks();
        createPopupWindow();
    }

    private void setupPager() {
        // Each call makes a new adapter, so onRetryClick replaces the pager's adapter rather than
        // refreshing it.
        this.pagerAdapter = new InvestPagerAdapter(getSupportFragmentManager());
        this.pageFragments.clear();
        if (this.investType == 1) {
            this.pageFragments.add(new HqbInHandFragment());
            this.pageFragments.add(new HqbSettledFragment());
            // 0 is View.VISIBLE; the yesterday-income row and its divider appear only for type 1.
            this.ll_yestday.setVisibility(0);
            this.view_line.setVisibility(0);
            this.vp.setAdapter(this.pagerAdapter);
            return;
        }
        if (this.period == 1) {
            // period 1 uses the two-argument constructors; any other value uses the one-argument
            // ones.
            this.pageFragments.add(new InvestInHandFragment(this.investType, this.period));
            this.pageFragments.add(new DqSettledFragment(this.investType, this.period));
        } else {
            this.pageFragments.add(new InvestInHandFragment(this.investType));
            this.pageFragments.add(new DqSettledFragment(this.investType));
        }
        // 8 is View.GONE, hiding the yesterday-income row for every type except 1.
        this.ll_yestday.setVisibility(8);
        this.view_line.setVisibility(8);
        this.vp.setAdapter(this.pagerAdapter);
    }

    private void refreshPager() {
        // Unlike setupPager this keeps the adapter; notifyDataSetChanged together with
        // getItemPosition returning POSITION_NONE makes the pager drop the old fragments and
        // request the new ones.
        this.pageFragments.clear();
        if (this.investType == 1) {
            this.pageFragments.add(new HqbInHandFragment());
            this.pageFragments.add(new HqbSettledFragment());
            this.ll_yestday.setVisibility(0);
            this.view_line.setVisibility(0);
        } else {
            if (this.period == 1) {
                this.pageFragments.add(new InvestInHandFragment(this.investType, this.period));
                this.pageFragments.add(new DqSettledFragment(this.investType, this.period));
            } else {
                this.pageFragments.add(new InvestInHandFragment(this.investType));
                this.pageFragments.add(new DqSettledFragment(this.investType));
            }
            this.ll_yestday.setVisibility(8);
            this.view_line.setVisibility(8);
        }
        this.pagerAdapter.notifyDataSetChanged();
    }

    private void findPopupViews() {
        // Inflated without a parent because the view is hosted by the PopupWindow made in
        // createPopupWindow.
        this.popupView = LayoutInflater.from(this.context).inflate(R.layout.myinvest_pop_view, null);
        this.llCurrent = (LinearLayout) this.popupView.findViewById(R.id.ll_my_invest_hq);
        this.llFixed = (LinearLayout) this.popupView.findViewById(R.id.ll_my_invest_dq);
        this.llScatter = (LinearLayout) this.popupView.findViewById(R.id.ll_my_invest_sb);
        this.llSecondBorrow = (LinearLayout) this.popupView.findViewById(R.id.ll_my_invest_mj);
        this.llHotel = (LinearLayout) this.popupView.findViewById(R.id.ll_my_invest_jd);
        this.llYacht = (LinearLayout) this.popupView.findViewById(R.id.ll_my_invest_yt);
        this.llCar = (LinearLayout) this.popupView.findViewById(R.id.ll_my_invest_car);
        this.llSecondBorrowPeriod = (LinearLayout) this.popupView.findViewById(R.id.ll_my_invest_mj_fq);
    }

    private void bindPopupClicks() {
        // All eight rows share one listener that picks the product from the clicked view's id.
        this.llCurrent.setOnClickListener(this.itemClickListener);
        this.llFixed.setOnClickListener(this.itemClickListener);
        this.llScatter.setOnClickListener(this.itemClickListener);
        this.llSecondBorrow.setOnClickListener(this.itemClickListener);
        this.llHotel.setOnClickListener(this.itemClickListener);
        this.llYacht.setOnClickListener(this.itemClickListener);
        this.llCar.setOnClickListener(this.itemClickListener);
        this.llSecondBorrowPeriod.setOnClickListener(this.itemClickListener);
    }

    private void createPopupWindow() {
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        this.popupWindow = new PopupWindow(this.popupView, -1, -2);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        // A background drawable is set so that touches outside the popup dismiss it.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable());
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes onTitleClick by hiding the dim view and restoring the down arrow; this
                // runs on every dismissal, including after a row tap.
                AllInvestActivity.this.view_bg.setVisibility(8);
                AllInvestActivity.this.setTitlePic(ContextCompat.getDrawable(AllInvestActivity.this.context, R.drawable.my_invest_down));
            }
        });
    }

    private void updateTitle() {
        // Codes with no case here, such as 3, 4 and 7, leave the title unchanged; type 8 shows
        // "秒借畅分期" when period is 1 and "秒借项目" otherwise.
        switch (this.investType) {
            case 0:
                showTitle("散标");
                return;
            case 1:
                showTitle("活期宝");
                return;
            case 2:
                showTitle("定期宝");
                return;
            case 5:
                showTitle("High游艇");
                return;
            case 6:
                showTitle("High酒店");
                return;
            case 8:
                if (this.period == 1) {
                    showTitle("秒借畅分期");
                    return;
                } else {
                    showTitle("秒借项目");
                    return;
                }
            case 9:
                showTitle("有用分期");
                return;
            default:
                return;
        }
    }

    @OnClick({R.id.tv_in_head, R.id.tv_unin_head})
    public void onViewClicked(View view) {
        // A header tap only moves the pager; the page listener then recolours the headers.
        switch (view.getId()) {
            case R.id.tv_in_head:
                this.vp.setCurrentItem(0);
                return;
            case R.id.tv_unin_head:
                this.vp.setCurrentItem(1);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onTitleClick() {
        // Shows the up arrow and the dim background, then drops the popup below the header bar.
        setTitlePic(ContextCompat.getDrawable(this.context, R.drawable.my_invest_up));
        this.view_bg.setVisibility(0);
        this.popupWindow.showAsDropDown(getHeaderBar());
    }

    @Override
    protected void onRetryClick() {
        // Rebuilds the pages for the current type with a new adapter.
        setupPager();
    }

    @Override
    protected void onRightClick(View v) {
        IntentLauncher.start(this, PaymentPlanActivity.class);
    }

    private void bindPageListener() {
        this.vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // Page 0 gives the first header the selected colour and shows its underline;
                    // the else path swaps both colours and underlines.
                    AllInvestActivity.this.tvInHead.setTextColor(-11956255);
                    AllInvestActivity.this.tvUninHead.setTextColor(-10066330);
                    AllInvestActivity.this.viewInHead.setVisibility(0);
                    AllInvestActivity.this.viewUninHead.setVisibility(8);
                    return;
                }
                AllInvestActivity.this.tvInHead.setTextColor(-10066330);
                AllInvestActivity.this.tvUninHead.setTextColor(-11956255);
                AllInvestActivity.this.viewInHead.setVisibility(8);
                AllInvestActivity.this.viewUninHead.setVisibility(0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    class InvestPagerAdapter extends FragmentStatePagerAdapter {
        public InvestPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) AllInvestActivity.this.pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return AllInvestActivity.this.pageFragments.size();
        }

        // POSITION_NONE, so every page is rebuilt after notifyDataSetChanged()
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }
    }

    /**
     * Rows of the popup layout; they are looked up in findPopupViews because they are not in the
     * activity layout.
     */
    private LinearLayout llCurrent;
    private LinearLayout llFixed;
    private LinearLayout llScatter;
    private LinearLayout llSecondBorrow;
    private LinearLayout llHotel;
    private LinearLayout llYacht;
    private LinearLayout llCar;
    private LinearLayout llSecondBorrowPeriod;

    /**
     * Bound from the activity layout; setupPager and refreshPager toggle it by product type.
     */
    @BindView(R.id.ll_yestday)
    public LinearLayout ll_yestday;

    @BindView(R.id.tv_yesterday_income)
    public TextView tv_yesterday_income;

    @BindView(R.id.view_bg)
    public View view_bg;

    @BindView(R.id.view_line)
    public View view_line;

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // period is reset first, so only the ll_my_invest_mj_fq row leaves it at 1.
            AllInvestActivity.this.period = 0;
            switch (v.getId()) {
                case R.id.ll_my_invest_hq:
                    AllInvestActivity.this.investType = 1;
                    break;
                case R.id.ll_my_invest_dq:
                    AllInvestActivity.this.investType = 2;
                    break;
                case R.id.ll_my_invest_sb:
                    AllInvestActivity.this.investType = 0;
                    break;
                case R.id.ll_my_invest_mj:
                    AllInvestActivity.this.investType = 8;
                    break;
                case R.id.ll_my_invest_mj_fq:
                    AllInvestActivity.this.investType = 8;
                    AllInvestActivity.this.period = 1;
                    break;
                case R.id.ll_my_invest_jd:
                    AllInvestActivity.this.investType = 6;
                    break;
                case R.id.ll_my_invest_yt:
                    AllInvestActivity.this.investType = 5;
                    break;
                case R.id.ll_my_invest_car:
                    AllInvestActivity.this.investType = 9;
                    break;
                default:
                    // An unknown id keeps the old investType, but period has already been set to
                    // 0.
                    break;
            }
            // Dismissing the popup also runs its dismiss listener, so the down arrow set below is
            // applied twice.
            AllInvestActivity.this.updateTitle();
            AllInvestActivity.this.popupWindow.dismiss();
            // Page 0 is selected before the pages are rebuilt, so the first tab is highlighted for
            // the new product.
            AllInvestActivity.this.vp.setCurrentItem(0);
            AllInvestActivity.this.setTitlePic(ContextCompat.getDrawable(AllInvestActivity.this.context, R.drawable.my_invest_down));
            AllInvestActivity.this.refreshPager();
        }
    };
}
