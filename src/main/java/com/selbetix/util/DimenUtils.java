/*
 * Builds the device strings sent with requests: the version name from DensityUtil, "Android " plus
 * the release, the manufacturer plus the model, and the local IPv4 address.
 */
package com.selbetix.util;

import android.content.Context;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 每个请求都带的设备信息：版本、系统、机型、本机 IP
 */
public class DimenUtils {

    public static String getVersion(Context context) {
        return DensityUtil.getVersionName(context);
    }

    public static String getSystemType(Context context) {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getMobileType(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** 本机 IPv4 地址，没有网络时为 "" */
    public static String getAccessIp() {
        try {
            // The first non-loopback IPv4 address in interface enumeration order wins, so with
            // several active interfaces the order decides; any exception is logged and "" is
            // returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error("DimenUtils", "getAccessIp: " + e);
        }
        return "";
    }
}
