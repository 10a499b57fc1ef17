/*
 * Routes a view click to FundWaterActivity.onRightClick with the clicked view; create is the sole
 * way to build one, since the constructor is private.
 */
package com.selbetix.activity;

import android.view.View;

final class FundWaterClickListener implements View.OnClickListener {
  private final FundWaterActivity activity;

  private FundWaterClickListener(FundWaterActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(FundWaterActivity activity) {
    return new FundWaterClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onRightClick(view);
  }
}
