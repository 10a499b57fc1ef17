/*
 * Stacks every adapter item as a child, one itemHeight row apart, and moves them all together by
 * offset pixels; offset = index × itemHeight centres that item in the middle band. Drags change
 * offset directly, and flings run the Scroller, whose position computeScroll copies into offset
 * each frame. Once the finger is up and the fling is done, settle animates to the nearest whole
 * row, and reaching it ends the scroll with onScrollingFinished. currentItem follows offset by
 * rounding throughout the motion.
 */
package com.selbetix.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.selbetix.view.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows {@code visibleItems} rows of the adapter's items with the current
 * one in the middle band. Dragging and flinging move it; it always settles on a whole item and
 * then tells the scrolling listeners.
 */
public class WheelView extends ViewGroup {
    private WheelViewAdapter adapter;
    /**
     * Used for the height only when the height spec is not EXACTLY.
     */
    private int visibleItems = 5;
    private int currentItem;
    /**
     * The tallest child's measured height, or 40 dp when that is 0; every row uses it.
     */
    private int itemHeight;
    /**
     * Pixels scrolled from item 0, kept within 0…maxOffset by setOffset.
     */
    private int offset;
    /**
     * True from the first drag or fling until settled; it brackets the started and finished
     * callbacks.
     */
    private boolean scrolling;
    /**
     * True between down and up or cancel, so computeScroll does not settle under the finger.
     */
    private boolean touching;
    private final Scroller scroller;
    private final GestureDetector detector;
    private final List<OnWheelScrollListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paint.setColor(0xffdddddd);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch down stops a fling so the finger catches the wheel.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                startScrolling();
                // dy is previous minus current y, so dragging up increases offset and moves toward
                // later items.
                setOffset(offset + (int) dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                startScrolling();
                // The velocity is negated to match the offset direction, and the fling is bounded
                // to 0…maxOffset.
                scroller.fling(0, offset, 0, (int) -vy, 0, 0, 0, maxOffset());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
            View item = adapter.getItem(i, null, this);
            // A null item is skipped and not added as a row.
            if (item != null) addView(item);
        }
        // Clamps the current item to the new row count and resets offset.
        setCurrentItem(currentItem);
        requestLayout();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        // The scroller is stopped first so a running fling cannot overwrite the new position. With
        // no children, min gives −1 and max lifts it to 0.
        currentItem = Math.max(0, Math.min(getChildCount() - 1, index));
        // itemHeight is 0 before the first measure; onLayout derives offset from currentItem again
        // afterwards.
        offset = currentItem * itemHeight;
        placeItems();
    }

    private int maxOffset() {
        return Math.max(0, (getChildCount() - 1) * itemHeight);
    }

    private void setOffset(int value) {
        offset = Math.max(0, Math.min(maxOffset(), value));
        // With itemHeight 40, offset 59 gives 1.475 and item 1, while offset 61 gives item 2.
        if (itemHeight > 0) currentItem = Math.round(offset / (float) itemHeight);
        placeItems();
    }

    /** Moves the rows so that the offset is centred, fading rows away from the middle. */
    private void placeItems() {
        // With height 200, itemHeight 40 and offset 80, top = 100−20−80 = 0, so item 2, laid out
        // at 80, sits at 80–120 in the middle band. All children share this translation because
        // layout already spaces them.
        int top = getHeight() / 2 - itemHeight / 2 - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.setTranslationY(top);
            float d = itemHeight == 0 ? 0 : Math.abs(i * itemHeight - offset) / (float) itemHeight;
            // Alpha falls by 0.3 per row from the middle: 1, 0.7, 0.4, then stays at the 0.2
            // floor.
            c.setAlpha(Math.max(0.2f, 1 - d * 0.3f));
        }
        invalidate();
    }

    private void startScrolling() {
        if (scrolling) return;
        scrolling = true;
        // A copy is iterated so a listener may change the list during its callback.
        for (OnWheelScrollListener l : new ArrayList<>(listeners)) l.onScrollingStarted(this);
    }

    /** Moves to the nearest whole item; when already there, ends the scroll. */
    private void settle() {
        // With itemHeight 40 and offset 59, the target is 40. When that 200 ms scroll ends,
        // computeScroll calls settle again, which then finds target equal to offset and finishes.
        int target = itemHeight == 0 ? 0 : Math.round(offset / (float) itemHeight) * itemHeight;
        if (target != offset) {
            scroller.startScroll(0, offset, 0, target - offset, 200);
            postInvalidateOnAnimation();
        } else if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : new ArrayList<>(listeners)) l.onScrollingFinished(this);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (scrolling && !touching) {
            settle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The wheel keeps all of its touches from scrolling parents.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        int action = event.getActionMasked();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        detector.onTouchEvent(event);
        // If a fling has just started, settling is left to computeScroll when the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = Math.max(itemHeight, getChildAt(i).getMeasuredHeight());
        }
        if (itemHeight == 0) itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        // An exact height wins; otherwise it is visibleItems rows, e.g. 5 × 40 = 200.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * visibleItems;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.layout(0, i * itemHeight, r - l, i * itemHeight + itemHeight);
        }
        // offset is derived from currentItem again after every layout, so an item chosen before
        // measuring is placed correctly.
        offset = currentItem * itemHeight;
        placeItems();
    }

    /** Lines above and below the middle band. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The lines mark the top and bottom edges of the middle row.
        float top = getHeight() / 2f - itemHeight / 2f, bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, paint);
        canvas.drawLine(0, bottom, getWidth(), bottom, paint);
    }
}
