/*
 * Draws a 3×3 grid of circles and, as the finger moves, lights the points under it and joins them
 * with lines. It also auto-fills a middle point that the stroke jumps over. On release, a pattern
 * of at least MIN_POINTS points goes to the complete listener as a digit string. A shorter pattern
 * raises the error count, is shown in red and is cleared after 600 ms. The point states, the
 * selected list and the delayed clearTask are shared between touch handling, drawing and the
 * public markError and clearPassword calls.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 gesture-lock pad. Dragging across the points connects them; on release the pattern (the
 * indices 0-8 of the connected points, row by row, in drawing order) goes to the complete
 * listener, or to the error listener when fewer than 4 points were connected.
 */
public class LocusPassWordView extends View {
    private static final int MIN_POINTS = 4;
    private static final int COLOR_NORMAL = 0xffcccccc;
    private static final int COLOR_CHECK = 0xff498fe1;
    private static final int COLOR_ERROR = 0xffff6363;

    /**
     * Row-major grid: index i lives at [i / 3][i % 3], so 0-2 is the top row and 8 is the
     * bottom-right point.
     */
    private final Point[][] points = new Point[3][3];
    private final List<Point> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set in onSizeChanged; while it is 0 before the first layout, no touch can hit a point.
     */
    private float radius;
    /**
     * The latest touch position, used for hit-testing and as the loose end of the line that
     * follows the finger.
     */
    private float moveX, moveY;
    private boolean drawing;
    /**
     * Counts short patterns over the life of the view; nothing shown here resets it.
     */
    private int errorCount;
    private OnCompleteListener completeListener;
    private OnPasswordErrorListener errorListener;
    private OnPointStateChangedListener stateListener;
    /**
     * Kept as one Runnable instance so that removeCallbacks can cancel a clear that is still
     * pending.
     */
    private final Runnable clearTask = this::reset;

    public LocusPassWordView(Context context) {
        this(context, null);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 9; i++) points[i / 3][i % 3] = new Point(0, 0);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    public void setOnPasswordErrorListener(OnPasswordErrorListener listener) {
        errorListener = listener;
    }

    public void setOnPointStateChangedListener(OnPointStateChangedListener listener) {
        stateListener = listener;
    }

    /** Shows the drawn pattern in the error colour, then clears it after the delay. */
    public void markError(long delayMs) {
        for (Point p : selected) setState(p, Point.STATE_CHECK_ERROR);
        invalidate();
        clearPassword(delayMs);
    }

    /** Clears the pattern after the delay (0 = now). */
    public void clearPassword(long delayMs) {
        // Any earlier pending clear is dropped first, so only the latest delay takes effect.
        removeCallbacks(clearTask);
        if (delayMs <= 0) reset();
        else postDelayed(clearTask, delayMs);
    }

    /**
     * Cancels a pending clear so that reset does not run after the owner has finished with the
     * view.
     */
    public void onDestory() {
        removeCallbacks(clearTask);
    }

    private void reset() {
        for (int i = 0; i < 9; i++) setState(points[i / 3][i % 3], Point.STATE_NORMAL);
        selected.clear();
        drawing = false;
        invalidate();
    }

    private void setState(Point p, int state) {
        // An unchanged state neither reassigns nor notifies, so reset only reports points that
        // actually change.
        if (p.state == state) return;
        p.state = state;
        if (stateListener != null) {
            for (int i = 0; i < 9; i++) {
                if (points[i / 3][i % 3] == p) stateListener.onChange(i / 3, i % 3, state);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The grid is a square sized to the smaller padded side and centred; for example w=600,
        // h=800 with no padding gives side 600, cell 200, top 100, radius 60 and the centre point
        // at (300, 400).
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float cell = side / 3;
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2;
        radius = cell * 0.3f;
        for (int i = 0; i < 9; i++) {
            points[i / 3][i % 3].x = left + cell * (i % 3 + 0.5f);
            points[i / 3][i % 3].y = top + cell * (i / 3 + 0.5f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStrokeWidth(radius / 8);
        if (!selected.isEmpty()) {
            paint.setStyle(Paint.Style.STROKE);
            // One colour serves every line: markError turns all selected points red together, so
            // the first point's state stands for the whole pattern.
            paint.setColor(selected.get(0).state == Point.STATE_CHECK_ERROR ? COLOR_ERROR : COLOR_CHECK);
            for (int i = 1; i < selected.size(); i++) {
                Point a = selected.get(i - 1), b = selected.get(i);
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
            Point last = selected.get(selected.size() - 1);
            // The loose segment to the finger appears only while a drag is under way.
            if (drawing) canvas.drawLine(last.x, last.y, moveX, moveY, paint);
        }
        for (int i = 0; i < 9; i++) {
            Point p = points[i / 3][i % 3];
            int color = p.state == Point.STATE_CHECK ? COLOR_CHECK : p.state == Point.STATE_CHECK_ERROR ? COLOR_ERROR : COLOR_NORMAL;
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(p.x, p.y, radius, paint);
            if (p.state != Point.STATE_NORMAL) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(p.x, p.y, radius / 3, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The position is stored before the switch because addHit reads moveX and moveY.
        moveX = event.getX();
        moveY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels a pending clear and wipes the old pattern, even one still
                // shown in red.
                removeCallbacks(clearTask);
                reset();
                drawing = true;
                addHit();
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) addHit();
                break;
            case MotionEvent.ACTION_UP:
                if (!drawing) break;
                drawing = false;
                // A release that never touched a point does nothing.
                if (selected.isEmpty()) break;
                // A pattern shorter than MIN_POINTS is marked red with a 600 ms clear before the
                // error listener hears the new count.
                if (selected.size() < MIN_POINTS) {
                    errorCount++;
                    markError(600);
                    if (errorListener != null) errorListener.onError(errorCount);
                } else if (completeListener != null) {
                    completeListener.onComplete(toPassword());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }
        invalidate();
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    /** Selects the point under the finger, and a skipped middle point on the way to it. */
    private void addHit() {
        for (int i = 0; i < 9; i++) {
            Point p = points[i / 3][i % 3];
            // Points that are already selected are skipped, so no point is selected twice.
            if (p.state != Point.STATE_NORMAL) continue;
            float dx = moveX - p.x, dy = moveY - p.y;
            if (dx * dx + dy * dy > radius * radius) continue;
            if (!selected.isEmpty()) {
                int last = indexOf(selected.get(selected.size() - 1));
                // The row and column sums are both even only when the two points have an exact
                // grid midpoint: from 0 to 8 the sums are (2, 2), so point 4 is added first; from
                // 0 to 2 the midpoint is 1; from 0 to 5 the row sum is 1, so no point is added.
                int mr = (last / 3 + i / 3), mc = (last % 3 + i % 3);
                if (mr % 2 == 0 && mc % 2 == 0) {
                    Point mid = points[mr / 2][mc / 2];
                    if (mid.state == Point.STATE_NORMAL) {
                        setState(mid, Point.STATE_CHECK);
                        selected.add(mid);
                    }
                }
            }
            setState(p, Point.STATE_CHECK);
            selected.add(p);
        }
    }

    /**
     * Finds a point by identity; -1 means the point is not in the grid.
     */
    private int indexOf(Point p) {
        for (int i = 0; i < 9; i++) if (points[i / 3][i % 3] == p) return i;
        return -1;
    }

    /**
     * Joins the indices in drawing order; the stroke 0→4→8→5 gives "0485".
     */
    private String toPassword() {
        StringBuilder sb = new StringBuilder();
        for (Point p : selected) sb.append(indexOf(p));
        return sb.toString();
    }

    public interface OnCompleteListener {
        void onComplete(String password);
    }

    public interface OnPasswordErrorListener {
        /**
         * errorCount is the running total of short patterns, not the count for this attempt.
         */
        void onError(int errorCount);
    }

    public interface OnPointStateChangedListener {
        void onChange(int row, int column, int state);
    }
}
