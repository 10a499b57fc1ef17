/*
 * Forwards each click, with the clicked view, to PatchSuccessDialog.onRestartClick on the dialog
 * supplied to the factory method.
 */
package com.selbetix.activity;

import android.view.View;

final class PatchSuccessPrimaryClickListener implements View.OnClickListener {
    private final PatchSuccessDialog dialog;

    private PatchSuccessPrimaryClickListener(PatchSuccessDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(PatchSuccessDialog dialog) {
        return new PatchSuccessPrimaryClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.onRestartClick(view);
    }
}
