/*
 * Shows the user's experience-gold summary and lets them claim the amount that is ready. initView
 * binds the views, then setupPager fills a two-page ViewPager and starts loadExperienceGold, whose
 * success callback fills four formatted amount fields and stores the claimable amount in
 * receivedMoney. That field decides whether the claim button stays clickable and is shown in the
 * confirm dialog; confirming runs receiveExperience, and a successful claim reloads the summary.
 * Tab clicks move the pager, and page changes recolor the tabs and their indicators; onRetryClick
 * repeats the summary load.
 */
package com.selbetix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.CheckPhone;
import com.selbetix.domain.ExperienceGoldEntity;
import com.selbetix.fragment.ExperienceGoldFragment;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.LogUtil;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;

public class ExperienceGoldActivity extends BaseActivity implements View.OnClickListener {
    private TextView inInvestTab;
    private TextView usedTab;
    private Button getIncomeButton;
    private TextView expMoney;// 可获得体验金
    private TextView canReceive;// 投资中体验金
    private TextView yesterdayReceive;// 昨日体验金
    private TextView allReceive;// 历史总收益体验金
    private ViewPager viewPager;
    private LinearLayout hasData;
    /**
     * Holds exactly two fragments, built with arguments 0 and 1; a fragment's list index is its
     * pager position, which onClick and onPageSelected both rely on.
     */
    private ArrayList<ExperienceGoldFragment> pageFragments;
    private View inInvestIndicator;// 顶部tab的下面的indicator
    private View usedIndicator; // 顶部tab的下面的indicator
    private ImageView wapImage;// wap跳转图片
    private LinearLayout titleHint;// 标题是点击hint
    private ArrayList<ExperienceGoldEntity.item> items;// 体验金明细的集合
    /**
     * Sent as the "status" parameter of each summary request.
     */
    private int status = 0;// 默认进来是投资中的体验金，传0值
    /**
     * Raw amount from the last successful summary; 0 disables the claim button, and the dialog
     * prints this value unformatted.
     */
    private double receivedMoney;// 可以领取体验金

    @Override
    protected void initView() {
        // The layout must be set before any findViewById below, and every view must be found
        // before setupPager starts a request whose callback writes to these fields.
        initLayout(R.layout.experience_gold);
        showTitle("我的体验金");
        expMoney = (TextView) findViewById(R.id.tv_experence_money);
        canReceive = (TextView) findViewById(R.id.tv_can_receive);
        yesterdayReceive = (TextView) findViewById(R.id.tv_yesterday_receive);
        allReceive = (TextView) findViewById(R.id.tv_all_receive);
        inInvestTab = (TextView) findViewById(R.id.tv_in_invest);
        usedTab = (TextView) findViewById(R.id.tv_used);
        usedIndicator = findViewById(R.id.view_used);
        inInvestIndicator = findViewById(R.id.view_in_invest);
        getIncomeButton = (Button) findViewById(R.id.bt_get_income);
        wapImage = (ImageView) findViewById(R.id.iv_exprience_wap);
        titleHint = (LinearLayout) findViewById(R.id.ll_title_hint);
        hasData = (LinearLayout) findViewById(R.id.ll_has_data);
        viewPager = (ViewPager) findViewById(R.id.vp_experience);
        setupPager();
        bindListeners();
    }

    private void setupPager() {
        pageFragments = new ArrayList<>();
        // The third argument matches the page order: 0 for the first tab, 1 for the second.
        pageFragments.add(new ExperienceGoldFragment(context, this, 0));
        pageFragments.add(new ExperienceGoldFragment(context, this, 1));
        // The adapter reads pageFragments directly, so the list is filled before the adapter is
        // set.
        viewPager.setAdapter(new ExperienceFragmentAdapter(getSupportFragmentManager()));
        items = new ArrayList<>();
        loadExperienceGold();
    }

    private void loadExperienceGold() {
        HashMap<String, String> params = new HashMap<>();
        // The int is turned into a string with + "" because the parameter map holds strings only.
        params.put("status", status + "");
        params.put("curpage", "0");
        params.put("rows", "0");
        RequestParams2 requestParams2 = new RequestParams2("http://app.lending-platform.example/auth/app_3_0/borrowInvest/experenceDetail", context, params, ExperienceGoldEntity.class);
        requestNoCache(true, true, requestParams2, new Callback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((ExperienceGoldEntity) o);
            }

            private void handleResult(ExperienceGoldEntity result) {
                // A code of 1 means success; any other code shows the message the server returned.
                if (result.code == 1) {
                    if (1 == SelbeTixApplication.userinfo.firstInvest) {
                    }
                    // Stored as the raw double, so the zero test and the dialog do not depend on
                    // the formatted text.
                    receivedMoney = result.obj.receiveExpIncome;
                    // The pattern groups digits by three and always shows two decimals, so 1234.5
                    // shows as "1,234.50", and the trailing "0" before the point makes 0.5 show as
                    // "0.50".
                    expMoney.setText(AppUtils.formatDoubleWithPattern(result.obj.receiveExpIncome, "###,###,###,###,###,###,##0.00"));// 可获得体验金
                    canReceive.setText(AppUtils.formatDoubleWithPattern(result.obj.expTotal, "###,###,###,###,###,###,##0.00"));// 投资中体验金
                    yesterdayReceive.setText(AppUtils.formatDoubleWithPattern(result.obj.expIncome, "###,###,###,###,###,###,##0.00"));// 昨日收益体验金
                    allReceive.setText(AppUtils.formatDoubleWithPattern(result.obj.expIncomeTotal, "###,###,###,###,###,###,##0.00"));// 历史总收益体验金
                    // An exact zero turns the button grey and unclickable, so the claim dialog
                    // cannot be opened when there is nothing to claim.
                    if (receivedMoney == 0) {
                        getIncomeButton.setBackgroundResource(R.drawable.experience_bt_unclick);
                        getIncomeButton.setClickable(false);
                    } else {
                        getIncomeButton.setClickable(true);
                    }
                } else {
                    MyToast.makeText(context, result.msg, MyToast.ONLY_TEXE).show();
                }
            }

            @Override
            public void onFailed() {
                LogUtil.error("dev", " onFailed== ");
                showNetError();
            }
        });
    }

    // 领取体验金
    private void receiveExperience() {
        // The claim request sends no parameters, only the endpoint.
        RequestParams2 requestParams2 = new RequestParams2("http://app.lending-platform.example/auth/expIncome/earnExperence", context, null, CheckPhone.class);
        requestWithCache(false, false, requestParams2, new Callback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((CheckPhone) o);
            }

            private void handleResult(CheckPhone result) {
                // A null result shows nothing at all.
                if (result != null) {
                    if (1 == result.code) {
                        MyToast.makeText(context, "领取成功", MyToast.ONLY_TEXE).show();
                        // Reloads the summary so the amounts and the button state reflect the
                        // claim that was just made.
                        loadExperienceGold();
                    } else {
                        MyToast.makeText(context, result.msg, MyToast.ONLY_TEXE).show();
                    }
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showNetworkError(context);
            }
        });
    }

    @Override
    protected void onRetryClick() {
        loadExperienceGold();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_in_invest:// 选择投资中的体验金
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_used: // 选中已使用的体验金
                viewPager.setCurrentItem(1);
                break;
            case R.id.bt_get_income: // 领取体验金
                showReceiveDialog();
                break;
            // Falls through on purpose: the title hint and the image both open the same web page.
            case R.id.ll_title_hint://提示
            case R.id.iv_exprience_wap:// wap
                // The page address travels in the "data" extra of the intent.
                startActivity(new Intent(context, WebViewActivity.class).putExtra("data", "http://app.lending-platform.example/wap/app/experGoldQA"));// 体验金wap
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new dialog on each call; its confirm button dismisses it right after sending the
     * claim, without waiting for the response.
     */
    private void showReceiveDialog() {
        Dialog dialog = new Dialog(context, R.style.dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_exprience_gold, null);
        Button getIncome = (Button) inflate.findViewById(R.id.bt_get_income);
        Button bt_cancel = (Button) inflate.findViewById(R.id.bt_cancel);
        TextView income_money = (TextView) inflate.findViewById(R.id.tv_income_money);
        // receivedMoney is joined as a plain double, so 12.5 shows as "12.5" rather than the
        // "12.50" of the summary.
        income_money.setText(Html.fromHtml("<font color='#666666'> 回报金额: </font><font color='#ff6363'>" + receivedMoney + "</font><font color='#ff6363'>元</font>"));
        dialog.setContentView(inflate);
        getIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveExperience();
                dialog.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Every clickable view uses this activity's onClick, which tells them apart by view id.
     */
    private void bindListeners() {
        getIncomeButton.setOnClickListener(this);
        wapImage.setOnClickListener(this);
        titleHint.setOnClickListener(this);
        usedTab.setOnClickListener(this);
        inInvestTab.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 highlights the first tab and shows its indicator; any other position
                // highlights the second tab.
                if (position == 0) {
                    inInvestTab.setTextColor(0xff498fe1);
                    inInvestIndicator.setVisibility(View.VISIBLE);
                    usedTab.setTextColor(0xff999999);
                    usedIndicator.setVisibility(View.GONE);
                } else {
                    inInvestTab.setTextColor(0xff999999);
                    inInvestIndicator.setVisibility(View.GONE);
                    usedTab.setTextColor(0xff498fe1);
                    usedIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Serves the fragments already held in pageFragments instead of creating new ones, so its page
     * count is that list's size.
     */
    class ExperienceFragmentAdapter extends FragmentPagerAdapter {
        public ExperienceFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

    }
}
