/*
 * Collects the password for the last step of a flow hosted by RegisterActivity and submits it,
 * either as a new account or as a password reset depending on the host's type. Each request reads
 * step data that earlier steps left on registerActivity (phoneNumber, verifyCode, smsCode and, for
 * registration, inviteCode), so those fields must be filled before the next button is pressed. A
 * click on next validates the password, then calls resetPassword when type is 1 and
 * submitRegistration otherwise. showLoading brackets each request so the button cannot be pressed
 * again while it runs. A successful registration stores the returned user on the application and
 * in preferences before the host is finished.
 */
package com.selbetix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selbetix.R;
import com.selbetix.activity.LockActivity;
import com.selbetix.activity.RegisterActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.CheckPhone;
import com.selbetix.domain.Login;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.DesCrypto;
import com.selbetix.util.LogUtil;
import com.selbetix.util.NetworkUtil;
import com.selbetix.util.SpUtils;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class RegisterStepThreeFragment extends BaseFragment {


    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    /**
     * Assigned in createContentView and released in onDestroyView; unbinding sets the bound view
     * fields below back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_chahao_password)
    ImageView iv_chahao_password;
    @BindView(R.id.bt_next)
    TextView btNext;
    @BindView(R.id.gf_loading)
    GifImageView gf_loading;
    /**
     * false means the field should be masked; togglePasswordVisibility reads it before switching
     * and flips it afterwards.
     */
    private boolean passwordVisible = false;
    /**
     * Cast from getActivity() in initData, so this fragment only works inside RegisterActivity;
     * the submit methods read step data from it.
     */
    RegisterActivity registerActivity;

    @Override
    public void initData(Bundle savedInstanceState) {
        registerActivity = (RegisterActivity) getActivity();

    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.register_step_three, null);
        // Binding has to come before addPasswordWatcher, which uses etLoginPassword.
        unbinder = ButterKnife.bind(this, view);
        addPasswordWatcher();
        return view;
    }
    /**
     * Shows the clear icon only while the field has text: typing one character makes it visible,
     * and deleting that character hides it again.
     */
    private void addPasswordWatcher() {


        etLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iv_chahao_password.setVisibility(View.VISIBLE);
                } else {
                    iv_chahao_password.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the registration form from the typed password and the host's stored phone, invite
     * code and both codes. The same password fills password and okPassword, and the username is
     * the phone number after a fixed prefix.
     */
    private void submitRegistration() {
        showLoading(true);
        Map<String, String> params = new HashMap<>();
        params.put("mobilePhone", registerActivity.phoneNumber);
        params.put("username", "ddsb" + registerActivity.phoneNumber);
        params.put("password", etLoginPassword.getText().toString());
        params.put("okPassword", etLoginPassword.getText().toString());
        params.put("inviteCode", registerActivity.inviteCode);
        params.put("utm_source", "gzyysd");
        params.put("utm_medium", DensityUtil.getChannel(activity));
        params.put("isAgree", "1");
        params.put("vcode", registerActivity.verifyCode);
        // smsCode on the host holds the SMS code that step two verified.
        params.put("pCode", registerActivity.smsCode);
        RequestParams2 requestParams = new RequestParams2("https://service.platform.example/register/vUserSuccess", activity, params, Login.class);
        sendRequest(requestParams, new ResultCallback<Login>() {
            @Override
            public void onSuccess(Login result) {
                // Only code 1 counts as success; any other non-null result shows the server
                // message, and a null result only hides the loader.
                if (result != null && 1 == result.code) {
                    SelbeTixApplication.userinfo = result.obj;
                    SelbeTixApplication.isLogin = true;

                    // The application keeps the plain user object in memory, while preferences get
                    // userId and token encrypted with DesCrypto under the keys userId and token.
                    String userId2 = DesCrypto.encrypt(result.obj.userId);
                    String token2 = DesCrypto.encrypt(result.obj.token);
                    SpUtils.putString(activity, "userId", userId2);
                    SpUtils.putString(activity, "token", token2);
                    MobclickAgent.onProfileSignIn(result.obj.userId);
                    MyToast.makeText(activity, "注册成功", MyToast.TEXT_AND_IMAGE).show();
                    // Sends a follow-up request through NetworkUtil carrying the new user id with
                    // needLogin set; requestType 2 and SEQUENCE_REGISTER are passed as they stand.
                    NetworkUtil.NetworkParams params = new NetworkUtil.NetworkParams();
                    params.userId = SelbeTixApplication.userinfo.userId;
                    LogUtil.verbose("netutil","userid="+SelbeTixApplication.userinfo.userId);
                    params.needLogin = true;
                    params.requestType = 2;
                    NetworkUtil.getInstance().request(activity, NetworkUtil.SEQUENCE_REGISTER, params);
                    // In the reset flow (type 1) the host simply closes; otherwise LockActivity is
                    // opened with from set to 13 before the host closes.
                    if (registerActivity.type == 1) {
                        registerActivity.finish();
                    } else {
                        startActivity(new Intent(activity, LockActivity.class).putExtra("from", 13));
                        registerActivity.finish();
                    }
                } else if (result != null) {
                    ToastUtils.showToast(activity, result.msg);
                }
                // Runs for every non-failing reply, including after finish() on success;
                // showLoading returns early once gf_loading has been nulled by unbinding.
                showLoading(false);

            }

            @Override
            public void onFail() {
                showLoading(false);
                ToastUtils.showToast(activity, "网络连接错误，请稍后再试");
            }
        });
    }

    /**
     * Sends the new password with the phone, the SMS code and the image code kept on the host.
     * Code 1 shows a success toast and closes the host, another code shows the server message, and
     * a null result only hides the loader.
     */
    private void resetPassword() {
        showLoading(true);
        Map<String, String> params = new HashMap<>();
        params.put("loginPassword", etLoginPassword.getText().toString());
        params.put("mobile", registerActivity.phoneNumber);
        params.put("mcode", registerActivity.smsCode);
        params.put("vcode", registerActivity.verifyCode);
        RequestParams2 requestParams = new RequestParams2("https://service.platform.example/login/forgetLoginPassword", activity, params, CheckPhone.class);
        sendRequestOnce(requestParams, new ResultCallback<CheckPhone>() {
            @Override
            public void onSuccess(CheckPhone result) {
                showLoading(false);
                if (result != null) {
                    if (1 == result.code) {
                        ToastUtils.showToast(activity, "密码设置成功");
                        registerActivity.finish();
                    } else {
                        ToastUtils.showToast(activity, result.msg);
                    }
                }
            }

            @Override
            public void onFail() {
                showLoading(false);
                ToastUtils.showToast(activity, "网络连接错误，请稍后再试");
            }
        });
    }

    /**
     * Switches the transformation method according to the current flag, then flips the flag so the
     * icon and the flag stay in step. The cursor is then put after the last character, e.g. at
     * index 8 for an 8-character password.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivEye.setImageResource(R.drawable.login_eye_colse);
        } else {
            etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivEye.setImageResource(R.drawable.home_eye_open);
        }
        passwordVisible = !passwordVisible;
        etLoginPassword.setSelection(etLoginPassword.getText().toString().toCharArray().length);
    }

    /**
     * Next is the only way to start a request: the password must pass StringUtils.isValidPassword
     * first, otherwise a format-error toast is shown and nothing is sent.
     */
    @OnClick({R.id.iv_chahao_password, R.id.iv_eye, R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_chahao_password:
                // Clearing the text also hides the clear icon through the watcher's
                // afterTextChanged.
                etLoginPassword.setText("");
                break;
            case R.id.iv_eye:
                togglePasswordVisibility();
                break;
            case R.id.bt_next:
                if (StringUtils.isValidPassword(etLoginPassword.getText().toString())) {
                    if (registerActivity.type == 1) {
                        resetPassword();
                    } else {
                        submitRegistration();
                    }
                } else {
                    ToastUtils.showToast(activity, "密码格式不正确");
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, which is why showLoading checks gf_loading before
        // touching views when a late reply arrives.
        unbinder.unbind();
    }
    /**
     * true blanks the label and blocks clicks while the gif shows; false restores the label and
     * clickability.
     */
    final void showLoading(boolean loading){
        if (gf_loading == null) {
            return;
        }
        if(loading){
            gf_loading.setVisibility(View.VISIBLE);
            btNext.setClickable(false);
            btNext.setText("");
        }else{
            gf_loading.setVisibility(View.GONE);
            btNext.setClickable(true);
            btNext.setText("完成");
        }
    }
}
