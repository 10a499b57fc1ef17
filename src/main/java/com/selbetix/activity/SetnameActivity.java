/*
 * Collects a person's name and identity number, checks both on every edit and focus change, and
 * only then lets the commit button be clicked. Submitting posts the two values as certname and
 * certno through requestWithCache. On a success code it records the verification in the
 * application's shared userinfo. Then, depending on the integer "data" extra the screen was
 * started with, it either forwards to BindBackCardActivity or just closes. A failed code opens a
 * help dialog, and a failed request opens a dialog whose right button resubmits. The isSubmitting
 * flag stops the commit button from starting a second submission while one is pending.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.Login;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyDialog;
import com.selbetix.view.MyToast;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetnameActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlName;
    private EditText etName;
    private ImageView ivClearName;
    private RelativeLayout rlSfz;
    private EditText etSfz;
    private ImageView ivClearSfz;
    private TextView tvTip;
    private Button btCommit;
    private CheckBox cbRead;
    private TextView tvAgreement;
    /**
     * Set when a request starts and cleared in both callbacks, so the commit button cannot fire a
     * second request while one is in flight.
     */
    private boolean isSubmitting = false;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_shiming);
        // showDialog must run before dismissDialog. On Android, attaching the click listener in
        // showDialog makes the button clickable, and dismissDialog's setCommitEnabled(false) then
        // turns that off so an empty form cannot be submitted.
        showDialog();
        dismissDialog();
    }

    /**
     * Despite its name, this shows no dialog. It puts the screen into its starting state (commit
     * disabled, title set, right icon cleared) and reads the "data" extra into sourceType, which
     * later picks the screen to open after success; a missing extra gives 0.
     */
    private void dismissDialog() {
        setCommitEnabled(false);
        showTitle("账号设置");
        setRightPic((Drawable) null);
        // The launching intent is kept because handleLoginResult reuses it, with its existing
        // extras, to start the next activity.
        intent = getIntent();
        sourceType = intent.getIntExtra("data", 0);
    }

    /**
     * Looks up the form's views and attaches listeners. Every text change, focus loss and checkbox
     * toggle reruns validateForm, so the button state and tip follow the current input.
     */
    private void showDialog() {
        rlName = (RelativeLayout) findViewById(R.id.rl_name);
        etName = (EditText) findViewById(R.id.et_name);
        ivClearName = (ImageView) findViewById(R.id.iv_chahao_name);
        rlSfz = (RelativeLayout) findViewById(R.id.rl_sfz);
        etSfz = (EditText) findViewById(R.id.et_sfz);
        ivClearSfz = (ImageView) findViewById(R.id.iv_chahao_sfz);
        tvTip = (TextView) findViewById(R.id.tv_tishi);
        btCommit = (Button) findViewById(R.id.bt_commit);
        cbRead = (CheckBox) findViewById(R.id.cb_read);
        tvAgreement = (TextView) findViewById(R.id.tv_xieyi);
        //setListener
        btCommit.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        // The row's pressed state follows the field's focus, so the row looks highlighted while
        // editing; losing focus revalidates.
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    rlName.setPressed(true);
                } else {
                    rlName.setPressed(false);
                    validateForm();
                }
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateForm();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSfz.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    rlSfz.setPressed(true);
                } else {
                    rlSfz.setPressed(false);
                    validateForm();
                }
            }
        });
        etSfz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateForm();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Toggling the box revalidates, but validateForm does not read it; the agreement is
        // enforced instead when the button is clicked.
        cbRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                validateForm();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //查看协议
            case R.id.tv_xieyi:
                // Opens the agreement page in WebViewActivity, passing its address in the "data"
                // extra.
                startActivity(new Intent(context,WebViewActivity.class).
                        putExtra("data","http://m.lendingplatform.example/Contents/template/CA.html"));
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.bt_commit:
                // With the box unchecked, a toast asks the user to accept the certificate
                // agreement; otherwise a request starts only if none is pending.
                if (cbRead.isChecked() == false) {
                    ToastUtils.showToast(context, "请阅读并同意申请《CA数字证书》");
                } else if (!isSubmitting) {
                    submitRealName();
                }
                break;
        }
    }

    private Intent intent;
    private String realName, idNo;

    /**
     * Reads both fields again and strips one trailing middle dot from the name, as validateForm
     * does. The values are kept in realName and idNo so the success callback can store them.
     */
    private void submitRealName() {
        isSubmitting = true;
        realName = removeTrailingDot(etName.getText().toString().trim());
        idNo = etSfz.getText().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        map.put("certname", realName);
        map.put("certno", idNo);
        requestWithCache(true, true, new RequestParams2("https://app.lendingplatform.example/auth/account/vuser_submit_setname", context, map, Login.class), new Callback() {
            @Override
            public void onSuccess(Object result) {
                handleLoginResult((Login) result);
            }

            public void handleLoginResult(Login login) {
                isSubmitting = false;
                // A code of 1 is success; any other code opens showSubmitErrorDialog and leaves
                // the form untouched.
                if (login.code == 1) {
                    MyToast.makeText(context, "认证成功", MyToast.TEXT_AND_IMAGE).show();
                    SelbeTixApplication.userinfo.realNameOrNot = 1;
                    SelbeTixApplication.userinfo.realName = realName;
                    // Stores a masked number: the first 3 and last 4 characters around 12
                    // asterisks, so an 18-character number yields a 19-character string.
                    // Validation requires 15 or 18 characters before the button becomes clickable,
                    // so both substrings are in range.
                    SelbeTixApplication.userinfo.cardNo = idNo.substring(0, 3) + "************" + idNo.substring(idNo.length() - 4);
                    // sourceType 1 forwards the reused intent with its "data" extra still 1. A
                    // value of 2 rewrites the extra to 0, and 3 to 6 rewrite it to one less (4
                    // becomes 3). Any other value, including the default 0, only finishes this
                    // screen.
                    if (sourceType == 1) {
                        intent.setClass(SetnameActivity.this, BindBackCardActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (sourceType == 2) {
                        intent.setClass(SetnameActivity.this, BindBackCardActivity.class);
                        intent.putExtra("data", 0);
                        startActivity(intent);
                        finish();
                    } else if (sourceType == 3) {
                        intent.setClass(SetnameActivity.this, BindBackCardActivity.class);
                        intent.putExtra("data", 2);
                        startActivity(intent);
                        finish();
                    } else if (sourceType == 4) {
                        intent.setClass(SetnameActivity.this, BindBackCardActivity.class);
                        intent.putExtra("data", 3);
                        startActivity(intent);
                        finish();
                    } else if (sourceType == 5) {
                        intent.setClass(SetnameActivity.this, BindBackCardActivity.class);
                        intent.putExtra("data", 4);
                        startActivity(intent);
                        finish();
                    } else if (sourceType == 6) {
                        intent.setClass(SetnameActivity.this, BindBackCardActivity.class);
                        intent.putExtra("data", 5);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    showSubmitErrorDialog();
                }
            }

            @Override
            public void onFailed() {
                // Clearing the flag before the dialog opens lets either the retry button or the
                // commit button submit again.
                isSubmitting = false;
                showNetworkErrorDialog();
            }
        });
    }

    /**
     * Removes at most one trailing middle dot: a name ending in one dot loses it, while one ending
     * in two keeps one.
     */
    private String removeTrailingDot(String _realName) {
        if (_realName.endsWith("·")) {
            _realName = _realName.substring(0, _realName.length() - 1);
        }
        return _realName;
    }

    private int sourceType = 0;

    /**
     * Accepts runs of up to 15 characters in the range U+4E00 to U+9FA5, separated by single
     * middle dots. Because each run may be empty, the pattern also matches "", "·" and "··". That
     * is why validateForm checks emptiness and a minimum length of 2 separately.
     */
    public boolean isValidName(String s) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]{0,15}(?:" +
                "·[\u4e00-\u9fa5]{0,15})*");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * Matches exactly 15 characters (14 digits plus one digit or letter) or exactly 18 (17 digits
     * plus one digit or letter). matches() needs the whole string, so 17 digits followed by X
     * passes and any 16-character input fails.
     */
    public boolean isValidIdCard(String s) {
        Pattern p = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * The checks run in a fixed order: empty name, name pattern, name shorter than 2, empty
     * number, number pattern, number length. The first failure alone sets the tip and disables the
     * button; only when all pass is the button enabled and the tip hidden.
     */
    private void validateForm() {
        String _name = removeTrailingDot(etName.getText().toString().trim());
        String _sfz = etSfz.getText().toString().trim();
        if (TextUtils.isEmpty(_name)) {
            setCommitEnabled(false, " 姓名不能为空");
        }
        //姓名格式为汉字或“·”
        else if (!isValidName(_name)) {
            setCommitEnabled(false, " 姓名格式为汉字或“·”");
        }
        //姓名格式为汉字或“·”
        else if (_name.length() < 2) {
            setCommitEnabled(false, " " + "姓名格式为汉字或“·”" + "");
        }
        //身份证号码不能为空
        else if (TextUtils.isEmpty(_sfz)) {
            setCommitEnabled(false, " 身份证不能为空");
        }
        //身份证号码是15或18位的数字、字母
        else if (!isValidIdCard(_sfz)) {
            setCommitEnabled(false, " 身份证号码是15或18位的数字、字母");
        }
        //身份证号码是15或18位的数字、字母
        else if (_sfz.length() != 15 && _sfz.length() != 18) {
            setCommitEnabled(false, " " + "身份证号码是15或18位的数字、字母" + "");
        } else {
            setCommitEnabled(true, "");
        }
    }

    /**
     * Disabling shows the given hint in tvTip. Enabling hides it with INVISIBLE, which keeps its
     * space so the views below do not shift.
     */
    private void setCommitEnabled(boolean isEnabled, String hint) {
        if (isEnabled == false) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(hint);
            setCommitEnabled(false);
        } else {
            tvTip.setVisibility(View.INVISIBLE);
            setCommitEnabled(true);
        }

    }

    /**
     * Clickability and background change together, so the gray shape always marks a button that
     * ignores taps.
     */
    private void setCommitEnabled(boolean isEnabled) {
        if (isEnabled) {
            btCommit.setClickable(true);
            btCommit.setBackgroundResource(R.drawable.selector_login);
        } else {
            btCommit.setClickable(false);
            btCommit.setBackgroundResource(R.drawable.shape_bt_gray);
        }
    }

    /**
     * Builds the dialog from wy_dialog and keeps that layout's default texts. The left button
     * closes it and opens a help page in WebViewActivity, the service link calls
     * AppUtils.callServicePhone, and the close icon and right button only dismiss. Touching
     * outside does not close it.
     */
    private void showSubmitErrorDialog() {
        View view = getLayoutInflater().inflate(R.layout.wy_dialog, null);
        ImageView ivFinish = (ImageView) view.findViewById(R.id.iv_finish);
        TextView tvContent1 = (TextView) view.findViewById(R.id.tv_content1);
        LinearLayout llContent2 = (LinearLayout) view.findViewById(R.id.ll_content2);
        Button btLeft = (Button) view.findViewById(R.id.bt_left);
        Button btRight = (Button) view.findViewById(R.id.bt_right);
        TextView tvKefu = (TextView) view.findViewById(R.id.tv_kefu);

        // The width is 300 passed through DensityUtil.dpToPx; the height wraps the content.
        final MyDialog dialog = new MyDialog(context, DensityUtil.dpToPx(context, 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT, view, R.style.dialog);
        tvKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.callServicePhone(context);
            }
        });
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                IntentLauncher.startWithData((SetnameActivity.this), WebViewActivity.class, "http://app.lendingplatform.example/wap/app/realnameValidateQA");
            }
        });
        btRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Reuses wy_dialog with its title, message and left-button text replaced and the second
     * content block hidden. The right button calls submitRealName directly, resubmitting the
     * current field values without onClick's checkbox and pending checks.
     */
    private void showNetworkErrorDialog() {
        View view = getLayoutInflater().inflate(R.layout.wy_dialog, null);
        ImageView ivFinish = (ImageView) view.findViewById(R.id.iv_finish);
        TextView tvContent1 = (TextView) view.findViewById(R.id.tv_content1);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        LinearLayout llContent2 = (LinearLayout) view.findViewById(R.id.ll_content2);
        Button btLeft = (Button) view.findViewById(R.id.bt_left);
        Button btRight = (Button) view.findViewById(R.id.bt_right);
        TextView tvKefu = (TextView) view.findViewById(R.id.tv_kefu);
        tvTitle.setText("网络异常");
        llContent2.setVisibility(View.GONE);
        tvContent1.setText("网络异常，是否重试一下？");
        btLeft.setText("取消");
        final MyDialog dialog = new MyDialog(context, DensityUtil.dpToPx(context, 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT, view, R.style.dialog);
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting before dismissing sets isSubmitting at once, so a tap on the commit
                // button cannot start a parallel request.
                submitRealName();
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
