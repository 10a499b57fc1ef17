/*
 * Forwards each click, with the clicked view, to PatchSuccessDialog.onCloseClick on the dialog
 * supplied to the factory method.
 */
package com.selbetix.activity;

import android.view.View;

final class PatchSuccessSecondaryClickListener implements View.OnClickListener {
    private final PatchSuccessDialog dialog;

    private PatchSuccessSecondaryClickListener(PatchSuccessDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(PatchSuccessDialog dialog) {
        return new PatchSuccessSecondaryClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.onCloseClick(view);
    }
}
