/*
 * Routes a view click to FeedbackActivity.onSubmitClicked with the clicked view; create is the
 * sole way to build one, since the constructor is private.
 */
package com.selbetix.activity;

import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
  private final FeedbackActivity activity;

  private FeedbackClickListener(FeedbackActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(FeedbackActivity activity) {
    return new FeedbackClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSubmitClicked(view);
  }
}
