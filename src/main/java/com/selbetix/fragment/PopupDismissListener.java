/*
 * Calls collapseTickets on the EnsureInvestFragment given to create whenever the popup window it
 * is set on is dismissed.
 */
package com.selbetix.fragment;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final EnsureInvestFragment fragment;

    private PopupDismissListener(EnsureInvestFragment fragment) {
        this.fragment = fragment;
    }

    public static PopupWindow.OnDismissListener create(EnsureInvestFragment fragment) {
        return new PopupDismissListener(fragment);
    }

    @Override
    public void onDismiss() {
        fragment.collapseTickets();
    }
}
