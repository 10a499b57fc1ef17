/*
 * Replaces the version-check library's update dialog with a custom one and reacts to its download
 * and dismiss events. onCreate registers this activity as the download, commit and dismiss
 * listener and reads updateType from the version bundle. showVersionDialog builds the dialog,
 * looks up its views, fills in the title and HTML message, binds click listeners and shows it. An
 * updateType of 1 uses the must-update progress area and exits the whole app on any dismissal;
 * other values use the ordinary progress bar. Download progress reaches the dialog only through
 * onDownloading, and several library callbacks are left empty.
 */
package com.selbetix.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenliu.versionchecklib.core.VersionDialogActivity;
import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.util.LogUtil;
import com.selbetix.view.BaseDialog;

import java.io.File;

public class UpdateActivity extends VersionDialogActivity implements com.allenliu.versionchecklib.callback.APKDownloadListener,
		com.allenliu.versionchecklib.callback.CommitClickListener, com.allenliu.versionchecklib.callback.DialogDismissListener {
	/**
	 * Read from the bundle's "code" int; Bundle.getInt gives 0 when the key is absent, which takes
	 * the ordinary, non-forced path.
	 */
	private int				updateType;
	private TextView		processText;
	private TextView		contentText;
	private TextView		versionNameText;
	private TextView		exitText;
	private TextView		mustProcessText;
	private ImageView		closeImage;
	private ProgressBar		updateProgressBar;
	private ProgressBar		forceProgressBar;
	private View			bottomView;
	private LinearLayout	bottomButtons;
	private RelativeLayout	processLayout;
	private RelativeLayout	mustProcessLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setApkDownloadListener(this);
		setCommitClickListener(this);
		setDialogDimissListener(this);
		updateType = getVersionParamBundle().getInt("code");
		// The dialog views are assigned only in showVersionDialog(). If it has not run yet they are null, and
		// this setup is skipped.
		if (bottomView != null) {
			// The close image is made INVISIBLE rather than GONE, so it keeps its space in the
			// layout while not being clickable in view.
			if (updateType == 1) {
				bottomView.setVisibility(View.VISIBLE);
				bottomButtons.setVisibility(View.VISIBLE);
				processLayout.setVisibility(View.GONE);
				closeImage.setVisibility(View.INVISIBLE);
			}
			else {
				bottomView.setVisibility(View.GONE);
				bottomButtons.setVisibility(View.GONE);
				processLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void showVersionDialog() {
		// versionDialog is the library field, so the library's own handling acts on this custom
		// dialog.
		versionDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.update_dialog);
		processText = (TextView) versionDialog.findViewById(R.id.tv_process);
		contentText = (TextView) versionDialog.findViewById(R.id.tv_updata_content);
		versionNameText = (TextView) versionDialog.findViewById(R.id.tv_version_name);
		mustProcessText = (TextView) versionDialog.findViewById(R.id.tv_must_process);
		exitText = (TextView) versionDialog.findViewById(R.id.tv_exit);
		forceProgressBar = (ProgressBar) versionDialog.findViewById(R.id.tv_updata);
		closeImage = (ImageView) versionDialog.findViewById(R.id.iv_updata_close);
		bottomView = versionDialog.findViewById(R.id.view_bottom);
		updateProgressBar = (ProgressBar) versionDialog.findViewById(R.id.pb_updata);
		bottomButtons = (LinearLayout) versionDialog.findViewById(R.id.ll_bottom_button);
		processLayout = (RelativeLayout) versionDialog.findViewById(R.id.rl_process);
		mustProcessLayout = (RelativeLayout) versionDialog.findViewById(R.id.rl_must_process);
		versionNameText.setText(getVersionTitle());
		// The update message is parsed as HTML, so markup in it is rendered instead of shown as
		// text.
		contentText.setText(Html.fromHtml(getVersionUpdateMsg()));
		// Listeners are attached before show(), so every view reacts from the first frame the
		// dialog is visible.
		bindListeners();
		versionDialog.show();
	}

	@Override
	public void showLoadingDialog(int currentProgress) {}

	@Override
	public void showFailDialog() {
		super.showFailDialog();
	}

	@Override
	public void onDownloading(int progress) {
		// Skipped until showVersionDialog() has built the dialog. With updateType 1 the must-update bar and text
		// advance. A progress of 42 shows "42%".
		if (updateProgressBar != null) {
			if (updateType == 1) {
				forceProgressBar.setProgress(progress);
				mustProcessText.setText(progress + "%");
				// The must-update area switches to its gray background on each progress update,
				// marking that a download is running.
				mustProcessLayout.setBackgroundResource(R.drawable.must_update_gray);
			}
			else {
				updateProgressBar.setProgress(progress);
				processText.setText(progress + "%");
			}
		}
	}

	@Override
	public void onDownloadSuccess(File file) {}

	@Override
	public void onDownloadFail() {}

	@Override
	public void onCommitClick() {}

	@Override
	public void dialogDismiss(DialogInterface d) {
		// With updateType 1, any dismissal ends the whole app through
		// SelbeTixApplication.exit(). This listener is set in bindListeners().
		if (updateType == 1) {
			SelbeTixApplication.exit();
		}
		// Logs every dismissal, whatever the update type.
		LogUtil.d("dev", " dialogDismiss" + "== ");
	}

	private void bindListeners() {
		// Tapping the ordinary progress bar starts the library's APK handling; the qualified super
		// call is needed because this is inside an anonymous class.
		updateProgressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UpdateActivity.super.dealAPK();
			}
		});

		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				versionDialog.dismiss();
				// Cancels every pending call on the library's OkHttp client, which stops a running
				// download before the activity finishes.
				com.allenliu.versionchecklib.core.http.AllenHttp.getHttpClient().dispatcher().cancelAll();
				finish();
			}
		});

		exitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only dismisses; dialogDismiss then decides whether the app exits.
				versionDialog.dismiss();
			}
		});

		// The must-update area starts the same APK handling as the ordinary progress bar.
		mustProcessLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UpdateActivity.super.dealAPK();
			}
		});
		// Makes onDismiss, and through it dialogDismiss(DialogInterface), run on every dismissal, including the ones from the exit text
		// and the close image.
		versionDialog.setOnDismissListener(this);
	}

}
