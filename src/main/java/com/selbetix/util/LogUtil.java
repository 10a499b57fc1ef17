/*
 * Wraps android.util.Log behind one global level. Each method logs only when logLevel is above its
 * threshold, and a null tag falls back to logTag.
 */
package com.selbetix.util;

import android.util.Log;

/**
 * 日志输出封装类
 */
public class LogUtil
{

    public static String logTag = "ddsb:";

    // 日志级别，为 0 时不输出任何日志
    public static int logLevel = 0;

    /**
     * Needs logLevel 6 or more. At the default of 0, every method here prints nothing.
     */
    public static void verbose(String tag, String msg)
    {
        if (logLevel > 5)
            Log.v(tag == null ? logTag : tag, msg);
    }

    public static void debug(String tag, String msg)
    {
        if (logLevel > 4)
            Log.d(tag == null ? logTag : tag, msg);
    }

    public static void info(String tag, String msg)
    {
        if (logLevel > 3)
            Log.i(tag == null ? logTag : tag, msg);
    }

    /**
     * Always uses logTag, whatever the caller passes.
     */
    public static void infoMessage(String msg)
    {
        if (logLevel > 3)
            Log.i(logTag, msg);
    }

    public static void infoMessage(String tag, String msg)
    {
        info(tag, msg);
    }

    /**
     * The short names d, i and the two-argument infoMessage delegate to debug and info, so they
     * follow the same thresholds.
     */
    public static void d(String tag, String msg)
    {
        debug(tag, msg);
    }

    public static void i(String tag, String msg)
    {
        info(tag, msg);
    }

    public static void error(String tag, String msg)
    {
        // Needs logLevel 2 or more, the lowest threshold in the class.
        if (logLevel > 1)
            Log.e(tag == null ? logTag : tag, msg);
    }

}
