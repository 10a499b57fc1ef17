/*
 * Lays all children at the centre, then places them on the ring purely through translationX and
 * scale for the current angle. It also re-sorts the drawing order so nearer children are drawn
 * over farther ones. A horizontal drag turns the angle directly, and on release setSelectItem
 * animates to the nearest child's angle. When that animation finishes without being cancelled, the
 * listener gets the raw index and the wrapped one.
 */
package com.selbetix.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 3-D carousel: the children stand on a horizontal ring of radius R seen from a camera at
 * distance D in front of it. The child at angle θ from the front is shifted by R·sinθ and scaled
 * by (D + R·cosθ) / (D + R). Dragging turns the ring; on release it snaps to the nearest child.
 * Selection indexes are unbounded (index mod child count is the child).
 */
public class LoopView extends FrameLayout {
    private float r = 200;
    private float distance = 400;
    /**
     * Degrees of ring rotation; child i sits at angle + i·360/n, and 0 means facing the camera.
     */
    private float angle;
    /**
     * The raw, unbounded selection index; the child shown is floorMod(selectItem, n).
     */
    private int selectItem;
    private final int touchSlop;
    private float downX, lastX;
    private boolean dragging;
    private ValueAnimator animator;
    private OnItemSelectedListener selectedListener;
    private OnItemViewSizeChangeListener sizeListener;
    /**
     * Child indices sorted from smallest to largest scale, that is from back to front.
     */
    private Integer[] order = new Integer[0];

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Makes the framework ask getChildDrawingOrder, and lets children shifted off to the sides
        // draw outside this view's bounds.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
    }

    public LoopView setR(float radius) {
        r = radius;
        layoutRing();
        return this;
    }

    public LoopView setDistance(float cameraDistance) {
        distance = cameraDistance;
        layoutRing();
        return this;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnItemViewSizeChangeListener(OnItemViewSizeChangeListener listener) {
        sizeListener = listener;
    }

    /** Turns the ring until item {@code index} is in front, then reports it. */
    public void setSelectItem(int index) {
        // Stored before the empty check so that onViewAdded can aim at this index once children
        // exist.
        selectItem = index;
        int n = getChildCount();
        if (n == 0) return;
        if (animator != null) animator.cancel();
        // The target is not normalised: with n=5 and index 7 the ring turns to -504°, and the turn
        // is taken from the current angle in whichever direction reaches that value.
        animator = ValueAnimator.ofFloat(angle, -index * 360f / n).setDuration(300);
        animator.addUpdateListener(a -> {
            angle = (Float) a.getAnimatedValue();
            layoutRing();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // Per-animator flag: Android calls onAnimationEnd after a cancel too, so without it a
            // superseded animation would still report a selection.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                if (!cancelled) notifySelected();
            }
        });
        animator.start();
    }

    private void notifySelected() {
        int n = getChildCount();
        if (selectedListener == null || n == 0) return;
        // floorMod wraps negative indices: with 5 children, selectItem -1 selects child 4.
        int real = Math.floorMod(selectItem, n);
        selectedListener.selected(selectItem, real, getChildAt(real));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Re-derives the angle for the new child count, so the selected index stays in front as
        // children are added.
        angle = -selectItem * 360f / getChildCount();
        layoutRing();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            // Every child is centred here; the ring position comes only from the transforms set in
            // layoutRing.
            int x = (right - left - c.getMeasuredWidth()) / 2, y = (bottom - top - c.getMeasuredHeight()) / 2;
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
        }
        layoutRing();
    }

    /** Places every child for the current angle and sorts the drawing order back to front. */
    private void layoutRing() {
        int n = getChildCount();
        order = new Integer[n];
        final float[] scales = new float[n];
        for (int i = 0; i < n; i++) {
            double theta = Math.toRadians(angle + i * 360f / n);
            // With the defaults r=200 and D=400 and four children at angle 0, the children get
            // scales 1, 0.667, 0.333 and 0.667 and shifts 0, 200, 0 and -200 px.
            float scale = (float) ((distance + r * Math.cos(theta)) / (distance + r));
            View c = getChildAt(i);
            c.setTranslationX((float) (r * Math.sin(theta)));
            c.setScaleX(scale);
            c.setScaleY(scale);
            scales[i] = scale;
            order[i] = i;
            // Called for every child on every relayout, which means every drag move and every
            // animation frame.
            if (sizeListener != null) sizeListener.onSizeChange(c, scale, n);
        }
        java.util.Arrays.sort(order, (a, b) -> Float.compare(scales[a], scales[b]));
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // When the child count changed after the last layoutRing, the plain order is used rather
        // than a stale array.
        return order.length == childCount ? order[i] : i;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The carousel takes over the gesture only after a horizontal move past the touch
                // slop, so taps still reach the children, and it then stops its parent from
                // stealing the drag.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int n = getChildCount();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                if (animator != null) animator.cancel();
                return true;
            case MotionEvent.ACTION_MOVE:
                // One full view width of drag turns the ring by 90°; on a 1080 px wide view, a 540
                // px drag adds 45°.
                angle += (ev.getX() - lastX) * 90f / Math.max(1, getWidth());
                lastX = ev.getX();
                layoutRing();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Snaps to the nearest child: with n=5 and angle -100, 100·5/360 ≈ 1.39 rounds to
                // 1, so the target becomes -72°.
                if (n > 0) setSelectItem(Math.round(-angle * n / 360f));
                return true;
        }
        return false;
    }

    public interface OnItemViewSizeChangeListener {
        /**
         * The scale runs from (D − R)/(D + R) to 1, which is about 0.333 to 1 with the defaults.
         */
        void onSizeChange(View itemView, float scale, int itemCount);
    }
}
