/*
 * Forwards each banner click, with its position, to onBannerItemClick of the FindFragment passed
 * to create. The private constructor leaves create as the way to build one from outside.
 */
package com.selbetix.fragment;

import com.selbetix.view.bannerView.BannerView;

final class FindBannerClickListener implements BannerView.OnBannerClickListener {
    private final FindFragment fragment;

    private FindBannerClickListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    public static BannerView.OnBannerClickListener create(FindFragment fragment) {
        return new FindBannerClickListener(fragment);
    }

    @Override
    public void click(BannerView view, int position) {
        fragment.onBannerItemClick(view, position);
    }
}
