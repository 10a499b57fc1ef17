/*
 * Forwards each item-size change that a LoopView reports to OptimalPlanFragment.applySizeChange,
 * using one shared instance that holds no state of its own.
 */
package com.selbetix.fragment;

import android.view.View;

import com.selbetix.view.LoopView;

final class ItemViewSizeListener implements LoopView.OnItemViewSizeChangeListener {
    private static final ItemViewSizeListener INSTANCE = new ItemViewSizeListener();

    private ItemViewSizeListener() {
    }

    public static LoopView.OnItemViewSizeChangeListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onSizeChange(View itemView, float currentDistance, int displayItem) {
        OptimalPlanFragment.applySizeChange(itemView, currentDistance, displayItem);
    }
}
