/*
 * Passes the refresh callback of a MyListView to MjGatherActivity.onListRefresh on the activity
 * given to the factory.
 */
package com.selbetix.activity;

import com.selbetix.view.MyListView;

final class MjGatherRefreshListener implements MyListView.onListViewRefreshListener {
    private final MjGatherActivity activity;

    private MjGatherRefreshListener(MjGatherActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the way to obtain one.
     */
    public static MyListView.onListViewRefreshListener create(MjGatherActivity activity) {
        return new MjGatherRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        activity.onListRefresh();
    }
}
