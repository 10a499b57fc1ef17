package com.selbetix.activity;

import android.view.View;

/**
 * Forwards focus changes, with the view and its new focus state, to LoginActivity.onCodeFocusChange.
 */
final class LoginFocusDelegate implements View.OnFocusChangeListener {
    private final LoginActivity activity;

    private LoginFocusDelegate(LoginActivity activity) {
        this.activity = activity;
    }

    public static View.OnFocusChangeListener create(LoginActivity activity) {
        return new LoginFocusDelegate(activity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.onCodeFocusChange(view, hasFocus);
    }
}
