/*
 * Sets up Tinker from an ordinary Application by building the application-like object by hand and
 * installing Tinker once per process.
 */
package com.selbetix.tinker.app;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.selbetix.tinker.service.PatchResultService;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

/**
 * Tinker 的 ApplicationLike：SelbeTixApplication 启动时安装 Tinker，收到的补丁交给 Tinker 的 PatchListener，
 * 补丁结果交给 PatchResultService。应用不经 TinkerApplication 启动，TinkerLoader 不运行（加载结果记为 ERROR_LOAD_DISABLE）
 */
public class SelbeTixApplicationLike extends DefaultApplicationLike {

    public SelbeTixApplicationLike(Application application) {
        // Enables all patch types, turns off load verification, records the start times at
        // construction, and supplies an empty result intent.
        super(application, ShareConstants.TINKER_ENABLE_ALL, false, SystemClock.elapsedRealtime(), System.currentTimeMillis(), new Intent());
        ShareIntentUtil.setIntentReturnCode(getTinkerResultIntent(), ShareConstants.ERROR_LOAD_DISABLE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This check stops a second install if onCreate runs again in the same process.
        if (!Tinker.isTinkerInstalled()) {
            Application app = getApplication();
            // Uses the library's default reporters and listener, with UpgradePatch applying
            // patches.
            TinkerInstaller.install(this, new DefaultLoadReporter(app), new DefaultPatchReporter(app), new DefaultPatchListener(app), PatchResultService.class, new UpgradePatch());
        }
    }
}
