/*
 * Dialog action for the sold-out reply in InvestSubmitCallback; it opens MainActivity from the
 * submitting fragment's activity.
 */
package com.selbetix.fragment;

import android.content.Intent;

import com.selbetix.activity.MainActivity;
import com.selbetix.util.DialogHelper;

class GoHomeListener implements DialogHelper.ActionCallback {
    final InvestSubmitCallback callback;

    GoHomeListener(InvestSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAction() {
        this.callback.fragment.startActivity(new Intent(this.callback.fragment.activity, MainActivity.class));
    }
}
