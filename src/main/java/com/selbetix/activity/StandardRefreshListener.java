/*
 * Forwards MyListView's refresh callback to StandradActivity.onRefreshList; create wraps the
 * activity instance that the list view should notify when a refresh is requested.
 */
package com.selbetix.activity;

import com.selbetix.view.MyListView;

final class StandardRefreshListener implements MyListView.onListViewRefreshListener {
  private final StandradActivity activity;

  private StandardRefreshListener(StandradActivity activity) {
    this.activity = activity;
  }

  public static MyListView.onListViewRefreshListener create(StandradActivity activity) {
    return new StandardRefreshListener(activity);
  }

  @Override
  public void onRefresh() {
    activity.onRefreshList();
  }
}
