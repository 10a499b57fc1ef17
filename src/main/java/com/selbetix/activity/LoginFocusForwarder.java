package com.selbetix.activity;

import android.view.View;

/**
 * Forwards focus changes, with the view and its new focus state, to LoginActivity.onPwdFocusChange.
 */
final class LoginFocusForwarder implements View.OnFocusChangeListener {
    private final LoginActivity activity;

    private LoginFocusForwarder(LoginActivity activity) {
        this.activity = activity;
    }

    public static View.OnFocusChangeListener create(LoginActivity activity) {
        return new LoginFocusForwarder(activity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.onPwdFocusChange(view, hasFocus);
    }
}
