/*
 * Runs a two-stage screen for changing the login password: the user first types the current
 * password, which the server checks, and only after a success code does the screen switch to the
 * stage where the new password is typed twice and submitted. Both stages share one layout, and
 * setStep shows one group of views while hiding the other. Text watchers decide when the "next"
 * and "finish" buttons become clickable, and they redraw a three-bar strength meter. The
 * old-password field is read again during the final submit, so its text has to stay in place after
 * stage one.
 */
package com.selbetix.activity;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.domain.CheckPhone;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Each bound view must exist in activity_reset_login_password, because initView binds them against
 * that layout.
 */
public class ResetLoginPasswordActivity extends BaseActivity {

    @BindView(R.id.tv_set_password_title)
    TextView tvSetPasswordTitle;

    @BindView(R.id.et_password_old)
    EditText etPasswordOld;
    @BindView(R.id.iv_chahao_password_old)
    ImageView iv_chahao_password_old;
    @BindView(R.id.ll_step_one)
    LinearLayout llStepOne;
    @BindView(R.id.rl_step_one)
    RelativeLayout rlStepOne;
    @BindView(R.id.view_step_one)
    View viewStepOne;
    @BindView(R.id.tv_forgot_password)
    TextView tv_forgot_password;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.gf_loading)
    GifImageView gfLoading;

    @BindView(R.id.tv_step_two)
    TextView tvStepTwo;
    @BindView(R.id.ll_password_level)
    LinearLayout ll_password_level;
    @BindView(R.id.tv_weak)
    TextView tvWeak;
    @BindView(R.id.tv_middle)
    TextView tvMiddle;
    @BindView(R.id.tv_storng)
    TextView tvStorng;
    @BindView(R.id.ll_step_two)
    LinearLayout llStepTwo;
    @BindView(R.id.rl_step_two)
    RelativeLayout rlStepTwo;
    @BindView(R.id.view_step_two)
    View viewStepTwo;
    @BindView(R.id.ll_step_two_again)
    LinearLayout llStepTwoAgain;
    @BindView(R.id.view_step_two_again)
    View viewStepTwoAgain;

    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.gf_loading_two)
    GifImageView gfLoadingTwo;

    @BindView(R.id.et_login_password_first)
    EditText etLoginPasswordFirst;
    @BindView(R.id.iv_chahao_password)
    ImageView ivChahaoPassword;
    @BindView(R.id.et_login_password_second)
    EditText etLoginPasswordSecond;
    @BindView(R.id.iv_chahao_password_second)
    ImageView ivChahaoPasswordSecond;
    @BindView(R.id.iv_eye)
    ImageView ivEye;


    /**
     * Holds whether both new-password fields show plain text. It starts false, which matches the
     * masked state the fields start in.
     */
    private boolean passwordVisible;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_reset_login_password);
        showTitle("");
        // Binding has to come after initLayout so the annotated views can be found in the inflated
        // layout. The text watchers are attached next, so they depend on the binding being done.
        ButterKnife.bind(this);

        bindTextWatchers();

        // This runs after binding because attaching a click listener makes a view clickable again.
        // Both buttons stay inert until the watchers enable them.
        tvNext.setClickable(false);
        tvFinish.setClickable(false);

        step = getIntent().getIntExtra("data", 0);
        setStep(0);
    }

    private int step = 0;

    /**
     * Any value other than 0 shows stage two. The two branches are exact mirrors, so a view added
     * to one stage must be hidden in the other branch as well.
     */
    private void setStep(final int stepChange) {
        if (stepChange == 0) {
            tvSetPasswordTitle.setText("请输入原登录密码");

            llStepOne.setVisibility(View.VISIBLE);
            rlStepOne.setVisibility(View.VISIBLE);
            viewStepOne.setVisibility(View.VISIBLE);
            tv_forgot_password.setVisibility(View.VISIBLE);

            tvStepTwo.setVisibility(View.GONE);
            ll_password_level.setVisibility(View.GONE);
            llStepTwo.setVisibility(View.GONE);
            rlStepTwo.setVisibility(View.GONE);
            viewStepTwo.setVisibility(View.GONE);
            viewStepTwoAgain.setVisibility(View.GONE);
            llStepTwoAgain.setVisibility(View.GONE);
        } else {
            tvSetPasswordTitle.setText("设置登录密码");

            llStepOne.setVisibility(View.GONE);
            rlStepOne.setVisibility(View.GONE);
            viewStepOne.setVisibility(View.GONE);
            tv_forgot_password.setVisibility(View.GONE);

            tvStepTwo.setVisibility(View.VISIBLE);
            ll_password_level.setVisibility(View.VISIBLE);
            llStepTwo.setVisibility(View.VISIBLE);
            rlStepTwo.setVisibility(View.VISIBLE);
            viewStepTwo.setVisibility(View.VISIBLE);
            viewStepTwoAgain.setVisibility(View.VISIBLE);
            llStepTwoAgain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the typed old password to the verify endpoint, and the spinner in the next button
     * stays up until a callback runs. Only a response whose code is 1 moves the screen to stage
     * two. Any other code shows the server's message. A null model only clears the spinner.
     */
    private void verifyOldPassword() {
        showLoading(true);
        String url = "https://app.lending-service.example/auth/accountDetail/verfyLoginPwd";
        Map<String, String> params = new HashMap<>();
        params.put("loginPwd", etPasswordOld.getText().toString());

        requestNoCacheQuietly(new RequestParams2(url, ResetLoginPasswordActivity.this, params, CheckPhone.class), new Callback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((CheckPhone) o);
            }

            public void handleResult(CheckPhone model) {
                showLoading(false);
                if (model != null) {
                    if (model.code == 1) {
                        setStep(1);
                    } else {
                        ToastUtils.showToast(context, model.msg);
                    }
                }
            }

            @Override
            public void onFailed() {
                showLoading(false);
                ToastUtils.showToast(context, "网络连接错误，请稍后再试");
            }
        });
    }

    /**
     * Submits the old and new passwords together. It runs only from the finish click, and only
     * after both new-password fields match.
     */
    private void modifyPassword() {
        showFinishLoading(true);
        String url = "https://app.lending-service.example/auth/accountDetail/modifyLoginPwd";
        Map<String, String> params = new HashMap<>();
        // The old password is read again here from the stage-one field. That field is hidden but
        // not cleared in stage two, so it still holds the verified value.
        params.put("oldLoginPwd", etPasswordOld.getText().toString());
        params.put("newLoginPwd", etLoginPasswordFirst.getText().toString());
        requestWithCacheQuietly(new RequestParams2(url, ResetLoginPasswordActivity.this, params, CheckPhone.class), new Callback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((CheckPhone) o);
            }

            public void handleResult(CheckPhone model) {
                showFinishLoading(false);
                // The code is a number concatenated to a string, so only the null check actually
                // returns early. On code 1 the activity closes after a toast. Otherwise the server
                // message is shown and the user stays on stage two.
                if (model == null || StringUtils.isNullOrEmptyString(model.code + ""))
                    return;
                if (1 == model.code) {
                    ToastUtils.showToast(context, "密码设置成功");
                    ResetLoginPasswordActivity.this.finish();
                } else {
                    ToastUtils.showToast(context, model.msg);
                }
            }

            @Override
            public void onFailed() {
                showFinishLoading(false);
                ToastUtils.showToast(context, "网络连接错误，请稍后再试");
            }
        });
    }

    /**
     * All clickable controls route through this one handler. The clear icons empty their field,
     * and the resulting text change then hides the icon again through the watchers.
     */
    @OnClick({R.id.iv_chahao_password_old, R.id.tv_next, R.id.iv_chahao_password, R.id.iv_eye, R.id.iv_chahao_password_second, R.id.tv_finish, R.id.tv_forgot_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_chahao_password_old:
                etPasswordOld.setText("");
                break;
            case R.id.tv_next:
                verifyOldPassword();
                break;
            case R.id.iv_chahao_password:
                etLoginPasswordFirst.setText("");
                break;
            case R.id.iv_eye:
                togglePasswordVisibility();
                break;
            case R.id.iv_chahao_password_second:
                etLoginPasswordSecond.setText("");
                break;
            case R.id.tv_finish:
                // The match is checked here and not in the watchers. So the finish button can be
                // enabled while the two fields still differ, and this toast is the only guard
                // against a mismatch.
                if (etLoginPasswordFirst.getText().toString().equals(etLoginPasswordSecond.getText().toString())) {
                    modifyPassword();
                } else {
                    ToastUtils.showToast(context, "两次密码不一致");
                }
                break;
            case R.id.tv_forgot_password:
                // Launches the registration screen with the int 1 and closes this screen, so going
                // back does not return here.
                IntentLauncher.startWithIntData(context, RegisterActivity.class, 1);
                ResetLoginPasswordActivity.this.finish();
                break;
        }
    }

    /**
     * Installs the input rules for all three password fields. The old password needs at least 6
     * characters to enable next. Finish needs StringUtils.isValidPassword to accept both new
     * fields. The first new field also drives the strength bars.
     */
    private void bindTextWatchers() {
        etPasswordOld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A positive before count means characters were removed or replaced. For example,
                // deleting one character from "abcdef" gives length 5, which disables next. Typing
                // never disables it here.
                if (before > 0 && s.length() < 6) {
                    tvNext.setBackground(ContextCompat.getDrawable(context, R.drawable.login_unclick));
                    tvNext.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-enables next once the length reaches 6. No branch in this method disables it,
                // so disabling comes only from onTextChanged.
                if (s.length() >= 6) {
                    tvNext.setBackground(ContextCompat.getDrawable(context, R.drawable.login_click));
                    tvNext.setClickable(true);
                }
                if (s.length() > 0) {
                    iv_chahao_password_old.setVisibility(View.VISIBLE);
                } else {
                    iv_chahao_password_old.setVisibility(View.GONE);
                }
            }
        });

        etLoginPasswordFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ivChahaoPassword.setVisibility(View.VISIBLE);
                } else {
                    ivChahaoPassword.setVisibility(View.GONE);
                }
                // Both fields are checked on each edit of either one, so editing the second field
                // can enable finish without touching the first. The same test is repeated in the
                // second field's watcher.
                if (StringUtils.isValidPassword(etLoginPasswordFirst.getText().toString()) && StringUtils.isValidPassword(etLoginPasswordSecond.getText().toString())) {
                    tvFinish.setBackground(ContextCompat.getDrawable(context, R.drawable.login_click));
                    tvFinish.setClickable(true);
                } else {
                    tvFinish.setBackground(ContextCompat.getDrawable(context, R.drawable.login_unclick));
                    tvFinish.setClickable(false);
                }

                // Empty text greys all three bars. Strength 0 lights one bar and strength 1 lights
                // two. Strength 2 lights three only when the length is over 8. For example,
                // "abcDEF12" is 8 characters with three character kinds, so it scores 2 but shows
                // only two bars, while "abcDEF123" shows all three.
                if (StringUtils.isNullOrEmptyString(s.toString())) {
                    tvWeak.setBackground(ContextCompat.getDrawable(context, R.drawable.password_gray));
                    tvMiddle.setBackground(ContextCompat.getDrawable(context, R.drawable.password_gray));
                    tvStorng.setBackground(ContextCompat.getDrawable(context, R.drawable.password_gray));
                } else if (getPasswordStrength(s.toString()) == 0) {
                    tvWeak.setBackground(ContextCompat.getDrawable(context, R.drawable.password_weak));
                    tvMiddle.setBackground(ContextCompat.getDrawable(context, R.drawable.password_gray));
                    tvStorng.setBackground(ContextCompat.getDrawable(context, R.drawable.password_gray));
                } else if (getPasswordStrength(s.toString()) == 1) {
                    tvWeak.setBackground(ContextCompat.getDrawable(context, R.drawable.password_weak));
                    tvMiddle.setBackground(ContextCompat.getDrawable(context, R.drawable.password_middle));
                    tvStorng.setBackground(ContextCompat.getDrawable(context, R.drawable.password_gray));
                } else {
                    // getPasswordStrength already needs at least 8 characters for a score of 2.
                    // This extra test means an exactly 8-character password never lights the
                    // strong bar.
                    if (s.toString().length() > 8) {
                        tvWeak.setBackground(ContextCompat.getDrawable(context, R.drawable.password_weak));
                        tvMiddle.setBackground(ContextCompat.getDrawable(context, R.drawable.password_middle));
                        tvStorng.setBackground(ContextCompat.getDrawable(context, R.drawable.password_storng));
                    } else {
                        tvWeak.setBackground(ContextCompat.getDrawable(context, R.drawable.password_weak));
                        tvMiddle.setBackground(ContextCompat.getDrawable(context, R.drawable.password_middle));
                        tvStorng.setBackground(ContextCompat.getDrawable(context, R.drawable.password_gray));
                    }

                }
            }
        });

        // The clear icon is shown only while the field has focus and text, which keeps just one
        // field's icon visible when the user moves between fields. The text watcher can still show
        // it for an unfocused field whose text changes.
        etLoginPasswordFirst.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && etLoginPasswordFirst.getText().toString().length() > 0) {
                    ivChahaoPassword.setVisibility(View.VISIBLE);
                } else {
                    ivChahaoPassword.setVisibility(View.GONE);
                }
            }
        });

        etLoginPasswordSecond.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ivChahaoPasswordSecond.setVisibility(View.VISIBLE);
                } else {
                    ivChahaoPasswordSecond.setVisibility(View.GONE);
                }

                if (StringUtils.isValidPassword(etLoginPasswordFirst.getText().toString()) && StringUtils.isValidPassword(etLoginPasswordSecond.getText().toString())) {
                    tvFinish.setBackground(ContextCompat.getDrawable(context, R.drawable.login_click));
                    tvFinish.setClickable(true);
                } else {
                    tvFinish.setBackground(ContextCompat.getDrawable(context, R.drawable.login_unclick));
                    tvFinish.setClickable(false);
                }
            }
        });

        etLoginPasswordSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && etLoginPasswordSecond.getText().toString().length() > 0) {
                    ivChahaoPasswordSecond.setVisibility(View.VISIBLE);
                } else {
                    ivChahaoPasswordSecond.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Swaps both new-password fields between masked and plain text together, and flips the eye
     * icon to match. The flag is inverted after the swap, so the branch taken describes the state
     * being left.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            etLoginPasswordFirst.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etLoginPasswordSecond.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivEye.setImageResource(R.drawable.login_eye_colse);
        } else {
            etLoginPasswordFirst.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etLoginPasswordSecond.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivEye.setImageResource(R.drawable.home_eye_open);
        }
        passwordVisible = !passwordVisible;
        // Changing the transformation method can move the cursor, so each field's cursor is placed
        // at the end of its current text after the swap.
        etLoginPasswordFirst.setSelection(etLoginPasswordFirst.getText().toString().toCharArray().length);
        etLoginPasswordSecond.setSelection(etLoginPasswordSecond.getText().toString().toCharArray().length);
    }

    //0 表示弱， 1表示中等 ， 2表示 强
    private int getPasswordStrength(String pwd) {
        // Anything shorter than 8 characters scores 0. At 8 or more, two character kinds score 1
        // and three score 2. One kind, or a password with no ASCII letters or digits (kind count
        // 0), stays at 0. For example, "password1" has 9 characters and 2 kinds, so it scores 1.
        int strengthCounter = 0;
        if (pwd.length() >= 8) {
            if (countCharTypes(pwd) == 1) {
                strengthCounter = 0;
            } else if (countCharTypes(pwd) == 2) {
                strengthCounter = 1;
            } else if (countCharTypes(pwd) == 3) {
                strengthCounter = 2;
            }
        } else {
            strengthCounter = 0;
        }
        return strengthCounter;
    }

    /**
     * Counts how many of three ASCII groups appear: digits, uppercase letters and lowercase
     * letters. The result runs from 0 to 3. Each group's flag makes repeated characters of that
     * group add nothing. Symbols and non-ASCII characters fall through all branches and are
     * ignored, so "Aa1!" gives 3.
     */
    private int countCharTypes(String pwd) {
        int caseCount = 0;
        boolean hasInt = false;
        boolean hasCapital = false;
        boolean hasSmall = false;
        for (int i = 0; i < pwd.length(); i++) {
            if (pwd.charAt(i) >= '0' && pwd.charAt(i) <= '9') {
                if (!hasInt) {
                    hasInt = true;
                    caseCount++;
                }
            } else if (pwd.charAt(i) >= 'A' && pwd.charAt(i) <= 'Z') {
                if (!hasCapital) {
                    hasCapital = true;
                    caseCount++;
                }
            } else if (pwd.charAt(i) >= 'a' && pwd.charAt(i) <= 'z') {
                if (!hasSmall) {
                    hasSmall = true;
                    caseCount++;
                }
            }
        }
        return caseCount;
    }

    /**
     * The spinner replaces the next button's label and blocks taps while a verify request is in
     * flight. Clearing it restores the label and makes the button clickable, whatever the current
     * length of the old password.
     */
    private void showLoading(boolean b) {
        if (b) {
            gfLoading.setVisibility(View.VISIBLE);
            tvNext.setClickable(false);
            tvNext.setText("");
        } else {
            gfLoading.setVisibility(View.GONE);
            tvNext.setClickable(true);
            tvNext.setText("下一步");
        }
    }

    /**
     * This does the same job for the finish button during the modify request. Clearing it sets the
     * button clickable without re-running the isValidPassword check from the watchers.
     */
    private void showFinishLoading(boolean b) {
        if (b) {
            gfLoadingTwo.setVisibility(View.VISIBLE);
            tvFinish.setClickable(false);
            tvFinish.setText("");
        } else {
            gfLoadingTwo.setVisibility(View.GONE);
            tvFinish.setClickable(true);
            tvFinish.setText("完成");
        }
    }
}
