/*
 * Relays a swipe-to-refresh gesture to InvestdetailActivity.refresh on the activity given to the
 * factory.
 */
package com.selbetix.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class InvestDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final InvestdetailActivity activity;

    private InvestDetailRefreshListener(InvestdetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the way to get one; each call builds a new
     * listener.
     */
    public static SwipeRefreshLayout.OnRefreshListener create(InvestdetailActivity activity) {
        return new InvestDetailRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        activity.refresh();
    }
}
