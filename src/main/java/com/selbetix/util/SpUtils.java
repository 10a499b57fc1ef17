/*
 * Reads and writes typed values in one private preferences file named "data". Each method lazily
 * opens that file on first use and caches it in a static field. Only the first caller's Context
 * matters; later calls ignore theirs.
 */
package com.selbetix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的封装
 */
@SuppressWarnings("unused")
public class SpUtils {

    /**
     * Shared by every method; it stays null until the first call to any of them.
     */
    private static SharedPreferences sharedPreferences;

    public static void putString(Context context, String key, String value) {
        if (sharedPreferences == null) {
            //APP退出也不丢失
            sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        //apply()方法要求API>=9,比commit()执行效率高,执行apply方法!
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        // A missing key reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key,boolean passwordShow) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        // Returns passwordShow when the key is absent, letting callers choose the default.
        return sharedPreferences.getBoolean(key, passwordShow);
    }

    public static String getString(Context context, String key) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        // A missing key gives "", so an absent key and a stored empty string look alike.
        return sharedPreferences.getString(key, "");
    }

    public static int getInt(Context context, String key) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        // A missing key gives -1, which can't be told apart from a stored -1; getLong below does
        // the same with -1L.
        return sharedPreferences.getInt(key, -1);
    }

    public static long getLong(Context context, String key) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getLong(key, -1L);
    }

}
