package com.selbetix.activity;

import android.view.View;

/**
 * Forwards clicks, with the clicked view, to MjGatherInvestmentActivity.onPopupClose; created per
 * activity through the factory below.
 */
final class MjGatherInvestmentOptionListener implements View.OnClickListener {
    private final MjGatherInvestmentActivity activity;

    private MjGatherInvestmentOptionListener(MjGatherInvestmentActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MjGatherInvestmentActivity activity) {
        return new MjGatherInvestmentOptionListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onPopupClose(view);
    }
}
