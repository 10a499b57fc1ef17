/*
 * Runnable that calls FundWaterActivity.dismissPopup when run, so that step can be handed to any
 * API that accepts a Runnable.
 */
package com.selbetix.activity;

final class FundWaterRunnable implements Runnable {
  private final FundWaterActivity activity;

  private FundWaterRunnable(FundWaterActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(FundWaterActivity activity) {
    return new FundWaterRunnable(activity);
  }

  @Override
  public void run() {
    activity.dismissPopup();
  }
}
