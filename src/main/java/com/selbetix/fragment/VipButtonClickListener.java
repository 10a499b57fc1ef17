/*
 * Adapts a click on a view to PrivilegeAdapter.onLookClick, passing along the position fixed when
 * create built the listener, so each button reports its own row position with the clicked view.
 */
package com.selbetix.fragment;

import android.view.View;

final class VipButtonClickListener implements View.OnClickListener {
    private final VipUserFragment.PrivilegeAdapter handler;
    private final int position;

    private VipButtonClickListener(VipUserFragment.PrivilegeAdapter handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    public static View.OnClickListener create(VipUserFragment.PrivilegeAdapter handler, int position) {
        return new VipButtonClickListener(handler, position);
    }

    @Override
    public void onClick(View view) {
        handler.onLookClick(position, view);
    }
}
