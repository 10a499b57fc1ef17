/*
 * Forwards focus changes of a view, with its new focus state, to
 * LoginActivity.onAccountFocusChange on the activity given to the factory.
 */
package com.selbetix.activity;

import android.view.View;

final class LoginFocusListener implements View.OnFocusChangeListener {
    private final LoginActivity activity;

    private LoginFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    public static View.OnFocusChangeListener create(LoginActivity activity) {
        return new LoginFocusListener(activity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.onAccountFocusChange(view, hasFocus);
    }
}
