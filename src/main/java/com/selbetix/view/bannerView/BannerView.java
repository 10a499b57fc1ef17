/*
 * Wraps a ViewPager whose PagerAdapter repeats the banner adapter's items LOOPS times and starts
 * in the middle, so swiping either way seems endless. Each page maps back to a real index by
 * position % count. The next runnable advances one page every INTERVAL and reposts itself. A touch
 * removes it on down and posts it again on up or cancel, and detaching removes it. dispatchDraw
 * paints one dot per real banner over the pager, and the page-change listener invalidates so the
 * dots follow the selection.
 */
package com.selbetix.view.bannerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Endless image banner on a ViewPager with page dots; scrolls on its own every few seconds after
 * {@link #startAutoScroll()}, pausing while touched. A tap reports the real banner position.
 */
public class BannerView extends FrameLayout {
    private static final long INTERVAL = 3000;
    private static final int LOOPS = 1000;
    private final ViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseBannerAdapter adapter;
    private OnBannerClickListener clickListener;
    private boolean autoScroll;
    /**
     * The runnable reposts itself even when there is one banner or none, so it keeps ticking until
     * it is removed.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        setWillNotDraw(false);
    }

    public void setAdapter(BaseBannerAdapter bannerAdapter) {
        adapter = bannerAdapter;
        // The count is read once here. The pager's page count and the real-index mapping both use
        // this captured value.
        final int count = adapter.getCount();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One banner or none is not repeated, so there is nothing to swipe to. Three
                // banners give 3000 pages.
                return count <= 1 ? count : count * LOOPS;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // With count 3, page 1501 shows banner 1. Every page view is created and bound
                // anew.
                final int real = position % count;
                View view = adapter.createView(container);
                adapter.bindView(real, view);
                view.setOnClickListener(v -> {
                    if (clickListener != null) clickListener.click(BannerView.this, real);
                });
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This starts at page count × 500, e.g. 1500 for three banners. Because LOOPS is even,
        // that page is always divisible by count and shows banner 0, with room to swipe both ways.
        if (count > 1) pager.setCurrentItem(count * LOOPS / 2, false);
        invalidate();
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing before posting keeps at most one pending runnable, so repeated calls do not
        // speed up the rotation.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Any touch pauses the rotation. It restarts only if startAutoScroll was called
            // earlier.
            removeCallbacks(next);
        } else if (autoScroll && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // After release, the next page change waits a full interval.
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removal stops the rotation while detached; onAttachedToWindow restarts it if auto scroll
        // is on.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    /** Page dots, centred near the bottom edge. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) return;
        float dp = getResources().getDisplayMetrics().density;
        float r = 3 * dp, gap = 12 * dp;
        // The first dot's x centres the row: 5 dots with a 12 dp gap span 48 dp and start 24 dp
        // left of centre.
        float x = getWidth() / 2f - gap * (count - 1) / 2f, y = getHeight() - 10 * dp;
        int current = pager.getCurrentItem() % count;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xffffffff : 0x80ffffff);
            canvas.drawCircle(x + i * gap, y, r, paint);
        }
    }

    public interface OnBannerClickListener {
        void click(BannerView view, int position);
    }
}
