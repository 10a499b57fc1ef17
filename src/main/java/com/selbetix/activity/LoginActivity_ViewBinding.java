/*
 * Connects LoginActivity's view fields and its click handler to the views under a source view, and
 * undoes that on unbind. The constructor looks up each id, casts the view to the field's type and
 * assigns it to the activity. For the eight clickable ids it also installs a listener that
 * forwards to onViewClicked, keeping each clickable view in a private field. unbind nulls the
 * activity's fields, detaches and drops those listeners, and clears target, so a second unbind
 * throws.
 */
package com.selbetix.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;

import pl.droidsonroids.gif.GifImageView;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    /**
     * Activity being bound. A null value means unbind has already run.
     */
    protected T target;

    /**
     * These views are kept only so that unbind can remove the listeners it installed.
     */
    private View accountClearView;
    private View pwdClearView;
    private View eyeView;
    private View codeClearView;
    private View codeImageView;
    private View loginView;
    private View forgetPwdView;
    private View registView;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is missing or has
        // the wrong view type.
        target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
        View clearBtn1 = Utils.findRequiredView(source, R.id.iv_chahao_account, "field 'iv_chahao_account' and method 'onViewClicked'");
        target.iv_chahao_account = Utils.castView(clearBtn1, R.id.iv_chahao_account, "field 'iv_chahao_account'", ImageView.class);
        accountClearView = clearBtn1;
        // DebouncingOnClickListener filters rapid repeat clicks before forwarding the view to
        // onViewClicked, which dispatches on the view id.
        clearBtn1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
        View clearBtn2 = Utils.findRequiredView(source, R.id.iv_chahao_pwd, "field 'iv_chahao_pwd' and method 'onViewClicked'");
        target.iv_chahao_pwd = Utils.castView(clearBtn2, R.id.iv_chahao_pwd, "field 'iv_chahao_pwd'", ImageView.class);
        pwdClearView = clearBtn2;
        clearBtn2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View eyeBtn = Utils.findRequiredView(source, R.id.iv_yanjing, "field 'iv_yanjing' and method 'onViewClicked'");
        target.iv_yanjing = Utils.castView(eyeBtn, R.id.iv_yanjing, "field 'iv_yanjing'", ImageView.class);
        eyeView = eyeBtn;
        eyeBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_pwd = Utils.findRequiredViewAsType(source, R.id.ll_pwd, "field 'll_pwd'", LinearLayout.class);
        // The field et_code is bound to the layout id et_yanzhengma, so the field name and the id
        // differ.
        target.et_code = Utils.findRequiredViewAsType(source, R.id.et_yanzhengma, "field 'et_code'", EditText.class);
        View clearBtn4 = Utils.findRequiredView(source, R.id.iv_chahao_yzm, "field 'iv_chahao_yzm' and method 'onViewClicked'");
        target.iv_chahao_yzm = Utils.castView(clearBtn4, R.id.iv_chahao_yzm, "field 'iv_chahao_yzm'", ImageView.class);
        codeClearView = clearBtn4;
        clearBtn4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View codeImageBtn = Utils.findRequiredView(source, R.id.iv_code, "field 'iv_code' and method 'onViewClicked'");
        target.iv_code = Utils.castView(codeImageBtn, R.id.iv_code, "field 'iv_code'", ImageView.class);
        codeImageView = codeImageBtn;
        codeImageBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_yanzheng = Utils.findRequiredViewAsType(source, R.id.ll_yanzheng, "field 'll_yanzheng'", LinearLayout.class);
        // view_yzm is a plain View, so no cast is needed; it is only shown and hidden together
        // with the captcha row.
        target.view_yzm = Utils.findRequiredView(source, R.id.view_yzm, "field 'view_yzm'");
        View loginBtn = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onViewClicked'");
        target.tv_login = Utils.castView(loginBtn, R.id.tv_login, "field 'tv_login'", TextView.class);
        loginView = loginBtn;
        loginBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.gf_loading = Utils.findRequiredViewAsType(source, R.id.gf_loading, "field 'gf_loading'", GifImageView.class);
        View forgetPwdBtn = Utils.findRequiredView(source, R.id.tv_forgetPwd, "field 'tv_forgetPwd' and method 'onViewClicked'");
        target.tv_forgetPwd = Utils.castView(forgetPwdBtn, R.id.tv_forgetPwd, "field 'tv_forgetPwd'", TextView.class);
        forgetPwdView = forgetPwdBtn;
        forgetPwdBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View registBtn = Utils.findRequiredView(source, R.id.tv_regist, "field 'tv_regist' and method 'onViewClicked'");
        target.tv_regist = Utils.castView(registBtn, R.id.tv_regist, "field 'tv_regist'", TextView.class);
        registView = registBtn;
        registBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Subclasses overriding this must call super. The null check comes first, so a repeated call
     * fails before touching any view.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // The fields are nulled so the activity no longer holds the views after unbinding.
        target.et_account = null;
        target.iv_chahao_account = null;
        target.et_pwd = null;
        target.iv_chahao_pwd = null;
        target.iv_yanjing = null;
        target.ll_pwd = null;
        target.et_code = null;
        target.iv_chahao_yzm = null;
        target.iv_code = null;
        target.ll_yanzheng = null;
        target.view_yzm = null;
        target.tv_login = null;
        target.gf_loading = null;
        target.tv_forgetPwd = null;
        target.tv_regist = null;

        // Each listener captures target, so detaching it stops the views from keeping the activity
        // reachable.
        accountClearView.setOnClickListener(null);
        accountClearView = null;
        pwdClearView.setOnClickListener(null);
        pwdClearView = null;
        eyeView.setOnClickListener(null);
        eyeView = null;
        codeClearView.setOnClickListener(null);
        codeClearView = null;
        codeImageView.setOnClickListener(null);
        codeImageView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
        registView.setOnClickListener(null);
        registView = null;

        // Cleared last, so any later unbind call hits the already-cleared check.
        this.target = null;
    }
}
