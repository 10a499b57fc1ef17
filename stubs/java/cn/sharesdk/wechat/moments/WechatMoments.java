// Stand-in for ShareSDK (cn.sharesdk), written from the app's callers. No network, no client app.
package cn.sharesdk.wechat.moments;

/** Holds the platform name for ShareSDK.getPlatform(NAME). */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
