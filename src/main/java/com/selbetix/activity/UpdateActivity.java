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

/**
 * Update dialog. updateType 1 shows the must-update layout, where dismissing the dialog exits the
 * app. Any other value shows the ordinary progress layout with a close button.
 */
public class UpdateActivity extends VersionDialogActivity implements com.allenliu.versionchecklib.a.a_2,
		com.allenliu.versionchecklib.a.b_2, com.allenliu.versionchecklib.a.c {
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
		// The casts pick which a(...) overload receives this, because the class implements all
		// three listener types.
		a((com.allenliu.versionchecklib.a.a_2) this);
		a((com.allenliu.versionchecklib.a.b_2) this);
		a((com.allenliu.versionchecklib.a.c) this);
		updateType = g().getInt("code");
		// The dialog views are assigned only in h(). If h() has not run yet they are null, and
		// this setup is skipped.
		if (bottomView != null) {
			if (updateType == 1) {
				bottomView.setVisibility(View.VISIBLE);
				bottomButtons.setVisibility(View.VISIBLE);
				processLayout.setVisibility(View.GONE);
				// Hidden as INVISIBLE rather than GONE, so it keeps its space in the layout. With
				// updateType 1 the dialog can then only be left by dismissal, which exits the app.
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
	protected void h() {
		a = new BaseDialog(this, R.style.BaseDialog, R.layout.update_dialog);
		processText = (TextView) a.findViewById(R.id.tv_process);
		contentText = (TextView) a.findViewById(R.id.tv_updata_content);
		versionNameText = (TextView) a.findViewById(R.id.tv_version_name);
		mustProcessText = (TextView) a.findViewById(R.id.tv_must_process);
		exitText = (TextView) a.findViewById(R.id.tv_exit);
		forceProgressBar = (ProgressBar) a.findViewById(R.id.tv_updata);
		closeImage = (ImageView) a.findViewById(R.id.iv_updata_close);
		bottomView = a.findViewById(R.id.view_bottom);
		updateProgressBar = (ProgressBar) a.findViewById(R.id.pb_updata);
		bottomButtons = (LinearLayout) a.findViewById(R.id.ll_bottom_button);
		processLayout = (RelativeLayout) a.findViewById(R.id.rl_process);
		mustProcessLayout = (RelativeLayout) a.findViewById(R.id.rl_must_process);
		versionNameText.setText(e());
		// The update notes are rendered as HTML.
		contentText.setText(Html.fromHtml(f()));
		bindListeners();
		a.show();
	}

	@Override
	public void c(int i) {}

	@Override
	public void i() {
		super.i();
	}

	@Override
	public void a(int progress) {
		// Skipped until h() has built the dialog. With updateType 1 the must-update bar and text
		// advance. A progress of 42 shows "42%".
		if (updateProgressBar != null) {
			if (updateType == 1) {
				forceProgressBar.setProgress(progress);
				mustProcessText.setText(progress + "%");
				mustProcessLayout.setBackgroundResource(R.drawable.must_update_gray);
			}
			else {
				updateProgressBar.setProgress(progress);
				processText.setText(progress + "%");
			}
		}
	}

	@Override
	public void a(File file) {}

	@Override
	public void a() {}

	@Override
	public void b() {}

	@Override
	public void a(DialogInterface d) {
		// With updateType 1, any dismissal ends the whole app through
		// SelbeTixApplication.exit(). This listener is set in bindListeners().
		if (updateType == 1) {
			SelbeTixApplication.exit();
		}
		LogUtil.d("dev", " dialogDismiss" + "== ");
	}

	private void bindListeners() {
		updateProgressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The outer-class super call is needed to reach the superclass method from inside
				// the anonymous listener.
				UpdateActivity.super.j();
			}
		});

		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				a.dismiss();
				com.allenliu.versionchecklib.core.a.a_2.a().s().b();
				finish();
			}
		});

		exitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				a.dismiss();
			}
		});

		mustProcessLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UpdateActivity.super.j();
			}
		});
		// Makes a(DialogInterface) run on every dismissal, including the ones from the exit text
		// and the close image.
		a.setOnDismissListener(this);
	}

}
