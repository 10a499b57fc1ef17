/*
 * Adapts a dialog cancel event to the owning BaseActivity: create wraps the activity, and each
 * cancel passes the cancelled dialog on to its onDialogCancel method.
 */
package com.selbetix.activity;

import android.content.DialogInterface;

final class BaseActivityCancelListener implements DialogInterface.OnCancelListener {
  private final BaseActivity activity;

  private BaseActivityCancelListener(BaseActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnCancelListener create(BaseActivity activity) {
    return new BaseActivityCancelListener(activity);
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    activity.onDialogCancel(dialogInterface);
  }
}
