/*
 * Routes a view click to ProductListActivity.scrollToTop with the clicked view; create wraps the
 * activity so the listener can be registered on a view.
 */
package com.selbetix.activity;

import android.view.View;

final class ProductListClickListener implements View.OnClickListener {
  private final ProductListActivity activity;

  private ProductListClickListener(ProductListActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ProductListActivity activity) {
    return new ProductListClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.scrollToTop(view);
  }
}
