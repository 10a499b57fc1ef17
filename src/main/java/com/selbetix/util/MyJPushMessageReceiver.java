/*
 * Forwards each JPush tag, tag-check and alias operation result to the PushResultDispatcher
 * singleton, then lets the base receiver handle the same message.
 */
package com.selbetix.util;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The dispatcher runs before the base class in every override, so it sees each result
        // first.
        PushResultDispatcher.getInstance().onTagOperator(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultDispatcher.getInstance().onCheckTagOperator(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        PushResultDispatcher.getInstance().onAliasOperator(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }
}
