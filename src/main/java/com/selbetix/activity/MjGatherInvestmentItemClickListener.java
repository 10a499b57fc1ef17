package com.selbetix.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards list item clicks with all four arguments, the parent, row view, position and row id,
 * unchanged to MjGatherInvestmentActivity.onTicketItemClick.
 */
final class MjGatherInvestmentItemClickListener implements AdapterView.OnItemClickListener {
    private final MjGatherInvestmentActivity activity;

    private MjGatherInvestmentItemClickListener(MjGatherInvestmentActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(MjGatherInvestmentActivity activity) {
        return new MjGatherInvestmentItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        activity.onTicketItemClick(adapterView, view, i, j);
    }
}
