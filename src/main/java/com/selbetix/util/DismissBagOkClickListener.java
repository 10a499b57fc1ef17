/*
 * Click listener bound to one dialog that forwards each click to DialogHelper.dismissBagOkDialog;
 * it is created only through the static createListener factory.
 */
package com.selbetix.util;

import android.app.Dialog;
import android.view.View;

final class DismissBagOkClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private DismissBagOkClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener createListener(Dialog dialog){
        return new DismissBagOkClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissBagOkDialog(dialog,v);
    }
}
