/*
 * Bundles unrelated app helpers: patch install, number formatting, dialing a fixed service number,
 * opening a store page and a running-task check. Patches flow runOnMainThread → ThreadPoolManager
 * → PatchRunnable.run → applyPatch, which downloads the file and hands it to TinkerInstaller. The
 * formatters build a fresh DecimalFormat on each call and share no state.
 */
package com.selbetix.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selbetix.network.ThreadPoolManager;
import com.selbetix.tinker.util.AppContextHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Desc 封装了部分常用操作
 */
@SuppressWarnings("unused")
public class AppUtils {

    public static void runOnMainThread(String path) {
        // Queues the work and returns at once; the download and install run on whatever thread
        // ThreadPoolManager supplies.
        ThreadPoolManager.getInstance().execute(PatchRunnable.create(path));
    }

    static void applyPatch(String path) {
        String filePath = ApkDownloader.downloadApk(path);
        LogUtil.info("lisi", "FilePath:" + filePath);
        // A null path means nothing was downloaded, so installing is skipped.
        if (filePath != null) {
            com.tencent.tinker.lib.tinker.TinkerInstaller.onReceiveUpgradePatch(AppContextHolder.appContext, filePath);
        }
    }

    /**
     * 方法功能:金额千分位显示
     * 参数:数字字符串，格式
     */
    public static String formatNumberString(String l_number, String l_decimalPattern) {
        // 1.清除字符串中的逗号(千分位)
        String l_temp = l_number.replaceAll(",", "");
        // Non-numeric text left after stripping commas throws NumberFormatException; "1,234.5"
        // with "#,##0.00" gives "1,234.50".
        Double l_double = new Double(l_temp);
        DecimalFormat l_decimalFormat = new DecimalFormat();
        //将格式应用于格式化器
        l_decimalFormat.applyPattern(l_decimalPattern);
        return l_decimalFormat.format(l_double);
    }

    /**
     * 方法功能:将double类型格式化以适应格式字符串
     * 参数:数值，格式
     */
    public static String formatDoubleWithPattern(Double l_doubleValue, String l_decimalPattern) {
        DecimalFormat l_decimalFormat = new DecimalFormat();
        //将格式应用于格式化器
        l_decimalFormat.applyPattern(l_decimalPattern);
        return l_decimalFormat.format(l_doubleValue);
    }

    /**
     * 方法功能:数字格式化字符串,小数点后面保留两位小数,并且千分位显示
     */
    public static String formatAmount(Double l_amount) {
        //数字格式化字符串,小数点后面保留两位小数
        DecimalFormat l_decimalFormat = new DecimalFormat();
        //精确到元以下两位 将格式应用于格式化器
        l_decimalFormat.applyPattern("###,###,###,###,###,###,##0.00");
        // The 0 before the point and the .00 force a leading zero and two decimals: 0.5 gives
        // "0.50", and 1234567.891 gives "1,234,567.89".
        return l_decimalFormat.format(l_amount);
    }

    public static void callServicePhone(Context mContext) {
        Intent intent1 = new Intent();
        // ACTION_CALL places the call directly instead of opening the dialer; the cast below
        // throws ClassCastException if mContext is not an Activity.
        intent1.setAction("android.intent.action.CALL");
        intent1.setData(Uri.parse("tel:" + "4000000000"));
        ((Activity) mContext).startActivity(intent1);
    }

    /**
     * 方法功能:打开应用商店
     * 参数:上下文，包名
     */
    public static void openAppStore(Context l_context, String packageName) {

        try {
            String l_url = "market://details?id=" + packageName;
            Intent l_intent = new Intent(Intent.ACTION_VIEW);
            l_intent.setData(Uri.parse(l_url));
            l_context.startActivity(l_intent);
        } catch (Exception l_e) {
            // A failure to start the intent, such as no app handling market: links, is only
            // printed.
            l_e.printStackTrace();
        }
    }

    /**
     * 方法功能:检测程序是否在运行
     * 参数:上下文，包名
     */
    public static boolean isAppRunning(Context l_context, String l_packgeName) {

        boolean l_isAppRunning = false;
        ActivityManager l_am = (ActivityManager) l_context.getSystemService(Context
                .ACTIVITY_SERVICE);
        // Checks up to 100 tasks and matches only each task's base activity package; an empty list
        // returns false.
        List<ActivityManager.RunningTaskInfo> l_list = l_am.getRunningTasks(100);
        if (l_list.size() > 0) {
            for (ActivityManager.RunningTaskInfo l_info : l_list) {
                if (l_info.baseActivity.getPackageName().equals(l_packgeName)) {
                    l_isAppRunning = true;
                    break;
                }
            }
        }
        return l_isAppRunning;
    }
}
