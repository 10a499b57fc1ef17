/*
 * Shows the detail screen for one loan listing and gates joining it. Intent extras give the
 * listing id, product type, package id, entry source and instalment flag. Each onResume refetches
 * the listing from one of two endpoints, chosen by the instalment flag. A successful reply stores
 * the listing, fills the summary header, sets the title and the working product type, and builds
 * the four-tab pager once, with both tab strips bound to it. A sliding layout switches between the
 * summary page and the tab page. The join button either sends a logged-out user to login or runs a
 * chain of account and amount checks before opening the confirm screen.
 */
package com.selbetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.BorrowDetail;
import com.selbetix.domain.HandleWithholdEntity;
import com.selbetix.fragment.DetailListFragment;
import com.selbetix.fragment.MoreDetailFragment;
import com.selbetix.fragment.WebDetailFragment;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.BorrowInvestNavigator;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.SlideDetailsLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 散标-详情页
 */
public class TargetDetailActivity extends BaseActivity {
    @BindView(R.id.bt_invest)
    Button bt_Invest;
    @BindView(R.id.pb_invest)
    ProgressBar pb_Invest;
    @BindView(R.id.tv_invest)
    TextView tv_Invest;
    @BindView(R.id.tv_invest_begin)
    TextView tv_InvestBegin;
    @BindView(R.id.tv_invest_progress)
    TextView tv_Progress;
    @BindView(R.id.tv_invest_time)
    TextView tv_InvestTime;
    @BindView(R.id.tv_invest_hktype)
    TextView tv_InvestHktype;
    @BindView(R.id.tv_invest_maxmoney)
    TextView tv_InvestMaxmoney;
    @BindView(R.id.tv_invest_suidSecond)
    TextView tv_InvestSui;
    @BindView(R.id.ll_invest_one_page)
    LinearLayout ll_invest_one_page;
    @BindView(R.id.ll_invest_two_page)
    LinearLayout ll_InvestTwopage;
    @BindView(R.id.ll_investDay)
    LinearLayout ll_InvestDay;
    @BindView(R.id.tv_invest_detailRate)
    TextView tv_DetailRate;

    @BindView(R.id.time_name)
    TextView tv_InvestTimeTitle;
    @BindView(R.id.invest_state_first)
    TextView tv_InvestStateFirst;
    @BindView(R.id.invest_state_second)
    TextView tv_InvestStateSecond;
    @BindView(R.id.invest_state_third)
    TextView tv_InvestStateThird;
    @BindView(R.id.invest_time_first)
    TextView tv_InvestTimeFirst;
    @BindView(R.id.invest_time_second)
    TextView tv_InvestTimeSecond;
    @BindView(R.id.invest_time_third)
    TextView tv_InvestTimeThird;

    @BindView(R.id.ll_top)
    LinearLayout llTop;
    /**
     * Built once in setupTabs and kept for the life of the screen, so the tab contents follow the
     * product type seen at the first successful load. It is null until then. Once built it always
     * holds four entries, matching tabTitles, and both the adapter and the page listener index
     * into it by position.
     */
    private ArrayList<Fragment> pageFragments;
    /**
     * Tab labels in page order. getPageTitle indexes this array by pager position, so it must stay
     * the same length as pageFragments.
     */
    private String[] tabTitles = new String[]{"产品介绍", "安全保障", "加入记录", "常见问题"};


    /**
     * Starts from the intent's type extra, and showBorrow and showTitleForType may overwrite it.
     * 20 marks a package listing and routes the join button to the package check. 1 and 2 select
     * the web-page tab set in setupTabs.
     */
    private int investType = 0;//标的类型
    private long borrowId;

    @BindView(R.id.sd_all)
    SlideDetailsLayout sdAll;
    private ViewPager viewPager;
    private XTabLayout tabLayout;
    @BindView(R.id.tablayout_top)
    XTabLayout tablayoutTop;
    private String borrowNo;
    private boolean isNewbie;
    private BorrowDetail.Borrow borrow;


    /**
     * Compared against investType in setupTabs to choose between the demand, fixed and generic tab
     * sets.
     */
    private static int TYPE_NONE = 0;
    private static int TYPE_HQB = 1;//活期宝
    private static int TYPE_DQB = 2;//定期宝
    /**
     * When 1, every successful load ends by opening the sliding layout straight onto the tab page.
     */
    private int from;

    /**
     * 1 selects the instalment endpoint, the instalment variant of the first tab and the
     * instalment titles, and it is forwarded to the confirm screen.
     */
    private int isPeriod;
    private String packageId;

    @Override
    protected void initView() {
        // The layout must be inflated before ButterKnife.bind so the annotated fields resolve.
        // initViews then finds the two views that are not bound and reads the intent.
        initLayout(R.layout.activity_invest_detail);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tabLayout = (XTabLayout) findViewById(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tablayoutTop.setTabMode(TabLayout.MODE_FIXED);
        viewPager = (ViewPager) findViewById(R.id.vp_more_detail);
        // Missing extras fall back to 0, and to null for packageId, so a screen opened without
        // data requests listing 0.
        borrowId = getIntent().getLongExtra("data", 0L);//拿到详情借款id
        investType = getIntent().getIntExtra("type", 0);
        packageId = getIntent().getStringExtra("packageId");//包标id
        from = getIntent().getIntExtra("from", 0);
        isPeriod = getIntent().getIntExtra("isPeriod", 0);
        // Registered last because both listeners need viewPager and the bound sdAll to exist
        // already.
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume refreshes status, progress and remaining amount, for example
        // after returning from the confirm screen. Each success reruns showBorrow, but setupTabs
        // guards itself, so the tabs are built only once.
        loadBorrowDetail();
    }

    private void loadBorrowDetail() {
        //发送的网络请求 去获取当前详情借款：按照ID获取 借款详情
        HashMap<String, String> maps = new HashMap<>();
        maps.put("borrowId", borrowId + "");
        // The instalment flag picks the endpoint. Both replies are parsed into BorrowDetail.
        RequestParams2 requestParams = new RequestParams2(isPeriod == 1
                ? "http://app.lender.example/instalment/borrowDetail"
                : "http://app.lender.example/app_3_0/moneyManagement/borrowDetail", context, maps, BorrowDetail.class);
        requestWithCache(true, false, requestParams, new Callback() {
            @Override
            public void onSuccess(Object response) {
                BorrowDetail borrowDetail = (BorrowDetail) response;
                handleDetail(borrowDetail);
            }

            @Override
            public void onFailed() {
                // The error view's retry goes through onRetryClick, which calls loadBorrowDetail
                // again.
                showNetError();
            }

            private void handleDetail(final BorrowDetail response) {
                // Only code 1 is handled. Any other code leaves the screen as it was, with no
                // message.
                if (response.code == 1) {
                    //拿到详情借款
                    borrow = response.obj.borrowVo;
                    // borrowNo must be set before showBorrow, because every title built there
                    // appends it.
                    borrowNo = response.obj.borrowVo.no;
                    showBorrow(response.obj.borrowVo);//按照详情借款展示 详情页的总数据
                }
            }
        });
    }

    private void setupTabs() {
        // The null check keeps repeated loads from creating a second set of fragments and a second
        // adapter.
        if (pageFragments == null) {
            pageFragments = new ArrayList<>();
            // Demand and fixed products use three fixed web pages around the investment record
            // list. Every other type uses two MoreDetailFragment pages, the first given a trailing
            // 1 when instalment, then the same record list and a generic Q&A page.
            if (TYPE_DQB == investType) {
                pageFragments.add(new WebDetailFragment("http://app.lender.example/wap/app/dqbInfo"));
                pageFragments.add(new WebDetailFragment("http://m.lender.example/others/safety"));
                pageFragments.add(new DetailListFragment(borrowId, DetailListFragment.TYPE_INVEST));
                pageFragments.add(new WebDetailFragment("http://app.lender.example/wap/app/dqbQA"));
            } else if (TYPE_HQB == investType) {
                pageFragments.add(new WebDetailFragment("http://app.lender.example/wap/HQBInfo"));
                pageFragments.add(new WebDetailFragment("http://m.lender.example/others/safety"));
                pageFragments.add(new DetailListFragment(borrowId, DetailListFragment.TYPE_INVEST));
                pageFragments.add(new WebDetailFragment("http://app.lender.example/wap/app/hqbQA"));
            } else {
                if (isPeriod == 1) {
                    pageFragments.add(new MoreDetailFragment(borrowId, 0, 1));
                } else {
                    pageFragments.add(new MoreDetailFragment(borrowId, 0));
                }

                pageFragments.add(new MoreDetailFragment(borrowId, 1));
                pageFragments.add(new DetailListFragment(borrowId, DetailListFragment.TYPE_INVEST));
                pageFragments.add(new WebDetailFragment("http://app.lender.example/wap/app/nomalInvestQA"));
            }

            // The adapter is created only after the list is filled. Both strips are bound to the
            // one pager, so selecting in either strip moves the same pages.
            DetailPagerAdapter detailFragmentPagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(detailFragmentPagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tablayoutTop.setupWithViewPager(viewPager);

            //给顶部标签设置点击监听
            LinearLayout tablayoutTop2 = (LinearLayout) tablayoutTop.getChildAt(0);
            for (int i = 0; i < tablayoutTop2.getChildCount(); i++) {
                View tabView = tablayoutTop2.getChildAt(i);
                if (tabView != null) {
                    tabView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sdAll.smoothOpen(false);
                        }
                    });
                }
            }
        }
    }

    /**
     * 按照详情借款展示 详情页的总数据
     */
    private void showBorrow(BorrowDetail.Borrow borrow) {
        // Status 2 is the only joinable state. Any other value greys the button out and labels it
        // sold out. checkAndInvest repeats the same status test.
        if (borrow.status != 2) {
            //表示当前标为不可以点击状态
            bt_Invest.setClickable(false);
            bt_Invest.setBackground(ContextCompat.getDrawable(context, R.drawable.long_bt_nobg_unclick));
            bt_Invest.setText("已抢光");
        } else {
            bt_Invest.setClickable(true);
            bt_Invest.setBackground(ContextCompat.getDrawable(context, R.drawable.long_bt_nobg));
            bt_Invest.setText("立即加入");
        }
        // A new-user listing takes its title prefix and its investType from the server. Otherwise
        // a package listing (20, from the intent) only gets a package title and keeps 20.
        if (borrow.isNew == 1) {
            showTitle("新手标" + borrowNo);
            investType = borrow.investType;
            isNewbie = true;
        } else {
            if (investType == 20) {
                if (isPeriod == 1) {
                    showTitle("畅分期集合包" + borrowNo);
                } else {
                    showTitle("秒借集合包" + borrowNo);
                }
            } else {
                // showTitleForType sets investType, but the next line overwrites it with the raw
                // server type. For example, type 7 is mapped to 0 and then becomes 7 again, so
                // setupTabs sees 7 and builds the generic tabs.
                showTitleForType(borrow.investType);
                investType = borrow.investType;
            }
        }
        // Called after investType is settled, so the first build picks its tabs from the server's
        // type rather than only from the intent's type.
        setupTabs();
        // apr arrives as a fraction. For example, 0.085 × 100 = 8.5, which is formatted with one
        // decimal as "8.5%".
        tv_DetailRate.setText(AppUtils.formatDoubleWithPattern(borrow.apr * 100, "##0.0") + "%");
        tv_InvestBegin.setText(AppUtils.formatNumberString(borrow.minAmount + "", "###,###,###,###,###,###,##0.00") + "");

        // Type 1 hides the term row and shows the anytime-exit timeline. Other types show periods,
        // labelled in days when isDayLoan is 1 and in months otherwise.
        if (borrow.investType != 1) {
            tv_InvestTime.setText(borrow.periods + "");
            if (borrow.isDayLoan == 1) {
                tv_InvestTimeTitle.setText("项目期限(天)");
            } else {
                tv_InvestTimeTitle.setText("项目期限(月)");
            }
            tv_InvestStateThird.setText("自动退出");
            tv_InvestTimeFirst.setText(borrow.startTime);
            tv_InvestTimeSecond.setText("出借成功次日");
            tv_InvestTimeThird.setText("到期日");
        } else {
            ll_InvestDay.setVisibility(View.GONE);
            tv_InvestSui.setVisibility(View.VISIBLE);
            tv_InvestStateThird.setText("随时退出");
            tv_InvestTimeFirst.setText(borrow.startTime);
            tv_InvestTimeSecond.setText(borrow.startTime);
            tv_InvestTimeThird.setText("出借次日");
        }
        // process is read as a percentage from 0 to 100 and drives the secondary progress layer as
        // well as the text.
        pb_Invest.setSecondaryProgress(borrow.process);
        tv_Progress.setText(borrow.process + "%");
        // Html.fromHtml renders the remaining amount in a lighter colour than its surrounding
        // label and unit.
        tv_Invest.setText(Html.fromHtml("<font color='#d6e9ff'>" + "剩余金额" + "</font>"
                + "<font color='#fffefe'>" + AppUtils.formatAmount(borrow.remainAmount) + "</font>" + "<font color='#d6e9ff'>元 </font>"));
        tv_InvestMaxmoney.setText(AppUtils.formatNumberString(borrow.maxAmount + "", "###,###,###,###,###,###,##0.00") + "元");

        // repayType 1 to 4 each map to a repayment label. Any other value leaves the view's
        // existing text.
        switch (borrow.repayType) {
            case 1:
                tv_InvestHktype.setText("等额本息");
                break;
            case 2:
                tv_InvestHktype.setText("按月付息到期还本");
                break;
            case 3:
                tv_InvestHktype.setText("本息一次");
                break;
            case 4:
                tv_InvestHktype.setText("等额平息");
                break;
        }
        //设置当前上下拖动的关系
        if (from == 1) {
            sdAll.smoothOpen(false);
        }
    }

    /**
     * 设置标题
     * （标的类型 （0:无 1:活期宝 2:定期宝 3:体验标 4:苹果专享标 5High游艇 6:High酒店 7:油分期
     * 8:秒借 9:有用分期 10.车信宝 11:美容分期））
     */
    private void showTitleForType(int type) {
        // Types 1, 2, 5 and 6 keep their own value in investType, and 1 and 2 use the bare listing
        // number as title. All other types, including unknown ones, set investType to 0 and get a
        // prefixed title. Type 8 switches its prefix on the instalment flag.
        switch (type) {
            case 1:
                investType = type;
                showTitle(borrowNo);
                break;
            case 2:
                investType = type;
                showTitle(borrowNo);
                break;
            case 3:
                investType = 0;
                showTitle("体验标" + borrowNo);
                break;
            case 4:
                investType = 0;
                showTitle("苹果专享标" + borrowNo);
                break;
            case 5:
                investType = type;
                showTitle("High游艇" + borrowNo);
                break;
            case 6:
                investType = type;
                showTitle("High酒店" + borrowNo);
                break;
            case 7:
                investType = 0;
                showTitle("油分期" + borrowNo);
                break;
            case 8:
                investType = 0;
                if (isPeriod == 1) {
                    showTitle("畅分期" + borrowNo);
                } else {
                    showTitle("秒借" + borrowNo);
                }
                break;
            case 9:
                investType = 0;
                showTitle("有用分期" + borrowNo);
                break;
            case 10:
                investType = 0;
                showTitle("车信宝" + borrowNo);
                break;
            case 11:
                investType = 0;
                showTitle("美容分期" + borrowNo);
                break;
            default:
                investType = 0;
                showTitle("散标" + borrowNo);
                break;
        }
    }

    private void setupListeners() {
        // When a page is selected, this reloads the other pages that are WebDetailFragment
        // instances, never the selected one and never index 2. The fixed indices 0, 1 and 3 rely
        // on pageFragments holding four entries. The pager has no adapter until that list is
        // built.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        if (pageFragments.get(1) instanceof WebDetailFragment) {
                            ((WebDetailFragment) pageFragments.get(1)).reload();
                        }
                        if (pageFragments.get(3) instanceof WebDetailFragment) {
                            ((WebDetailFragment) pageFragments.get(3)).reload();
                        }
                        break;
                    case 1:
                        if (pageFragments.get(0) instanceof WebDetailFragment) {
                            ((WebDetailFragment) pageFragments.get(0)).reload();
                        }
                        if (pageFragments.get(3) instanceof WebDetailFragment) {
                            ((WebDetailFragment) pageFragments.get(3)).reload();
                        }
                        break;
                    case 2:
                        if (pageFragments.get(0) instanceof WebDetailFragment) {
                            ((WebDetailFragment) pageFragments.get(0)).reload();
                        }
                        if (pageFragments.get(1) instanceof WebDetailFragment) {
                            ((WebDetailFragment) pageFragments.get(1)).reload();
                        }
                        if (pageFragments.get(3) instanceof WebDetailFragment) {
                            ((WebDetailFragment) pageFragments.get(3)).reload();
                        }
                        break;
                    case 3:
                        if (pageFragments.get(0) instanceof WebDetailFragment) {
                            ((WebDetailFragment) pageFragments.get(0)).reload();
                        }
                        if (pageFragments.get(1) instanceof WebDetailFragment) {
                            ((WebDetailFragment) pageFragments.get(1)).reload();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // OPEN hides the top strip, shows the second-page block and pushes llTop down 90dp. Any
        // other status reverses all three. The cast assumes llTop sits in an AutoLinearLayout.
        sdAll.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) llTop.getLayoutParams();
                if (status == SlideDetailsLayout.Status.OPEN) {
                    tablayoutTop.setVisibility(View.GONE);
                    ll_InvestTwopage.setVisibility(View.VISIBLE);
                    ll_invest_one_page.setVisibility(View.GONE);
                    layoutParams.topMargin = DensityUtil.dip2px(context, 90);
                    llTop.setLayoutParams(layoutParams);
                } else {
                    layoutParams.topMargin = DensityUtil.dip2px(context, 0);
                    llTop.setLayoutParams(layoutParams);
                    tablayoutTop.setVisibility(View.VISIBLE);
                    ll_invest_one_page.setVisibility(View.VISIBLE);
                    ll_InvestTwopage.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.bt_invest})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_invest:
                // A logged-out user goes to login and no check runs. The borrow used below comes
                // from the last successful load.
                if (SelbeTixApplication.isLogin) {
                    //投资
                    if (investType == 20) {
                        BorrowInvestNavigator.checkInvestEntryWithPackage(packageId, borrow,
                                TargetDetailActivity.this, investType, isPeriod);
                    } else {
                        checkAndInvest(borrow, TargetDetailActivity.this, investType);
                    }
                } else {
                    IntentLauncher.start(context, LoginActivity.class);
                }
                break;
        }
    }


    /**
     * 出借前依次校验实名、银行卡、风险测评、标的状态及出借限额，通过后进入确认出借页
     */
    public void checkAndInvest(BorrowDetail.Borrow borrow, final Activity activity, final
    int investType) {
        // The checks run in order and the first failure stops the chain: real name, bank card,
        // risk test, risk level, listing status, withhold authorisation, then the user-role and
        // amount checks.
        if (SelbeTixApplication.userinfo.realNameOrNot == 0) {
            IntentLauncher.startWithIntData(activity, SetnameActivity.class, 0);
        } else if (SelbeTixApplication.userinfo.bankCard == null) {
            IntentLauncher.startWithIntData(activity, BindBackCardActivity.class, 0);
        } else if (SelbeTixApplication.userinfo.riskRank == 0) {
            // The dialog's confirm action opens the risk questionnaire in a web view. The user id,
            // token and app version are passed as query parameters.
            DialogHelper.showTwoButtonDialog(activity, "提示",
                    "您还未进行风险承受能力测评，\n测评之后才可以进行出借哦~",
                    "取消", "去测评", 0, 0, null, new DialogHelper.ActionCallback() {
                        @Override
                        public void onAction() {
                            IntentLauncher.startWithData(activity, WebViewActivity.class,
                                    "http://app.lender.example/business/beforRisk?termType=1&userId=" +
                                            SelbeTixApplication.userinfo.userId + "&token="
                                            + SelbeTixApplication.userinfo.token + "&version="
                                            + DensityUtil.getVersionName(activity));
                        }
                    });
        } else if (borrow.isNew != 1 && SelbeTixApplication.userinfo.riskRank == 1) {
            DialogHelper.showTwoButtonDialog(activity, "提示",
                    "您的风险测评级别太低，不能进行该产品的出借\n建议您重新进行\"出借人风险测评\"",
                    "取消", "去测评", 0, 0, null, new DialogHelper.ActionCallback() {
                        @Override
                        public void onAction() {
                            IntentLauncher.startWithData(activity, WebViewActivity.class,
                                    "http://app.lender.example/business/beforRisk?termType=1&userId=" +
                                            SelbeTixApplication.userinfo.userId + "&token="
                                            + SelbeTixApplication.userinfo.token + "&version="
                                            + DensityUtil.getVersionName(activity));
                        }
                    });
        } else if (borrow.status != 2) {
            ToastUtils.showToast(activity, "项目已抢光，去看看其他项目吧~");
        } else {
            // Type 12 needs withhold authorisation first. An unauthorised user is sent into that
            // flow instead of the confirm screen.
            if ((borrow.investType == 12) && SelbeTixApplication.userinfo.isWithholdAuthorize == 0) {
                requestWithholdAuthority();
            } else {
                // A super user skips the enterprise, overdue, new-user and amount checks and goes
                // straight to confirm.
                if (SelbeTixApplication.userinfo.superUser == 1) {
                    //超级用户的角色
                    //投标
                    Intent intent = new Intent(activity, EnsureInvestmentActivity.class);
                    intent.putExtra("type", investType);
                    intent.putExtra("data", borrow.borrowId);
                    intent.putExtra("isPeriod", isPeriod);//是否是畅分期
                    startActivity(intent);
                } else {//平台用户 和 企业用户
                    if (SelbeTixApplication.userinfo.userType == 2) {
                        DialogHelper.showTwoButtonDialog(activity, "",
                                "您好，企业用户暂不能出借~", "", "知道了", 0, 0, null, null);
                    } else if (SelbeTixApplication.userinfo.LoanUser == 1) {//逾期未还
                        DialogHelper.showTwoButtonDialog(activity, "",
                                "借款逾期未还，无法完成出借行为~", "", "知道了", 0, 0, null, null);
                    } else if (borrow.isNew == 1 && SelbeTixApplication.userinfo.firstInvest == 0) {//首次投标
                        DialogHelper.showTwoButtonDialog(activity, "",
                                "新手标只有第一次投标的用户才能购买，去看看别的项目吧~",
                                "", "知道了", 0, 0, null, null);
                    } else {
                        // maxInvest is the user's remaining personal allowance on this listing.
                        // For example, with maxAmount 10000 and currentBorrowInvest 9950, the
                        // allowance is 50. Against minAmount 100 that fails the first test, and
                        // the dialog shows the cap as 10000.0.
                        double maxInvest = borrow.maxAmount - borrow.currentBorrowInvest;
                        double remain = borrow.remainAmount;
                        double minInvest = borrow.minAmount;
                        double maxnvest = borrow.maxAmount;

                        if (maxInvest < minInvest) {
                            DialogHelper.showTwoButtonDialog(activity, "",
                                    "每人最多可加入" + maxnvest + "元，去看看其他项目吧~", "",
                                    "知道了", 0, 0, null, null);
                        } else if (remain < minInvest) {
                            DialogHelper.showTwoButtonDialog(activity, "",
                                    "项目已抢光，去看看其他项目吧~", "",
                                    "知道了", 0, 0, null, null);
                        } else if (maxInvest < minInvest * 2 && remain < minInvest * 2) {
                            if (maxInvest < remain) {
                                DialogHelper.showTwoButtonDialog(activity, "",
                                        "项目已抢光，去看看其他项目吧~", "",
                                        "知道了", 0, 0, null, null);
                            } else {
                                Intent intent = new Intent(activity, EnsureInvestmentActivity.class);
                                intent.putExtra("type", investType);
                                intent.putExtra("data", borrow.borrowId);
                                intent.putExtra("isPeriod", isPeriod);//是否是畅分期
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(activity, EnsureInvestmentActivity.class);
                            intent.putExtra("type", investType);
                            intent.putExtra("data", borrow.borrowId);
                            intent.putExtra("isPeriod", isPeriod);//是否是畅分期
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    private void requestWithholdAuthority() {
        // Sent with no parameters. Code 1 opens the returned obj in a web view. Any other code
        // shows the server's message.
        RequestParams2 requestParams = new RequestParams2("http://app.lender.example/auth/assetManager/handleWithholdAuthority", context, null, HandleWithholdEntity.class);
        requestNoCache(true, true, requestParams, new Callback() {
            @Override
            public void onSuccess(Object response) {
                HandleWithholdEntity withholdEntity = (HandleWithholdEntity) response;
                handleWithhold(withholdEntity);
            }

            @Override
            public void onFailed() {
                ToastUtils.showNetworkError(context);
            }

            private void handleWithhold(HandleWithholdEntity response) {
                if (response.code == 1) {
                    IntentLauncher.startWithData(context, WebViewActivity.class, response.obj);
                } else {
                    ToastUtils.showToast(context, response.msg);
                }
            }
        });
    }

    /**
     * ViewPager的适配器
     */
    public class DetailPagerAdapter extends FragmentPagerAdapter {

        public DetailPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the prebuilt fragment rather than creating one, so the page listener's
            // instanceof checks and reloads act on the same instances the pager shows.
            return pageFragments.get(i);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes tabTitles directly. A position past three would throw.
            return tabTitles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Before the base class attaches the page, this walks every other page and reloads the
            // web view of any page whose class name equals the fixed string.
            LogUtil.error("tyl", "setPrimaryItem position == " + position);
            for (int i = 0; i < pageFragments.size(); i++) {
                if (i != position) {
                    if (pageFragments.get(i).getClass().getName().equals("MoreDetailWebFragment")) {
                        WebDetailFragment webFragment = (WebDetailFragment) pageFragments.get(i);
                        webFragment.webView.reload();// 重新加载WebView
                    }
                }
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    protected void onRetryClick() {
        // Refetches the listing, then lets the base class handle its own retry behaviour.
        loadBorrowDetail();
        super.onRetryClick();
    }
}
