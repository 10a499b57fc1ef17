/*
 * Click listener holding one dialog and dismissing it through DialogHelper.dismissCallDialog when
 * clicked; the private constructor leaves createListener as the only way in.
 */
package com.selbetix.util;

import android.app.Dialog;
import android.view.View;

final class DismissCallClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private DismissCallClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener createListener(Dialog dialog){
        return new DismissCallClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissCallDialog(dialog,v);
    }
}
