/*
 * A singleton that receives JPush tag, tag-check and alias operation results and only logs each
 * one's sequence and error code. The sequence matches the constant NetworkUtil passed in (1 login,
 * 2 auto login, 3 register), so a log line shows which flow it came from.
 */
package com.selbetix.util;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送标签/别名操作结果
 */
public class PushResultDispatcher {

    private static final PushResultDispatcher instance = new PushResultDispatcher();

    public static PushResultDispatcher getInstance() {
        return instance;
    }

    public void onTagOperator(Context context, JPushMessage message) {
        LogUtil.info("netutil", "tag result sequence=" + message.getSequence() + " code=" + message.getErrorCode());
    }

    public void onCheckTagOperator(Context context, JPushMessage message) {
        LogUtil.info("netutil", "check tag result sequence=" + message.getSequence() + " code=" + message.getErrorCode());
    }

    public void onAliasOperator(Context context, JPushMessage message) {
        LogUtil.info("netutil", "alias result sequence=" + message.getSequence() + " code=" + message.getErrorCode());
    }
}
