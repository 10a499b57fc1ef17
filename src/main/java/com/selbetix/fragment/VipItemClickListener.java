/*
 * Forwards MyTextView item clicks to VipUserFragment.openArticle with the clicked position;
 * instances come from create because the constructor is private.
 */
package com.selbetix.fragment;

import com.selbetix.view.MyTextView;

final class VipItemClickListener implements MyTextView.OnItemClickListener {
    private final VipUserFragment fragment;

    private VipItemClickListener(VipUserFragment fragment) {
        this.fragment = fragment;
    }

    public static MyTextView.OnItemClickListener create(VipUserFragment fragment) {
        return new VipItemClickListener(fragment);
    }

    @Override
    public void onItemClickListener(int position) {
        fragment.openArticle(position);
    }
}
