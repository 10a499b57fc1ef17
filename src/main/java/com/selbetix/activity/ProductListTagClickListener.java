/*
 * Click listener holding a tag string fixed at creation; on click it calls
 * ProductListActivity.openWebPage with that tag and the clicked view, so several views can share
 * one activity method.
 */
package com.selbetix.activity;

import android.view.View;

final class ProductListTagClickListener implements View.OnClickListener {
  private final ProductListActivity activity;

  private final String tag;

  private ProductListTagClickListener(ProductListActivity activity, String tag) {
    this.activity = activity;
    this.tag = tag;
  }

  public static View.OnClickListener create(ProductListActivity activity, String tag) {
    return new ProductListTagClickListener(activity, tag);
  }

  @Override
  public void onClick(View view) {
    activity.openWebPage(tag, view);
  }
}
