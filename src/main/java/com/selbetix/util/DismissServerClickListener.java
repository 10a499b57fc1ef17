/*
 * Click listener bound to one dialog that dismisses it through DialogHelper.dismissServerDialog
 * when clicked; instances come only from the static createListener factory method.
 */
package com.selbetix.util;

import android.app.Dialog;
import android.view.View;

final class DismissServerClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private DismissServerClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener createListener(Dialog dialog){
        return new DismissServerClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissServerDialog(dialog,v);
    }
}
