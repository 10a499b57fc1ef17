package com.selbetix.view.bannerView;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a {@link BannerView}: one view per banner, bound by its real position.
 */
public abstract class BaseBannerAdapter {

    public BaseBannerAdapter() {
    }

    public abstract View createView(ViewGroup container);

    public abstract void bindView(int position, View view);

    public abstract int getCount();
}
