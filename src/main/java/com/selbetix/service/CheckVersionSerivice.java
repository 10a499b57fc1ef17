/*
 * Parses the version-check response with Gson and decides whether to show an update dialog,
 * returning silently at each step that finds nothing usable.
 */
package com.selbetix.service;

import android.os.Bundle;

import com.allenliu.versionchecklib.core.AVersionService;
import com.google.gson.Gson;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.UpdateParam;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.LogUtil;
import com.selbetix.util.StringUtils;

/**
 * 版本检查（versionUpdate/androidUpdate）的结果：服务器版本号高于本机时弹出 UpdateActivity。
 * 返回 code 作为弹窗参数 "code" 传入，1 为强制更新。
 */
public class CheckVersionSerivice extends AVersionService {

    @Override
    public void onResponses(AVersionService service, String response) {
        UpdateParam param;
        try {
            param = new Gson().fromJson(response, UpdateParam.class);
        } catch (Exception e) {
            LogUtil.error("CheckVersion", "bad response: " + response);
            return;
        }
        if (param == null || param.obj == null || StringUtils.isEmpty(param.obj.link)) {
            return;
        }
        int newVersion;
        try {
            // Example: " 42 " parses to 42 and shows the dialog when the installed version code is
            // 41; a null or non-numeric value ends here.
            newVersion = Integer.parseInt(param.obj.newVersion.trim());
        } catch (Exception e) {
            return;
        }
        if (newVersion <= DensityUtil.getVersionCode(this)) {
            return;
        }
        // 强制更新：下载完成前不再进入首页
        SelbeTixApplication.UPDATEING = param.code == 1;
        Bundle bundle = new Bundle();
        bundle.putInt("code", param.code);
        showVersionDialog(param.obj.link, param.obj.versionName, param.obj.content == null ? "" : param.obj.content, bundle);
    }
}
