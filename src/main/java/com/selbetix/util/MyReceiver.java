/*
 * Handles JPush broadcasts by action. Most actions are only logged. On a notification tap, the
 * push's JSON extra is copied into SelbeTixApplication's noticeUrl and pageCode, and PageRouter
 * opens a page. If the app process is not running the target is "FN"; if it runs but no one is
 * logged in the target is "Login"; both leave the two fields set. Only the logged-in path clears
 * them. Every exception thrown inside onReceive is caught and ends handling.
 */
package com.selbetix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selbetix.application.SelbeTixApplication;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            LogUtil.debug(
                    "JIGUANG-Example",
                    "[MyReceiver] onReceive - " + intent.getAction() + ", extras: "
                            + formatExtras(bundle));
            // Actions are matched by string equality; an action matching none of them reaches the
            // last branch, which only logs it.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                LogUtil.error(
                        "JIGUANG-Example",
                        "[MyReceiver] 接收Registration Id : "
                                + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtil.error(
                        "JIGUANG-Example",
                        "[MyReceiver] 接收到推送下来的自定义消息: "
                                + bundle.getString("cn.jpush.android.MESSAGE"));
                logMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtil.error("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle
                        .getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtil.error("JIGUANG-Example",
                        "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtil.error("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");
                // This throws when the extra is missing or is not a JSON object, and the outer
                // catch ends handling before either field below is written.
                JSONObject json = new JSONObject(bundle
                        .getString("cn.jpush.android.EXTRA"));
                // Each push sets both fields; one it doesn't carry is emptied.
                SelbeTixApplication.noticeUrl = json.optString("notice");
                // PageRouter's FN100000 case reads noticeUrl from this static field rather than
                // from an argument, so the assignment must come before navigate.
                SelbeTixApplication.pageCode = json.optString("pageCode");

                //判断app进程是否存活
                LogUtil.infoMessage("netutil", "app是否运行="+ AppUtils.isAppRunning(context, "com.selbetix"));
                // There are three outcomes: no running process goes to FN, running but logged out
                // goes to Login, and logged in routes by the push content.
                if (AppUtils.isAppRunning(context, "com.selbetix")) {
                    LogUtil.infoMessage("netutil", "接收推送的json="+json.toString());
                    if (SelbeTixApplication.isLogin) {
                        // pageCode takes priority. If a push carries pageCode "FN100001" and a
                        // notice URL, the fund page opens and the URL is then discarded by the
                        // reset below.
                        if (!StringUtils.isNullOrEmptyString(SelbeTixApplication.pageCode)) {
                            PageRouter.navigate(context, SelbeTixApplication.pageCode);
                        } else if(!StringUtils.isNullOrEmptyString(SelbeTixApplication.noticeUrl)){
                            PageRouter.navigate(context, "FN100000");
                        }
                        // Clearing only after navigate is required, because the FN100000 launch
                        // reads noticeUrl while it builds its intent.
                        SelbeTixApplication.noticeUrl = "";
                        SelbeTixApplication.pageCode = "";
                    } else{
                        PageRouter.navigate(context, "Login");
                    }
                } else {
                    PageRouter.navigate(context, "FN");
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtil.error(
                        "JIGUANG-Example",
                        "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
                                + bundle.getString("cn.jpush.android.EXTRA"));
            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtil.error("JIGUANG-Example", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                LogUtil.error("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
        }

    }

    // 打印所有的 intent extra 数据
    private static String formatExtras(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per bundle key, using the getter that matches the
        // key's known type. The EXTRA key is expanded into one line per JSON entry, so
        // {"notice":"u","pageCode":"P"} yields two lines, both tagged with the EXTRA key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")){
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if(key.equals("cn.jpush.android.EXTRA")){
                // An empty or missing extra adds no line and is only logged.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtil.error("JIGUANG-Example", "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra adds nothing, and the remaining keys are still formatted.
                    LogUtil.error("JIGUANG-Example", "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Logs the custom message and its extra joined by "&&&"; it has no other effect.
     */
    private void logMessage(final Context context, Bundle bundle) {
        String messge = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");

        LogUtil.error("JIGUANG-Example", messge + "&&&" + extras);
    }

}
