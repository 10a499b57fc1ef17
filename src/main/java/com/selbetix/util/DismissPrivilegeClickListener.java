/*
 * Click listener bound to one dialog that, on click, calls DialogHelper.dismissPrivilegeDialog to
 * dismiss it; instances are made only by the static createListener method.
 */
package com.selbetix.util;

import android.app.Dialog;
import android.view.View;

final class DismissPrivilegeClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private DismissPrivilegeClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener createListener(Dialog dialog){
        return new DismissPrivilegeClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissPrivilegeDialog(dialog,v);
    }
}
