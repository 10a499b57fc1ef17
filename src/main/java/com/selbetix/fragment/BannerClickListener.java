/*
 * Forwards each banner click, with the banner view and its position, to
 * VipUserFragment.onBannerClick; instances come from create because the constructor is private.
 */
package com.selbetix.fragment;

import com.selbetix.view.bannerView.BannerView;

final class BannerClickListener implements BannerView.OnBannerClickListener {
    private final VipUserFragment fragment;

    private BannerClickListener(VipUserFragment fragment) {
        this.fragment = fragment;
    }

    public static BannerView.OnBannerClickListener create(VipUserFragment fragment) {
        return new BannerClickListener(fragment);
    }

    @Override
    public void click(BannerView view, int position) {
        fragment.onBannerClick(view, position);
    }
}
