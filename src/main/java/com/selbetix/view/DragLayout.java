/*
 * Lets the user drag one chosen child freely inside this frame. When the child is released, it
 * glides back inside the padded bounds. Touch events go to a ViewDragHelper through
 * onInterceptTouchEvent and onTouchEvent. The helper's callback records the last proposed
 * position, and onViewReleased clamps it into newLeft/newtop and starts the settle animation.
 * computeScroll then steps that animation frame by frame. onLayout re-places the child at
 * newLeft/newtop so a later layout pass does not move it back. setDragView must be called before
 * any drag, because tryCaptureView accepts only that view.
 */
package com.selbetix.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragLayout extends FrameLayout {
    private ViewDragHelper mDragger;
    private AttributeSet attrs;
    private Context context;

    private View mDragView;

    public DragLayout(Context context) {
        super(context);
        init();

    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        init();

    }

    private void init() {
        // Sensitivity 1.0f keeps the helper's normal touch slop.
        mDragger = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            // Last position proposed by the clamp callbacks during a drag; onViewReleased reads
            // them.
            public int left;
            public int top;

            // 用来判断是否捕获当前child对象。
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mDragView;
            }

            // 修正 child 的位置。
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // No clamping while dragging, so the child may leave the bounds; it is corrected
                // only on release.
                this.left = left;
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                this.top = top;
                return top;
            }

            // 松手后把 child 限制在布局范围内，并滑动到该位置。
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild == mDragView) {
                    int paddingLeft = getPaddingLeft();
                    int widthmax = getWidth() - mDragView.getWidth() - getPaddingRight();
                    // Clamps into [paddingLeft, widthmax]. Example: no padding, layout 1080 wide,
                    // child 200 gives widthmax 880. Then left -50 becomes 0 and left 1000 becomes
                    // 880.
                    newLeft = Math.min(Math.max(left, paddingLeft), widthmax);
                    int paddingTop = getPaddingTop();
                    int heightMax = getHeight() - mDragView.getHeight() - getPaddingBottom();
                    newtop = Math.min(Math.max(top, paddingTop), heightMax);
                    // newLeft/newtop also feed onLayout, so a relayout during or after the glide
                    // keeps the child at its target.
                    mDragger.settleCapturedViewAt(newLeft, newtop);
                    invalidate();
                }
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            }

            // 如果你的 View 是可以横向拖动的 （例如从左往右拉）
            // 请把这个函数的返回值修改为 >0 的数。
            // 否则你没法通过横向拖动，改变 ViewPositionHorizontal.
            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper start a horizontal drag; a child as wide as the
                // layout gets 0.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            // 如果你的 View 是可以纵向拖动的 （例如从上往下拉）
            // 请把这个函数的返回值修改为 >0 的数。
            // 否则你没法通过纵向拖动，改变 ViewPositionVertical.
            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }
        });
    }

    // 拦截事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragger.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragger.processTouchEvent(event);
        // Consuming every event makes the later MOVE and UP events reach the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call advances the settle animation one step; invalidate keeps computeScroll coming
        // until it reports done.
        if (mDragger.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * True until the first layout pass that has a drag view; that pass takes the child's current
     * spot as its starting position.
     */
    boolean firstLayout = true;
    private int newLeft;
    private int newtop;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mDragView != null) {
            if (firstLayout) {
                newLeft = (int) mDragView.getX();
                newtop = (int) mDragView.getY();
                firstLayout = false;
            }
            // Overrides the position FrameLayout just gave the child with the remembered drag
            // position.
            mDragView.layout(newLeft, newtop, newLeft + mDragView.getMeasuredWidth(), newtop + mDragView.getMeasuredHeight());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Must be a child of this layout, since the helper only captures direct children.
     */
    public void setDragView(View dragView) {
        mDragView = dragView;
    }
}
