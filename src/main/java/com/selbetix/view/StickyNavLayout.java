/*
 * Scrolls the whole vertical layout by up to the header's measured height, so the header slides
 * away while the nav rows and content remain. onMeasure gives the last child the full height minus
 * the nav rows, so once the header is gone the nav rows and content fill the view exactly. Touch
 * handling intercepts vertical drags that should move the header and follows them with scrollBy.
 * On release it flings an OverScroller that computeScroll applies frame by frame. The scrollTo
 * override clamps every one of these paths into 0…header height.
 */
package com.selbetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * Vertical layout of a header (first child), a nav row (the children in between) and the content
 * (last child, e.g. the ViewPager). Scrolling up first scrolls the header away, after which the
 * nav row sticks at the top and the content takes the rest of the height; pulling down brings the
 * header back once the content is at its top.
 */
public class StickyNavLayout extends LinearLayout {
    private final int touchSlop;
    private final OverScroller scroller;
    private VelocityTracker velocity;
    private float downX, downY, lastY;
    private boolean dragging;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new OverScroller(context);
    }

    private int maxScroll() {
        // With one child or none there is no header to hide, so the range is 0.
        return getChildCount() > 1 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int n = getChildCount();
        if (n < 2) return;
        int nav = 0;
        for (int i = 1; i < n - 1; i++) nav += getChildAt(i).getMeasuredHeight();
        View content = getChildAt(n - 1);
        // For example, a measured height of 1200 with 100 px of nav rows gives content 1100 px.
        int contentHeight = Math.max(0, getMeasuredHeight() - nav);
        content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        // The clamp also covers scrollBy and flings, because both reach the view through scrollTo.
        super.scrollTo(x, Math.max(0, Math.min(maxScroll(), y)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                // A new touch stops a running fling so the finger catches the layout.
                if (!scroller.isFinished()) scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Only a move past the slop that is more vertical than horizontal is considered,
                // so horizontal swipes still reach the content.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    boolean headerShown = getScrollY() < maxScroll();
                    // An upward pull is taken while any of the header shows. A downward pull is
                    // taken while the header is partly hidden and the last child cannot scroll
                    // further up, so the content returns to its top before the header comes back.
                    dragging = (dy < 0 && headerShown)
                            || (dy > 0 && getScrollY() > 0 && !SlideDetailsLayout.canScroll(getChildAt(getChildCount() - 1), -1));
                    lastY = ev.getY();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up 20 px adds 20 to the scroll.
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                velocity.computeCurrentVelocity(1000);
                // The velocity is negated because an upward finger has negative Y velocity but
                // must increase the scroll. The fling is bounded to 0…maxScroll.
                scroller.fling(0, getScrollY(), 0, (int) -velocity.getYVelocity(), 0, 0, 0, maxScroll());
                postInvalidateOnAnimation();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The tracker is released on both up and cancel, and the next touch obtains a new
                // one.
                velocity.recycle();
                velocity = null;
                return true;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        // Each frame applies the fling's current position and requests another frame until the
        // scroller has finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
