/*
 * Holds one static Context that any code can read without being handed one.
 */
package com.selbetix.tinker.app;

import android.content.Context;

/**
 * 应用 Context，SelbeTixApplication 启动时设置
 */
public class AppContextHolder {
    public static Context context;
}
