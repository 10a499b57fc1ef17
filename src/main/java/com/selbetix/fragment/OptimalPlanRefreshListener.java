/*
 * Lets an OptimalPlanFragment handle SwipeRefreshLayout refreshes: create wraps the fragment, and
 * each pull-to-refresh calls its refresh method.
 */
package com.selbetix.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class OptimalPlanRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final OptimalPlanFragment fragment;

    private OptimalPlanRefreshListener(OptimalPlanFragment fragment) {
        this.fragment = fragment;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(OptimalPlanFragment fragment) {
        return new OptimalPlanRefreshListener(fragment);
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
