/*
 * Builds a discovery screen that fills itself from three server requests and an embedded web page.
 * The screen has a banner carousel, two activity cards, VIP privilege dialogs and a points page
 * with a JavaScript bridge. Each response stores what later clicks need: the slideshow response
 * keeps the banner list for banner taps, the activity response keeps each card's target and type,
 * and the privilege response fills the list the dialogs read. Swipe-to-refresh reloads banners and
 * activities and re-runs the web view setup, while the privilege list is loaded only once. Every
 * view field is bound in createContentView, so the other methods need those views to exist first.
 */
package com.selbetix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.selbetix.R;
import com.selbetix.activity.InviteActivity;
import com.selbetix.activity.LoginActivity;
import com.selbetix.activity.MyScoreActivity;
import com.selbetix.activity.PDFWebViewActivity;
import com.selbetix.activity.PrizeActivity;
import com.selbetix.activity.QuestionaActivity;
import com.selbetix.activity.ReportActivity;
import com.selbetix.activity.VipUserActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.adapter.BannerAdapter;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.application.WebViewJsBridge;
import com.selbetix.domain.AwardImageListEntity;
import com.selbetix.domain.LoginCmsEntity;
import com.selbetix.domain.PrivilegeEntity;
import com.selbetix.domain.VipPrivilegeListEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.bannerView.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen fragment whose lifecycle hooks (initData, createContentView) are driven by BaseFragment;
 * views are injected by ButterKnife from the layout inflated here.
 */
public class FindFragment extends BaseFragment {
    @BindView(R.id.banner_view)
    BannerView banner_view;
    /**
     * Holds the ButterKnife binding created in createContentView.
     */
    Unbinder unbinder;
    @BindView(R.id.bt_find_task_realname)
    Button btFindTaskRealname;
    @BindView(R.id.bt_find_task_register)
    Button btFindTaskRegister;
    @BindView(R.id.rl_find_task_realname)
    RelativeLayout rlFindTaskRealname;
    @BindView(R.id.rl_find_task_register)
    RelativeLayout rlFindTaskRegister;
    @BindView(R.id.tv_find_activity_first_title)
    TextView tvFindActivityFirstTitle;
    @BindView(R.id.tv_find_activity_second_title)
    TextView tvFindActivitySecondTitle;
    @BindView(R.id.tv_find_activity_first_content)
    TextView tvFindActivityFirstContent;
    @BindView(R.id.tv_find_activity_second_content)
    TextView tvFindActivitySecondContent;
    @BindView(R.id.sf_find)
    SwipeRefreshLayout sf_find;
    @BindView(R.id.ll_vip)
    LinearLayout ll_vip;
    @BindView(R.id.vp_find)
    ViewPager vpFind;
    @BindView(R.id.iv_find_activity_first)
    ImageView ivFindActivityFirst;
    @BindView(R.id.iv_find_activity_second)
    ImageView ivFindActivitySecond;
    @BindView(R.id.ll_find_v_1)
    LinearLayout ll_find_v_1;
    @BindView(R.id.ll_find_v_2)
    LinearLayout ll_find_v_2;
    @BindView(R.id.ll_find_v_3)
    LinearLayout ll_find_v_3;
    @BindView(R.id.ll_find_v_4)
    LinearLayout ll_find_v_4;
    @BindView(R.id.ll_find_v_5)
    LinearLayout ll_find_v_5;
    @BindView(R.id.wv_score)
    WebView wvScore;
    @BindView(R.id.ll_find_vip_layout)
    LinearLayout ll_find_vip_layout;
    @BindView(R.id.tv_find_task)
    TextView tvFindTask;
    @BindView(R.id.ll_find_layout)
    LinearLayout ll_find_layout;
    @BindView(R.id.tv_find_activity)
    TextView tvFindActivity;
    @BindView(R.id.tv_find_vipuser)
    TextView tv_vipuser;
    @BindView(R.id.tv_find_report)
    TextView tv_find_report;
    @BindView(R.id.ll_banner_view)
    LinearLayout llBannerview;
    @BindView(R.id.findPoint_one)
    ImageView findPointOne;
    @BindView(R.id.findPoint_two)
    ImageView findPointTwo;
    /**
     * The carousel actually used for adapters and clicks; it is taken as the first child of the
     * banner container, not from the bound banner_view field.
     */
    private BannerView bannerView;
    @BindView(R.id.tv_find_question)
    TextView tv_find_question;
    @BindView(R.id.tv_find_score)
    TextView tvFindScore;
    /**
     * Last non-empty slideshow payload; banner click positions index into its bannerList, whose
     * order matches the image list given to the adapter.
     */
    private LoginCmsEntity.CmsVo cmsVo;
    private BannerAdapter bannerAdapter;
    /**
     * Targets of the two activity cards, set from entries 0 and 1 of the activity response and
     * read by the card click handlers.
     */
    String firstActivityUrl, secondActivityUrl;
    /**
     * An activeType of 1 sends the card to InviteActivity, and any other value sends it to
     * WebViewActivity; before a response both stay at the int default 0.
     */
    int firstActiveType, secondActiveType;
    @BindView(R.id.tv_find_task_one)
    TextView tvFindTaskOne;
    @BindView(R.id.tv_find_task_two)
    TextView tvFindTaskTwo;
    @BindView(R.id.tv_find_safe)
    TextView tv_find_safe;
    @BindView(R.id.tv_find_web_content)
    TextView tv_find_web_content;
    @BindView(R.id.hs_layout)
    HorizontalScrollView hs_layout;
    @BindView(R.id.sv_find)
    NestedScrollView sv_find;

    /**
     * Horizontal touch positions from the web view's touch listener, compared to decide whether
     * the outer scroll view may take the gesture.
     */
    float touchDownX, touchX;
    /**
     * Filled once by loadPrivileges; the five VIP tiles read entries 0 to 4 by position, so the
     * server's list order decides which tile shows which privilege.
     */
    List<PrivilegeEntity> privileges = new ArrayList<PrivilegeEntity>();

    /**
     * Starts all three requests and shows the refresh spinner at once, so the first load looks
     * like a pull-to-refresh until the activity request ends.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //轮播图
        loadSlideshow();
        loadActivities();
        loadPrivileges();
        sf_find.setColorSchemeColors(0xff498fe1);
        sf_find.setRefreshing(true);
        // A pull reloads banners and activities and re-runs the web view setup, which reloads the
        // points page; the privilege list is not requested again.
        sf_find.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadSlideshow();
                loadActivities();
                initScoreWebView();
            }
        });
    }

    /**
     * Inflates and binds the layout, then prepares the points web view so it starts loading as
     * soon as the view exists.
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_find, null);
        unbinder = ButterKnife.bind(this, view);
        // The carousel must be looked up after binding, because llBannerview is null until
        // ButterKnife.bind returns.
        bannerView = (BannerView) llBannerview.getChildAt(0);
        wvScore.setFocusable(false);
        initScoreWebView();
        return view;
    }

    /**
     * Reloads the slideshow on every resume, so each success builds a new adapter and restarts
     * auto-scroll.
     */
    @Override
    public void onResume() {
        super.onResume();
        //轮播图
        loadSlideshow();
    }

    /**
     * Fetches the banner payload and hands a successful response to onSlideshowLoaded; this
     * callback adds no failure handling and does not touch the refresh spinner.
     */
    private void loadSlideshow() {
        RequestParams2 params = new RequestParams2("http://app.lending.example/app_3_0/discover/slideshow", activity, null, LoginCmsEntity.class);
        sendRequest(params, new ResultCallback<LoginCmsEntity>() {
            @Override
            void onSuccess(LoginCmsEntity result) {
                onSlideshowLoaded(result);
            }
        });
    }

    /**
     * Code 1 means success; any other code shows the server's message as a toast.
     */
    public void onSlideshowLoaded(LoginCmsEntity result) {
        if (result.code == 1) {
            // An empty or missing banner list returns early, so the previous cmsVo and adapter
            // stay in place and banner taps still match the old images.
            if (result.obj.bannerList == null || result.obj.bannerList.size() == 0) {
                return;
            }
            cmsVo = result.obj;
            // Copies only the image URLs, one per banner, so adapter position i is the same banner
            // as cmsVo.bannerList.get(i).
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < result.obj.bannerList.size(); i++) {
                images.add(result.obj.bannerList.get(i).imageSrc);
            }
            bannerAdapter = new BannerAdapter(images);
            bannerView.setAdapter(bannerAdapter);
            bannerView.startAutoScroll();
            // Click routing goes through onBannerItemClick and openBannerTarget using the same
            // position.
            bannerView.setOnBannerClickListener(this::onBannerItemClick);
        } else {
            ToastUtils.showToast(activity, result.msg);
        }
    }

    /**
     * Method-reference target for the carousel click listener; the BannerView argument is ignored.
     */
    void onBannerItemClick(BannerView bannerView, int position) {
        openBannerTarget(position);
    }

    /**
     * Only banners with target 1 open anything, and other target values are ignored. Among those,
     * activeType 1 opens InviteActivity and any other value opens WebViewActivity, both receiving
     * targetHref.
     */
    private void openBannerTarget(int position) {
        if (cmsVo.bannerList.get(position).target == 1) {
            if (cmsVo.bannerList.get(position).activeType == 1) {
                IntentLauncher.startWithData(getActivity(), InviteActivity.class, cmsVo.bannerList.get(position).targetHref);
            } else {
                IntentLauncher.startWithData(getActivity(), WebViewActivity.class, cmsVo.bannerList.get(position).targetHref);
            }
        }
    }

    /**
     * Fills the two activity cards from the first two entries of the response and ignores any
     * further entries.
     */
    private void loadActivities() {
        RequestParams2 params = new RequestParams2("http://app.lending.example/app_3_0/discover/activityCenter", activity, null, AwardImageListEntity.class);
        sendRequest(params, new ResultCallback<AwardImageListEntity>() {
            @Override
            public void onSuccess(AwardImageListEntity result) {
                if (result.code == 1) {
                    // Each card needs its own index present and non-null, so a one-item list fills
                    // only the first card and leaves the second card's texts and targets
                    // unchanged.
                    if (result.obj.size() > 0 && result.obj.get(0) != null) {
                        Glide.with(activity).load(result.obj.get(0).imageSrc)
                                .placeholder(R.drawable.prize_default)
                                .error(R.drawable.prize_default)
                                .into(ivFindActivityFirst);
                        tvFindActivityFirstTitle.setText(result.obj.get(0).imageAlt);
                        firstActivityUrl = result.obj.get(0).targetHref;
                        firstActiveType = result.obj.get(0).activeType;
                        // An empty or null start time shows the fixed long-term label; otherwise
                        // the card shows "start-end" built from both fields.
                        if (StringUtils.isNullOrEmptyString(result.obj.get(0).activityStartTime)) {
                            tvFindActivityFirstContent.setText("活动时间：" + "长期有效");
                        } else {
                            tvFindActivityFirstContent.setText("活动时间：" + result.obj.get(0).activityStartTime + "-" + result.obj.get(0).activityEndTime);
                        }
                    }
                    // Same filling as the first card, for index 1.
                    if (result.obj.size() > 1 && result.obj.get(1) != null) {
                        Glide.with(activity).load(result.obj.get(1).imageSrc)
                                .placeholder(R.drawable.prize_default)
                                .error(R.drawable.prize_default)
                                .into(ivFindActivitySecond);
                        tvFindActivitySecondTitle.setText(result.obj.get(1).imageAlt);
                        secondActivityUrl = result.obj.get(1).targetHref;
                        secondActiveType = result.obj.get(1).activeType;
                        if (StringUtils.isNullOrEmptyString(result.obj.get(1).activityStartTime)) {
                            tvFindActivitySecondContent.setText("活动时间：" + "长期有效");
                        } else {
                            tvFindActivitySecondContent.setText("活动时间：" + result.obj.get(1).activityStartTime + "-" + result.obj.get(1).activityEndTime);
                        }
                    }
                } else {
                    // A non-1 code shows the generic network error rather than the server message.
                    ToastUtils.showNetworkError(activity);
                }
                // The refresh spinner is cleared here on success and in onFail, so this request
                // alone decides when a pull-to-refresh ends.
                sf_find.setRefreshing(false);
            }

            @Override
            public void onFail() {
                sf_find.setRefreshing(false);
                ToastUtils.showNetworkError(activity);
            }
        });
    }


    /**
     * Destroys the web view before the base class tears down the view hierarchy.
     */
    @Override
    public void onDestroyView() {
        wvScore.destroy();
        super.onDestroyView();
    }

    /**
     * Posts an empty parameter map and appends the returned privileges to the shared list used by
     * showPrivilegeDetail.
     */
    private void loadPrivileges() {
        HashMap<String, String> parms = new HashMap<>();
        RequestParams2 params = new RequestParams2("http://app.lending.example/vUser/queryPrivilege", activity, parms, VipPrivilegeListEntity.class);
        sendRequest(params, new ResultCallback<VipPrivilegeListEntity>() {
            @Override
            void onSuccess(VipPrivilegeListEntity result) {
                if (result.code == 1) {
                    // addAll appends, so calling this method again would add a second copy of
                    // every entry.
                    privileges.addAll(result.obj.privilegeList);
                }
            }

            // Calls the base failure handling first, then shows the network error toast.
            @Override
            protected void onFail() {
                super.onFail();
                ToastUtils.showNetworkError(activity);
            }
        });

    }

    /**
     * Shows the dialog for the privilege at index id when logged in, and opens LoginActivity
     * otherwise.
     */
    private void showPrivilegeDetail(int id) {
        if (SelbeTixApplication.isLogin) {
            // The size check covers a list that has not loaded or is short; for example, with 3
            // privileges loaded, tapping the fifth tile (id 4) shows nothing.
            if (privileges.size() > id) {
                // Passes the entry's name, text and lightStatus; the confirm callback does
                // nothing, so confirming only closes the dialog.
                DialogHelper.showPrivilegeDialog(getActivity(),
                        privileges.get(id).privilegeName,
                        privileges.get(id).privilegeText,
                        privileges.get(id).lightStatus,
                        0, new DialogHelper.ConfirmCallback() {
                            @Override
                            public void onConfirm() {

                            }
                        });
            }
        } else {
            IntentLauncher.start(activity, LoginActivity.class);
        }
    }

    /**
     * One handler for all listed views, dispatching on view id.
     */
    @OnClick({R.id.bt_find_task_register,
            R.id.ll_find_v_1,
            R.id.ll_find_v_2,
            R.id.ll_find_v_3,
            R.id.ll_find_v_4,
            R.id.ll_find_v_5,
            R.id.tv_find_vipuser,
            R.id.tv_find_report,
            R.id.tv_find_safe,
            R.id.tv_find_question,
            R.id.tv_find_activity,
            R.id.iv_find_activity_first,
            R.id.iv_find_activity_second,
            R.id.tv_find_activity_first_title,
            R.id.tv_find_activity_second_title,
            R.id.tv_find_activity_first_content,
            R.id.tv_find_web_content,
            R.id.tv_find_score,
            R.id.tv_find_activity_second_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The two report entries open the same ReportActivity and differ only by the int
            // passed, 0 here and 1 for tv_find_report.
            case R.id.tv_find_web_content:
                IntentLauncher.startWithIntData(activity, ReportActivity.class, 0);
                break;
            case R.id.tv_find_safe:
                IntentLauncher.startWithData(activity, PDFWebViewActivity.class, "http://m.lending.example/others/borrowKnolodge");
                break;
            case R.id.tv_find_report:
                IntentLauncher.startWithIntData(activity, ReportActivity.class, 1);
                break;

            case R.id.tv_find_question:            //常见问题
                IntentLauncher.start(activity, QuestionaActivity.class);
                break;
            case R.id.tv_find_vipuser:
                // VIP user page and points page both require login and send logged-out users to
                // LoginActivity instead.
                if (SelbeTixApplication.isLogin) {

                    IntentLauncher.start(activity, VipUserActivity.class);
                } else {
                    IntentLauncher.start(activity, LoginActivity.class);
                }
                break;
            // Tiles 1 to 5 map to privilege indices 0 to 4.
            case R.id.ll_find_v_1:
                showPrivilegeDetail(0);
                break;
            case R.id.ll_find_v_2:
                showPrivilegeDetail(1);
                break;
            case R.id.ll_find_v_3:
                showPrivilegeDetail(2);
                break;
            case R.id.ll_find_v_4:
                showPrivilegeDetail(3);
                break;
            case R.id.ll_find_v_5:
                showPrivilegeDetail(4);
                break;
            case R.id.tv_find_score:              //积分中心
                if (SelbeTixApplication.isLogin) {
                    IntentLauncher.start(activity, MyScoreActivity.class);
                } else {
                    IntentLauncher.start(activity, LoginActivity.class);
                }
                break;
            case R.id.tv_find_activity:           //活动中心
            IntentLauncher.start(activity, PrizeActivity.class);
            break;

            // Image, title and time text of a card all open the same target, chosen by that card's
            // stored activeType and URL.
            case R.id.iv_find_activity_first:
            case R.id.tv_find_activity_first_title:
            case R.id.tv_find_activity_first_content:
                if (firstActiveType == 1) {
                    IntentLauncher.startWithData(getActivity(), InviteActivity.class, firstActivityUrl);
                } else {
                    IntentLauncher.startWithData(activity, WebViewActivity.class, firstActivityUrl);
                }
                break;
            case R.id.iv_find_activity_second:
            case R.id.tv_find_activity_second_title:
            case R.id.tv_find_activity_second_content:
                if (secondActiveType == 1) {
                    IntentLauncher.startWithData(getActivity(), InviteActivity.class, secondActivityUrl);
                } else {
                    IntentLauncher.startWithData(activity, WebViewActivity.class, secondActivityUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Configures the points web view, loads its page, exposes the bridge and installs the swipe
     * handling; it also runs on every refresh, reapplying all of this and reloading the page.
     */
    @SuppressLint("JavascriptInterface")
    private void initScoreWebView() {
        WebSettings mwebSettings = wvScore.getSettings();
        wvScore.requestFocus();
        mwebSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        wvScore.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mwebSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        mwebSettings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
        mwebSettings.setBuiltInZoomControls(false);
        mwebSettings.setDisplayZoomControls(true);
        mwebSettings.setDefaultTextEncodingName("utf-8");// 设置文本编码
        mwebSettings.setAllowFileAccess(true); // 允许访问文件
        // Requests skip the cache, so each load and refresh fetches the page fresh from the
        // network.
        mwebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mwebSettings.setAppCacheEnabled(true);
        mwebSettings.setDomStorageEnabled(true);// 开启dom storage API功能
        mwebSettings.setDatabaseEnabled(true);// 开启数据库功能
        wvScore.setWebChromeClient(new WebChromeClient());
        wvScore.setWebViewClient(new WebViewClient());
        // The fixed termType=1 query is part of the page address.
        wvScore.loadUrl("http://app.lending.example/wap/app/integralList?termType=1");
        // Web page scripts reach the bridge object under the name ddsb.
        wvScore.addJavascriptInterface(createJsBridge(), "ddsb");

        // horizontal swipes inside the web view keep the outer scroll view from intercepting
        wvScore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The down position is the reference for every later move in the same gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = event.getX();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touchX = event.getX();
                    float moving = touchDownX - touchX;
                    // The outer scroll view is blocked once the finger has moved more than 30
                    // pixels sideways either way. For example, down at x=100 and a move to x=140
                    // gives 40 and blocks it, while a later move to x=120 gives 20 and lets it
                    // intercept again.
                    if ((touchDownX - touchX) > 30 || (touchX - touchDownX) > 30) {
                        sv_find.requestDisallowInterceptTouchEvent(true);
                    } else {
                        sv_find.requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event for the web view itself, so its scrolling and
                // links still work.
                return false;
            }
        });
    }


    /**
     * Creates a new bridge bound to the host activity and this web view each time the setup runs.
     */
    private Object createJsBridge() {
        return new WebViewJsBridge(activity, wvScore);
    }
}
