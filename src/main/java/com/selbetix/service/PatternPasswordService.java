/*
 * Counts started pages to tell when the app comes back from the background, and then opens the
 * lock page. The lifecycle callbacks are registered for the whole application in onCreate and
 * removed in onDestroy, so tracking lasts only while the service runs. The service is started, not
 * bound.
 */
package com.selbetix.service;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.selbetix.activity.LockActivity;
import com.selbetix.activity.SplashActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.util.SpUtils;

/**
 * 手势密码守护：设置了手势密码时，应用从后台回到前台先显示解锁页（LockActivity from=9）
 */
public class PatternPasswordService extends Service {

    // 服务由前台页面启动，所以开始时有一个可见页面
    private int startedCount = 1;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            // The post-increment tests the count from before this start, so the lock opens only
            // when no page was visible. When moving between pages, the new page starts before the
            // old one stops, so the count stays above 0. For example, pressing home drops the
            // count from 1 to 0, the next start opens LockActivity, and LockActivity's own start
            // then finds 1.
            if (startedCount++ == 0 && !(activity instanceof LockActivity) && !(activity instanceof SplashActivity)
                    && SelbeTixApplication.isLogin && SpUtils.getBoolean(activity,
                    LockActivity.hasGesturePasswordKey + SelbeTixApplication.userinfo.userId)) {
                Intent intent = new Intent(activity, LockActivity.class);
                intent.putExtra("from", 9);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The floor keeps the count at 0 if stops outnumber starts.
            if (startedCount > 0) startedCount--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void onDestroy() {
        getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
