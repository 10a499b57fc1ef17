/*
 * Passes each list item click, with its parent, row view, position and id unchanged, to
 * PrizeActivity.onListItemClick; create binds the listener to one activity instance.
 */
package com.selbetix.activity;

import android.view.View;
import android.widget.AdapterView;

final class PrizeItemClickListener implements AdapterView.OnItemClickListener {
  private final PrizeActivity activity;

  private PrizeItemClickListener(PrizeActivity activity) {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(PrizeActivity activity) {
    return new PrizeItemClickListener(activity);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    activity.onListItemClick(parent, view, position, id);
  }
}
