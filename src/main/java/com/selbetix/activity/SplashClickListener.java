/*
 * Routes a view click to onSplashClick on the wrapped SplashActivity$1 instance, passing the
 * clicked view; create is the sole way to build the listener.
 */
package com.selbetix.activity;

import android.view.View;

final class SplashClickListener implements View.OnClickListener {
  private final SplashActivity$1 activity;

  private SplashClickListener(SplashActivity$1 activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SplashActivity$1 activity) {
    return new SplashClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSplashClick(view);
  }
}
