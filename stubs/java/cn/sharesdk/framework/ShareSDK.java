// Stand-in for ShareSDK (cn.sharesdk), written from the app's callers. No network, no client app.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    /** A new platform object each call, as the name given (e.g. Wechat.NAME). */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
