/*
 * Drives the first step of a flow hosted by RegisterActivity: it collects a phone number, an image
 * code and an optional invite code, then chains server checks before handing the values to the
 * activity. createContentView binds the layout, and initData then adapts the screen to the
 * activity's type and loads the first image code. Tapping bt_next runs validateInputs, then
 * checkPhoneNumber, optionally checkInviteCode, then sendSmsCode, and each network callback starts
 * the next call. Only sendSmsCode's success path writes phoneNumber, inviteCode and verifyCode
 * into the activity and calls showStep(1). imageId is shared state: each image-code response sets
 * it and the SMS request sends it, while setLoading toggles the loading gif and the button across
 * the whole chain.
 */
package com.selbetix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selbetix.R;
import com.selbetix.activity.RegisterActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.domain.BaseBean;
import com.selbetix.domain.CheckPhone;
import com.selbetix.domain.ImageCodeEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class RegisterStepOneFragment extends BaseFragment {

  @BindView(R.id.et_phone_number) EditText etPhoneNumber;
  @BindView(R.id.et_pic_code) EditText etPicCode;
  @BindView(R.id.iv_pic_code) ImageView ivPicCode;
  @BindView(R.id.et_invite_number) EditText etInviteNumber;
  @BindView(R.id.bt_next) TextView btNext;
  @BindView(R.id.tv_xieyi) TextView tvXieyi;
  @BindView(R.id.tv_title) TextView tv_title;
  @BindView(R.id.tv_login) TextView tvLogin;
  @BindView(R.id.iv_chahao_phone) ImageView ivChahaoPhone;
  @BindView(R.id.iv_chahao_yzm) ImageView ivChahaoYzm;
  @BindView(R.id.iv_chahao_yq) ImageView ivChahaoYq;
  @BindView(R.id.ll_xieyi) LinearLayout ll_xieyi;
  @BindView(R.id.ll_login) LinearLayout ll_login;
  @BindView(R.id.ll_invite) LinearLayout ll_invite;
  @BindView(R.id.view_invite) View view_invite;
  @BindView(R.id.gf_loading) GifImageView gf_loading;
  @BindView(R.id.cb_read) CheckBox cb_read;
  /**
   * Kept from the ButterKnife.bind call in createContentView.
   */
  Unbinder unbinder;
  /**
   * Id of the image code on screen; replaced on each image-code response with code 1 and sent as
   * "imageId" by sendSmsCode, and null until the first such response.
   */
  String imageId;
  /**
   * Host activity cached in initData; its type picks between the two flows, and its fields receive
   * this step's values.
   */
  RegisterActivity registerActivity;

  @Override public void initData(Bundle savedInstanceState) {
    // The cast assumes the host is a RegisterActivity; any other host throws ClassCastException
    // here.
    registerActivity = ((RegisterActivity) getActivity());
    // For type 1 the title changes and the agreement, login and invite rows are hidden, so the
    // invite field stays empty and the agreement checkbox is never required in onViewClicked.
    if (registerActivity.type == 1) {
      tv_title.setText("找回密码");
      ll_xieyi.setVisibility(View.GONE);
      ll_login.setVisibility(View.GONE);
      ll_invite.setVisibility(View.GONE);
      view_invite.setVisibility(View.GONE);
    }
    requestImageCode();
  }

  @Override public View createContentView(LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.register_step_one, null);
    // Binding must come before the next two lines, because both read bound fields; the button
    // stays unclickable until validateInputs enables it.
    unbinder = ButterKnife.bind(this, view);
    btNext.setClickable(false);
    bindListeners();
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * 获取图片验证码
   */
  final void requestImageCode() {

    // The request has no body; the response's obj carries the new imageId and a url for the
    // picture.
    RequestParams2 requestParams =
        new RequestParams2("https://app.example/validate/getImage", context, null,
            ImageCodeEntity.class);
    sendRequestOnce(requestParams, new ResultCallback<ImageCodeEntity>() {
      @Override public void onSuccess(ImageCodeEntity response) {
        if (response != null) {
          // Only code 1 updates imageId and the picture; any other code, a null response or a
          // failure keeps the previous image and id.
          if (1 == response.code) {
            imageId = response.obj.imageId;
            try {
              // Glide.with can throw when the activity is gone by the time the response arrives;
              // the catch only logs this, so imageId may change without the picture changing.
              Glide.with(getActivity())
                  .load(response.obj.url)
                  .diskCacheStrategy(DiskCacheStrategy.NONE)
                  .into(ivPicCode);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }

      @Override public void onFail() {
      }
    });
  }

  /**
   * 校验手机号
   */
  private void checkPhoneNumber() {
    // Loading starts here and is turned off by whichever callback ends the chain: this one,
    // checkInviteCode's or sendSmsCode's.
    setLoading(true);
    Map<String, String> body = new HashMap();
    body.put("mobile", etPhoneNumber.getText().toString());
    RequestParams2 requestParams =
        new RequestParams2("https://app.example/validate/check_mobile1", context, body,
            CheckPhone.class);
    sendRequestOnce(requestParams, new ResultCallback<CheckPhone>() {
      @Override void onSuccess(CheckPhone response) {
        // For type 1 only code 4 continues to sendSmsCode. For other types code 1 continues, going
        // through checkInviteCode first when the invite field has text; e.g. code 1 with an empty
        // invite field goes straight to sendSmsCode.
        if (registerActivity.type == 1) {
          if (response.code == 4) {
            // Loading stays on here because sendSmsCode's callback turns it off.
            sendSmsCode();
          } else {
            setLoading(false);
            ToastUtils.showToast(context, "手机号未注册");
          }
        } else {
          if (response.code == 1) {
            if (!StringUtils.isNullOrEmptyString(etInviteNumber.getText().toString())) {
              checkInviteCode();
            } else {
              sendSmsCode();
            }
          } else if (response.code == 4) {
            setLoading(false);
            ToastUtils.showToast(context, "手机号已注册，请直接登录");
            // Clears the typed code and loads a new image, so the next attempt pairs a fresh
            // imageId with a code typed for that picture.
            etPicCode.setText("");
            requestImageCode();
          } else {
            etPicCode.setText("");
            requestImageCode();
            setLoading(false);
            ToastUtils.showToast(context, response.msg);
          }
        }
      }

      // A network failure ends the chain here; the image code is not refreshed on this path.
      @Override protected void onFail() {
        setLoading(false);
        super.onFail();
        ToastUtils.showToast(context, "网络连接失败，请稍后再试");
      }
    });
  }

  /**
   * 发送验证码
   */
  public void sendSmsCode() {
    // The phone and image code are read from the fields again here, so edits made while earlier
    // checks ran are what gets sent.
    Map<String, String> body = new HashMap();
    body.put("mobile", etPhoneNumber.getText().toString());
    // The purpose value depends only on the activity's type.
    if (registerActivity.type == 1) {
      body.put("purpose", "84");
    } else {
      body.put("purpose", "8");
    }
    body.put("vcode", etPicCode.getText().toString());
    // imageId is whatever the last successful requestImageCode stored, and it is null if none has
    // succeeded.
    body.put("imageId", imageId);
    RequestParams2 requestParams =
        new RequestParams2("https://app.example/validate/send_mcode1", context, body,
            CheckPhone.class);
    sendRequestOnce(requestParams, new ResultCallback<CheckPhone>() {
      @Override void onSuccess(CheckPhone response) {
        setLoading(false);
        // On success the three values are copied into the activity before showStep(1), so the next
        // step reads them from there; verifyCode holds the image code typed here.
        if (response.code == 1) {
          registerActivity.phoneNumber = etPhoneNumber.getText().toString();
          registerActivity.inviteCode = etInviteNumber.getText().toString();
          registerActivity.verifyCode = etPicCode.getText().toString();
          registerActivity.showStep(1);
        } else {
          // A rejection loads a new image but leaves the typed code in its field.
          requestImageCode();
          ToastUtils.showToast(context, response.msg);
        }
      }

      @Override protected void onFail() {
        super.onFail();
        setLoading(false);
        ToastUtils.showToast(context, "网络连接失败，请稍后再试");
      }
    });
  }

  /**
   * 检查邀请码
   */
  final void checkInviteCode() {
    // Runs only from checkPhoneNumber, for types other than 1, when the invite field has text.
    HashMap<String, String> body = new HashMap<>();
    body.put("inviteCode", etInviteNumber.getText().toString());
    RequestParams2 requestParams =
        new RequestParams2("https://app.example/register/validateInviteCode", context, body,
            BaseBean.class);
    sendRequest(requestParams, new ResultCallback<BaseBean>() {
      @Override void onSuccess(BaseBean response) {
        // Code 1 continues to sendSmsCode with loading still shown; any other code ends the chain
        // and shows the server's message.
        if (response.code == 1) {
          sendSmsCode();
        } else {
          setLoading(false);
          ToastUtils.showToast(context, response.msg);
        }
      }

      @Override protected void onFail() {
        super.onFail();
        setLoading(false);
        ToastUtils.showToast(context, "网络连接失败，请稍后再试");
      }
    });
  }

  /**
   * Called once from createContentView. Each text watcher manages btNext and the field's clear
   * icon, and each focus listener shows the icon only while the field is focused and non-empty.
   */
  private void bindListeners() {
    etPhoneNumber.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // When characters are removed and fewer than 11 remain, the button is disabled at once
        // without a toast; e.g. deleting one digit from 11 leaves 10 and disables it.
        if (before > 0 && s.length() < 11) {
          btNext.setBackgroundResource(R.drawable.login_unclick);
          btNext.setClickable(false);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // validateInputs runs only once the phone has at least 11 characters and the code is
        // non-empty; a 12-character number still reaches it and is rejected there with a toast,
        // since only exactly 11 passes.
        if (s.toString().length() >= 11 && etPicCode.getText().length() > 0) {
          validateInputs();
        }
        if (s.toString().length() > 0) {
          ivChahaoPhone.setVisibility(View.VISIBLE);
        } else {
          ivChahaoPhone.setVisibility(View.GONE);
        }
      }
    });
    etPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && etPhoneNumber.getText().toString().length() > 0) {
          ivChahaoPhone.setVisibility(View.VISIBLE);
        } else {
          ivChahaoPhone.setVisibility(View.GONE);
        }
      }
    });
    etPicCode.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Same rule as the phone field, with a threshold of 4 code characters.
        if (before > 0 && s.length() < 4) {
          btNext.setBackgroundResource(R.drawable.login_unclick);
          btNext.setClickable(false);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Reaching 4 code characters validates even when the phone is incomplete, so typing the
        // code first shows the phone-format toast.
        if (s.length() >= 4) {
          validateInputs();
        }
        if (s.length() > 0) {
          ivChahaoYzm.setVisibility(View.VISIBLE);
        } else {
          ivChahaoYzm.setVisibility(View.GONE);
        }
      }
    });
    etPicCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        // The null check skips work when the bound field has been cleared, which unbind does.
        if (ivChahaoYzm != null) {
          if (hasFocus && etPicCode.getText().toString().length() > 0) {
            ivChahaoYzm.setVisibility(View.VISIBLE);
          } else {
            ivChahaoYzm.setVisibility(View.GONE);
          }
        }
      }
    });
    // The invite text never affects btNext; it only decides whether checkInviteCode runs in the
    // chain.
    etInviteNumber.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
          ivChahaoYq.setVisibility(View.VISIBLE);
        } else {
          ivChahaoYq.setVisibility(View.GONE);
        }
      }
    });

    etInviteNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        if (ivChahaoYq != null) {
          if (hasFocus && etInviteNumber.getText().toString().length() > 0) {
            ivChahaoYq.setVisibility(View.VISIBLE);
          } else {
            ivChahaoYq.setVisibility(View.GONE);
          }
        }
      }
    });
  }

  /**
   * Returns true only for exactly 11 phone characters and at least 4 code characters, and sets the
   * button to match. The phone is checked first, so at most one toast appears; e.g. a 10-character
   * phone and a 2-character code shows only the phone message.
   */
  private boolean validateInputs() {
    boolean check = false;
    if (etPhoneNumber.getText().length() != 11) {
      ToastUtils.showToast(context, "手机号格式不正确");
      btNext.setBackgroundResource(R.drawable.login_unclick);
      btNext.setClickable(false);
    } else if (etPicCode.getText().length() < 4) {
      ToastUtils.showToast(context, "图片验证码不正确");
      btNext.setBackgroundResource(R.drawable.login_unclick);
      btNext.setClickable(false);
    } else {
      btNext.setBackgroundResource(R.drawable.login_click);
      btNext.setClickable(true);
      check = true;
    }
    return check;
  }

  /**
   * The binding class wires these seven ids to this method through debouncing listeners.
   */
  @OnClick({ R.id.iv_pic_code, R.id.bt_next, R.id.tv_xieyi, R.id.tv_login, R.id.iv_chahao_phone,
      R.id.iv_chahao_yzm, R.id.iv_chahao_yq }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_chahao_yzm:
        etPicCode.setText("");
        break;
      case R.id.tv_login:
        registerActivity.finish();
        break;
      case R.id.tv_xieyi:
        startActivity(new Intent(context, WebViewActivity.class).putExtra("data",
            "https://app.example/Contents/template/membershipAgreement.html"));
        break;
      case R.id.iv_pic_code:
        requestImageCode();
        break;
      case R.id.iv_chahao_phone:
        etPhoneNumber.setText("");
        break;
      case R.id.iv_chahao_yq:
        etInviteNumber.setText("");
        break;
      case R.id.bt_next:
        // The agreement box is required only when type is not 1, matching the hidden agreement row
        // in initData.
        if (!cb_read.isChecked() && registerActivity.type != 1) {
          ToastUtils.showToast(context, "请阅读并同意《示例注册协议》");
          return;
        } else {
          // Validation runs again on click, so the chain starts only with inputs that pass at that
          // moment.
          if (validateInputs()) {
            checkPhoneNumber();
          }
          break;
        }
    }
  }

  final void setLoading(boolean isLoading) {
    // While loading, the button text is cleared and clicks are blocked so the gif shows in its
    // place; ending makes the button clickable and restores its label without calling
    // validateInputs.
    if (isLoading) {
      gf_loading.setVisibility(View.VISIBLE);
      btNext.setClickable(false);
      btNext.setText("");
    } else {
      gf_loading.setVisibility(View.GONE);
      btNext.setClickable(true);
      btNext.setText("下一步");
    }
  }
}
