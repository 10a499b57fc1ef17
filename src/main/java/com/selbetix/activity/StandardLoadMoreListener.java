/*
 * Forwards MyListView's load-more callback to StandradActivity.onLoadMoreList; create wraps the
 * activity instance that the list view should notify when it wants more items.
 */
package com.selbetix.activity;

import com.selbetix.view.MyListView;

final class StandardLoadMoreListener implements MyListView.OnLoadMoreListener {
  private final StandradActivity activity;

  private StandardLoadMoreListener(StandradActivity activity) {
    this.activity = activity;
  }

  public static MyListView.OnLoadMoreListener create(StandradActivity activity) {
    return new StandardLoadMoreListener(activity);
  }

  @Override
  public void onLoadMore() {
    activity.onLoadMoreList();
  }
}
