/*
 * Stacks its first two children as full-height panels, the second one view-height below the first,
 * and switches between them by scrolling the group itself: scroll 0 shows the front and scroll
 * equal to the height shows the details. onInterceptTouchEvent takes a vertical drag only when the
 * panel in view cannot scroll further that way. onTouchEvent then follows the finger. On release,
 * moveTo snaps to the status chosen by the drag distance, animating the scroll and telling the
 * listener when the status changes. status, lastY and dragging are shared between the two touch
 * methods.
 */
package com.selbetix.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-height panels stacked vertically: the first child (front) and the second (details).
 * Pulling up at the end of the front opens the details, pulling down at the top of the details
 * closes them again.
 */
public class SlideDetailsLayout extends ViewGroup {
    private final int touchSlop;
    /**
     * Set at the start of moveTo, before any animation ends, so it names the target panel rather
     * than what is on screen at that moment.
     */
    private Status status = Status.CLOSE;
    private OnSlideDetailsListener listener;
    private float downY, lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    /** Opens the details panel, animated or at once. */
    public void smoothOpen(boolean smooth) {
        moveTo(Status.OPEN, smooth);
    }

    /**
     * The target scroll is the full height for OPEN and 0 for CLOSE. A running animation is
     * cancelled first so two animators never drive scrollTo at once. The listener fires only on a
     * real change of status, so snapping back to the current panel is silent.
     */
    private void moveTo(Status target, boolean smooth) {
        int y = target == Status.OPEN ? getHeight() : 0;
        if (animator != null) animator.cancel();
        if (smooth) {
            // Starting from the current scroll lets a partly dragged panel continue from where the
            // finger left it.
            animator = ValueAnimator.ofInt(getScrollY(), y).setDuration(300);
            animator.addUpdateListener(a -> scrollTo(0, (Integer) a.getAnimatedValue()));
            animator.start();
        } else {
            scrollTo(0, y);
        }
        if (status != target) {
            status = target;
            if (listener != null) listener.onStatucChanged(status);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            // Child i spans i×h to (i+1)×h; with height 800 the front covers 0–800 and the details
            // 800–1600.
            getChildAt(i).layout(0, i * (b - t), r - l, (i + 1) * (b - t));
        }
        // After a size change the scroll is set again so the open panel stays aligned with the new
        // height.
        if (changed) scrollTo(0, status == Status.OPEN ? b - t : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two panels nothing is intercepted and the children get every event.
        if (getChildCount() < 2) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    // While closed, only an upward pull (dy < 0) counts, and only when the front
                    // cannot scroll further down (direction 1). While open, only a downward pull
                    // counts, when the details cannot scroll further up (direction -1).
                    dragging = status == Status.CLOSE ? dy < 0 && !canScroll(getChildAt(0), 1)
                            : dy > 0 && !canScroll(getChildAt(1), -1);
                    // Resetting lastY here makes onTouchEvent's first move measure from the point
                    // where the drag was taken over, so the panel does not jump by the slop
                    // distance.
                    lastY = ev.getY();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Finger movement is subtracted: moving down 30 px lowers scrollY by 30, and the
                // result is clamped to 0…height.
                int y = (int) (getScrollY() - (ev.getY() - lastY));
                scrollTo(0, Math.max(0, Math.min(getHeight(), y)));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // From closed, the panel opens once scrolled past a fifth of the height. From
                // open, it stays open only above four fifths. With height 1000, closed opens when
                // scrollY > 200 and open closes when scrollY ≤ 800.
                boolean open = status == Status.CLOSE ? getScrollY() > getHeight() / 5 : getScrollY() > getHeight() * 4 / 5;
                moveTo(open ? Status.OPEN : Status.CLOSE, true);
                return true;
        }
        return false;
    }

    /** Whether {@code v} or a visible view inside it can still scroll in direction {@code dir}. */
    static boolean canScroll(View v, int dir) {
        // Hidden or fully off-screen views count as unable to scroll. The search is depth-first,
        // and any visible descendant that can scroll makes the result true.
        if (v.getVisibility() != VISIBLE || !v.getGlobalVisibleRect(new Rect())) return false;
        if (v.canScrollVertically(dir)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (canScroll(g.getChildAt(i), dir)) return true;
            }
        }
        return false;
    }

    public enum Status {OPEN, CLOSE}

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }
}
