/*
 * Routes a view click to onStartClicked on the given GuidePageActivity.GuideAdapter, passing the
 * clicked view along; create is the sole construction path.
 */
package com.selbetix.activity;

import android.view.View;

final class GuidePageFirstClickListener implements View.OnClickListener {
  private final GuidePageActivity.GuideAdapter page;

  private GuidePageFirstClickListener(GuidePageActivity.GuideAdapter page) {
    this.page = page;
  }

  public static View.OnClickListener create(GuidePageActivity.GuideAdapter page) {
    return new GuidePageFirstClickListener(page);
  }

  @Override
  public void onClick(View view) {
    page.onStartClicked(view);
  }
}
