/*
 * Shows a gesture-pattern lock screen. Depending on the mode in from, it records a new pattern,
 * checks the old pattern before replacing it, or unlocks the app. Every drawn pattern arrives
 * through the LocusPassWordView completion callback and is passed through Encryptor.encrypt with
 * the same key. It is then compared with the string saved in SpUtils under gesturePasswordKey plus
 * the current user id. Setting a pattern needs two matching drawings, counted by viewTime.
 * initPara must run after findId and again whenever from changes, because it picks the prompt text
 * and which links are shown.
 */
package com.selbetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.LockActivity;
import com.selbetix.activity.LoginActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.Login;
import com.selbetix.util.Encryptor;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.SpUtils;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;

public class LockView extends LinearLayout implements View.OnClickListener {

    /**
     * Mode values for from; setIntent takes one of these, and the listener also accepts 13, which
     * it handles like SETPWD.
     */
    public static final int SETPWD = 1;
    public static final int CHANGEPWD = 2;
    public static final int VALIDATE = 3;

    private Context context;
    private String pwd;
    private LocusPassWordView lp;
    private TextView tv_tishi;
    private TextView tv_hi;

    private TextView tv_forgetpwd;
    private TextView tv_accountlogin;
    private TextView tv_dontset;

    private Login.UserInfo userinfo;
    /**
     * Counts drawings while setting a pattern: 0 means the first drawing is still expected, and 1
     * means the next drawing must match pwd.
     */
    private int viewTime = 0;
    private Handler handler = new Handler();

    /**
     * Defaults to VALIDATE, so a view built only from XML acts as an unlock screen until setIntent
     * is called.
     */
    private int from = VALIDATE;
    private long exitTime = 0;
    private Intent intent;
    private Dialog builder;

    public LockView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        inflate(context, R.layout.activity_lock, this);
        init2();
    }

    /**
     * Reads the user from SelbeTixApplication.userinfo, which must be non-null here because
     * initPara and the listener read its fields.
     */
    public void init2() {
        userinfo = SelbeTixApplication.userinfo;
        intent = new Intent();
        findId();

        initPara();
    }

    //初始化控件
    private void findId() {
        tv_hi = (TextView) findViewById(R.id.tv_hi);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        tv_dontset = (TextView) findViewById(R.id.tv_dontset);
        tv_forgetpwd = (TextView) findViewById(R.id.tv_forgetpwd);
        tv_accountlogin = (TextView) findViewById(R.id.tv_accountlogin);

        lp = (LocusPassWordView) findViewById(R.id.lp);

        tv_forgetpwd.setOnClickListener(this);
        tv_accountlogin.setOnClickListener(this);
        tv_dontset.setOnClickListener(this);

        // The callback's behaviour depends on from at the time the pattern is finished, not at the
        // time the listener was attached.
        lp.setOnCompleteListener(password -> {
            switch (from) {
                case 13:
                case SETPWD:
                    setPwd(password);
                    break;
                case CHANGEPWD:
                    // Compares encrypted strings, so the stored value must have been written by
                    // setPwd with the same key; an empty stored value never matches a drawn
                    // pattern.
                    boolean isEqual = SpUtils.getString(context, LockActivity.gesturePasswordKey + userinfo.userId).equals(Encryptor.encrypt(password, "DD"));
                    if (isEqual) {
                        lp.clearPassword(600);
                        // After the old pattern is confirmed, the mode switches to SETPWD with
                        // viewTime still 0, so the next two drawings define the new pattern.
                        from = SETPWD;
                        initPara();
                    } else {
                        lp.markError(600);
                    }
                    break;
                case VALIDATE:
                    // On a match the view animates away; on a miss the pattern is marked wrong for
                    // 600 ms and the user can retry without limit.
                    boolean isEqual2 = SpUtils.getString(context, LockActivity.gesturePasswordKey + userinfo.userId).equals(Encryptor.encrypt(password, "DD"));
                    if (isEqual2) {
                        dismiss();
                    } else {
                        lp.markError(600);
                    }
                    break;
            }
        });
    }

    /**
     * Plays the exit animation first and only hides the view when it ends, so the view stays on
     * screen while it fades out.
     */
    private void dismiss() {
        //启动消失动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.splash_exit);
        //添加监听器
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //隐藏
                setVisibility(GONE);
                // Runs after the view is hidden, so any pending push page opens once the user has
                // unlocked or skipped setup.
                openWeb();
            }
        });
        startAnimation(animation);
    }

    public void openWeb() {
        String pushUrl = SelbeTixApplication.appHandle.pushUrl;
        if (!StringUtils.isEmpty(pushUrl)) {
            IntentLauncher.startWithData(context, WebViewActivity.class, pushUrl);
        }
        // Cleared even when it was already empty, so a pushed link opens at most once.
        SelbeTixApplication.appHandle.pushUrl = "";//清空
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dontset:
                showDialog();
                break;
            case R.id.tv_forgetpwd:
                // Builds a fresh Intent here, whereas the account-login branch below reuses the
                // field, whose "from" extra putExtra simply overwrites.
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("from", 12);
                context.startActivity(intent);
                break;
            case R.id.tv_accountlogin:
                intent.setClass(context, LoginActivity.class);
                intent.putExtra("from", 8);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showDialog() {
        View view = inflate(context, R.layout.wy_dialog_1, null);
        ImageView ivFinish = (ImageView) view.findViewById(R.id.iv_finish);
        TextView tvContent1 = (TextView) view.findViewById(R.id.tv_content1);
        TextView tvContent2 = (TextView) view.findViewById(R.id.tv_content2);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView iv_titleImage = (ImageView) view.findViewById(R.id.iv_titleImage);
        Button button = (Button) view.findViewById(R.id.bt_long);
        tv_title.setVisibility(View.GONE);
        tvContent1.setText("你可以随时进入以下位置完成设置");
        tvContent2.setVisibility(View.VISIBLE);
        iv_titleImage.setVisibility(View.GONE);
        button.setTextColor(getResources().getColor(R.color.theme_color));
        button.setBackgroundResource(R.drawable.shape_mine_withebt_pressed);
        button.setText("知道了");
        // Fixed at 300 dp wide, with the height wrapping the inflated content.
        builder = new MyDialog(context, DensityUtil.dp2px(context, 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT, view, R.style.dialog);
        ivFinish.setOnClickListener(v -> builder.dismiss());
        button.setOnClickListener(v -> {
            // Choosing not to set a pattern records the opt-out and wipes any saved pattern and
            // its flag for this user, then closes the dialog and the lock view.
            SpUtils.putBoolean(context, "neveropen" + SelbeTixApplication.userinfo.userId, true);
            SpUtils.putString(context, LockActivity.gesturePasswordKey + userinfo.userId, "");
            SpUtils.putBoolean(context, LockActivity.hasGesturePasswordKey + userinfo.userId, false);
            builder.dismiss();
            dismiss();
        });
        builder.setCanceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * Called only in SETPWD mode or mode 13, and stores the encrypted form only after two matching
     * drawings.
     */
    private void setPwd(String password) {
        // The first drawing is only kept in memory; nothing is saved until it is confirmed.
        if (viewTime == 0) {
            //第一步
            pwd = Encryptor.encrypt(password, "DD");
            lp.clearPassword(600);
            tv_tishi.setText("再次确认解锁图案");
            viewTime++;
        } else if (viewTime == 1) {
            // Example: the first drawing gives pwd; if the second drawing encrypts to the same
            // string, it is saved and hasGesturePasswordKey is set to true.
            if (Encryptor.encrypt(password, "DD").equals(pwd)) {
                ToastUtils.showToast(context, "设置成功");
                SpUtils.putString(context, LockActivity.gesturePasswordKey + userinfo.userId, pwd);
                SpUtils.putBoolean(context, LockActivity.hasGesturePasswordKey + userinfo.userId, true);
                // The service is started only if MainActivity has already set this static intent.
                Intent s = MainActivity.patternServiceIntent;
                if (s != null) context.startService(s);
                lp.clearPassword(1000);
                // Mode 13 also opens MainActivity after a successful setup; SETPWD stays on this
                // screen.
                if (from == 13) {
                    IntentLauncher.start(context, MainActivity.class);
                }
            } else {
                // Resetting to 0 makes the next drawing a new first drawing rather than a second
                // attempt at confirming.
                viewTime = 0;
                tv_tishi.setText("两次图案不一致，请重新绘制解锁图案");
                tv_tishi.setTextColor(Color.RED);
                lp.markError(600);
                // Restores the normal prompt and the grey colour 600 ms later, matching how long
                // the error mark stays on the pattern view.
                handler.postDelayed(() -> {
                    tv_tishi.setText("设置解锁图案");
                    tv_tishi.setTextColor(0xFF333333);
                }, 600);
            }
        }
    }

    /**
     * Changes the mode and refreshes the labels at once; it does not reset viewTime or pwd.
     */
    public void setIntent(int from) {
        this.from = from;
        initPara();
    }

    private void initPara() {
        String mobilePhone = userinfo.mobilePhone;
        if (!StringUtils.isEmpty(mobilePhone)) {
            tv_hi.setText("hi," + mobilePhone);
        } else {
            tv_hi.setText("hi");
        }
        // Only SETPWD shows the skip link. Any other value, including 13, shows the forgot-pattern
        // and account-login links instead.
        if (from == SETPWD) {
            tv_forgetpwd.setVisibility(GONE);
            tv_dontset.setVisibility(VISIBLE);
            tv_accountlogin.setVisibility(GONE);
            tv_tishi.setText("设置解锁图案");
        } else {
            tv_forgetpwd.setVisibility(VISIBLE);
            tv_dontset.setVisibility(GONE);
            tv_accountlogin.setVisibility(VISIBLE);
            tv_tishi.setText("绘制解锁图案");
        }

        //添加下划线
        tv_accountlogin.getPaint().setFlags(tv_accountlogin.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        tv_accountlogin.getPaint().setAntiAlias(true);
        //添加下划线
        tv_dontset.getPaint().setFlags(tv_dontset.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        tv_dontset.getPaint().setAntiAlias(true);
        //添加下划线
        tv_forgetpwd.getPaint().setFlags(tv_forgetpwd.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        tv_forgetpwd.getPaint().setAntiAlias(true);
    }
}
