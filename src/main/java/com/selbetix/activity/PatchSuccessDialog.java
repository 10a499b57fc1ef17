/*
 * Shows a dialog-style screen asking the user to restart the app; the close icon and the button
 * both only finish the activity. The restart itself happens in onDestroy. It schedules the app's
 * launch intent one second ahead through AlarmManager, then kills the app's other processes and
 * its own. Any destruction of this activity therefore restarts the app.
 */
package com.selbetix.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.R;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

public class PatchSuccessDialog extends Activity {

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wy_dialog_1);
		ImageView finish = (ImageView)findViewById(R.id.iv_finish);
		TextView tv1 = (TextView)findViewById(R.id.tv_content1);
		TextView title = (TextView)findViewById(R.id.tv_title);
		ImageView img = (ImageView)findViewById(R.id.iv_titleImage);
		Button btn = (Button)findViewById(R.id.bt_long);
		title.setVisibility(View.GONE);
		tv1.getPaint().setFakeBoldText(true);
		tv1.setText("检测到服务端有更新，请重启App");
		btn.setText("重启app");
		img.setVisibility(View.GONE);

		finish.setOnClickListener(v -> onCloseClick(v));
		btn.setOnClickListener(v -> onRestartClick(v));
	}

	final void onRestartClick(View v) {
		finish();
	}

	final void onCloseClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		// FLAG_ONE_SHOT lets this pending intent fire only once.
		PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
		// Other processes are killed first because nothing after killProcess on the current
		// process runs.
		ShareTinkerInternals.killAllOtherProcess(getApplicationContext());
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
