// Stand-in for AllenLiu CheckVersionLib (com.allenliu.versionchecklib, core API), written from the app's callers.
package com.allenliu.versionchecklib.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.callback.CommitClickListener;
import com.allenliu.versionchecklib.callback.DialogDismissListener;
import com.allenliu.versionchecklib.core.http.AllenHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Update dialog started by AVersionService.showVersionDialog. dealAPK() downloads the APK with
 * OkHttp, reports progress, success or failure on the main thread, and opens the installer.
 * Dismissing a dialog while no loading dialog shows ends the mission and the activity.
 */
public class VersionDialogActivity extends Activity implements DialogInterface.OnDismissListener {
    public static VersionDialogActivity instance;
    protected Dialog versionDialog;
    protected Dialog loadingDialog;
    protected Dialog failDialog;
    private String downloadUrl, title, updateMsg;
    private Bundle paramBundle;
    private Call download;
    private APKDownloadListener apkDownloadListener;
    private CommitClickListener commitListener;
    private DialogDismissListener cancelListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        downloadUrl = getIntent().getStringExtra("downloadUrl");
        title = getIntent().getStringExtra("title");
        updateMsg = getIntent().getStringExtra("text");
        paramBundle = getIntent().getBundleExtra(AVersionService.VERSION_PARAMS_EXTRA_KEY);
        if (downloadUrl != null && title != null && updateMsg != null) {
            showVersionDialog();
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    protected void showVersionDialog() {
        versionDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(updateMsg)
                .setPositiveButton("确定", (d, w) -> {
                    if (commitListener != null) commitListener.onCommitClick();
                    dealAPK();
                })
                .setNegativeButton("取消", null).create();
        versionDialog.setCanceledOnTouchOutside(false);
        versionDialog.setOnDismissListener(this);
        versionDialog.show();
    }

    public void showLoadingDialog(int currentProgress) {
        if (loadingDialog == null) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("正在下载中");
            dialog.setCancelable(false);
            loadingDialog = dialog;
        }
        ((ProgressDialog) loadingDialog).setProgress(currentProgress);
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void showFailDialog() {
        if (failDialog == null) {
            failDialog = new AlertDialog.Builder(this).setMessage("下载失败，是否重试？")
                    .setPositiveButton("确定", (d, w) -> {
                        if (commitListener != null) commitListener.onCommitClick();
                        dealAPK();
                    })
                    .setNegativeButton("取消", null).create();
            failDialog.setCanceledOnTouchOutside(false);
            failDialog.setOnDismissListener(this);
        }
        failDialog.show();
    }

    /** Downloads the APK at the download url (one download at a time). */
    public void dealAPK() {
        if (download != null) return;
        showLoadingDialog(0);
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        final File file = new File(dir, getPackageName() + ".apk");
        download = AllenHttp.getHttpClient().newCall(new Request.Builder().url(downloadUrl).build());
        download.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) runOnUiThread(() -> downloadDone(null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    long total = response.body().contentLength(), current = 0;
                    int shown = 0;
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            current += n;
                            final int progress = total > 0 ? (int) (current * 100 / total) : 0;
                            if (progress > shown) {
                                shown = progress;
                                runOnUiThread(() -> downloading(progress));
                            }
                        }
                    } finally {
                        out.close();
                    }
                    runOnUiThread(() -> downloadDone(file));
                } catch (IOException e) {
                    if (!call.isCanceled()) runOnUiThread(() -> downloadDone(null));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void downloading(int progress) {
        if (isFinishing()) return;
        showLoadingDialog(progress);
        if (apkDownloadListener != null) apkDownloadListener.onDownloading(progress);
    }

    /** file null: the download failed. */
    private void downloadDone(File file) {
        download = null;
        if (isFinishing()) return;
        if (loadingDialog != null) loadingDialog.dismiss();
        if (file == null) {
            if (apkDownloadListener != null) apkDownloadListener.onDownloadFail();
            showFailDialog();
            return;
        }
        if (apkDownloadListener != null) apkDownloadListener.onDownloadSuccess(file);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ignored) {
        }
        if (versionDialog != null && versionDialog.isShowing()) versionDialog.dismiss();
        else finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) return;
        if (cancelListener != null) cancelListener.dialogDismiss(dialog);
        AllenChecker.cancelMission();
        finish();
    }

    public String getVersionTitle() {
        return title;
    }

    public String getVersionUpdateMsg() {
        return updateMsg;
    }

    /** The bundle the service passed to showVersionDialog, or an empty one. */
    public Bundle getVersionParamBundle() {
        return paramBundle != null ? paramBundle : new Bundle();
    }

    public void setApkDownloadListener(APKDownloadListener apkDownloadListener) {
        this.apkDownloadListener = apkDownloadListener;
    }

    public void setCommitClickListener(CommitClickListener commitListener) {
        this.commitListener = commitListener;
    }

    public void setDialogDimissListener(DialogDismissListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
