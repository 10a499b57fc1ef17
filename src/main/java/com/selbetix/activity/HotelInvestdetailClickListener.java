/*
 * Routes a view click to HotelInvestdetailActivity.openRecordList with the clicked view; create
 * returns a new listener bound to that activity each time it is called.
 */
package com.selbetix.activity;

import android.view.View;

final class HotelInvestdetailClickListener implements View.OnClickListener {
  private final HotelInvestdetailActivity activity;

  private HotelInvestdetailClickListener(HotelInvestdetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(HotelInvestdetailActivity activity) {
    return new HotelInvestdetailClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.openRecordList(view);
  }
}
