/*
 * Passes the load-more callback of a MyListView to MjGatherActivity.onListLoadMore on the activity
 * given to the factory.
 */
package com.selbetix.activity;

import com.selbetix.view.MyListView;

final class MjGatherLoadMoreListener implements MyListView.OnLoadMoreListener {
    private final MjGatherActivity activity;

    private MjGatherLoadMoreListener(MjGatherActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the way to obtain one.
     */
    public static MyListView.OnLoadMoreListener create(MjGatherActivity activity) {
        return new MjGatherLoadMoreListener(activity);
    }

    @Override
    public void onLoadMore() {
        activity.onListLoadMore();
    }
}
