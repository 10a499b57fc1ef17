/*
 * Passes the position reported by MyListView's onscroll callback straight to
 * ProductListActivity.updateTopButton; create binds the listener to one activity, which receives
 * every reported position.
 */
package com.selbetix.activity;

import com.selbetix.view.MyListView;

final class ProductListScrollListener implements MyListView.onListviewScrollListener {
  private final ProductListActivity activity;

  private ProductListScrollListener(ProductListActivity activity) {
    this.activity = activity;
  }

  public static MyListView.onListviewScrollListener create(ProductListActivity activity) {
    return new ProductListScrollListener(activity);
  }

  @Override
  public void onscroll(int position) {
    activity.updateTopButton(position);
  }
}
