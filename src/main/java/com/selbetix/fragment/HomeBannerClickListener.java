/*
 * Passes each banner click and its position on to onBannerClick of the HomeFragment given to
 * create. The private constructor makes create the way to build one from outside.
 */
package com.selbetix.fragment;

import com.selbetix.view.bannerView.BannerView;

final class HomeBannerClickListener implements BannerView.OnBannerClickListener {
    private final HomeFragment fragment;

    private HomeBannerClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static BannerView.OnBannerClickListener create(HomeFragment fragment) {
        return new HomeBannerClickListener(fragment);
    }

    @Override
    public void click(BannerView view, int position) {
        fragment.onBannerClick(view, position);
    }
}
