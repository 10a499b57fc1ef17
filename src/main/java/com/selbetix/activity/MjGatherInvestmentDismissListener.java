/*
 * When the popup window it is set on closes, calls MjGatherInvestmentActivity.hideGrayView on the
 * activity supplied to the factory.
 */
package com.selbetix.activity;

import android.widget.PopupWindow;

final class MjGatherInvestmentDismissListener implements PopupWindow.OnDismissListener {
    private final MjGatherInvestmentActivity activity;

    private MjGatherInvestmentDismissListener(MjGatherInvestmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new listener bound to that one activity.
     */
    public static PopupWindow.OnDismissListener create(MjGatherInvestmentActivity activity) {
        return new MjGatherInvestmentDismissListener(activity);
    }

    @Override
    public void onDismiss() {
        activity.hideGrayView();
    }
}
