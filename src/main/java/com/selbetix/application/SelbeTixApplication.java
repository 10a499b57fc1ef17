/*
 * Holds process-wide state in static fields and sets up libraries when the process starts.
 * onCreate records the app instance, fills both context holders before running the Tinker
 * application-like setup, restores the saved login identity and session fields from preferences,
 * and then initialises the push and share libraries. Pages add and remove themselves in a static
 * list so that exit can finish every one still open.
 */
package com.selbetix.application;

import android.app.Activity;
import android.app.Application;

import com.selbetix.domain.AppHandle;
import com.selbetix.domain.Login;
import com.selbetix.domain.StartPage;
import com.selbetix.tinker.app.SelbeTixApplicationLike;
import com.selbetix.util.DesCrypto;
import com.selbetix.util.SpUtils;
import com.selbetix.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

/**
 * 全局状态：登录用户、web/推送参数、角标文字，以及打开的页面（用于退出程序）
 */
public class SelbeTixApplication extends Application {

    private static SelbeTixApplication app;
    /**
     * Registration order is kept; a page added twice is stored twice, and one remove drops only
     * the first copy.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static Login.UserInfo userinfo = new Login.UserInfo();
    /**
     * PatternPasswordService reads this before it shows the lock page.
     */
    public static boolean isLogin;
    public static AppHandle appHandle = new AppHandle();
    public static StartPage startPage;             //首页活动弹窗
    public static String noticeUrl = "";           //推送公告地址
    public static String pageCode = "";            //推送页面代码
    public static Map<Integer, String> jiaoBiaoMap = new HashMap<>();   //产品角标文字
    public static long lunchTime;                  //上次因登录失效打开登录页的时间
    public static int mainActivityIndex;
    public static boolean UPDATEING;               //强制更新进行中

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Both holders are set before the Tinker setup below, so they hold a context by the time
        // that setup runs.
        com.selbetix.tinker.app.AppContextHolder.context = this;
        com.selbetix.tinker.util.AppContextHolder.appContext = this;
        new SelbeTixApplicationLike(this).onCreate();
        // userId、token 加密保存（登录、注册、自动登录时写入），启动时还原供自动登录使用
        userinfo.userId = decrypt(SpUtils.getString(this, "userId"));
        userinfo.token = decrypt(SpUtils.getString(this, "token"));
        appHandle.sessionId = SpUtils.getString(this, "sessionId");
        appHandle.domain = SpUtils.getString(this, "domain");
        appHandle.path = SpUtils.getString(this, "path");
        JPushInterface.init(this);
        ShareSDK.initSDK(this);
    }

    private static String decrypt(String s) {
        // An empty or missing stored value skips decryption and yields "".
        return StringUtils.isEmpty(s) ? "" : DesCrypto.decrypt(s);
    }

    public static SelbeTixApplication getApp() {
        return app;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 退出程序：关闭所有打开的页面
     */
    public static void exit() {
        // Iterating over a copy keeps the loop valid if removeActivity changes the list while
        // pages finish; pages that are already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing drops references even to pages whose removeActivity has not run yet.
        activities.clear();
    }
}
