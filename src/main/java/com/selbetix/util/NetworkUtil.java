/*
 * A singleton whose send and request set a JPush alias to the userId. The call goes ahead only
 * when the params mark an alias action (enabled or needLogin), the set action (type or requestType
 * equal to ACTION_SET) and a non-empty userId; any other params are silently ignored. The sequence
 * constant goes through to setAlias and comes back in the asynchronous result that
 * PushResultDispatcher logs.
 */
package com.selbetix.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名：登录、自动登录、注册后把 userId 设为别名。结果由 PushResultDispatcher 记录。
 */
public class NetworkUtil {

    /** 序列号：登录 / 启动页自动登录 / 注册 */
    public static final int SEQUENCE_LOGIN = 1;
    public static final int SEQUENCE_AUTO_LOGIN = 2;
    public static final int SEQUENCE_REGISTER = 3;
    /** 动作：设置别名 */
    static final int ACTION_SET = 2;

    private static final NetworkUtil instance = new NetworkUtil();

    public static NetworkUtil getInstance() {
        return instance;
    }

    /** 别名操作参数：userId 为别名；enabled/needLogin 表示别名操作，type/requestType 为动作 */
    public static class NetworkParams {
        public String userId;
        public boolean enabled;
        public int type;
        public boolean needLogin;
        public int requestType;
    }

    public void send(Context context, int sequence, NetworkParams params) {
        request(context, sequence, params);
    }

    public void request(Context context, int sequence, NetworkParams params) {
        // Either flag is enough: enabled=false, needLogin=true, requestType=2 and userId "42"
        // still set the alias "42".
        boolean aliasAction = params.enabled || params.needLogin;
        boolean set = params.type == ACTION_SET || params.requestType == ACTION_SET;
        if (!aliasAction || !set || StringUtils.isEmpty(params.userId)) {
            return;
        }
        LogUtil.verbose("netutil", "setAlias sequence=" + sequence + " alias=" + params.userId);
        // The application context is passed, so the SDK is never handed the calling Activity.
        JPushInterface.setAlias(context.getApplicationContext(), sequence, params.userId);
    }
}
