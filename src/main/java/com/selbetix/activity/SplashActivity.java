/*
 * Shows the splash screen for about four seconds, then sends the user to the guide pages, the
 * gesture lock or the main screen. onCreate starts several background requests together: an auto
 * login with the stored token, a refresh of the cached start-page image, a home pop-up picture
 * kept on the application, and a CMS call that may switch the launcher icon alias. The delayed
 * jumpRunnable drives navigateNext, and the skip text or a tappable start image reposts it early.
 * loginSucceeded, written by the login callback, decides the login state passed to the lock screen
 * and whether onDestroy wipes the session.
 */
package com.selbetix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.Login;
import com.selbetix.domain.LoginCmsEntity;
import com.selbetix.domain.StartPage;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppIconSwitcher;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.DesCrypto;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.NetworkUtil;
import com.selbetix.util.SpUtils;
import com.selbetix.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动界面
 */

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    ImageView splashImageView;
    /**
     * Start-page config in use: read from the cached JSON, replaced by fetchStartPage when the
     * server returns something different, and read by the image click handler.
     */
    StartPage startPage;
    /**
     * Raw JSON last stored under the startPage key, kept so fetchStartPage can tell whether a
     * fresh response differs.
     */
    private String startPageJson;
    /**
     * Delay in milliseconds before jumpRunnable fires if the user does nothing.
     */
    private long displayDuration = 4000;
    private Intent intent;
    public Handler handler;
    /**
     * Set only by a successful auto-login callback; if that callback has not run when navigateNext
     * executes, the lock screen gets a logged-out state and onDestroy clears the session.
     */
    private boolean loginSucceeded = false;

    /** 跳转到下一个页面 */
    final void jumpToNext() {
        navigateNext();
    }

    /**
     * One shared Runnable instance, so removeCallbacks can cancel the pending timed jump before an
     * early one is posted.
     */
    public Runnable jumpRunnable = () -> jumpToNext();

    private TextView jumpTextView;

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        splashImageView = (ImageView) findViewById(R.id.iv_splash);
        jumpTextView = (TextView) findViewById(R.id.tv_jump);
        jumpTextView.setOnClickListener(this);
        // When the user is already flagged as logged in at startup, the auto-login sequence is
        // also sent through NetworkUtil with the stored user id, separately from the autoLogin
        // call below.
        if (SelbeTixApplication.isLogin) {
            NetworkUtil.NetworkParams params = new NetworkUtil.NetworkParams();
            params.userId = SelbeTixApplication.userinfo.userId;
            LogUtil.verbose("netutil", "userid=" + SelbeTixApplication.userinfo.userId);
            params.enabled = true;
            params.type = 2;
            NetworkUtil.getInstance().request(context,
                    NetworkUtil.SEQUENCE_AUTO_LOGIN, params);
        }

        intent = new Intent();
        handler = new Handler();
        Login.UserInfo userinfo = SelbeTixApplication.userinfo;
        loadStartPage();
        // 自动登录
        autoLogin(userinfo);
        // Timed fallback: after 4000 ms the splash is left even if none of the requests has
        // returned.
        handler.postDelayed(jumpRunnable, displayDuration);
    }

    private void loadStartPage() {
        // The config cached by the previous launch lets the image show at once, before the network
        // refresh.
        startPageJson = SpUtils.getString(context, "startPage");
        if (StringUtils.isNotEmpty(startPageJson)) {
            startPage = new com.google.gson.Gson().fromJson(startPageJson,
                    StartPage.class);
        }
        if (startPage != null) {
            // Exceptions from starting the image load are swallowed, so a bad cached entry cannot
            // stop the splash flow.
            try {
                Glide.with(this).load(startPage.obj.imageSrc)
                        .listener(glideListener)
                        .into(splashImageView);
            } catch (Exception e) {
            }
        }
        // These three requests run whether or not a cached start page existed.
        fetchStartPage();
        loadIndexWinPic();
        loadLoginCms();
    }

    private void autoLogin(Login.UserInfo userinfo) {
        // Without both a stored user id and a token there is nothing to resume, so no request is
        // sent and loginSucceeded stays false.
        if (TextUtils.isEmpty(userinfo.userId) || TextUtils.isEmpty(userinfo.token)) {
            return;
        }
        RequestParams2 params = new RequestParams2("https://app.lending.example/auth/login/success",
                context, null, Login.class);
        BaseActivity.Callback callback = new BaseActivity.Callback() {

            @Override
            public void onSuccess(Object o) {
                handleLogin((Login) o);
            }

            @Override
            public void onFailed() {
                clearLoginData();
            }

            public void handleLogin(Login t) {
                // Only a non-null response with code 1 counts as success; any other response
                // clears the session just like a failed request.
                if (t != null && t.code == 1) {
                    SelbeTixApplication.userinfo = t.obj;
                    //友盟登录统计
                    MobclickAgent.onProfileSignIn(t.obj.userId);
                    // 加密后保存userId和token
                    String encrypuserId = DesCrypto.encrypt(t.obj.userId);
                    String encryptoken = DesCrypto.encrypt(t.obj.token);
                    SpUtils.putString(context, "userId", encrypuserId);
                    SpUtils.putString(context, "token", encryptoken);
                    loginSucceeded = true;
                } else {
                    clearLoginData();
                }
            }
        };
        requestWithCacheQuietly(params, callback);
    }

    @Override
    public void handlePushUrl() {
    }

    private void fetchStartPage() {

        RequestParams2 params = new RequestParams2("https://app.lending.example/appcms/startPage", context, null, StartPage.class);
        BaseActivity.Callback callback = new BaseActivity.Callback() {

            @Override
            public void onSuccess(Object o) {
                handleStartPage((StartPage) o);
            }

            @Override
            public void onFailed() {

            }

            public void handleStartPage(StartPage t) {
                try {
                    // A response without obj is ignored, keeping the cached page and image.
                    if (t.obj != null) {
                        String json = new com.google.gson.Gson().toJson(t);
                        // Comparing the re-serialized response with the cached string avoids
                        // rewriting preferences and reloading the image when nothing changed; a
                        // differing response replaces both the field and the cache and reloads the
                        // image.
                        if (!json.equals(startPageJson)) {
                            SplashActivity.this.startPage = t;
                            SpUtils.putString(context, "startPage", json);
                            Glide.with(SplashActivity.this)
                                    .load(t.obj.imageSrc)
                                    .listener(glideListener)
                                    .into(splashImageView);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        requestNoCacheQuietly(params, callback);
    }

    private void loadIndexWinPic() {
        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("categoryId", "indexWinPic");// 首页弹窗
        RequestParams2 params = new RequestParams2(
                "https://app.lending.example/appcms/openPagePic",
                context, params2, StartPage.class);
        BaseActivity.Callback callback = new BaseActivity.Callback() {

            @Override
            public void onSuccess(Object o) {
                handleIndexWinPic((StartPage) o);
            }

            @Override
            public void onFailed() {

            }


            public void handleIndexWinPic(StartPage t) {
                try {
                    // The pop-up picture is only stored on the application for later screens;
                    // nothing here displays it.
                    if (t.code == 1 && t.obj != null) {
                        SelbeTixApplication.startPage = t;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        requestNoCacheQuietly(params, callback);
    }

    /**
     * Resets the in-memory login flag, credentials and app handle fields to empty strings; the
     * preferences are left as they are.
     */
    private void clearLoginData() {
        SelbeTixApplication.isLogin = false;
        SelbeTixApplication.userinfo.userId = "";
        SelbeTixApplication.userinfo.token = "";
        SelbeTixApplication.appHandle.path = "";
        SelbeTixApplication.appHandle.sessionId = "";
        SelbeTixApplication.appHandle.domain = "";
    }

    /**
     * 进入主界面或引导界面
     */
    private void navigateNext() {

        // A stored code of -1 is treated as no record. On a first launch or an upgrade the guide
        // pages open and the current code is saved: stored 12 with 13 installed shows the guide
        // once, and then 13 against 13 skips it.
        int oldVersionCode = SpUtils.getInt(SplashActivity.this, "versionCode");
        int newVersionCode = DensityUtil
                .getVersionCode(SplashActivity.this);

        // 如果没有老版本记录或老版本小于新版本
        if (oldVersionCode == -1 || newVersionCode > oldVersionCode) {
            SelbeTixApplication.isLogin = false;

            // 跳转引导页面
            IntentLauncher.start(SplashActivity.this, GuidePageActivity.class);
            SpUtils.putInt(this, "versionCode", DensityUtil.getVersionCode(this));
            finish();
            return;
        } else {
            // 判断是否有手势密码，有则进入手势界面，无则进入主界面
            boolean gesturePwd = SpUtils.getBoolean(SplashActivity.this, LockActivity.hasGesturePasswordKey + SelbeTixApplication.userinfo.userId);
            if (gesturePwd) {
                // The lock screen gets a logged-in state only if auto-login has already succeeded.
                SelbeTixApplication.isLogin = loginSucceeded;
                Intent lockIntent = new Intent(SplashActivity.this,
                        LockActivity.class);
                lockIntent.putExtra("from", 8);
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(lockIntent);
            } else {
                // 初始化登陆状态
                SpUtils.putString(this, "userId", "");
                SpUtils.putString(this, "token", "");
                SelbeTixApplication.isLogin = false;
                SelbeTixApplication.userinfo.userId = "";
                SelbeTixApplication.userinfo.token = "";
                intent.setClass(SplashActivity.this, MainActivity.class);
                startActivity(intent);
            }
            // finish removes the splash from the back stack on both branches.
            finish();
        }
    }

    /**
     * 启动图加载回调，加载完成后设置点击跳转
     */
    RequestListener<String, GlideDrawable> glideListener = new RequestListener<String, GlideDrawable>() {

        @Override
        public boolean onException(Exception e, String model,
                                   Target<GlideDrawable> target, boolean isFirstResource) {
            // Returning false lets Glide carry on with its default failure handling.
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model,
                                       Target<GlideDrawable> target, boolean isFromMemoryCache,
                                       boolean isFirstResource) {
            // Tapping the image is enabled only once it has loaded, so an image that never loaded
            // cannot be clicked.
            splashImageView.setOnClickListener(v -> onSplashClick(v));
            return false;
        }

        /** 启动图点击跳转 */
        final void onSplashClick(View v) {
            if (startPage != null) {
                // Only target type 1 reacts to a tap: the link is stored as the pending push URL
                // and the timed jump is replaced by an immediate one.
                if (startPage.obj.target == 1) {
                    handler.removeCallbacks(jumpRunnable);
                    SelbeTixApplication.appHandle.pushUrl = startPage.obj.targetHref;
                    handler.post(jumpRunnable);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jump:
                // Removing the pending timed jump before posting keeps navigateNext from running a
                // second time after four seconds.
                handler.removeCallbacks(jumpRunnable);
                handler.post(jumpRunnable);

                break;

            default:
                break;
        }
    }

    @Override
    protected void playEnterAnimation() {
        overridePendingTransition(R.anim.fade_entry, R.anim.fade_exit);
    }

    @Override
    protected void playExitAnimation() {
        overridePendingTransition(R.anim.fade_entry, R.anim.fade_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending timed jump from firing after the activity is gone.
        handler.removeCallbacks(jumpRunnable);
        // If auto-login never succeeded while the splash was alive, the leftover session data is
        // cleared.
        if (!loginSucceeded) {
            clearLoginData();
        }
    }

    /**
     * 根据名称切换应用ICON
     */
    private void changeAppIcon(String icon) {
        // Each known name is saved under isChange and selects its launcher alias; any other name
        // saves artwork and falls back to the default alias.
        switch (icon) {
            case "lastYear":
                SpUtils.putString(context, "isChange", "lastYear");
                AppIconSwitcher.selectAlias02(context);
                break;
            case "newYear":
                SpUtils.putString(context, "isChange", "newYear");

                AppIconSwitcher.selectAlias03(context);
                break;
            case "yuanxiao":

                SpUtils.putString(context, "isChange", "yuanxiao");
                AppIconSwitcher.selectAlias04(context);
                break;
            case "christmas":
                SpUtils.putString(context, "isChange", "christmas");
                AppIconSwitcher.selectAlias01(context);
                break;
            default:
                SpUtils.putString(context, "isChange", "artwork");
                AppIconSwitcher.selectDefaultAlias(context);//其他情况换回原始ICON
                break;
        }
        LogUtil.verbose("netutil", "更换icon成功");
    }

    /**
     * 首页CMS，更换ICON
     */
    private void loadLoginCms() {

        RequestParams2 params2 = new RequestParams2(
                "https://app.lending.example/appcms/cmsunlogin",
                context, null, LoginCmsEntity.class);
        BaseActivity.Callback callback = new BaseActivity.Callback() {

            @Override
            public void onSuccess(Object o) {
                handleLoginCms((LoginCmsEntity) o);
            }

            @Override
            public void onFailed() {

            }


            public void handleLoginCms(LoginCmsEntity t) {
                // A null body or obj returns before logging anything.
                if (t == null || t.obj == null) {
                    return;
                }
                LogUtil.verbose("netutil", "你的名字" + t.obj.icornName);
                // The icon is switched only for code 1 with a non-empty name.
                if (t.code == 1) {
                    if (!StringUtils.isNullOrEmptyString(t.obj.icornName)) {
                        changeAppIcon(t.obj.icornName);


                    }
                }
            }


        };
        requestNoCacheQuietly(params2, callback);
    }
}
