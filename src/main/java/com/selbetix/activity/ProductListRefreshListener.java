/*
 * Forwards MyListView's refresh callback to ProductListActivity.refreshList; create wraps the
 * activity instance that the list view should notify when a refresh is requested.
 */
package com.selbetix.activity;

import com.selbetix.view.MyListView;

final class ProductListRefreshListener implements MyListView.onListViewRefreshListener {
  private final ProductListActivity activity;

  private ProductListRefreshListener(ProductListActivity activity) {
    this.activity = activity;
  }

  public static MyListView.onListViewRefreshListener create(ProductListActivity activity) {
    return new ProductListRefreshListener(activity);
  }

  @Override
  public void onRefresh() {
    activity.refreshList();
  }
}
