package com.selbetix.activity;

import com.selbetix.adapter.GatherListAdapter;

/**
 * Hands the adapter's selection flags to MjGatherActivity.updateSelection; the array is passed on as
 * received.
 */
final class MjGatherSelectionListener implements GatherListAdapter.OnSelectListener {
    private final MjGatherActivity activity;

    private MjGatherSelectionListener(MjGatherActivity activity) {
        this.activity = activity;
    }

    public static GatherListAdapter.OnSelectListener create(MjGatherActivity activity) {
        return new MjGatherSelectionListener(activity);
    }

    @Override
    public void onSelectionChanged(boolean[] zArr) {
        activity.updateSelection(zArr);
    }
}
