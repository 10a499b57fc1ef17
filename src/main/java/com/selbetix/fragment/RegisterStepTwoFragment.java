/*
 * Runs the SMS-code step: it shows the phone number kept on RegisterActivity, lets the user
 * request a code through an image-code popup, and checks the typed code before moving the host on.
 * Tapping the resend label calls requestImageCode, which loads a picture and opens the popup; its
 * confirm button calls sendSmsCode, which on success stores the image code on the host and
 * restarts the countdown. CountdownTask ticks once a second on a Timer thread and posts messages
 * to handler, which updates the resend label. The countdown also starts as soon as initData runs.
 * verifyPhoneCode stores the checked code on the host and calls showStep(2).
 */
package com.selbetix.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selbetix.R;
import com.selbetix.activity.RegisterActivity;
import com.selbetix.domain.CheckPhone;
import com.selbetix.domain.ImageCodeEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.LogUtil;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * register step two.
 */
public class RegisterStepTwoFragment extends BaseFragment {

    @BindView(R.id.tv_phone_send)
    TextView tvPhoneSend;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R.id.tv_send_ems_code)
    TextView tvSendEmsCode;
    @BindView(R.id.bt_next)
    TextView btNext;
    Unbinder unbinder;


    /**
     * Seconds left before a resend is allowed; the timer thread decrements it and the handler
     * prints it. It is reset to 60 before each new task is scheduled.
     */
    int countdown = 60;
    @BindView(R.id.iv_chahao_yzm)
    ImageView iv_chahao_yzm;
    /**
     * Created in initData as a daemon timer; every countdown after that schedules a new
     * CountdownTask on this same instance.
     */
    Timer timer;
    CountdownTask countdownTask;


    RegisterActivity registerActivity;
    private PopupWindow popupWindow;
    private View popupView;
    private ImageView closeButton;
    ImageView picView;
    EditText codeInput;
    private Button ensureButton;
    /**
     * Id of the last image code fetched; sendSmsCode sends it along with the typed image code.
     */
    String imageId;
    @BindView(R.id.gf_loading)
    GifImageView gf_loading;

    @Override
    public void initData(Bundle savedInstanceState) {
        LogUtil.error("tyl", "initData");
        // Re-entry replaces the old timer and task and restarts the countdown from 60, so the
        // resend label is disabled again each time the step opens.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer(true);
        if (countdownTask != null) {
            countdownTask.cancel();
            countdown = 60;
        }
        countdownTask = new CountdownTask();
        // Delay 0 and period 1000 ms, so the first tick fires at once and later ones every second.
        timer.schedule(countdownTask, 0, 1000);
        addCodeWatcher();
        registerActivity = (RegisterActivity) getActivity();
        // Depends on the views bound in createContentView already being available here.
        tvPhoneSend.setText(registerActivity.phoneNumber);

    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        LogUtil.error("tyl", "initView");
        View view = inflater.inflate(R.layout.register_step_two, null);
        unbinder = ButterKnife.bind(this, view);
        // The resend label stays unclickable until the countdown reaches 0 and the handler enables
        // it.
        tvSendEmsCode.setClickable(false);
        buildImageCodePopup();
        return view;
    }
    /**
     * Only builds the image-code popup; showImageCodePopup shows it.
     */
    private void buildImageCodePopup() {
        popupView = LayoutInflater.from(activity).inflate(R.layout.register_popup, null);
        this.closeButton = ((ImageView) this.popupView.findViewById(R.id.iv_close));
        this.picView = ((ImageView) this.popupView.findViewById(R.id.iv_pic_code));
        this.codeInput = ((EditText) this.popupView.findViewById(R.id.et_yzm));
        this.ensureButton = ((Button) this.popupView.findViewById(R.id.bt_ensure));

        ensureButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterStepTwoFragment.this.sendSmsCode();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterStepTwoFragment.this.hidePopup();
            }
        });
        picView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                RegisterStepTwoFragment.this.requestImageCode();
            }
        });
        // -1 for both sizes is MATCH_PARENT, so the popup fills the window; focusable lets the
        // code field take input, and ColorDrawable(0) gives a transparent background.
        this.popupWindow = new PopupWindow(this.popupView, -1, -1);
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Clears the previous entry and shows the popup centred.
     */
    final void showImageCodePopup()
    {
        this.codeInput.setText("");
        this.popupWindow.showAtLocation(this.tvSendEmsCode, Gravity.CENTER, 0, 0);
    }
    final void hidePopup()
    {
        this.popupWindow.dismiss();
    }
    /**
     * Fetches a new image code. Only code 1 stores imageId, loads the picture with disk caching
     * off and opens the popup, which also clears the typed code; any other result or a failure
     * leaves things as they are. Tapping the picture and a failed send both call this again to
     * refresh it.
     */
    final void requestImageCode()
    {
        RequestParams2 requestParams = new RequestParams2("https://service.platform.example/validate/getImage",activity,null, ImageCodeEntity.class);
        sendRequestOnce(requestParams, new ResultCallback<ImageCodeEntity>() {
            @Override
            public void onSuccess(ImageCodeEntity result) {
                if((result != null))
                {
                    if(1 == result.code)
                    {
                        RegisterStepTwoFragment.this.imageId = result.obj.imageId;
                        Glide.with(RegisterStepTwoFragment.this.getActivity()).load(result.obj.url).diskCacheStrategy(DiskCacheStrategy.NONE).into(RegisterStepTwoFragment.this.picView);
                        RegisterStepTwoFragment.this.showImageCodePopup();
                        return;
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Sends the phone, the typed image code and imageId. purpose is 84 when the host type is 1 and
     * 8 otherwise, the same split verifyPhoneCode uses. On code 1 the image code is kept on the
     * host as verifyCode, the countdown restarts and the popup closes; on another code a new image
     * is fetched and the server message is shown.
     */
    public void sendSmsCode() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", registerActivity.phoneNumber);
        if (registerActivity.type == 1) {
            params.put("purpose", "84");
        } else {
            params.put("purpose", "8");
        }
        params.put("vcode", this.codeInput.getText().toString());
        params.put("imageId", imageId);
        RequestParams2 requestParams = new RequestParams2("https://service.platform.example/validate/send_mcode1", activity, params, CheckPhone.class);
        sendRequestOnce(requestParams, new ResultCallback<CheckPhone>() {
            @Override
            void onSuccess(CheckPhone result) {
                showLoading(false);
                // showLoading(false) has just made next clickable, so this reapplies the
                // six-character rule: with 4 digits typed, next stays disabled.
                btNext.setClickable(etPhoneCode.getText().length() >= 6);
                if (result.code == 1) {
                    registerActivity.verifyCode = codeInput.getText().toString();
                    countdown = 60;
                    // Scheduled on the existing timer; the resend label only becomes tappable
                    // after the handler has cancelled the previous task at 0.
                    countdownTask = new CountdownTask();
                    timer.schedule(countdownTask, 0, 1000);
                    hidePopup();
                } else {
                    requestImageCode();
                    ToastUtils.showToast(activity, result.msg);
                }

            }

            @Override
            protected void onFail() {
                super.onFail();
                showLoading(false);
                btNext.setClickable(etPhoneCode.getText().length() >= 6);
                ToastUtils.showToast(activity, "网络连接失败，请稍后再试");
            }
        });
    }

    /**
     * An empty code shows a toast and sends nothing. Otherwise the typed code is checked with the
     * same purpose value sendSmsCode used, and only code 1 moves on.
     */
    private void verifyPhoneCode() {
        if (StringUtils.isNullOrEmptyString(etPhoneCode.getText().toString())) {
            ToastUtils.showToast(activity, "验证码不能为空");
        } else {
            showLoading(true);
            Map<String, String> params = new HashMap<>();
            params.put("mcode", etPhoneCode.getText().toString());
            params.put("mobile", registerActivity.phoneNumber);
            if (registerActivity.type == 1) {
                params.put("purpose", "84");
            } else {
                params.put("purpose", "8");
            }
            RequestParams2 requestParams = new RequestParams2("https://service.platform.example/validate/check_mcode1", activity, params, CheckPhone.class);
            sendRequestOnce(requestParams, new ResultCallback<CheckPhone>() {
                @Override
                void onSuccess(CheckPhone result) {
                    showLoading(false);
                    if (result.code == 1) {
                        // Saved on the host as smsCode; step three sends it as pCode or mcode.
                        registerActivity.smsCode = etPhoneCode.getText().toString();
                        registerActivity.showStep(2);
                    } else {
                        ToastUtils.showToast(activity, result.msg);
                    }
                }

                @Override
                protected void onFail() {
                    super.onFail();
                    showLoading(false);
                    ToastUtils.showToast(activity, "网络连接失败，请稍后再试");
                }
            });
        }

    }

    /**
     * Disables next when a replace or delete leaves fewer than six characters, and enables it once
     * six or more are present. For example, typing the sixth digit enables it, and deleting one of
     * six disables it. Typing that stays under six changes nothing, since onTextChanged only acts
     * when before is above 0.
     */
    private void addCodeWatcher() {
        etPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (before > 0 && s.length() < 6) {
                    btNext.setClickable(false);
                    btNext.setBackgroundResource(R.drawable.login_unclick);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 6) {
                    btNext.setClickable(true);
                    btNext.setBackgroundResource(R.drawable.login_click);
                }
                if (s.length() > 0) {
                    iv_chahao_yzm.setVisibility(View.VISIBLE);
                } else {
                    iv_chahao_yzm.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs on the Timer thread, so it only posts messages. Starting from 60 it sends sixty what-0
     * messages, decrementing after each, and then what-1 messages once countdown is 0; the first
     * of those makes the handler cancel this task.
     */
    class CountdownTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            if (countdown > 0) {
                message.what = 0;
                handler.sendMessage(message);
                countdown--;
            } else {
                message.what = 1;
                handler.sendMessage(message);
            }

        }
    }

    /**
     * Uses the looper of the thread that constructs the fragment and does all label updates there:
     * case 0 shows the seconds left, case 1 restores the resend label and cancels the task.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    tvSendEmsCode.setClickable(false);
                    tvSendEmsCode.setTextColor(0xffbbbbbb);
                    // countdown is read when the message is handled, after the timer thread has
                    // already decremented it, so the number shown can be one lower than when the
                    // tick was posted.
                    tvSendEmsCode.setText("重新发送(" + countdown + "秒)");
                    break;

                case 1:
                    tvSendEmsCode.setClickable(true);
                    tvSendEmsCode.setTextColor(0xff666666);
                    tvSendEmsCode.setText("获取验证码");
                    countdownTask.cancel();
                    break;
            }
        }
    };

    @OnClick({R.id.iv_chahao_yzm, R.id.tv_send_ems_code, R.id.bt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_chahao_yzm:
                etPhoneCode.setText("");
                break;
            case R.id.tv_send_ems_code:
                // Starts the resend flow with a fresh image code rather than sending an SMS
                // directly.
                requestImageCode();
                break;
            case R.id.bt_next:
                verifyPhoneCode();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the ticks stop: a late send reply still schedules on this timer, and initData
        // cancels it when the view comes back.
        if (countdownTask != null) {
            countdownTask.cancel();
        }

    }
    /**
     * true blanks the next button and blocks clicks while the gif shows; false restores the label
     * and clickability, and the SMS callbacks then reapply the six-character rule.
     */
    final void showLoading(boolean loading){
        if(loading){
            gf_loading.setVisibility(View.VISIBLE);
            btNext.setClickable(false);
            btNext.setText("");
        }else{
            gf_loading.setVisibility(View.GONE);
            btNext.setClickable(true);
            btNext.setText("下一步");
        }
    }
}
