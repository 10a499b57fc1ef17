// Stand-in for ShareSDK (cn.sharesdk), written from the app's callers. No network, no client app.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** Holds the platform name for ShareSDK.getPlatform(NAME). */
public class QQ {
    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }
}
