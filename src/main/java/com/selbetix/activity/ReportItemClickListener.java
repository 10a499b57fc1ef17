/*
 * Passes each list item click, with parent, row view, position and id unchanged, to
 * ReportActivity.onArticleClick; create wraps the activity so the listener can be set on an
 * AdapterView.
 */
package com.selbetix.activity;

import android.view.View;
import android.widget.AdapterView;

final class ReportItemClickListener implements AdapterView.OnItemClickListener {
  private final ReportActivity activity;

  private ReportItemClickListener(ReportActivity activity) {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(ReportActivity activity) {
    return new ReportItemClickListener(activity);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    activity.onArticleClick(parent, view, position, id);
  }
}
