/*
 * A process-wide volatile pause flag for patching, so a write from one thread is seen by the
 * others.
 */
package com.selbetix.tinker.util;

/**
 * 补丁状态：页面在前台时暂停（不重启应用），退到后台时可应用补丁
 */
public class TinkerUtils {
    public static volatile boolean patchPaused;

    public static void setPatchPaused(boolean paused) {
        patchPaused = paused;
    }
}
