/*
 * Relays a MyTextView item click to onNoticeClick of the HomeFragment given to create, passing the
 * clicked position on unchanged.
 */
package com.selbetix.fragment;

import com.selbetix.view.MyTextView;

final class HomeItemClickListener implements MyTextView.OnItemClickListener {
    private final HomeFragment fragment;

    private HomeItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static MyTextView.OnItemClickListener create(HomeFragment fragment) {
        return new HomeItemClickListener(fragment);
    }

    @Override
    public void onItemClickListener(int position) {
        fragment.onNoticeClick(position);
    }
}
