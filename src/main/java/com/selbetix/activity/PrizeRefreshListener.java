/*
 * Turns a SwipeRefreshLayout refresh gesture into a call to PrizeActivity.reloadActivities; create
 * builds the listener around the activity that should reload its data.
 */
package com.selbetix.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class PrizeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final PrizeActivity activity;

  private PrizeRefreshListener(PrizeActivity activity) {
    this.activity = activity;
  }

  public static SwipeRefreshLayout.OnRefreshListener create(PrizeActivity activity) {
    return new PrizeRefreshListener(activity);
  }

  @Override
  public void onRefresh() {
    activity.reloadActivities();
  }
}
