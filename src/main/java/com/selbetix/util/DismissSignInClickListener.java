/*
 * Click listener holding one dialog that forwards each click to DialogHelper.dismissSignInDialog,
 * dismissing it; the private constructor makes createListener the sole way to build one.
 */
package com.selbetix.util;

import android.app.Dialog;
import android.view.View;

final class DismissSignInClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private DismissSignInClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener createListener(Dialog dialog){
        return new DismissSignInClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissSignInDialog(dialog,v);
    }
}
