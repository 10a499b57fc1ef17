/*
 * Click listener holding one dialog that, on click, dismisses it through
 * DialogHelper.dismissBagDialog; instances come only from createListener, since the constructor is
 * private.
 */
package com.selbetix.util;

import android.app.Dialog;
import android.view.View;

final class DismissBagClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private DismissBagClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener createListener(Dialog dialog){
        return new DismissBagClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissBagDialog(dialog,v);
    }
}
