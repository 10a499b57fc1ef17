/*
 * Drives a sign-in screen where the user enters an account, a password and, after repeated
 * failures, an image verification code. login() posts these fields and sends the reply to
 * handleLoginSuccess or to a failure branch. On failure, the server's obj.num count decides
 * whether to fetch a captcha image, which sets the shared imageId field sent with the next login.
 * On success it stores the encrypted credentials, updates application-wide state, reacts to the
 * "from" intent extra and finishes. Listeners show each clear icon only while its field is focused
 * and non-empty, and back handling also depends on the "from" extra.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.ImageCodeEntity;
import com.selbetix.domain.Login;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DesCrypto;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;
import com.selbetix.util.NetworkUtil;
import com.selbetix.util.PageRouter;
import com.selbetix.util.SpUtils;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class LoginActivity extends BaseActivity  {

    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.iv_chahao_account)
    ImageView iv_chahao_account;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.iv_chahao_pwd)
    ImageView iv_chahao_pwd;
    @BindView(R.id.iv_yanjing)
    ImageView iv_yanjing;
    @BindView(R.id.ll_pwd)
    LinearLayout ll_pwd;
    @BindView(R.id.et_yanzhengma)
    EditText et_code;
    @BindView(R.id.iv_chahao_yzm)
    ImageView iv_chahao_yzm;
    @BindView(R.id.iv_code)
    ImageView iv_code;
    @BindView(R.id.ll_yanzheng)
    LinearLayout ll_yanzheng;
    @BindView(R.id.view_yzm)
    View view_yzm;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.gf_loading)
    GifImageView gf_loading;
    @BindView(R.id.tv_forgetPwd)
    TextView tv_forgetPwd;
    @BindView(R.id.tv_regist)
    TextView tv_regist;

    /**
     * Eye-toggle state. It starts true, so the first tap on the eye switches the password field to
     * hidden input.
     */
    private boolean isViewShow = true;
    private String account;
    private String password;
    private String verifyCode = "";
    /**
     * Empty until a captcha image is fetched; it is sent as imageId with every login and replaced
     * by each successful image fetch.
     */
    private String imageId = "";

    @Override
    protected void initView() {
        initLayout(R.layout.activity_login);
        // Binding has to follow the layout call so the bound ids exist in the activity's views.
        ButterKnife.bind(this);
        showTitle("");
        Drawable drawable = getResources().getDrawable(R.drawable.chaohao);
        setLeftPic(drawable);
        initListeners();
    }

    @Override
    protected void onRightClick(View v) {
        onBackPressed();
    }


    /**
     * Turns on the loading state, which blocks another tap, then posts the account and password
     * (both trimmed), the code and the current imageId.
     */
    private void login() {
        showLoading(true);
        account = et_account.getText().toString().trim();
        password = et_pwd.getText().toString().trim();
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("pwd", password);
        // The code is sent untrimmed, and it keeps its text even while the captcha row is hidden.
        params.put("vcode", et_code.getText().toString());
        params.put("imageId", imageId);
        RequestParams2 requestParams = new RequestParams2("https://app.lending.example/login/index", context, params,Login.class);
        requestWithCacheQuietly(requestParams, new Callback() {
            @Override
            public void onSuccess(Object resultObject) {
                handleLoginResult((Login) resultObject);
            }

            // A code of 1 means success. Otherwise the server message is shown and obj.num picks
            // the UI: num 3 hides the captcha row, num 5 fetches a captcha, and num 7 fetches a
            // captcha and also starts SetOrResetPasswordActivity with int data 1.
            void handleLoginResult(Login login) {
                // Loading is turned off before branching, so the login button is usable again on
                // every reply path.
                showLoading(false);
                if (login.code == 1) {
                    handleLoginSuccess(login);
                } else {
                    if (login != null) {
                        ToastUtils.showToast(context, login.msg);
                    }
                    if (login.obj != null) {
                        if (login.obj.num >= 4) {
                            requestImageCode();
                            if (login.obj.num >= 7) {
                                IntentLauncher.startWithIntData(context, SetOrResetPasswordActivity.class, 1);
                            }
                        } else {
                            ll_yanzheng.setVisibility(View.GONE);
                            view_yzm.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
                // The failure path also restores the button; otherwise it would stay unclickable.
                showLoading(false);
                ToastUtils.showToast(context, "网络请求失败，请稍后再试");
            }
        });
    }

    /**
     * Fetches a captcha image without cache. Only a reply with code 1 reveals the captcha row and
     * divider, stores imageId and loads the picture; a failed fetch leaves the row as it was.
     */
    private void requestImageCode() {
        RequestParams2 form = new RequestParams2("https://app.lending.example/validate/getImage", context, null, ImageCodeEntity.class);
        requestNoCacheQuietly(form, new Callback() {
            @Override
            public void onSuccess(Object resultObject) {
                handleImageCode((ImageCodeEntity) resultObject);
            }

            void handleImageCode(ImageCodeEntity entity) {
                if (entity != null && 1 == entity.code) {
                    ll_yanzheng.setVisibility(View.VISIBLE);
                    view_yzm.setVisibility(View.VISIBLE);
                    // imageId has to be saved here so the next login pairs the typed code with
                    // this exact image.
                    imageId = entity.obj.imageId;
                    // Disk caching is off, so each refresh displays the newly fetched image and
                    // not a stored copy.
                    Glide.with(LoginActivity.this).load(entity.obj.url).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.yzm_defaul).into(iv_code);
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showToast(context, "网络请求失败，请稍后再试");
            }
        });
    }

    /**
     * userinfo is assigned first because every later step reads
     * SelbeTixApplication.userinfo.userId.
     */
    private void handleLoginSuccess(Login login) {
        SelbeTixApplication.userinfo = login.obj;
        // userId and token are encrypted with DesCrypto before they go to preferences, while the
        // in-memory userinfo keeps the plain values.
        String userId = DesCrypto.encrypt(login.obj.userId);
        String token = DesCrypto.encrypt(login.obj.token);
        SpUtils.putString(context, "userId", userId);
        SpUtils.putString(context, "token", token);
        SelbeTixApplication.isLogin = true;
        ToastUtils.showToast(context, "登录成功");
        // Reports the login through NetworkUtil with this user's id, enabled set to true and type
        // 2.
        NetworkUtil.NetworkParams networkParams = new NetworkUtil.NetworkParams();
        networkParams.userId = SelbeTixApplication.userinfo.userId;
        networkParams.enabled = true;
        networkParams.type = 2;
        LogUtil.verbose("netutil","userid="+SelbeTixApplication.userinfo.userId);
        NetworkUtil.getInstance().send(context, NetworkUtil.SEQUENCE_LOGIN, networkParams);
        MobclickAgent.onProfileSignIn(login.obj.userId);
        // The preference keys end with the userId, so the flags are per account; for user "42" the
        // key is "neveropen42".
        boolean isHasGesturePwd = SpUtils.getBoolean(context, LockActivity.hasGesturePasswordKey + SelbeTixApplication.userinfo.userId);
        boolean isNoNever = SpUtils.getBoolean(context, "neveropen" + SelbeTixApplication.userinfo.userId);
        // The gesture setup screen (from 10) opens only when this user has no gesture password and
        // has not set the neveropen flag.
        if (!isHasGesturePwd && !isNoNever) {
            Intent intent = new Intent(this, LockActivity.class);
            intent.putExtra("from", 10);
            startActivity(intent);
        }
        // from 8 opens MainActivity. from 12 first clears this user's neveropen flag, gesture
        // password and has-gesture flag, then opens MainActivity.
        int from=getIntent().getIntExtra("from",0);
        if(from==8){
            IntentLauncher.start(LoginActivity.this, MainActivity.class);
        }
        if(from==12){
            SpUtils.putBoolean(context, "neveropen" + SelbeTixApplication.userinfo.userId, false);
            SpUtils.putString(context, LockActivity.gesturePasswordKey + SelbeTixApplication.userinfo.userId, "");
            SpUtils.putBoolean(context, LockActivity.hasGesturePasswordKey + SelbeTixApplication.userinfo.userId, false);
            IntentLauncher.start(LoginActivity.this, MainActivity.class);
        }
        // isHasGesturePwd was read before the from 12 reset, so the service decision uses the
        // value stored at login time.
        if (isHasGesturePwd) {  //如果手势密码开关打开，则启动服务
            Intent lockService = MainActivity.patternServiceIntent;
            if(lockService!=null){
                startService(lockService);
            }

        }

        // A pending pageCode is followed once and then cleared, so it does not fire again on a
        // later login.
        if (!StringUtils.isNullOrEmptyString(SelbeTixApplication.pageCode)) {
            PageRouter.navigate(LoginActivity.this, SelbeTixApplication.pageCode);
            SelbeTixApplication.pageCode = "";
        }
        // The broadcast goes out before finish, so receivers learn of the login while this screen
        // is still closing.
        sendBroadcast(new Intent("login_success"));
        finish();
    }

    private void attemptLogin(boolean valid) {
        if (valid) {
            login();
        }
    }

    /**
     * Switches the password between hidden and visible input and swaps the eye icon to match.
     */
    private void changeType() {
        if (isViewShow) {
            isViewShow = false;
            iv_yanjing.setImageResource(R.drawable.login_eye_colse);
            //密码不可见
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            isViewShow = true;
            //密码可见
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            iv_yanjing.setImageResource(R.drawable.home_eye_open);
        }
        // Puts the cursor back at the end after the input type changes; for "abc" the selection
        // becomes 3.
        et_pwd.setSelection(et_pwd.getText().toString().toCharArray().length);
    }


    /**
     * Each field gets a text watcher that shows its clear icon when the text is non-empty and a
     * focus listener that hides it when the field loses focus.
     */
    private void initListeners() {
        et_account.setOnFocusChangeListener((v, hasFocus) -> onAccountFocusChange(v, hasFocus));
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing through the clear icon also runs this watcher, which hides the icon
                // again.
                if (TextUtils.isEmpty(s)) {
                    iv_chahao_account.setVisibility(View.GONE);
                } else {
                    iv_chahao_account.setVisibility(View.VISIBLE);
                }
            }
        });

        et_pwd.setOnFocusChangeListener((v, hasFocus) -> onPwdFocusChange(v, hasFocus));
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    iv_chahao_pwd.setVisibility(View.GONE);
                } else {
                    iv_chahao_pwd.setVisibility(View.VISIBLE);
                }
            }
        });

        et_code.setOnFocusChangeListener((v, hasFocus) -> onCodeFocusChange(v, hasFocus));
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iv_chahao_yzm.setVisibility(View.VISIBLE);
                } else {
                    iv_chahao_yzm.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The icon shows only when the field is focused and non-empty; losing focus always hides it,
     * whatever the text.
     */
    final void onAccountFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String str = et_account.getText().toString();
            if (!StringUtils.isNullOrEmptyString(str)) {
                iv_chahao_account.setVisibility(View.VISIBLE);
            } else {
                iv_chahao_account.setVisibility(View.GONE);
            }
        } else {
            iv_chahao_account.setVisibility(View.GONE);
        }
    }

    void onPwdFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String str = et_pwd.getText().toString();
            if (!StringUtils.isNullOrEmptyString(str)) {
                iv_chahao_pwd.setVisibility(View.VISIBLE);
            } else {
                iv_chahao_pwd.setVisibility(View.GONE);
            }
        } else {
            iv_chahao_pwd.setVisibility(View.GONE);
        }
    }

    void onCodeFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String str = et_code.getText().toString();
            if (!StringUtils.isNullOrEmptyString(str)) {
                iv_chahao_yzm.setVisibility(View.VISIBLE);
            } else {
                iv_chahao_yzm.setVisibility(View.GONE);
            }
        } else {
            iv_chahao_yzm.setVisibility(View.GONE);
        }
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * For from 12 or 9, two presses within 2000 ms exit the app: a press at t+1500 exits, while
     * one at t+2500 shows the hint again and resets the timer. Other values clear the login flag
     * and the userinfo id and token; userinfo must already be set for this.
     */
    @Override
    public void onBackPressed() {
        int from=getIntent().getIntExtra("from",0);
        if(from==12||from==9){
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {//退出程序
                SelbeTixApplication.exit();
                super.onBackPressed();
            }
        }
        else{
            SelbeTixApplication.isLogin=false;
            SelbeTixApplication.userinfo.userId = "";
            SelbeTixApplication.userinfo.token = "";
            super.onBackPressed();
        }


    }

    /**
     * Tapping the captcha image clears the typed code and fetches a new image. Forget-password
     * opens RegisterActivity with 1, and register opens it with 0.
     */
    @OnClick({R.id.iv_chahao_account, R.id.iv_chahao_pwd, R.id.iv_yanjing, R.id.iv_chahao_yzm, R.id.iv_code, R.id.tv_login, R.id.tv_forgetPwd, R.id.tv_regist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_chahao_account:
                et_account.setText("");
                break;
            case R.id.iv_chahao_pwd:
                et_pwd.setText("");
                break;
            case R.id.iv_yanjing:
                changeType();
                break;
            case R.id.iv_chahao_yzm:
                et_code.setText("");
                break;
            case R.id.iv_code:
                et_code.setText("");
                requestImageCode();
                break;
            case R.id.tv_login:
                attemptLogin(true);
                break;
            case R.id.tv_forgetPwd:
                IntentLauncher.startWithIntData(context, RegisterActivity.class, 1);
                break;
            case R.id.tv_regist:
                IntentLauncher.startWithIntData(LoginActivity.this, RegisterActivity.class, 0);
                break;
        }
    }


    /**
     * While loading, the GIF is shown and the login button is unclickable and blank; turning
     * loading off restores the button's "登录" text.
     */
    private void showLoading(boolean isShow) {
        if (isShow) {
            gf_loading.setVisibility(View.VISIBLE);
            tv_login.setClickable(false);
            tv_login.setText("");
        } else {
            gf_loading.setVisibility(View.GONE);
            tv_login.setClickable(true);
            tv_login.setText("登录");
        }
    }


    /**
     * Hardware back is handled here: it drops pending noticeUrl and pageCode so no deferred
     * navigation remains, finishes, and returns true to consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogUtil.verbose("netutil","物理键返回");
                SelbeTixApplication.noticeUrl="";
                SelbeTixApplication.pageCode="";
                finish();
                ret=true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * The title-bar back runs the superclass handling first, then clears the same pending
     * navigation values and finishes.
     */
    @Override
    protected void onBackClick() {
        super.onBackClick();
        LogUtil.verbose("netutil","返回");
        SelbeTixApplication.noticeUrl="";
        SelbeTixApplication.pageCode="";
        finish();
    }
}
