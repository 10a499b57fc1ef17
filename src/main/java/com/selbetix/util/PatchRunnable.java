/*
 * Carries one patch path to a worker thread; run hands it to AppUtils.applyPatch, which downloads
 * and installs it.
 */
package com.selbetix.util;

/**
 * 在线程池中执行补丁的获取与安装
 */
final class PatchRunnable implements Runnable {

    private final String path;

    private PatchRunnable(String path) {
        this.path = path;
    }

    public static Runnable create(String path) {
        return new PatchRunnable(path);
    }

    @Override
    public void run() {
        AppUtils.applyPatch(path);
    }
}
