/*
 * Wires the views of the RegisterStepTwoFragment layout into that fragment's fields and sends taps
 * on three of them to its onViewClicked method. The constructor looks up each view in the inflated
 * source and casts it to the declared type, failing at once if an id is absent. unbind later
 * reverses every assignment. The three clickable views are also kept in private fields, so unbind
 * can still detach their listeners after the target's fields are cleared.
 */
package com.selbetix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.R;

import pl.droidsonroids.gif.GifImageView;

public class RegisterStepTwoFragment_ViewBinding<T extends RegisterStepTwoFragment> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target's field so that unbind can still remove the listener after that
     * field has been set to null.
     */
    private View tvSendEmsCodeView;

    private View btNextView;

    private View ivChahaoYzmView;

    @UiThread
    public RegisterStepTwoFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvPhoneSend = Utils.findRequiredViewAsType(source, R.id.tv_phone_send, "field 'tvPhoneSend'", TextView.class);
        target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", EditText.class);
        View view;
        // The description names both the field and the handler, so the error for a missing view
        // says which binding needed it.
        view = Utils.findRequiredView(source, R.id.tv_send_ems_code, "field 'tvSendEmsCode' and method 'onViewClicked'");
        target.tvSendEmsCode = Utils.castView(view, R.id.tv_send_ems_code, "field 'tvSendEmsCode'", TextView.class);
        tvSendEmsCodeView = view;
        // A debouncing listener drops a repeat tap that arrives before the previous one has been
        // handled on the main thread, so a double tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", TextView.class);
        btNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_chahao_yzm, "field 'iv_chahao_yzm' and method 'onViewClicked'");
        target.iv_chahao_yzm = Utils.castView(view, R.id.iv_chahao_yzm, "field 'iv_chahao_yzm'", ImageView.class);
        ivChahaoYzmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.gf_loading = Utils.findRequiredViewAsType(source, R.id.gf_loading, "field 'gf_loading'", GifImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time fails here, because the last step of this method sets
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvPhoneSend = null;
        target.etPhoneCode = null;
        target.tvSendEmsCode = null;
        target.btNext = null;
        target.iv_chahao_yzm = null;
        target.gf_loading = null;

        // Removing each listener breaks the reference that runs from the view, through the
        // anonymous class, back to the fragment.
        tvSendEmsCodeView.setOnClickListener(null);
        tvSendEmsCodeView = null;
        btNextView.setOnClickListener(null);
        btNextView = null;
        ivChahaoYzmView.setOnClickListener(null);
        ivChahaoYzmView = null;
        this.target = null;
    }
}
