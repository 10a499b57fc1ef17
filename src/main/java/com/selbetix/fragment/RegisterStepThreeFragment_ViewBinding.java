/*
 * Wires the step-three fragment's views and click handlers, which ButterKnife.bind does for it.
 * The constructor looks up each required view in the inflated layout, assigns it to the target's
 * fields, and routes clicks on the eye, clear and next views to target.onViewClicked, which
 * switches on the view id. unbind reverses all of this and may run only once, since a second call
 * finds target null and throws.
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

public class RegisterStepThreeFragment_ViewBinding<T extends RegisterStepThreeFragment> implements Unbinder {
    protected T target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners after the
     * target's fields have been nulled.
     */
    private View ivEyeView;

    private View chahaoView;

    private View nextView;

    @UiThread
    public RegisterStepThreeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Required lookups fail when the id is missing from the layout, using the quoted
        // description in the error message.
        target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onViewClicked'");
        target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
        ivEyeView = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks; each view passes itself
        // so onViewClicked can tell the three apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_chahao_password, "field 'iv_chahao_password' and method 'onViewClicked'");
        target.iv_chahao_password = Utils.castView(view, R.id.iv_chahao_password, "field 'iv_chahao_password'", ImageView.class);
        chahaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.gf_loading = Utils.findRequiredViewAsType(source, R.id.gf_loading, "field 'gf_loading'", GifImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind; the fragment's onDestroyView makes the single expected
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etLoginPassword = null;
        target.ivEye = null;
        target.iv_chahao_password = null;
        target.btNext = null;
        target.gf_loading = null;

        // Listeners are removed through the stored views because the target's fields are already
        // null at this point.
        ivEyeView.setOnClickListener(null);
        ivEyeView = null;
        chahaoView.setOnClickListener(null);
        chahaoView = null;
        nextView.setOnClickListener(null);
        nextView = null;

        this.target = null;
    }
}
