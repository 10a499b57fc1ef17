/*
 * Builds one TextView tab per adapter page in setViewPager; a tap on a tab moves the pager there.
 * A page change listener keeps current and offset in step with the pager. onPageScrolled slides
 * the underline drawn in onDraw. onPageSelected recolours the tabs and, after layout, scrolls the
 * chosen tab towards the centre. setViewPager must come after the pager has its adapter, and the
 * titles are read only in that call.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.R;

/**
 * Scrolling row of tabs titled by the pager adapter's page titles. The tab of the current page is
 * highlighted, underlined and scrolled to the middle; tapping a tab turns the pager to it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /** Application context, set by the screen before the strip is inflated. */
    public static Context context;

    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private final int selectedColor;
    private ViewPager pager;
    /**
     * Index of the page on the left during a swipe, or of the selected page when at rest.
     */
    private int current;
    /**
     * Swipe progress from 0 to 1 towards the tab at current + 1.
     */
    private float offset;

    public PagerSlidingTabStrip(Context ctx) {
        this(ctx, null);
    }

    public PagerSlidingTabStrip(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least the strip's width when the tabs are narrower than the
        // view.
        setFillViewport(true);
        // Needed for onDraw, which draws the underline, to run on this ScrollView.
        setWillNotDraw(false);
        tabs = new LinearLayout(ctx);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        selectedColor = ContextCompat.getColor(ctx, R.color.theme_color);
        paint.setColor(selectedColor);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        // With no adapter no tabs are built, yet the listener is still added and select still
        // runs.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setTextSize(14);
            // Each tab captures its own final index, so a tap opens that tab's page.
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int pixels) {
                current = position;
                offset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Highlights the pager's current page at once rather than waiting for the first page
        // change.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        current = position;
        offset = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? selectedColor : 0xff666666);
        }
        // Posted so that it runs after layout has given the tabs their widths; the scroll reads
        // current at run time.
        post(() -> {
            View tab = tabs.getChildAt(current);
            // Centres the tab: with left 300, width 200 and a 720 px strip it scrolls to 300 + 100
            // − 360 = 40, and HorizontalScrollView clamps values that fall outside the scrollable
            // range.
            if (tab != null) smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
        });
        invalidate();
    }

    /** Underline below the current tab, sliding with the pager. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab == null) return;
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabs.getChildAt(current + 1);
        // Interpolates towards the next tab: offset 0.5 from a tab spanning 0-200 to one spanning
        // 200-320 gives an underline from 100 to 260.
        if (next != null && offset > 0) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // The underline is 2 dp thick and sits on the bottom edge of the strip.
        float h = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - h, right, getHeight(), paint);
    }
}
