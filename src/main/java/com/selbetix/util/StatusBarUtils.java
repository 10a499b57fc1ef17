/*
 * Colors an Activity's status bar and chooses its icon tint. setStatusBarColor takes a color
 * resource id: from API 21 it sets the window's bar color, and below that it makes the bar
 * translucent and paints a filler view of status-bar height at the top of the content.
 * setLightStatusBar and setFullScreen first try two vendor-specific helpers and fall back to API
 * 23 system UI flags only when both return false.
 */
package com.selbetix.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Desc 状态栏相关工具类
 */
public class StatusBarUtils {

    /**
     * 设置状态栏颜色，区分android5.0及以下版本
     */
    public static void setStatusBarColor(Context context, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android5.0版本
            Window window = ((Activity) context).getWindow();
            // Translucent status must be off and bar backgrounds drawn for the color set below to
            // show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(context, color));
            ViewGroup mContentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            // Child 0 of android.R.id.content is normally the layout set with setContentView, and
            // it is made to fit system windows.
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                LogUtil.error("zhangsan", "mChildView == " + mChildView.getId());
                //注意不是设置 ContentView 的 FitsSystemWindows, 而是设置 ContentView 的第一个子 View
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        } else {//android5.0以下版本
            //启用状态栏透明化
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.
                    FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);
            int mStatusHeight = DensityUtil.getStatusBarHeight(context);
            // Recognises a filler from an earlier call: after addView at index 0, the filler
            // becomes child 0 with status-bar height, so a repeat call only recolors it instead of
            // stacking another.
            if (mChildView != null && mChildView.getLayoutParams() != null
                    && mChildView.getLayoutParams().height == mStatusHeight) {
                //第一个子View高度与状态栏相同，直接为其着色
                mChildView.setBackgroundColor(ContextCompat.getColor(context, color));
            } else {
                if (mChildView != null) {
                    //注意不是设置 ContentView 的 FitsSystemWindows, 而是设置 ContentView 的第一个子 View
                    ViewCompat.setFitsSystemWindows(mChildView, true);
                }
                ViewGroup.LayoutParams mFillStatusBar = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        mStatusHeight);
                //在顶部插入与状态栏等高的View
                View mFillView = new View(context);
                mFillView.setBackgroundColor(ContextCompat.getColor(context, color));
                //背景渲染到状态栏
                mContentView.addView(mFillView, 0, mFillStatusBar);
            }
        }
    }


    //状态栏深色图标
    public static void setLightStatusBar(Activity mActivity) {
        if (!StatusBarDarkIconUtil.setMeizuStatusBarDarkIcon(mActivity.getWindow(), true) &&
                !StatusBarDarkIconUtil.setMiuiStatusBarDarkIcon(mActivity.getWindow(), true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //6.0以上
                mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
                attributes.flags |= 0x04000000;//FLAG_TRANSLUCENT_STATUS
            }
        }
    }

    //状态栏浅色图标
    public static void setFullScreen(Activity mActivity) {
        if (!StatusBarDarkIconUtil.setMeizuStatusBarDarkIcon(mActivity.getWindow(), false) &&
                !StatusBarDarkIconUtil.setMiuiStatusBarDarkIcon(mActivity.getWindow(), false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Setting only this flag clears LIGHT_STATUS_BAR, so icons go light again; below
                // API 23 nothing changes once the helpers decline.
                mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }
}
