/*
 * Turns a SwipeRefreshLayout refresh gesture into a call to FundWaterActivity.reload; create
 * builds the listener around the activity that should be told to reload.
 */
package com.selbetix.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class FundWaterRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final FundWaterActivity activity;

  private FundWaterRefreshListener(FundWaterActivity activity) {
    this.activity = activity;
  }

  public static SwipeRefreshLayout.OnRefreshListener create(FundWaterActivity activity) {
    return new FundWaterRefreshListener(activity);
  }

  @Override
  public void onRefresh() {
    activity.reload();
  }
}
