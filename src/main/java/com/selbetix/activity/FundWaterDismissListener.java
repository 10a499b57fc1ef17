/*
 * Maps a popup window's dismissal to FundWaterActivity.hideGrayView; create wraps one activity
 * instance, and the listener keeps that reference for as long as it exists.
 */
package com.selbetix.activity;

import android.widget.PopupWindow;

final class FundWaterDismissListener implements PopupWindow.OnDismissListener {
  private final FundWaterActivity activity;

  private FundWaterDismissListener(FundWaterActivity activity) {
    this.activity = activity;
  }

  public static PopupWindow.OnDismissListener create(FundWaterActivity activity) {
    return new FundWaterDismissListener(activity);
  }

  @Override
  public void onDismiss() {
    activity.hideGrayView();
  }
}
