/*
 * Click listener holding one dialog and dismissing it via DialogHelper.dismissPrivilegeIcon on
 * each click; because the constructor is private, callers obtain instances through createListener
 * alone.
 */
package com.selbetix.util;

import android.app.Dialog;
import android.view.View;

final class DismissPrivilegeIconClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private DismissPrivilegeIconClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener createListener(Dialog dialog){
        return new DismissPrivilegeIconClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissPrivilegeIcon(dialog,v);
    }
}
