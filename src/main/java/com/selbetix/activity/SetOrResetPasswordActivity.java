/*
 * Runs a two-stage screen that first verifies the user and then sets a login or payment password,
 * with the flow chosen by the integer `mode` read from the launching intent. `initView` inflates
 * the main layout and an image-code popup, and `setupModeViews` shows the first-stage inputs. The
 * next button runs a per-mode server check; on success, `setupSetPasswordViews` reveals the
 * new-password fields, and the confirm button sends the per-mode change request. On the phone
 * path, the popup's image code must pass `checkImageCode` before `sendSmsCode` runs, and the SMS
 * resend countdown ticks on a `Timer` thread and is relayed to the UI through `handler`. Text
 * watchers drive the strength bars, the match check and the image-code check.
 */
package com.selbetix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.CheckPhone;
import com.selbetix.domain.ImageCodeEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置或者修改密码
 */
public class SetOrResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText firstPasswordInput;//第一次密码输入框
    private EditText secondPasswordInput;//第二次密码输入框
    private Button ensureButton;//确认按钮
    private TextView weakStrength;//弱
    private TextView middleStrength;//中
    private TextView strongStrength;//强
    private TextView titleText;//页面中间标题
    private TextView warningText;//警告文字
    private LinearLayout setPasswordLayout;//设置密码布局
    private EditText idNumberInput;//身份证号
    private EditText oldPasswordInput;//当前密码输入框
    private Button nextButton;//下一步
    private TextView forgotPasswordText;//忘记密码或者支付密码
    /**
     * Shown before each server call that blocks the screen and dismissed in both the success and
     * failure callbacks of those calls.
     */
    private Dialog progressDialog;
    private EditText phoneInput; // 手机输入
    private EditText registerCodeInput; // 注册短信
    private TextView sendCodeText; // 发送短信文本
    private LinearLayout codeLayout; // 获取短信布局
    private EditText popupCodeInput; // 弹出获取验证码输入框
    private ImageView popupCodeImage;//弹出图片验证码
    /**
     * Inflated without a parent because it only ever lives inside `popupWindow`. Its child views
     * are looked up from it, not from the activity.
     */
    private View popupView; // 弹出获取验证码view
    private TextView popupError; // 弹出验证码错误信息
    private Button popupEnsureButton; // 弹出确认按钮
    private ImageView popupClose; // 弹出关闭
    /**
     * This can change after start: the forgot-password link turns 2 into 1 and 4 into 5, and every
     * later branch reads the new value.
     */
    private int mode;//记录用户是要设置或者重置 1代表忘记登录密码；2代表普通修改登录密码；3代表设置支付密码；4代表普通修改支付密码；5代表忘记支付密码；
    private PopupWindow popupWindow; // 验证码弹出window
    /**
     * Set by the last successful `fetchImageCode` and sent with both the image-code check and the
     * SMS request, so both refer to the same image.
     */
    private String imageId;//图片验证码id
    /**
     * Created only for mode 1, as a daemon thread so it cannot keep the process alive. `onDestroy`
     * cancels it and sets it back to null.
     */
    private Timer timer; // 计时器
    /**
     * Replaced on every successful SMS send, because a cancelled or already scheduled `TimerTask`
     * cannot be scheduled again.
     */
    private CountdownTask countdownTask; // 计时器任务
    /**
     * Written on the timer thread by `CountdownTask` and read on the handler's thread when the
     * label is updated.
     */
    int countdownSeconds = 120; // 定义倒计时秒数
    /**
     * Assigned only in `checkImageCode` after the server accepts the typed code, so it stays null
     * until the first check succeeds. It is later sent by `sendSmsCode` and `forgetLoginPassword`.
     */
    String vcode; // 验证码

    @Override
    protected void initView() {
        initLayout(R.layout.set_or_reset_password);
        titleText = (TextView) findViewById(R.id.tv_password_title);
        firstPasswordInput = (EditText) findViewById(R.id.et_first_password);
        secondPasswordInput = (EditText) findViewById(R.id.et_second_password);
        ensureButton = (Button) findViewById(R.id.bt_ensure);
        weakStrength = (TextView) findViewById(R.id.tv_weak);
        middleStrength = (TextView) findViewById(R.id.tv_middle);
        strongStrength = (TextView) findViewById(R.id.tv_strong);
        setPasswordLayout = (LinearLayout) findViewById(R.id.ll_set_password);
        idNumberInput = (EditText) findViewById(R.id.et_user_id_number);
        warningText = (TextView) findViewById(R.id.tv_warning);
        oldPasswordInput = (EditText) findViewById(R.id.et_password_before);
        nextButton = (Button) findViewById(R.id.bt_next);
        forgotPasswordText = (TextView) findViewById(R.id.tv_forgot_password);
        phoneInput = (EditText) findViewById(R.id.et_user_phone);
        registerCodeInput = (EditText) findViewById(R.id.et_register_code);
        sendCodeText = (TextView) findViewById(R.id.tv_send_ems_code);
        codeLayout = (LinearLayout) findViewById(R.id.ll_code);

        // The popup must be inflated before `setupPopupWindow`, `setupModeViews` and
        // `bindListeners`, because all three touch its child views. In mode 1, the image fetch
        // loads into `popupCodeImage`.
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_window, null, false);
        popupCodeInput = (EditText) popupView.findViewById(R.id.et_yanzhengma);
        popupCodeImage = (ImageView) popupView.findViewById(R.id.iv_code);
        popupClose = (ImageView) popupView.findViewById(R.id.iv_close);
        popupEnsureButton = (Button) popupView.findViewById(R.id.bt_ensure_code);
        popupError = (TextView) popupView.findViewById(R.id.tv_error);
        // Creates the `PopupWindow` here so that the send-code click can show it later without a
        // null check.
        setupPopupWindow();

        progressDialog = DialogHelper.showProgressDialog((Context) this);

        // With a missing extra the value is 0, which matches no branch anywhere, so only the title
        // text is made visible and no button acts.
        mode = getIntent().getIntExtra("data", 0);
        // Runs after `mode` is read, because every visibility and title choice branches on it.
        setupModeViews();

        // Listeners are bound last so that no watcher fires while the views are being set up
        // above.
        bindListeners();
    }

    /**
     * Shows the first-stage inputs for the current mode. Mode 3 skips verification and opens the
     * new-password fields directly. The other modes show a phone, current-password or ID field
     * plus the next button. This method is also re-run when the forgot-password link switches
     * modes.
     */
    private void setupModeViews() {
        titleText.setVisibility(View.VISIBLE);//标题文字显示出来
        if (mode == 1) {
            // Only the SMS path needs a countdown, so the timer exists only here. `sendSmsCode`
            // checks it for null before scheduling.
            timer = new Timer(true); // 验证码计时器
            // Preloads an image into the popup. Tapping send fetches a new one again before
            // showing it.
            fetchImageCode();
            showTitle("忘记登录密码");
            titleText.setText("输入手机号码");
            oldPasswordInput.setVisibility(View.GONE);
            phoneInput.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            showTitle("");
            titleText.setText("当前登录密码");
            oldPasswordInput.setVisibility(View.VISIBLE);
            forgotPasswordText.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else if (mode == 3) {
            showTitle("设置支付密码");
            titleText.setText("设置支付密码");
            setPasswordLayout.setVisibility(View.VISIBLE);
            ensureButton.setVisibility(View.VISIBLE);
        } else if (mode == 4) {
            showTitle("修改支付密码");
            titleText.setText("当前支付密码");
            oldPasswordInput.setVisibility(View.VISIBLE);
            forgotPasswordText.setVisibility(View.VISIBLE);
            forgotPasswordText.setText("忘记支付密码?");
            nextButton.setVisibility(View.VISIBLE);
        } else if (mode == 5) {
            showTitle("忘记支付密码");
            titleText.setText("输入身份证号码");
            oldPasswordInput.setVisibility(View.GONE);
            idNumberInput.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The second stage, reached only from a successful server check in `validateIdCard`,
     * `verifyOldPassword`, `validateTradePassword` or `checkSmsCode`. It reveals the new-password
     * fields for every mode and hides that mode's first-stage inputs. Hidden fields keep their
     * text, which the final requests still read.
     */
    private void setupSetPasswordViews() {
        setPasswordLayout.setVisibility(View.VISIBLE);
        ensureButton.setVisibility(View.VISIBLE);
        if (mode == 1) {
            titleText.setText("设置登录密码");
            showTitle("设置登录密码");
            nextButton.setVisibility(View.GONE);
            phoneInput.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            firstPasswordInput.setHint("设置登录密码");
            secondPasswordInput.setHint("重复登录密码");
        } else if (mode == 2) {
            titleText.setText("设置登录密码");
            showTitle("设置登录密码");
            oldPasswordInput.setVisibility(View.GONE);
            forgotPasswordText.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            firstPasswordInput.setHint("设置登录密码");
            secondPasswordInput.setHint("重复登录密码");
        } else if (mode == 4) {
            titleText.setText("设置支付密码");
            showTitle("设置支付密码");
            oldPasswordInput.setVisibility(View.GONE);
            forgotPasswordText.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            firstPasswordInput.setHint("设置支付密码");
            secondPasswordInput.setHint("重复支付密码");
        } else if (mode == 5) {
            titleText.setText("设置支付密码");
            showTitle("设置支付密码");
            idNumberInput.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            firstPasswordInput.setHint("设置支付密码");
            secondPasswordInput.setHint("重复支付密码");
        }
    }

    /**
     * Routes every clickable view to `onClick` and attaches `InputWatcher`s that react per field
     * id.
     */
    private void bindListeners() {
        nextButton.setOnClickListener(this);
        ensureButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        popupCodeImage.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        popupEnsureButton.setOnClickListener(this);
        popupClose.setOnClickListener(this);
        // These must come after `setOnClickListener`, which makes a view clickable again on
        // Android. Both buttons start disabled until the passwords match or the image code is
        // accepted.
        ensureButton.setClickable(false);
        popupEnsureButton.setClickable(false);
        InputWatcher firstWatcher = new InputWatcher(firstPasswordInput);
        InputWatcher secondWatcher = new InputWatcher(secondPasswordInput);
        // This watcher is keyed to `idNumberInput`, whose id has no case in `afterTextChanged`.
        // Edits in either field it is attached to therefore only hide the warning.
        InputWatcher thirdWatcher = new InputWatcher(idNumberInput);
        InputWatcher fifthWatcher = new InputWatcher(popupCodeInput);
        firstPasswordInput.addTextChangedListener(firstWatcher);
        secondPasswordInput.addTextChangedListener(secondWatcher);
        idNumberInput.addTextChangedListener(thirdWatcher);
        oldPasswordInput.addTextChangedListener(thirdWatcher);
        popupCodeInput.addTextChangedListener(fifthWatcher);
    }

    /**
     * Dispatches each tap by view id. The next and confirm buttons then branch on `mode` to pick
     * the matching request.
     */
    @Override
    public void onClick(View v) {
        // Any tap clears the previous warning, so stale server or format messages do not linger.
        warningText.setVisibility(View.INVISIBLE);
        switch (v.getId()) {
            case R.id.bt_ensure_code:
               // Dismissing first also runs the dismiss listener, which clears the code input. The
               // watcher then grays the button again. `vcode` was already saved, so `sendSmsCode`
               // still sends it.
               popupWindow.dismiss(); // pop关闭
               sendSmsCode();
                break;
            case R.id.tv_send_ems_code:
                // Checks the phone locally before any request: it must be 11 digits starting with
                // 1, as in `isValidPhone`.
                if (isValidPhone(phoneInput.getText().toString())) {
                    fetchImageCode(); // 获取验证码
                    // This gray overlay is removed in the popup's dismiss listener, whichever way
                    // the popup closes.
                    getLayout().setGrayviewVibility(true); // 沉灰view
                    popupWindow.showAtLocation(registerCodeInput, Gravity.BOTTOM, 0, 0); // show出来
                } else {
                    MyToast.makeText(this, "请输入正确的手机号", MyToast.ONLY_TEXE).show();
                }
                break;
            case R.id.iv_code:
                fetchImageCode();
                break;
            case R.id.iv_close:
                popupWindow.dismiss();
                break;
            case R.id.bt_next: //下一步
                // Mode 3 has no branch here because its next button is never made visible.
                if (mode == 5) {
                    validateIdCard(idNumberInput.getText().toString());
                } else if (mode == 2) {
                    verifyOldPassword();
                } else if (mode == 4) {
                    validateTradePassword();
                } else if (mode == 1) {
                    checkSmsCode();
                }
                break;
            case R.id.bt_ensure:
                // Accepts 6 to 16 characters inclusive. For example, a 5-character password shows
                // the toast, while 6 or 16 characters proceed to the per-mode request.
                if (firstPasswordInput.getText().toString().length() >= 6 && firstPasswordInput.getText().toString().length() <= 16) {
                    if (mode == 2) {
                        modifyLoginPassword();
                    } else if (mode == 1) {
                        forgetLoginPassword();
                    } else if (mode == 3) {
                        setTradePassword();
                    } else if (mode == 5) {
                        forgotTradePassword();
                    } else if (mode == 4) {
                        modifyTradePassword();
                    }
                } else {
                    MyToast.makeText(SetOrResetPasswordActivity.this, "密码必须为8-16位大写字母、小写字母和数字组成", MyToast.ONLY_TEXE).show();
                }
                break;
            case R.id.tv_forgot_password:
                // Switches from change mode to the matching forgot mode. `setupModeViews` then
                // rebuilds the first stage: mode 1 also creates the timer and fetches an image,
                // and mode 5 shows the ID field.
                if (mode == 2)
                    mode = 1;
                else if (mode == 4)
                    mode = 5;
                forgotPasswordText.setVisibility(View.GONE);
                setupModeViews();
                break;
        }
    }

    /**
     * Enables the confirm button only when both entries are equal. For example, "abc123" and
     * "abc124" gray it out and show the mismatch warning. Comparing two empty strings counts as a
     * match.
     */
    private void checkPasswordMatch(String input1, String input2) {
        if (input1.equals(input2)) {
            warningText.setVisibility(View.INVISIBLE);
            ensureButton.setClickable(true);
            ensureButton.setBackgroundResource(R.drawable.selector_login);
        } else {
            ensureButton.setBackgroundResource(R.drawable.shape_bt_gray);
            ensureButton.setClickable(false);
            warningText.setVisibility(View.VISIBLE);
            warningText.setText("两次密码不一致");
        }
    }

    /***********************************************网络请求*****************************************************/

    /**
     * 校验身份证信息
     *
     * @param idNo 身份证号
     */
    private void validateIdCard(String idNo) {
        // Local format check first, so a malformed number never reaches the server.
        if (!isValidIdCard(idNo)) {
            warningText.setVisibility(View.VISIBLE);
            warningText.setText("身份证格式不正确");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("idNo", idNo);
            RequestParams2 request = new RequestParams2("https://app.service.example/auth/validate/idCard", context, params,
                    CheckPhone.class);
            // A null response is ignored. A code of 1 moves on to the new-password stage, and any
            // other code shows the server's message in the warning line.
            requestWithCache(true, true, request, new Callback() {
                @Override
                public void onSuccess(Object o) {
                    CheckPhone checkPhone = (CheckPhone) o;
                    if (checkPhone != null) {
                        if (1 == checkPhone.code) {
                            warningText.setVisibility(View.INVISIBLE);
                            setupSetPasswordViews();
                        } else {
                            warningText.setVisibility(View.VISIBLE);
                            warningText.setText(checkPhone.msg);
                        }
                    }
                }

                @Override
                public void onFailed() {
                    warningText.setVisibility(View.VISIBLE);
                    ToastUtils.showNetworkError(context);
                }
            });
        }
    }

    /**
     * 校验登录密码
     */
    private void verifyOldPassword() {
        // Sends the current login password for checking. Only a code of 1 advances to the
        // new-password stage.
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("loginPwd", oldPasswordInput.getText().toString());
        RequestParams2 request = new RequestParams2("https://app.service.example/auth/accountDetail/verfyLoginPwd", this, params,
                CheckPhone.class);
        requestNoCacheQuietly(request, new Callback() {
            @Override
            public void onSuccess(Object o) {
                CheckPhone checkPhone = (CheckPhone) o;
                // The dialog is dismissed before the response is inspected, so it also closes when
                // the response is null.
                progressDialog.dismiss();
                if (checkPhone != null) {
                    if (1 == checkPhone.code) {
                        warningText.setVisibility(View.INVISIBLE);
                        setupSetPasswordViews();
                    } else {
                        warningText.setText(checkPhone.msg);
                        warningText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed() {
                progressDialog.dismiss();
                ToastUtils.showNetworkError(context);
            }
        });
    }

    /**
     * 修改登录密码
     */
    private void modifyLoginPassword() {
        // Sends both the old password, still held in the now hidden first-stage field, and the new
        // one. Success closes the activity; any other code toasts the server message.
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("oldLoginPwd", oldPasswordInput.getText().toString());
        params.put("newLoginPwd", firstPasswordInput.getText().toString());
        RequestParams2 request = new RequestParams2("https://app.service.example/auth/accountDetail/modifyLoginPwd", this, params,
                CheckPhone.class);
        requestWithCacheQuietly(request, new Callback() {
            @Override
            public void onSuccess(Object o) {
                CheckPhone checkPhone = (CheckPhone) o;
                progressDialog.dismiss();
                if (checkPhone != null && !StringUtils.isNullOrEmptyString(checkPhone.code + "")) {
                    if (1 == checkPhone.code) {
                        MyToast.makeText(SetOrResetPasswordActivity.this, "密码设置成功", MyToast.ONLY_TEXE).show();
                        finish();
                    } else {
                        MyToast.makeText(SetOrResetPasswordActivity.this, checkPhone.msg, MyToast.ONLY_TEXE).show();
                    }
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showNetworkError(context);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 忘记登录密码
     */
    private void forgetLoginPassword() {
        // Completes the SMS path by sending the new password together with the phone, the SMS code
        // and the image code saved in `vcode`. A failed request only closes the dialog.
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("loginPassword", firstPasswordInput.getText().toString());
        params.put("mobile", phoneInput.getText().toString());
        params.put("mcode", registerCodeInput.getText().toString());
        params.put("vcode", vcode);
        RequestParams2 request = new RequestParams2("https://app.service.example/login/forgetLoginPassword", this, params,
                CheckPhone.class);
        requestNoCacheQuietly(request, new Callback() {
            @Override
            public void onSuccess(Object o) {
                CheckPhone checkPhone = (CheckPhone) o;
                progressDialog.dismiss();
                if (checkPhone != null) {
                    if (1 == checkPhone.code) {
                        Toast.makeText(SetOrResetPasswordActivity.this, "密码设置成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(SetOrResetPasswordActivity.this, checkPhone.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 设置交易密码
     */
    private void setTradePassword() {
        // Used only in mode 3. On success, the shared user info is updated and a broadcast is sent
        // before the activity closes.
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("tradePwd", firstPasswordInput.getText().toString());
        RequestParams2 request = new RequestParams2("https://app.service.example/auth/accountDetail/setTradePwd", this, params,
                CheckPhone.class);
        requestWithCacheQuietly(request, new Callback() {
            @Override
            public void onSuccess(Object o) {
                CheckPhone checkPhone = (CheckPhone) o;
                progressDialog.dismiss();
                if (checkPhone != null) {
                    if (1 == checkPhone.code) {
                        // Updates the in-memory user record so that other screens reading it see
                        // that a payment password now exists.
                        SelbeTixApplication.userinfo.isSetPayPwd = 1;
                        MyToast.makeText(SetOrResetPasswordActivity.this, "设置交易密码成功", MyToast.ONLY_TEXE).show();
                        // Delivers the outcome to any receiver registered for this action, since
                        // this method does not return a result to its caller.
                        sendBroadcast(new Intent("com.selbetix.PASSWORD_RESULT").putExtra("result", true));
                        finish();
                    } else {
                        MyToast.makeText(SetOrResetPasswordActivity.this, checkPhone.msg, MyToast.ONLY_TEXE).show();
                    }
                }
            }

            @Override
            public void onFailed() {
                progressDialog.dismiss();
                ToastUtils.showNetworkError(context);
            }
        });
    }

    /**
     * 修改交易密码
     */
    private void modifyTradePassword() {
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        // The old payment password comes from the first-stage field, which is hidden but still
        // holds the text verified by `validateTradePassword`.
        params.put("oldTradePwd", oldPasswordInput.getText().toString());
        params.put("newTradePwd", firstPasswordInput.getText().toString());
        RequestParams2 request = new RequestParams2("https://app.service.example/auth/accountDetail/modifyTradePwd", this, params,
                CheckPhone.class);
        requestWithCacheQuietly(request, new Callback() {
            @Override
            public void onSuccess(Object o) {
                CheckPhone checkPhone = (CheckPhone) o;
                progressDialog.dismiss();
                if (checkPhone != null) {
                    if (1 == checkPhone.code) {
                        MyToast.makeText(SetOrResetPasswordActivity.this, "修改交易密码成功", MyToast.ONLY_TEXE).show();
                        finish();
                    } else {
                        MyToast.makeText(SetOrResetPasswordActivity.this, checkPhone.msg, MyToast.ONLY_TEXE).show();
                    }
                }
            }

            @Override
            public void onFailed() {
                progressDialog.dismiss();
                ToastUtils.showNetworkError(context);
            }
        });
    }

    /**
     * 校验交易密码
     */
    private void validateTradePassword() {
        // Mode 4's first stage: it checks the current payment password and, on code 1, shows the
        // new-password fields.
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("tradePwd", oldPasswordInput.getText().toString());
        RequestParams2 request = new RequestParams2("https://app.service.example/auth/accountDetail/validateTradePwd", this, params,
                CheckPhone.class);
        requestWithCacheQuietly(request, new Callback() {
            @Override
            public void onSuccess(Object o) {
                CheckPhone checkPhone = (CheckPhone) o;
                progressDialog.dismiss();
                if (checkPhone != null) {
                    if (1 == checkPhone.code) {
                        setupSetPasswordViews();
                    } else {
                        warningText.setVisibility(View.VISIBLE);
                        warningText.setText(checkPhone.msg);
                    }
                }
            }

            @Override
            public void onFailed() {
                progressDialog.dismiss();
                ToastUtils.showNetworkError(context);
            }
        });
    }

    /**
     * 忘记支付密码
     */
    private void forgotTradePassword() {
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        // Reuses the ID number verified earlier by `validateIdCard`; the field is hidden in the
        // second stage but not cleared.
        params.put("idNo", idNumberInput.getText().toString());
        params.put("newTradePwd", firstPasswordInput.getText().toString());
        RequestParams2 request = new RequestParams2("https://app.service.example/auth/accountDetail/forgotTradePwd", this, params,
                CheckPhone.class);
        requestWithCacheQuietly(request, new Callback() {
            @Override
            public void onSuccess(Object o) {
                CheckPhone checkPhone = (CheckPhone) o;
                progressDialog.dismiss();
                if (checkPhone != null) {
                    if (1 == checkPhone.code) {
                        MyToast.makeText(SetOrResetPasswordActivity.this, "修改交易密码成功", MyToast.ONLY_TEXE).show();
                        finish();
                    } else {
                        MyToast.makeText(SetOrResetPasswordActivity.this, checkPhone.msg, MyToast.ONLY_TEXE).show();
                    }
                }
            }

            @Override
            public void onFailed() {
                progressDialog.dismiss();
                ToastUtils.showNetworkError(context);
            }
        });
    }

    /**
     * 请求图片验证码
     */
    private void fetchImageCode() {
        // Requests a new image challenge with no parameters. Failures are ignored, which leaves
        // the previous image and `imageId` in place.
        RequestParams2 request = new RequestParams2("https://app.service.example/validate/getImage", context, null, ImageCodeEntity.class);
        requestNoCacheQuietly(request, new Callback() {
            @Override
            public void onSuccess(Object response) {
                ImageCodeEntity entity = (ImageCodeEntity) response;
                if (entity != null) {
                    if (1 == entity.code) {
                        // Saved so that the later check and SMS request refer to this image. A new
                        // fetch replaces it, which is why the popup code is re-entered after a
                        // refresh.
                        imageId = entity.obj.imageId;
                        if (getFragmentManager() != null) {
                            // Disk caching is turned off so that each fetched image is loaded from
                            // the network instead of being stored on disk.
                            Glide.with(SetOrResetPasswordActivity.this)
                                    .load(entity.obj.url)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE) // 不进行磁盘缓存
                                    .into(popupCodeImage);
                        }
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // Requests an SMS code for the typed phone and sends the accepted image code and its
        // `imageId` along with it. On success, the send label is disabled and the countdown
        // starts.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneInput.getText().toString());
        params.put("purpose", "84");//短信获取目的代码
        params.put("vcode", vcode);
        params.put("imageId", imageId);//图片验证码
        RequestParams2 request1 = new RequestParams2("https://app.service.example/validate/send_mcode1", context, params,
                CheckPhone.class);
        requestNoCacheQuietly(request1, new Callback() {
            @Override
            public void onSuccess(Object response) {
                CheckPhone challenge = (CheckPhone) response;
                if (challenge.code == 1) {
                    MyToast.makeText(context, "验证码发送成功", MyToast.ONLY_TEXE).show();
                    sendCodeText.setBackgroundResource(R.drawable.hsfs); // 变色
                    sendCodeText.setClickable(false); // 不可点击
                    // 启动倒计时
                    if (timer != null && countdownTask != null) {
                        countdownTask.cancel();
                        countdownSeconds = 120;
                    }
                    // A new task is needed each time because a cancelled `TimerTask` cannot be
                    // scheduled again.
                    countdownTask = new CountdownTask();
                    // timer is created only in the mode 1 branch of setupModeViews, the only
                    // branch that makes codeLayout visible, and dropped in onDestroy, so a reply
                    // after that starts nothing. The first tick runs immediately, then one every
                    // 1000 ms.
                    if (timer != null) {
                        timer.schedule(countdownTask, 0, 1000); //计时120秒
                    }
                } else {
                    MyToast.makeText(context, challenge.msg, MyToast.ONLY_TEXE).show();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 校验短信验证码
     */
    private void checkSmsCode() {
        // Rejects an empty SMS code locally. Otherwise, the server check decides whether the
        // new-password stage opens.
        if (StringUtils.isNullOrEmptyString(registerCodeInput.getText().toString())) {
            MyToast.makeText(context, "验证码不能为空", MyToast.ONLY_TEXE).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("mcode", registerCodeInput.getText().toString());
            params.put("mobile", phoneInput.getText().toString());
            params.put("purpose", "84");
            RequestParams2 request2 = new RequestParams2("https://app.service.example/validate/check_mcode1", context, params,
                    CheckPhone.class);
            requestNoCache(true, true, request2, new Callback() {
                @Override
                public void onSuccess(Object response) {
                    CheckPhone challenge = (CheckPhone) response;
                    if (challenge.code == 1) {
                        setupSetPasswordViews();
                    } else {
                        MyToast.makeText(context, challenge.msg, MyToast.ONLY_TEXE).show();
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * 校验图片验证码
     */
    private void checkImageCode() {
        // Called by the popup watcher once exactly four characters are typed. It checks them
        // against the current `imageId`, and only success enables the popup's confirm button.
        Map<String, String> params = new HashMap<>();
        params.put("vcode", popupCodeInput.getText().toString());
        params.put("imageId", imageId);
        RequestParams2 request = new RequestParams2("https://app.service.example/validate/check_vcode1",
                context, params, CheckPhone.class);
        requestNoCacheQuietly(request, new Callback() {
            @Override
            public void onSuccess(Object response) {
                CheckPhone challenge = (CheckPhone) response;
                if (challenge.code == 1) {
                    // Reads the input again, not the sent value. Typing more characters meanwhile
                    // would already have grayed the button through the watcher.
                    vcode = popupCodeInput.getText().toString();
                    popupError.setVisibility(View.GONE);
                    popupEnsureButton.setBackgroundResource(R.drawable.selector_login);
                    popupEnsureButton.setClickable(true);
                } else {
                    // On rejection, the button stays disabled and the error line is shown. The
                    // error line is hidden again only by a later successful check.
                    popupEnsureButton.setClickable(false);
                    popupEnsureButton.setBackgroundResource(R.drawable.shape_bt_gray);
                    popupError.setVisibility(View.VISIBLE); // 显示错误信息
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 弹出window
     */
    private void setupPopupWindow() {
        // Full width with height wrapped to its content, and shown at the bottom by the send-code
        // click.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true); // 点击外边可消失
        // Focus is needed so that the code input inside the popup can receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable()); // 点击空白处时，隐藏掉pop窗口
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style); // 设置动画
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED); // 设置进入popupWindow时候，键盘是否覆盖。
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs for every way the popup closes, whether by the close icon, the confirm button or a
        // tap outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the input fires the watcher with length 0, which also disables the
                // popup's confirm button for the next opening.
                popupCodeInput.setText(""); // 清除数据
                getLayout().setGrayviewVibility(false); // 消除灰色
            }
        });
    }

    /***********************************************匹配工具*****************************************************/

    /**
     * 校验身份证
     */
    public boolean isValidIdCard(String idNo) {
        // `matches` requires the whole string to match: 15 characters (14 digits plus one letter
        // or digit) or 18 characters (17 digits plus one). For example, "11010519491231002X"
        // passes and a 16-character string fails.
        String regex = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(idNo);
        return m.matches();
    }

    /**
     * 检测手机号是否合法
     */
    private boolean isValidPhone(String phoneNumber) {
        // Anchored to exactly 11 digits beginning with 1. For example, "13800000000" passes, and
        // "2380000000" or a 12-digit number fails.
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    /**
     * 创建内部类来监听编辑框数据变化
     */
    class InputWatcher implements TextWatcher {
        /**
         * The field this watcher was created for. `afterTextChanged` switches on its id rather
         * than on the edited `Editable`.
         */
        private EditText editText;

        public InputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit hides the warning line. A remaining mismatch is shown again by
            // `checkPasswordMatch` below.
            warningText.setVisibility(View.INVISIBLE);
            switch (editText.getId()) {
                case R.id.et_first_password:
                    // Colors one, two or three strength bars for a result of 0, 1 or 2. Any value
                    // other than 0 or 1 lights all three.
                    if (passwordStrength(s.toString()) == 0) {
                        weakStrength.setBackgroundColor(Color.rgb(0xfc, 0x0d, 0x1b));
                        middleStrength.setBackgroundColor(Color.rgb(0xe0, 0xe0, 0xe0));
                        strongStrength.setBackgroundColor(Color.rgb(0xe0, 0xe0, 0xe0));
                    } else if (passwordStrength(s.toString()) == 1) {
                        weakStrength.setBackgroundColor(Color.rgb(0xfc, 0x0d, 0x1b));
                        middleStrength.setBackgroundColor(Color.rgb(0xff, 0x99, 0x00));
                        strongStrength.setBackgroundColor(Color.rgb(0xe0, 0xe0, 0xe0));
                    } else {
                        weakStrength.setBackgroundColor(Color.rgb(0xfc, 0x0d, 0x1b));
                        middleStrength.setBackgroundColor(Color.rgb(0xff, 0x99, 0x00));
                        strongStrength.setBackgroundColor(Color.rgb(0x19, 0xc5, 0x21));
                    }
                    // The match check runs only once the second field has text, so typing the
                    // first password alone never shows the mismatch warning.
                    if (!StringUtils.isNullOrEmptyString(secondPasswordInput.getText().toString())) {
                        checkPasswordMatch(firstPasswordInput.getText().toString(), secondPasswordInput.getText().toString());
                    }
                    break;
                case R.id.et_second_password:
                    checkPasswordMatch(firstPasswordInput.getText().toString(), secondPasswordInput.getText().toString());
                    break;
                case R.id.et_yanzhengma:
                    // Only a length of exactly 4 triggers a server check. For example, typing a
                    // fifth character lands in the else branch and disables the button without
                    // another check.
                    if (s.toString().length() == 4) {
                        checkImageCode(); // 校验图片验证码
                    } else {
                        popupEnsureButton.setClickable(false);
                        popupEnsureButton.setBackgroundResource(R.drawable.shape_bt_gray);
                    }
                    break;
            }
        }
    }

    /**
     * 校验密码强度
     *
     * @return 密码的强度级别
     */
    private int passwordStrength(String pwd) {
        // Returns 0, 1 or 2. For example, "Ab1" is 0 because its length is at most 6, "abcdefg1"
        // is 1 with two types, and "abcDEF12" is 2. A long string of only symbols has zero types
        // and also stays 0.
        int strength = 0;
        if (pwd.length() <= 6 || charTypeCount(pwd) == 1) // 密码长度≤6位或者只包含数字、大写字母、小写字母中的一种，密码强度即为“弱”
            strength = 0;
        else if (charTypeCount(pwd) == 2) // 密码长度＞6位，密码中包括数字、大写字母、小写字母中任意两种，密码强度即为“中”
            strength = 1;
        else if (charTypeCount(pwd) == 3) // 密码长度＞6位，同时包括数字、大写字母、小写字母3种字符类型，密码强度即为“强”
            strength = 2;
        return strength;
    }

    /**
     * 检查密码中字符的种类数量（数字、大写字母、小写字母）
     *
     * @return 密码的字符种类数量
     */
    private int charTypeCount(String pwd) {
        // Counts how many of three ASCII classes (digits, uppercase and lowercase) appear at least
        // once. Other characters are ignored, so the result ranges from 0 to 3.
        int count = 0;
        boolean containDigit = false;
        boolean containUpperCaseLetter = false;
        boolean containLowerCaseLetter = false;
        for (int i = 0; i < pwd.length(); i++) {
            // Each flag stops a class from being counted twice. For example, "a1b2" counts
            // lowercase at 'a' and the digit at '1', and then 'b' and '2' add nothing, giving 2.
            if (pwd.charAt(i) >= '0' && pwd.charAt(i) <= '9' && !containDigit) {
                count++;
                containDigit = true;
            } else if (pwd.charAt(i) >= 'A' && pwd.charAt(i) <= 'Z' && !containUpperCaseLetter) {
                count++;
                containUpperCaseLetter = true;
            } else if (pwd.charAt(i) >= 'a' && pwd.charAt(i) <= 'z' && !containLowerCaseLetter) {
                count++;
                containLowerCaseLetter = true;
            }
        }
        return count;
    }

    /******************************************* 倒计时Task ***************************************/
    /**
     * 创建定时器任务，设置每隔一秒执行一次
     */
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // Views cannot be touched from the timer thread, so each tick only posts a message to
            // `handler`.
            Message msg = new Message();// 创建消息
            // Ticks while the count is above zero, decrementing after each post. When it reaches
            // 0, one more tick posts the end message, so the label is released about 121 seconds
            // after the first tick.
            if (countdownSeconds > 0) {
                msg.what = 0; // 发送消息标识
                handler.sendMessage(msg); // 发送消息
                countdownSeconds--; // 减秒
            } else {
                msg.what = 1; // 发送消息标识
                handler.sendMessage(msg); // 发送消息
                // Stops this task only. The timer stays alive so a later send can schedule a new
                // task on it.
                cancel();
            }
        }
    }

    /**
     * 处理倒计时消息，更新发送短信文本
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created the activity, which applies the timer's messages to
            // the send label. What 0 shows the remaining seconds, and what 1 restores the resend
            // state and makes the label clickable again.
            switch (msg.what) {
                case 0: // 计时器运行
                    // Reads the shared count when the message is handled, which may already be one
                    // lower than when it was posted.
                    sendCodeText.setText(countdownSeconds + "秒");
                    break;
                case 1: // 计时器终止，设置背景变色。
                    sendCodeText.setBackgroundResource(R.drawable.yanzengm);
                    sendCodeText.setText("重新发送");
                    sendCodeText.setClickable(true);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops future ticks, and setting the field to null makes a late SMS reply skip
        // scheduling.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops tick messages already queued so that none update the label after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
