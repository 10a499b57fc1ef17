package com.selbetix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送标签/别名操作结果：别名设置超时或繁忙时 60 秒后重试
 */
public class PushResultDispatcher {

    private static final PushResultDispatcher instance = new PushResultDispatcher();
    private final Handler handler = new Handler(Looper.getMainLooper());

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
        final int sequence = message.getSequence();
        int code = message.getErrorCode();
        LogUtil.info("netutil", "alias result sequence=" + sequence + " code=" + code);
        final NetworkUtil util = NetworkUtil.getInstance();
        final NetworkUtil.NetworkParams params = util.pending.remove(sequence);
        // 6002 超时、6014 服务器繁忙：稍后重试
        if (params != null && (code == 6002 || code == 6014)) {
            final Context appContext = context.getApplicationContext();
            handler.postDelayed(() -> util.request(appContext, sequence, params), 60 * 1000L);
        }
    }
}
