/*
 * When the popup window it is set on closes, calls MyTicketActivity.setGrayViewHidden on the
 * activity this listener was created with.
 */
package com.selbetix.activity;

import android.widget.PopupWindow;

final class MyTicketDismissListener implements PopupWindow.OnDismissListener {
    private final MyTicketActivity activity;

    private MyTicketDismissListener(MyTicketActivity activity) {
        this.activity = activity;
    }

    public static PopupWindow.OnDismissListener create(MyTicketActivity activity) {
        return new MyTicketDismissListener(activity);
    }

    @Override
    public void onDismiss() {
        activity.setGrayViewHidden();
    }
}
