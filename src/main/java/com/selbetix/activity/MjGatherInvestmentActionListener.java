package com.selbetix.activity;

import android.view.View;

/**
 * Forwards clicks, with the clicked view, to MjGatherInvestmentActivity.onPopupSure; created per
 * activity through the factory below.
 */
final class MjGatherInvestmentActionListener implements View.OnClickListener {
    private final MjGatherInvestmentActivity activity;

    private MjGatherInvestmentActionListener(MjGatherInvestmentActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MjGatherInvestmentActivity activity) {
        return new MjGatherInvestmentActionListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onPopupSure(view);
    }
}
