package com.selbetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.Login;
import com.selbetix.util.CircleCropTransformation;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.Encryptor;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.SpUtils;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.LockSmallView;
import com.selbetix.view.LocusPassWordView;

public class LockActivity extends BaseActivity implements View.OnClickListener {

    public static String gesturePasswordKey = "GesturePassword";
    public static String hasGesturePasswordKey = "hasGesturePassword";
    private LocusPassWordView locusView;
    private TextView hintView;
    private TextView forgetPwdView;
    private TextView dontSetView;
    private TextView accountLoginView;
    private TextView errorView;
    private TextView greetingView;
    private ImageView avatarView;
    private Intent intent;
    private int stage = 0;
    private String savedPattern;
    private Handler handler = new Handler();
    private long lastBackTime = 0;
    private Login.UserInfo userInfo;
    private LockSmallView smallLockView;
    private int fromFlag;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_lock);
        showTitle("");
        showDialog();
    }

    @Override
    protected void onResumeLoad() {
        super.onResumeLoad();
        userInfo = SelbeTixApplication.userinfo;
        dismissDialog();

    }

    private void dismissDialog() {

        intent = getIntent();
        fromFlag = intent.getIntExtra("from", 0);

        String realName;
        String mobilePhone;
        realName = userInfo.realName;
        mobilePhone = userInfo.mobilePhone;

        if (SelbeTixApplication.userinfo.realNameOrNot == 1) {
            if (!StringUtils.isEmpty(realName)) {
                greetingView.setText("hi," + realName);
            } else {
                greetingView.setText("hi");
            }
        } else if (!StringUtils.isEmpty(mobilePhone)) {
            String mobile = mobilePhone.substring(0, 3) + "****" + mobilePhone.substring(7, 11);
            greetingView.setText(mobile);
        } else {
            greetingView.setText("hi");
        }

        setLeftPic((Drawable) null);

        if (fromFlag == 10 || fromFlag == 13 || fromFlag == 11) {
            smallLockView = (LockSmallView) findViewById(R.id.lv_small);
            smallLockView.setVisibility(View.VISIBLE);
            smallLockView.setLocusPassWordView(locusView);
            forgetPwdView.setVisibility(View.GONE);
            dontSetView.setVisibility(View.VISIBLE);
            accountLoginView.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            greetingView.setVisibility(View.GONE);
            errorView.setTextColor(0xff498fe1);
            errorView.setText("为了您的账户安全，请设置手势密码");
        } else {
            forgetPwdView.setVisibility(View.VISIBLE);
            dontSetView.setVisibility(View.GONE);
            accountLoginView.setVisibility(View.VISIBLE);
            errorView.setTextColor(0xff498fe1);
            if (fromFlag == 12) {
                errorView.setText("请输入原手势密码");
            } else {
                errorView.setText("绘制解锁图案");
            }
        }

        if (SelbeTixApplication.userinfo != null && !StringUtils.isNullOrEmptyString(SelbeTixApplication.userinfo.headImg)) {

            Glide.with(context)
                    .load(SelbeTixApplication.userinfo.headImg)
                    .placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleCropTransformation(context)})
                    .into(avatarView);


        } else {

            Glide.with(context)
                    .load("")
                    .placeholder(R.drawable.toux01)
                    .error(R.drawable.toux01)

                    .into(avatarView);
        }
    }

    @Override
    public void handlePushUrl() {
    }

    private void showDialog() {

        greetingView = (TextView) findViewById(R.id.tv_hi);
        hintView = (TextView) findViewById(R.id.tv_tishi);
        dontSetView = (TextView) findViewById(R.id.tv_dontset);
        forgetPwdView = (TextView) findViewById(R.id.tv_forgetpwd);
        accountLoginView = (TextView) findViewById(R.id.tv_accountlogin);
        errorView = (TextView) findViewById(R.id.tv_error);
        avatarView = (ImageView) findViewById(R.id.iv_tx);
        locusView = (LocusPassWordView) findViewById(R.id.lp);
        forgetPwdView.setOnClickListener(this);
        accountLoginView.setOnClickListener(this);
        dontSetView.setOnClickListener(this);
        locusView.setOnPasswordErrorListener(new LocusPassWordView.OnPasswordErrorListener() {

            @Override
            public void onError(int errorCount) {
                errorView.setTextColor(0xffff6363);
                errorView.setText("至少连接4个点，请重新绘制");

            }


        });
        locusView.setOnCompleteListener(this::verifyPattern);

    }


    void verifyPattern(String pattern) {

        int flag = intent.getIntExtra("from", 0);
        switch (flag) {
            case 9:
                LogUtil.info("lockdebug", userInfo.userId);
                if (SpUtils.getString(context, gesturePasswordKey + userInfo.userId).equals(Encryptor.encrypt(pattern, "DD"))) {

                    finish();
                } else {
                    locusView.markError(600);
                    errorView.setTextColor(0xffff6363);
                    errorView.setText("密码错误");
                }
                break;
            case 8:
                if (SpUtils.getString(context, gesturePasswordKey + userInfo.userId).equals(Encryptor.encrypt(pattern, "DD"))) {

                    intent.setClass(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    locusView.markError(600);
                    errorView.setTextColor(0xffff6363);
                    errorView.setText("密码错误");
                }
                break;
            case 12:
                if (SpUtils.getString(context, gesturePasswordKey + userInfo.userId).equals(Encryptor.encrypt(pattern, "DD"))) {
                    locusView.clearPassword(600L);
                    intent.putExtra("from", 11);
                    recreate();
                } else {
                    locusView.markError(600L);
                    errorView.setTextColor(0xffff6363);
                    errorView.setText("密码错误");
                }
                break;
            case 10:
                handlePattern(pattern, flag);
                break;
            case 11:
                handlePattern(pattern, flag);
                break;
            case 13:
                handlePattern(pattern, flag);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forgetpwd://忘记密码
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("from", 12);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_accountlogin:
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_dontset://暂时不设置
                showSetupDialog();
                break;
            default:
                break;
        }
    }

    private void showSetupDialog() {

        DialogHelper.showTwoButtonDialog((Activity) context, "你可以随时进入以下位置完成设置", "我的-账户设置-手势密码", "取消", "确定", 0, 0xff498fe1, null, new DialogHelper.ActionCallback() {

            @Override
            public void onAction() {
                SpUtils.putBoolean(context, "neveropen" + SelbeTixApplication.userinfo.userId, true);
                SpUtils.putString(context, gesturePasswordKey + userInfo.userId, "");
                SpUtils.putBoolean(context, hasGesturePasswordKey + userInfo.userId, false);
                if (fromFlag == 13) {
                    IntentLauncher.start(context, MainActivity.class);
                }

                finish();
            }

        });
    }


    @Override
    public void onBackPressed() {
        if (fromFlag == 12 || fromFlag == 11) {

            super.onBackPressed();
        } else {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackTime = currentTime;
            } else {
                if (intent.getIntExtra("from", 0) == 9) {
                    SelbeTixApplication.exit();
                }
                super.onBackPressed();
            }
        }
    }


    private void handlePattern(String pattern, int intExtra) {

        if (0 == stage) {
            savedPattern = Encryptor.encrypt(pattern, "DD");
            locusView.clearPassword(600L);
            errorView.setText("再次绘制解锁图案");
            stage++;

        } else if (1 == stage) {
            if (Encryptor.encrypt(pattern, "DD").equals(savedPattern)) {

                ToastUtils.showToast(context, "设置成功");
                SpUtils.putString(context, gesturePasswordKey + userInfo.userId, savedPattern);
                SpUtils.putBoolean(context, hasGesturePasswordKey + userInfo.userId, true);
                if (null != MainActivity.patternServiceIntent) {
                    startService(MainActivity.patternServiceIntent);
                }
                locusView.clearPassword(1000L);

                if (intExtra == 13) {
                    IntentLauncher.start(LockActivity.this, MainActivity.class);
                }
                finish();


            } else {
                stage = 0;
                errorView.setText("与首次绘制不一致，请再次绘制");
                errorView.setTextColor(0xffff6363);
                locusView.markError(600L);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        errorView.setText("为了您的账户安全，请设置手势密码");
                        errorView.setTextColor(0xff498fe1);
                    }
                }, 600L);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locusView.onDestory();
    }

    @Override
    protected void playEnterAnimation() {
        overridePendingTransition(R.anim.fade_entry, R.anim.fade_exit);
    }

    @Override
    protected void playExitAnimation() {
        overridePendingTransition(R.anim.fade_entry, R.anim.fade_exit);
    }


}
