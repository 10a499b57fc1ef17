/*
 * Receives the result of a Tinker patch install and opens PatchSuccessDialog only on success,
 * flagged as a new task because a Service has no activity task to start it in; super is not
 * called, so nothing else runs here.
 */
package com.selbetix.tinker.service;

import android.content.Intent;

import com.selbetix.activity.PatchSuccessDialog;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;

/**
 * Tinker 的补丁结果：成功时提示重启（PatchSuccessDialog），失败时不提示
 */
public class PatchResultService extends DefaultTinkerResultService {

    @Override
    public void onPatchResult(PatchResult result) {
        if (result != null && result.isSuccess) {
            startActivity(new Intent(this, PatchSuccessDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
