/*
 * Forwards a popup window's dismissal to BindBackCardActivity.dismissGrayView; create builds the
 * listener around one activity instance, which it keeps for the listener's whole life.
 */
package com.selbetix.activity;

import android.widget.PopupWindow;

final class BindBackCardDismissListener implements PopupWindow.OnDismissListener {
  private final BindBackCardActivity activity;

  private BindBackCardDismissListener(BindBackCardActivity activity) {
    this.activity = activity;
  }

  public static PopupWindow.OnDismissListener create(BindBackCardActivity activity) {
    return new BindBackCardDismissListener(activity);
  }

  @Override
  public void onDismiss() {
    activity.dismissGrayView();
  }
}
