/*
 * A popup that has the signed-in user confirm an action either with a code sent by SMS or voice
 * call to their phone, or with a pay password, and remembers the chosen way per user in
 * SharedPreferences. The constructor loads the stored choice into the static validateWay,
 * registers a receiver for the password-setup result, inflates the layout and shows the matching
 * view before listeners are attached. Radio changes switch views or launch password setup. A code
 * request starts a one-second TimerTask that counts sendCode down and posts to a Handler, which
 * updates the send button on the Looper thread. The host reads input through the getters and must
 * call onDestory to unregister the receiver and stop the timer.
 */
package com.selbetix.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.network.RequestParams2;
import com.selbetix.activity.BaseActivity;
import com.selbetix.activity.SetOrResetPasswordActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.CheckPhone;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * mContext must be an Activity, because showAsLocation and the dismiss listener cast it. The two
 * send-code listeners further cast it to BaseActivity.
 */
public class ValidatePopWindow extends PopupWindow {

    private Context mContext;
    private View popView;

    private TextView tv_password;
    private TextView tv_moblie;

    private TextView bt_send_code;

    private RadioButton rb_moblie_validate;
    /**
     * 0 means phone-code validation and any other value means password validation. Being static,
     * the value is shared by every instance. getValidateWay overwrites it only when a user id is
     * known, so otherwise the last value stays.
     */
    public static int validateWay;

    private RadioButton rb_password_validate;

    //        验证码
    private EditText et_register_code;
    //        密码
    private EditText et_register_password;

    //    确定
    private Button bt_ensure;
    private ImageView iv_close;
    private TextView tv_validate_type;
    private TextView tv_warning;
    private TextView tv_forgot_password;
    private LinearLayout ll_code;
    private LinearLayout ll_validata_money;
    private TextView tv_money;
    private TextView tv_bank;
    private ImageView iv_send_call_code;
    private View view_line;
    private LinearLayout ll_phone_code;

    /**
     * Set when the password radio was chosen but setup had to be launched. The mobile radio's
     * unchecked event uses it to put the selection back on phone validation.
     */
    private boolean isSetPassword;
    private RadioGroup rg_chang_validate_type;

    /**
     * getValidateWay must run before the branch below that picks the initial view. Timer(true)
     * creates a daemon timer thread. The receiver is unregistered either by itself after a
     * successful setup or by onDestory.
     */
    public ValidatePopWindow(Context context, String getValidateType) {
        this.mContext = context;
        getValidateWay();
        timer = new Timer(true);
        receiver = new GetSetPasswordReceiver();
        mContext.registerReceiver(receiver, new IntentFilter("com.selbetix.PASSWORD_RESULT"));
        popView = LayoutInflater.from(mContext).inflate(R.layout.validate_password, null);
        tv_password = (TextView) popView.findViewById(R.id.tv_password);
        tv_moblie = (TextView) popView.findViewById(R.id.tv_phone);
        bt_send_code = (TextView) popView.findViewById(R.id.tv_send_ems_code);
        rb_moblie_validate = (RadioButton) popView.findViewById(R.id.rb_moblie_validate);
        rb_password_validate = (RadioButton) popView.findViewById(R.id.rb_password_validate);

        et_register_code = (EditText) popView.findViewById(R.id.et_register_code);
        et_register_password = (EditText) popView.findViewById(R.id.et_register_password);

        bt_ensure = (Button) popView.findViewById(R.id.bt_ensure);
        iv_close = (ImageView) popView.findViewById(R.id.iv_close);
        tv_validate_type = (TextView) popView.findViewById(R.id.tv_validate_type);
        tv_warning = (TextView) popView.findViewById(R.id.tv_warning);
        tv_forgot_password = (TextView) popView.findViewById(R.id.tv_forgot_password);
        ll_code = (LinearLayout) popView.findViewById(R.id.ll_code);
        ll_validata_money = (LinearLayout)popView.findViewById(R.id.ll_validata_money);
        tv_money  = (TextView)popView.findViewById(R.id.tv_money);
        tv_bank  = (TextView)popView.findViewById(R.id.tv_bank);
        iv_send_call_code  = (ImageView)popView.findViewById(R.id.iv_send_call_code);
        view_line = popView.findViewById(R.id.view_line);
        ll_phone_code = (LinearLayout)popView.findViewById(R.id.ll_phone_code);
        rg_chang_validate_type = (RadioGroup)popView.findViewById(R.id.rg_chang_validate_type);
        tv_validate_type.setText(getValidateType);
        // Reads userinfo without a null check, so a signed-in user is a precondition here.
        if (!StringUtils.isNullOrEmptyString(SelbeTixApplication.userinfo.mobilePhone)) {
            // Keeps the first three characters and characters 7 to 10. For example, 13812345678
            // becomes 138****5678. The number must be at least 11 characters long, or substring(7,
            // 11) throws.
            String phone = SelbeTixApplication.userinfo.mobilePhone.substring(0, 3) + "****" + SelbeTixApplication.userinfo.mobilePhone.substring(7, 11);
            tv_moblie.setText("手机号：" + phone);
        }
        // Listeners are only attached later in registerListener, so check() here does not reach
        // changeListener. That is why the views are set explicitly in each branch.
        if(validateWay == 0){
            rg_chang_validate_type.check(R.id.rb_moblie_validate);
            setMoblieView();
        }else {
            setPasswordView();
            rg_chang_validate_type.check(R.id.rb_password_validate);

        }
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setOutsideTouchable(true);

        setFocusable(true);

        // A non-null background is what lets outside touches dismiss a PopupWindow on older
        // Android versions.
        setBackgroundDrawable(new ColorDrawable());

        setAnimationStyle(R.style.mypopwindow_anim_style);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        registerListener();


    }

    /**
     * Acts as a toggle: it shows the popup centred over the host window and dims the window behind
     * it, or dismisses the popup if it is already visible. The dim is undone in the dismiss
     * listener.
     */
    public void showAsLocation(View view2) {
        if (!isShowing()) {
            ((Activity) mContext).getWindow().getAttributes().alpha = 0.5f;
            ((Activity) mContext).getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            showAtLocation(view2, Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * Shared by both radio buttons. In a RadioGroup one switch produces a checked event on one
     * button and an unchecked event on the other. When the password branch has just launched
     * setup, the mobile button's unchecked event finds isSetPassword true, clears it and re-checks
     * mobile. The selection therefore stays on phone validation until the receiver reports
     * success.
     */
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            switch (compoundButton.getId()) {
                case R.id.rb_moblie_validate:
                    if (isChecked) {
                        setMoblieView();
                        validateWay = 0;
                    } else {
                        if(isSetPassword){
                            isSetPassword = false;
                            rb_moblie_validate.setChecked(true);
                            rb_password_validate.setChecked(false);
                        }
                    }
                    break;
                case R.id.rb_password_validate:
                    if (isChecked) {
                        // With isSetPayPwd at 0, validateWay and the visible view are left
                        // unchanged. The outcome of the launched screen arrives later through
                        // GetSetPasswordReceiver.
                        if (SelbeTixApplication.userinfo.isSetPayPwd == 0) {
                            isSetPassword = true;
                            mContext.startActivity(new Intent(mContext, SetOrResetPasswordActivity.class).putExtra("data", 3));
                        }else {
                            validateWay = 1;
                            setPasswordView();
                        }
                    }
                    break;

            }
        }
    };


    /**
     * Called once, at the end of the constructor, after the initial radio state and view are set.
     */
    private void registerListener() {
        rb_moblie_validate.setOnCheckedChangeListener(changeListener);
        rb_password_validate.setOnCheckedChangeListener(changeListener);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    // 隐藏窗口，如果设置了点击窗口外小时即不需要此方式隐藏
                    ValidatePopWindow.this.dismiss();
                }
            }
        });
        // Runs on every dismissal path, whether the close icon, an outside touch or the toggle in
        // showAsLocation. It restores full alpha and clears the dim flag set when the popup was
        // shown.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) mContext)
                        .getWindow().getAttributes();
                lp.alpha = 1f;// setBackground alpha
                ((Activity) mContext).getWindow().setAttributes(lp);
                ((Activity) mContext).getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });


        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same setup screen as the password radio does, but with the extra value
                // 5 instead of 3.
                mContext.startActivity(new Intent(mContext, SetOrResetPasswordActivity.class).putExtra("data",5));
            }
        });
        // Requests an SMS code for the user's phone with purpose "84". A null response is ignored.
        // A code other than 1 shows the server message. A code of 1 disables both send controls
        // and restarts the countdown.
        bt_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", SelbeTixApplication.userinfo.mobilePhone);
                params.put("purpose", "84");
                RequestParams2 requestParam = new RequestParams2("http://app.lender.example/auth/validate/send_mcode2", mContext,
                        params, CheckPhone.class);

                ((BaseActivity) mContext).requestNoCacheQuietly(requestParam, new BaseActivity.Callback<CheckPhone>() {
                    @Override
                    public void onSuccess(CheckPhone checkPhone) {
                        if (checkPhone != null) {
                            if (1 == checkPhone.code) {
                                tv_warning.setText("短信已发送至" + SelbeTixApplication.userinfo.mobilePhone);
                                ll_phone_code.setBackgroundResource(R.drawable.hsfs);
                                bt_send_code.setClickable(false);
                                iv_send_call_code.setClickable(false);
                                // If a countdown task already exists, it is cancelled and sendCode
                                // is reset to 120. This also rearms a task that already ran down
                                // to 0. On the very first send, myTimerTask is null and sendCode
                                // still holds its initial 120.
                                if (timer != null && myTimerTask != null) {
                                    myTimerTask.cancel();
                                    sendCode = 120;
                                }
                                myTimerTask = new MyTimerTask();
                                if (timer != null) {
                                    // The delay is 0 and the period is 1000 ms, so the first tick
                                    // fires immediately. After onDestory the timer is null, so a
                                    // new task is created but never scheduled and the send
                                    // controls stay disabled.
                                    timer.schedule(myTimerTask, 0, 1000);
                                }

                            } else {
                                MyToast.makeText(mContext, checkPhone.msg, MyToast.ONLY_TEXE).show();
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.showNetworkError(mContext);
                    }
                });

            }
        });

        // Requests a voice-call code from a different endpoint with purpose "8". Success handling
        // matches the SMS path, except the hint text comes from a string resource and the divider
        // line turns light grey.
        iv_send_call_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", SelbeTixApplication.userinfo.mobilePhone);
                params.put("purpose", "8");
                RequestParams2 requestParam = new RequestParams2(
                        "http://app.lender.example/validate/send_voice_mcode1",
                        mContext, params, CheckPhone.class);

                ((BaseActivity) mContext).requestNoCacheQuietly(
                        requestParam, new BaseActivity.Callback<CheckPhone>() {

                            @Override
                            public void onSuccess(CheckPhone checkPhone) {
                                if (checkPhone != null) {
                                    if (1 == checkPhone.code) {
                                        tv_warning.setText(mContext.getResources().getString(R.string.call_code_hint));
                                        ll_phone_code.setBackgroundResource(R.drawable.hsfs);
                                        bt_send_code.setClickable(false);
                                        iv_send_call_code.setClickable(false);
                                        view_line.setBackgroundColor(Color.rgb(229, 229, 229));
                                        if (timer != null && myTimerTask != null) {
                                            myTimerTask.cancel();
                                            sendCode = 120;
                                        }
                                        myTimerTask = new MyTimerTask();
                                        if (timer != null) {
                                            timer.schedule(myTimerTask, 0, 1000);
                                        }

                                    } else {
                                        MyToast.makeText(mContext, checkPhone.msg, MyToast.ONLY_TEXE).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailed() {
                                ToastUtils.showNetworkError(mContext);
                            }
                        });
            }
        });


    }

    /**
     * Mirror of setPasswordView. Together they toggle the same five views between the code-entry
     * layout and the password layout.
     */
    private void setMoblieView() {
        tv_forgot_password.setVisibility(View.GONE);
        et_register_password.setVisibility(View.GONE);
        ll_code.setVisibility(View.VISIBLE);
        tv_password.setVisibility(View.GONE);
        tv_moblie.setVisibility(View.VISIBLE);
    }

    private void setPasswordView() {
        tv_forgot_password.setVisibility(View.VISIBLE);
        et_register_password.setVisibility(View.VISIBLE);
        ll_code.setVisibility(View.GONE);
        tv_password.setVisibility(View.VISIBLE);
        tv_moblie.setVisibility(View.GONE);
    }

    /**
     * 设置标志
     */
    public void setValidateWay(){
        // The preferences file is named after the user id and the key is "way", so each user keeps
        // their own choice. commit writes synchronously. Nothing is stored when there is no user
        // or user id.
        if(SelbeTixApplication.userinfo != null && SelbeTixApplication.userinfo.userId != null){
            SharedPreferences sharedPreferences =mContext.getSharedPreferences(SelbeTixApplication.userinfo.userId+"",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("way",validateWay);
            editor.commit();
        }
    }
    /**
     * 获取标志
     */
    public void getValidateWay(){
        if(SelbeTixApplication.userinfo != null && SelbeTixApplication.userinfo.userId != null){
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(SelbeTixApplication.userinfo.userId+"",Context.MODE_PRIVATE);
            // Defaults to 0, so a user with no stored choice starts on phone-code validation.
            validateWay = sharedPreferences.getInt("way",0);
        }
    }

    private Timer timer;
    private MyTimerTask myTimerTask;

    public TextView getTv_moblie() {
        return tv_moblie;
    }

    /**
     * Seconds left on the resend countdown. The timer thread decrements it, while the main-thread
     * Handler reads it and the send callbacks reset it.
     */
    int sendCode = 120;

    /**
     * Runs on the Timer's background thread, so it only posts messages and leaves every view
     * change to handler. Starting from 120, ticks 1 to 120 post message 0 while counting down to
     * 0. Tick 121 posts message 1 and cancels the task, so the wait is about two minutes.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            if (sendCode > 0) {
                message.what = 0;
                handler.sendMessage(message);
                sendCode--;
            } else {
                message.what = 1;
                handler.sendMessage(message);
                cancel();
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the popup, which
     * must have one. Every view update from the countdown runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Countdown finished: restores the code-box background, relabels the button as
                // resend, re-enables both send controls, and shows the voice-call icon and divider
                // in the highlight colour.
                case 1:
                    ll_phone_code.setBackgroundResource(R.drawable.yanzengm);
                    bt_send_code.setText("重新发送");
                    bt_send_code.setClickable(true);
                    iv_send_call_code.setClickable(true);
                    view_line.setVisibility(View.VISIBLE);
                    iv_send_call_code.setVisibility(View.VISIBLE);
                    view_line.setBackgroundColor(Color.rgb(205, 128, 13));
                    break;
                case 0:
                    // Shows sendCode as it stands when the message is handled. The timer thread
                    // decrements right after posting, so the shown number may already be one lower
                    // than when the message was sent.
                    bt_send_code.setText(sendCode + "秒");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * No listener is set on bt_ensure in this class. These getters let the host read the entered
     * code or password, fill the amount and bank fields, and attach its own confirm action.
     */
    public TextView getBt_send_code() {
        return bt_send_code;
    }

    public EditText getEt_register_code() {
        return et_register_code;
    }

    public EditText getEt_register_password() {
        return et_register_password;
    }

    public Button getBt_ensure() {
        return bt_ensure;
    }

    public TextView getTv_validate_type() {
        return tv_validate_type;
    }

    public TextView getTv_warning() {
        return tv_warning;
    }

    public LinearLayout getLl_validata_money() {
        return ll_validata_money;
    }

    public TextView getTv_money() {
        return tv_money;
    }

    public TextView getTv_bank() {
        return tv_bank;
    }

    private GetSetPasswordReceiver receiver;

    /**
     * Must be called by the host when done. Nulling receiver prevents a second unregister, which
     * would throw after the receiver has already removed itself. Cancelling the timer stops any
     * countdown task, and clearing the handler drops ticks already posted.
     */
    public void onDestory() {
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Listens for the "com.selbetix.PASSWORD_RESULT" broadcast sent after password setup. A
     * missing or false "result" extra leaves everything unchanged and keeps the receiver
     * registered.
     */
    private class GetSetPasswordReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean result = intent.getBooleanExtra("result",false);
               if(result){
                   // These setChecked calls pass through changeListener as well. The explicit
                   // setPasswordView makes sure the password layout is shown either way.
                   rb_moblie_validate.setChecked(false);
                   rb_password_validate.setChecked(true);
                   setPasswordView();
                   // Unregisters through the context passed to onReceive and clears the field, so
                   // a later onDestory skips the unregister.
                   context.unregisterReceiver(this);
                   receiver = null;
               }
            }
        }
    }
}
