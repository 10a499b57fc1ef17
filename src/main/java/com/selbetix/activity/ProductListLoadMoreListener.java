/*
 * Forwards MyListView's load-more callback to ProductListActivity.loadMoreList; create builds the
 * listener around the activity so the list view can ask it for more items.
 */
package com.selbetix.activity;

import com.selbetix.view.MyListView;

final class ProductListLoadMoreListener implements MyListView.OnLoadMoreListener {
  private final ProductListActivity activity;

  private ProductListLoadMoreListener(ProductListActivity activity) {
    this.activity = activity;
  }

  public static MyListView.OnLoadMoreListener create(ProductListActivity activity) {
    return new ProductListLoadMoreListener(activity);
  }

  @Override
  public void onLoadMore() {
    activity.loadMoreList();
  }
}
