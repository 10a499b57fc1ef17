/*
 * Shows twelve month pages of ReceivedPaymentsFragment in a ViewPager, with a row of month tabs
 * above it and a popup for picking a year. initView binds the views, reads today's date, builds
 * the pager and then the year popup. The date must be read first because both the starting page
 * and the year labels come from it. Tab taps and pager swipes keep the highlighted tab and the
 * visible page in step through highlightMonth. A year pick updates selectedYear and rebuilds all
 * twelve page fragments.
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
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.fragment.ReceivedPaymentsFragment;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.IntentLauncher;

import java.util.ArrayList;
import java.util.Calendar;

public class ReceivedPaymentsActivity extends BaseActivity {

    @BindView(R.id.tv_year)
    public TextView tvYear;
    @BindView(R.id.hint_close)
    public ImageView hintClose;
    @BindView(R.id.tv_jan)
    public TextView tvJan;
    @BindView(R.id.tv_feb)
    public TextView tvFeb;
    @BindView(R.id.tv_mar)
    public TextView tvMar;
    @BindView(R.id.tv_apr)
    public TextView tvApr;
    @BindView(R.id.tv_may)
    public TextView tvMay;
    @BindView(R.id.tv_jun)
    public TextView tvJun;
    @BindView(R.id.tv_jul)
    public TextView tvJul;
    @BindView(R.id.tv_aug)
    public TextView tvAug;
    @BindView(R.id.tv_sep)
    public TextView tvSep;
    @BindView(R.id.tv_oct)
    public TextView tvOct;
    @BindView(R.id.tv_nov)
    public TextView tvNov;
    @BindView(R.id.tv_dec)
    public TextView tvDec;
    @BindView(R.id.hsv_month)
    public HorizontalScrollView hsvMonth;
    @BindView(R.id.vp)
    public ViewPager vp;
    @BindView(R.id.view_ty)
    public View view_ty;
    @BindView(R.id.iv_yy)
    public ImageView iv_yy;
    @BindView(R.id.ll_received_hint)
    public LinearLayout llReceivedHint;
    private PopupWindow yearPopup;
    /**
     * Month tabs in calendar order, so index 0 is January; highlightMonth relies on index = month
     * - 1.
     */
    private TextView[] monthViews;
    /**
     * The six popup labels, read back by showYearPopup to colour the one equal to selectedYear.
     */
    private TextView[] yearViews;
    private View popupView;
    /**
     * One fragment per month, index 0 for January; the pager adapter reads this list directly, so
     * replacing its contents changes what the pager serves.
     */
    private ArrayList<ReceivedPaymentsFragment> monthFragments;
    public TextView yearOne;

    public TextView yearTwo;

    public TextView yearThree;

    public TextView yearFour;

    public TextView yearFive;

    public TextView yearSix;

    public int currentYear;
    /**
     * 1-based month from the calendar, used only to pick the first page.
     */
    public int currentMonth;
    public int currentDay;
    /**
     * Starts at currentYear and changes only when a popup label is tapped.
     */
    public int selectedYear;
    /**
     * 1-based month of the last tapped tab; stays 0 until a tab is tapped and is not updated by
     * swiping.
     */
    public int selectedMonth;

    ReceivedPaymentsActivity.MonthPagerAdapter pagerAdapter;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_received);
        showTitle("回款计划");
        setRightPic(ContextCompat.getDrawable(context,R.drawable.received_right_new));
        setTitleBottomVisibility(View.GONE);
        // Binding must happen before monthViews is built below, otherwise the array would hold
        // null tab fields.
        ButterKnife.bind(this);
        // Must run before setupPager and initYearPopup, which read currentMonth and currentYear.
        initCurrentDate();//初始化当前日期
        monthViews = new TextView[]{tvJan, tvFeb, tvMar, tvApr, tvMay, tvJun, tvJul, tvAug, tvSep, tvOct, tvNov, tvDec};
        setupPager();
        initYearPopup();
    }

    private void initYearPopup() {
        popupView = LayoutInflater.from(context).inflate(R.layout.pop_year, null);

        yearOne = (TextView) ButterKnife.findById(popupView, R.id.tv_one);
        yearTwo = (TextView) ButterKnife.findById(popupView, R.id.tv_two);
        yearThree = (TextView) ButterKnife.findById(popupView, R.id.tv_three);
        yearFour = (TextView) ButterKnife.findById(popupView, R.id.tv_four);
        yearFive = (TextView) ButterKnife.findById(popupView, R.id.tv_five);
        yearSix = (TextView) ButterKnife.findById(popupView, R.id.tv_six);
        yearViews = new TextView[]{yearOne, yearTwo, yearThree, yearFour, yearFive, yearSix};

        yearOne.setOnClickListener(yearClickListener);
        yearTwo.setOnClickListener(yearClickListener);
        yearThree.setOnClickListener(yearClickListener);
        yearFour.setOnClickListener(yearClickListener);
        yearFive.setOnClickListener(yearClickListener);
        yearSix.setOnClickListener(yearClickListener);
        // Fixed width of 130dp converted to pixels for the device density; height follows the
        // content.
        yearPopup = new PopupWindow(popupView, DensityUtil.dip2px(context, 130.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        yearPopup.setOutsideTouchable(true);   // 外部点击也可以使PopupWindow dimiss
        yearPopup.setFocusable(true);          //设置PopupWindow获取焦点
        yearPopup.setBackgroundDrawable(new ColorDrawable());
        // view_ty is shown when the popup opens, so hiding it on every dismissal, from a year pick
        // or an outside touch, keeps the two in step.
        yearPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view_ty.setVisibility(View.GONE);
            }
        });
        tvYear.setText(currentYear + "年");
        // Labels run from two years before to three after the current year: with currentYear N
        // they read N-2 through N+3. They hold plain digits so Integer.parseInt can read them
        // back.
        yearOne.setText(currentYear - 2 + "");
        yearTwo.setText(currentYear - 1 + "");
        yearThree.setText(currentYear + "");
        yearFour.setText(currentYear + 1 + "");
        yearFive.setText(currentYear + 2 + "");
        yearSix.setText(currentYear + 3 + "");
    }

    /**
     * The adapter reads monthFragments, so the list is filled first, and the listener is added
     * once the adapter is in place.
     */
    private void setupPager() {
        initMonthFragments();
        initPagerAdapter();
        addPageChangeListener();
    }


    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        // Builds a new fragment list and adapter, and adds another page change listener to vp.
        setupPager();
    }

    @OnClick({R.id.tv_jan, R.id.tv_feb, R.id.tv_mar, R.id.tv_apr, R.id.tv_may,
            R.id.tv_jun, R.id.tv_jul, R.id.tv_aug, R.id.tv_sep,
            R.id.tv_oct, R.id.tv_nov, R.id.tv_dec, R.id.hint_close, R.id.tv_year})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hint_close:
                llReceivedHint.setVisibility(View.GONE);
                break;
            case R.id.tv_year:
                showYearPopup();
                break;
            case R.id.tv_jan:
                selectedMonth = 1;
                highlightMonth(1);
                break;
            case R.id.tv_feb:
                selectedMonth = 2;
                highlightMonth(2);
                break;
            case R.id.tv_mar:
                selectedMonth = 3;
                highlightMonth(3);
                break;
            case R.id.tv_apr:
                selectedMonth = 4;
                highlightMonth(4);
                break;
            case R.id.tv_may:
                selectedMonth = 5;
                highlightMonth(5);
                break;
            case R.id.tv_jun:
                selectedMonth = 6;
                highlightMonth(6);
                break;
            case R.id.tv_jul:
                selectedMonth = 7;
                highlightMonth(7);
                break;
            case R.id.tv_aug:
                selectedMonth = 8;
                highlightMonth(8);
                break;
            case R.id.tv_sep:
                selectedMonth = 9;
                highlightMonth(9);
                break;
            case R.id.tv_oct:
                selectedMonth = 10;
                highlightMonth(10);
                break;
            case R.id.tv_nov:
                selectedMonth = 11;
                highlightMonth(11);
                break;
            case R.id.tv_dec:
                selectedMonth = 12;
                highlightMonth(12);
                break;
            default:
                break;
        }
        // The close icon and year label leave selectedMonth untouched, so they skip the page move;
        // tapping tv_mar sets selectedMonth 3 and shows page 2.
        if (view.getId() != R.id.hint_close && view.getId() != R.id.tv_year) {
            vp.setCurrentItem(selectedMonth - 1);
        }

    }

    private void showYearPopup() {
        // Made visible before the popup opens; the dismiss listener hides it again.
        view_ty.setVisibility(View.VISIBLE);
        // Anchored under iv_yy, shifted 10dp to the right.
        yearPopup.showAsDropDown(iv_yy, DensityUtil.dip2px(context, 10.0F), 0);
        for (int i = 0; i < yearViews.length; i++) {
            // Each time the popup opens, the label equal to selectedYear turns blue and the rest
            // grey.
            if (selectedYear == Integer.parseInt(yearViews[i].getText().toString()))
                yearViews[i].setTextColor(0xff498FE1);
            else
                yearViews[i].setTextColor(0xff666666);
        }
    }

    /**
     * Takes a 1-based month and marks only its tab. With month 3, index 2 (tvMar) gets the
     * background drawable and white text, while the other eleven lose their background and turn
     * dark grey. A value outside 1..12 clears every tab.
     */
    public void highlightMonth(int month) {
        for (int i = 0; i < monthViews.length; i++) {
            if (i == month - 1) {               //convert to indexs
                monthViews[i].setBackgroundResource(R.drawable.calendar_month_bg);
                monthViews[i].setTextColor(0xffffffff);
            } else {
                monthViews[i].setBackground(null);
                monthViews[i].setTextColor(0xff333333);
            }
        }
    }

    private void initCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to make January 1.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedYear = currentYear;
    }

    /**
     * Fragment for month i (1..12) sits at index i-1, matching the pager's page numbers.
     */
    private void initMonthFragments() {
        monthFragments = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            monthFragments.add(new ReceivedPaymentsFragment(i));
        }
    }

    /**
     * Replaces every fragment with a fresh instance and notifies the adapter. Because
     * getItemPosition returns POSITION_NONE, the pager drops its current pages and asks getItem
     * for the new ones.
     */
    private void refreshMonthFragments() {
        monthFragments.clear();
        for (int i = 1; i <= 12; i++) {
            monthFragments.add(new ReceivedPaymentsFragment(i));
        }
        pagerAdapter.notifyDataSetChanged();
    }

    private void initPagerAdapter() {
        pagerAdapter = new ReceivedPaymentsActivity.MonthPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(pagerAdapter);
        // For example, currentMonth 5 opens on page 4, the May fragment.
        vp.setCurrentItem(currentMonth - 1);
    }

    private void addPageChangeListener() {
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly while a page moves, with position being the page at the left
                // edge, so the highlight and tab scroll follow the drag rather than waiting for a
                // selection.
                highlightMonth(position + 1);
                scrollMonthTabTo(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void scrollMonthTabTo(final int position) {
        // Posted so the scroll runs after the scroll view's pending layout.
        hsvMonth.post(new Runnable() {
            @Override
            public void run() {
                // The offset treats each tab as 44dp wide: position 3 scrolls to 132dp, converted
                // to pixels.
                hsvMonth.smoothScrollTo(position * DensityUtil.dip2px(context, 44.0F), 0);
            }
        });

    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        // Reached from the right title icon set in initView.
        IntentLauncher.start(this, PaymentPlanActivity.class);
    }

    /**
     * Shared by all six popup labels. It reads the tapped label's number into selectedYear, closes
     * the popup, then updates the year title and rebuilds the month pages. An unknown id leaves
     * selectedYear as it was but still rebuilds.
     */
    View.OnClickListener yearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_one:
                    selectedYear = Integer.parseInt(yearOne.getText().toString());
                    yearPopup.dismiss();
                    break;
                case R.id.tv_two:
                    // dismiss only hides view_ty through the dismiss listener, so calling it
                    // before reading the label gives the same result as the other cases.
                    yearPopup.dismiss();
                    selectedYear = Integer.parseInt(yearTwo.getText().toString());
                    break;
                case R.id.tv_three:
                    selectedYear = Integer.parseInt(yearThree.getText().toString());
                    yearPopup.dismiss();
                    break;
                case R.id.tv_four:
                    selectedYear = Integer.parseInt(yearFour.getText().toString());
                    yearPopup.dismiss();
                    break;
                case R.id.tv_five:
                    selectedYear = Integer.parseInt(yearFive.getText().toString());
                    yearPopup.dismiss();
                    break;
                case R.id.tv_six:
                    selectedYear = Integer.parseInt(yearSix.getText().toString());
                    yearPopup.dismiss();
                    break;
                default:
                    break;
            }
            tvYear.setText(selectedYear + "年");//显示所选年份
            refreshMonthFragments();
        }
    };

    /**
     * Serves the fragments in monthFragments by position; the count follows the list size, twelve
     * after each build.
     */
    class MonthPagerAdapter extends FragmentStatePagerAdapter {

        public MonthPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return monthFragments.get(position);
        }

        @Override
        public int getCount() {
            return monthFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged recreate all
            // pages, which is how refreshMonthFragments swaps in new instances.
            return POSITION_NONE;
        }
    }
}
