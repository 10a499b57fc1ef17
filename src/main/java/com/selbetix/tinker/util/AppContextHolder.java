/*
 * A process-wide static slot for an application Context; it is null until something assigns it.
 */
package com.selbetix.tinker.util;

import android.content.Context;

/**
 * 应用 Context（补丁安装用），SelbeTixApplication 启动时设置
 */
public class AppContextHolder {
    public static Context appContext;
}
