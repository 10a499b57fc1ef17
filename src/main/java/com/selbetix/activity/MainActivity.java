/*
 * Runs the app's four-tab home screen. Tapping one of the four bottom bars, or receiving a new
 * intent, routes to selectTab. selectTab restyles the icons and labels, stores the index in
 * SelbeTixApplication.mainActivityIndex and has FragmentTabHelper show the matching fragment in
 * R.id.fl. onCreate sets things up in a fixed order: bind views, build the parallel per-tab
 * arrays, create fragments, start the pattern service, build the popup, schedule the start-page
 * popup and check the version; it then follows any pending notice URL or page code held statically
 * on SelbeTixApplication. Each resume requests hot-update info and the notice setting, which can
 * lead to a prompt to enable notifications, repeated after at least seven days. A Handler shows
 * the dimmed start-page popup, and onDestroy clears that Handler and stops the pattern service.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.BaseBean;
import com.selbetix.domain.HandleWithholdEntity;
import com.selbetix.fragment.FindFragment;
import com.selbetix.fragment.HomeFragment;
import com.selbetix.fragment.MakeMoneyFragment;
import com.selbetix.fragment.MineFragment;
import com.selbetix.network.RequestParams2;
import com.selbetix.service.CheckVersionSerivice;
import com.selbetix.service.PatternPasswordService;
import com.selbetix.util.AppUtils;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.FragmentTabHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.NotificationPermission;
import com.selbetix.util.PageRouter;
import com.selbetix.util.SpUtils;
import com.selbetix.util.StatusBarUtils;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_0)
    ImageView iv0;
    @BindView(R.id.tv_0)
    TextView tv0;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.iv_3)
    ImageView iv3;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.index_0)
    RelativeLayout index0;
    @BindView(R.id.index_1)
    RelativeLayout index1;
    @BindView(R.id.index_2)
    RelativeLayout index2;
    @BindView(R.id.index_3)
    RelativeLayout index3;


    /**
     * Parallel per-tab arrays, indexed 0 to 3 in bar order index0 to index3. selectTab reads the
     * icon view, label, normal drawable and selected drawable at one shared index, so all four
     * must keep the same order and length.
     */
    private ImageView[] tabIcons;
    private TextView[] tabTexts;
    private int[] normalIcons;
    private int[] selectedIcons;
    private int normalColor;
    private int selectedColor;
    /**
     * Tab shown now. It starts at the int default 0, which matches the tab that initFragments
     * selects first.
     */
    private int currentIndex;
    private int previousIndex;
    /**
     * Whole days since the stored "startTime", computed only in checkNotificationPrompt.
     */
    private int daysSinceStart;
    /**
     * Also kept outside tabFragments so that selectTab can read its sv_mine scroll position when
     * tab 3 is chosen.
     */
    private MineFragment mineFragment;
    private FragmentTabHelper fragmentSwitcher;
    /**
     * Static intent for PatternPasswordService. It is built in initServiceAndListeners and used by
     * showDialog to stop the service, including from onDestroy.
     */
    public static Intent patternServiceIntent;
    private ImageView popPicView,popCloseView;
    private Button popEnsureButton;
    private PopupWindow popupWindow;
    private View popView;
    /**
     * Starts at 0, so the first back press always shows the toast, since the current time minus 0
     * is far above 2000 ms.
     */
    private long lastBackPressTime = 0;

    private List<Fragment> tabFragments;
    /**
     * Only message 0 is handled: it dims the activity window and shows the start-page popup that
     * showStartPage scheduled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getWindow().getAttributes().alpha = 0.4f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // With the MATCH_PARENT size set in initPopup and Gravity.TOP, the popup
                    // covers the screen; index0 only serves as the anchor that supplies the
                    // window.
                    popupWindow.showAtLocation(index0, Gravity.TOP, 0, 0);
                    popupWindow.update();
                    break;
            }
        }
    };

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_pageview);
        // Binding must run before the arrays below, or tabIcons and tabTexts would hold nulls.
        ButterKnife.bind(this);
        dismissDialog();
        normalIcons = new int[]{R.drawable.shoye, R.drawable.licai, R.drawable.huodong, R.drawable.wode};
        selectedIcons = new int[]{R.drawable.shoye1, R.drawable.licai1, R.drawable.huodong1, R.drawable.wode1};
        normalColor = 0xff808589;
        selectedColor = 0xff4591e6;
        // These arrays must exist before initFragments, because it calls selectTab, which indexes
        // them.
        tabIcons = new ImageView[]{iv0, iv1, iv2, iv3};
        tabTexts = new TextView[]{tv0, tv1, tv2, tv3};
        initFragments();
        LogUtil.verbose("netutil", "获得rid证明小米集成成功" + MiPushClient.getRegId(getApplication()));
        initServiceAndListeners();
        // Must run before showStartPage, which loads into popPicView and enables popEnsureButton.
        initPopup();
        showStartPage();
        // While SelbeTixApplication.UPDATEING is set, no version check starts; the user gets a
        // toast and the activity is finished.
        if(!SelbeTixApplication.UPDATEING){
            checkVersionUpdate();
        }else{
            ToastUtils.showToast(context,"正在下载，请更新后再打开");
            finish();
        }

        //公告弹窗
        if (!StringUtils.isNullOrEmptyString(SelbeTixApplication.noticeUrl)) {
            // noticeUrl takes precedence over pageCode and is cleared after opening, so the web
            // page is not reopened on the next create.
            IntentLauncher.startWithData(context,WebViewActivity.class, SelbeTixApplication.noticeUrl);
            SelbeTixApplication.noticeUrl = "";
        }else if (!StringUtils.isNullOrEmptyString(SelbeTixApplication.pageCode)){
            // pageCode is only consumed when logged in; otherwise the login screen opens and the
            // code stays set for a later pass.
            if(SelbeTixApplication.isLogin) {
                PageRouter.navigate(this, SelbeTixApplication.pageCode);
                SelbeTixApplication.pageCode = "";
            }else{
                IntentLauncher.start(context,LoginActivity.class);

            }

        }
    }

    /**
     * Lets content draw under a transparent status bar on API 21 and up, sets a translucent status
     * flag on API 19 and 20, and does nothing below 19.
     */
    public void dismissDialog() {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "data" extra holds the tab index; when it is absent, the first tab (0) is selected.
        int index = intent.getIntExtra("data", 0);
        selectTab(index);
    }

    protected void afterCreate() {
    }

    /**
     * 初始化
     */
    private void initServiceAndListeners() {
        patternServiceIntent = new Intent(this, PatternPasswordService.class);
        // The gesture flag is stored per user as LockActivity.hasGesturePasswordKey plus the
        // userId, so SelbeTixApplication.userinfo must be non-null here; the service only starts
        // when that flag is true.
        if (SpUtils.getBoolean(this, LockActivity.hasGesturePasswordKey + SelbeTixApplication.userinfo.userId)) {
            startService(patternServiceIntent);
        }
        onAfterInit();
        index0.setOnClickListener(this);
        index1.setOnClickListener(this);
        index2.setOnClickListener(this);
        index3.setOnClickListener(this);
    }

    @Override
    protected void onResumeLoad() {
        super.onResumeLoad();
        // Both requests run again on every resume, not just once per create.
        checkHotUpdate();
        requestNoticeConfig();
    }

    private void initFragments() {
        mineFragment = new MineFragment();
        tabFragments = new ArrayList<>();
        tabFragments.add(new HomeFragment());
        tabFragments.add(new MakeMoneyFragment());
        tabFragments.add(new FindFragment());
        tabFragments.add(mineFragment);
        fragmentSwitcher = new FragmentTabHelper(getSupportFragmentManager(), tabFragments, R.id.fl);
        // Because currentIndex is already 0, this call skips selectTab's restyling and switching
        // block and only applies the light status bar.
        selectTab(0);
    }

    public void showDialog() {
        // Stops PatternPasswordService if its intent has been built; it is called from onDestroy.
        if (patternServiceIntent != null) {
            stopService(patternServiceIntent);
        }
    }

    @Override
    public void onBackPressed() {
        com.allenliu.versionchecklib.core.AllenChecker.cancelMission();
        // Exit needs two presses within 2000 ms. For example, presses at 10,000 ms and 11,500 ms
        // differ by 1,500, so the second press exits; at 13,000 ms the gap is 3,000, so the toast
        // shows again and the timer restarts.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Application-wide exit runs before the normal back handling finishes this activity.
            SelbeTixApplication.exit();
            super.onBackPressed();
        }
    }

    /**
     * 获取信息
     */
    private void requestNoticeConfig() {

        RequestParams2 requestParams = new RequestParams2("http://app.wealthhub.example/commonConfig/getConfigAppMessageNotice", context, null, HandleWithholdEntity.class);
        requestWithCacheQuietly(requestParams, new Callback<HandleWithholdEntity>() {
            @Override
            public void onSuccess(HandleWithholdEntity data) {
                // A returned obj of "1" enables the notification-permission check.
                if (data.obj.equals("1")) {
                    checkNotificationPrompt();
                }
            }

            @Override
            public void onFailed() {

            }
        });

    }

    /**
     * 检测当前APK是否需要更新
     */
    private void checkVersionUpdate() {
        // 参数设置：
        com.allenliu.versionchecklib.core.http.HttpParams builder = new com.allenliu.versionchecklib.core.http.HttpParams();
        // The version code, access port and version name are posted as form parameters with the
        // version-check request.
        builder.put("versionCode", DensityUtil.getVersionCode(this.context)+"");
        builder.put("accessPort", "4");
        builder.put("version", DensityUtil.getVersionName(context));

        // The check runs through CheckVersionSerivice, and UpdateActivity is the activity shown
        // for the update.
        com.allenliu.versionchecklib.core.AllenChecker.startVersionCheck(this, new com.allenliu.versionchecklib.core.VersionParams.Builder()
                .setRequestMethod(com.allenliu.versionchecklib.core.http.HttpRequestMethod.POST)
                .setRequestUrl("http://app.wealthhub.example/versionUpdate/androidUpdate")//检查更新url
                .setRequestParams(builder)
                .setPauseRequestTime(30000L)
                .setService(CheckVersionSerivice.class)//自定义升级服务类
                .setCustomDownloadActivityClass(UpdateActivity.class)// 更新弹窗activity
                .build());
    }

    /**
     * 获取bug修复信息
     */
    private void checkHotUpdate() {
        HashMap<String, String> param = new HashMap<String, String>();
        // A patch version of "0" is always reported.
        param.put("patchVersion", "0");
        RequestParams2 requestParams = new RequestParams2("http://app.wealthhub.example/versionUpdate/androidHotUpdate", context, param, BaseBean.class);
        requestNoCache(false, false, requestParams, new Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {

                // Only a code of 1 passes the returned msg on to AppUtils.runOnMainThread; other
                // codes and failures are ignored.
                if (data.code == 1) {
                    AppUtils.runOnMainThread(data.msg);
                }
            }

            @Override
            public void onFailed() {
            }
        });

    }


    /**
     * 检测通知服务开关是否开启
     */
    private void checkNotificationPrompt() {

        // Nothing happens while the app may post notifications.
        if (!NotificationPermission.canPostNotifications(MainActivity.this)) {
            // 当前获取通知栏的时间
            Date currentStartTime = new Date(System.currentTimeMillis());
            // 时间判空
            if (SpUtils.getLong(context, "startTime") <= 0) {
                // A stored "startTime" of 0 or less counts as unset and is seeded with the current
                // time.
                SpUtils.putLong(context, "startTime", currentStartTime.getTime());

            }
            // One day is 86,400,000 ms and the division truncates. For example, 8.5 days elapsed
            // gives 8, while 6.9 days gives 6, which is below the threshold of 7 used below.
            daysSinceStart = (int) ((System.currentTimeMillis() - SpUtils.getLong(context, "startTime")) / (60 * 60 * 24 * 1000));
            // The first detection always shows the dialog and sets "isDetection", so later checks
            // require the 7-day gap.
            if (!SpUtils.getBoolean(context, "isDetection")) {
                SpUtils.putBoolean(context, "isDetection", true);
                showNotificationDialog();
            } else {
                if (daysSinceStart >= 7) {
                    showNotificationDialog();
                }
            }

        }

    }

    /**
     * 弹出对话框 提示用户到设置中开启
     */
    private void showNotificationDialog() {
        Date currentStartTime = new Date(System.currentTimeMillis());
        // Resetting "startTime" on every display restarts the 7-day count from the moment the
        // dialog was last shown.
        SpUtils.putLong(context, "startTime", currentStartTime.getTime());
        DialogHelper.showNotifyPermissionDialog(MainActivity.this, "快速开启消息通知", "您可以第一时间了解到...", new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                Intent localIntent = new Intent();
                // NEW_TASK is added because the settings screen may belong to another task.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The three SDK ranges (26 and up, 21 to 25, below 21) do not overlap, so exactly
                // one action is set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                }
                if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 26) {
                    localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    localIntent.putExtra("app_package", context.getPackageName());
                    localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
                }
                if (Build.VERSION.SDK_INT < 21) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                }
                startActivity(localIntent);
            }
        });
    }

    public void onAfterInit() {
    }


    @Override
    protected void onDestroy() {
        // Drops a pending start-page message, so the popup is not shown on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        showDialog();
        super.onDestroy();
    }

    @Override
    public void trackPageEnd() {
        MobclickAgent.onPause(this);
    }

    @Override
    public void trackPageStart() {
        MobclickAgent.onResume(this);
    }

    /**
     * 这里是控制主页底部按钮切换的状态的
     */
    public void selectTab(int index) {
        // Reselecting the current tab skips restyling and switching, but the status bar code below
        // still runs.
        if (index != currentIndex) {
            previousIndex = currentIndex;
            //上一个
            tabIcons[previousIndex].setImageResource(normalIcons[previousIndex]);
            tabTexts[previousIndex].setTextColor(normalColor);
            currentIndex = index;
            SelbeTixApplication.mainActivityIndex = currentIndex;
            //当前的按钮
            tabIcons[currentIndex].setImageResource(selectedIcons[currentIndex]);
            tabTexts[currentIndex].setTextColor(selectedColor);
            LogUtil.info("zhangsan", "cur:" + currentIndex);
            fragmentSwitcher.selectTab(currentIndex);
        }

        // Tabs 0 to 2 use a light status bar. Tab 3 goes full screen unless its scroll view is
        // past 100, in which case the status bar is left as it is.
        if (index != 3) {
            StatusBarUtils.setLightStatusBar(this);
        } else {
            if (mineFragment.sv_mine != null && mineFragment.sv_mine.getScrollY() > 100) {
                return;
            }
            StatusBarUtils.setFullScreen(this);
        }
    }


    @Override
    public void onClick(View v) {
        int index;
        // Each bar id maps to its tab index; any other id falls through to tab 0.
        switch (v.getId()) {
            case R.id.index_1:
                index = 1;
                break;
            case R.id.index_2:
                index = 2;
                break;
            case R.id.index_3:
                index = 3;
                break;
            case R.id.index_0:
            default:
                index = 0;
                break;
        }
        LogUtil.verbose("netutil", "切换");
        selectTab(index);
    }


    /**
     *  弹窗view
     */
    private void initPopup() {
        popView = LayoutInflater.from(context).inflate(R.layout.activity_pop_view, null);
        popPicView = popView.findViewById(R.id.iv_pop_pic);
        popEnsureButton = popView.findViewById(R.id.bt_pop_ensure);
        popCloseView = popView.findViewById(R.id.iv_pop_close);
        // The popup is built once and reused; its MATCH_PARENT width and height make it cover the
        // screen.
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); //初始化PopupWindow
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true); //设置PopupWindow可获得焦点
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popEnsureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button opens SelbeTixApplication.startPage.obj.targetHref and closes
                // the popup; it does nothing when startPage is null.
                if (SelbeTixApplication.startPage != null) {
                    IntentLauncher.startWithData(context, WebViewActivity.class, SelbeTixApplication.startPage.obj.targetHref);
                    popupWindow.dismiss();
                }
            }
        });

        // Undoes the dimming from the Handler by setting alpha back to 1 and clearing
        // FLAG_DIM_BEHIND.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        // The button stays unclickable until showStartPage's image load succeeds.
        popEnsureButton.setClickable(false);
    }




    private void showStartPage() {
        // The popup shows at most once per calendar day. "activityTime" holds the last display
        // date; if it is empty or differs from StringUtils.getCurrentDate(), the popup is
        // scheduled.
        if (SelbeTixApplication.startPage != null && (StringUtils.isNullOrEmptyString(SpUtils.getString(context, "activityTime")) || !SpUtils.getString(context, "activityTime").equals(StringUtils.getCurrentDate()))) {
            LogUtil.error("lisi", SpUtils.getString(context, "activityTime"));
            Glide.with(context).load(SelbeTixApplication.startPage.obj.imageSrc).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Only a successful image load enables the confirm button; returning false
                    // lets Glide still place the image into popPicView.
                    popEnsureButton.setClickable(true);
                    return false;
                }
            }).into(popPicView);
            // The popup is shown through the Handler 1000 ms later rather than from onCreate
            // directly.
            handler.sendEmptyMessageDelayed(0, 1000);
            // The date is saved as soon as the popup is scheduled, whether or not the image loads.
            SpUtils.putString(context, "activityTime", StringUtils.getCurrentDate());
        }
    }
}
