package com.selbetix.activity;

import android.view.View;

/**
 * Forwards clicks, with the clicked view, to MjGatherInvestmentActivity.onUnuseTicketClick; created per
 * activity through the factory below.
 */
final class MjGatherInvestmentClickListener implements View.OnClickListener {
    private final MjGatherInvestmentActivity activity;

    private MjGatherInvestmentClickListener(MjGatherInvestmentActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MjGatherInvestmentActivity activity) {
        return new MjGatherInvestmentClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onUnuseTicketClick(view);
    }
}
