/*
 * Routes a view click to onSkipClicked on the given GuidePageActivity.GuideAdapter, passing the
 * clicked view along; create is the sole construction path.
 */
package com.selbetix.activity;

import android.view.View;

final class GuidePageSecondClickListener implements View.OnClickListener {
  private final GuidePageActivity.GuideAdapter page;

  private GuidePageSecondClickListener(GuidePageActivity.GuideAdapter page) {
    this.page = page;
  }

  public static View.OnClickListener create(GuidePageActivity.GuideAdapter page) {
    return new GuidePageSecondClickListener(page);
  }

  @Override
  public void onClick(View view) {
    page.onSkipClicked(view);
  }
}
