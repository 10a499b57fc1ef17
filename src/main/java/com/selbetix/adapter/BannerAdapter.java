/*
 * Supplies the pages of a banner carousel from a list of image sources. createView makes a bare
 * center-cropped ImageView, bindView loads entry id into it with Glide, and getCount reports the
 * list size.
 */
package com.selbetix.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selbetix.R;
import com.selbetix.tinker.app.AppContextHolder;
import com.selbetix.util.LogUtil;
import com.selbetix.view.bannerView.BaseBannerAdapter;

import java.util.ArrayList;

public class BannerAdapter extends BaseBannerAdapter {
    /**
     * Held by reference rather than copied, so changes the caller makes later show up in getCount
     * and bindView.
     */
    private ArrayList<String> images;

    public BannerAdapter(ArrayList<String> images) {
        this.images = images;
    }

    @Override
    public View createView(ViewGroup container) {
        ImageView imageView = new ImageView(AppContextHolder.context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void bindView(int id, View view) {
        // Any exception, such as an id outside the list, is caught and only logged, so one bad
        // slot does not stop the banner. The sy_banner drawable shows while loading and on error.
        try {
            Glide.with(AppContextHolder.context).load(images.get(id))
                    .error(R.drawable.sy_banner).placeholder(R.drawable.sy_banner)
                    .into((ImageView)view
            );
        } catch (Exception e) {
            LogUtil.info("zhangsan","轮播图片加载抛出异常了 ------BannerAdapter");
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
