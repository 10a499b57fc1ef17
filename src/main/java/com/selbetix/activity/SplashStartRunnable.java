/*
 * Runnable that calls SplashActivity.jumpToNext when run, so that step can be handed to any API
 * that accepts a Runnable.
 */
package com.selbetix.activity;

final class SplashStartRunnable implements Runnable {
  private final SplashActivity activity;

  private SplashStartRunnable(SplashActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(SplashActivity activity) {
    return new SplashStartRunnable(activity);
  }

  @Override
  public void run() {
    activity.jumpToNext();
  }
}
