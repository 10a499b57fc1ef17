/*
 * Draws its drawable through a matrix built from two parts: base fits the picture centred into the
 * view, and zoom holds the user's scale and pan on top of it. Pinch, double tap and drag each
 * change zoom and then call apply. apply composes base then zoom into draw, corrects zoom so the
 * picture stays centred or edge-clamped, and sets draw as the image matrix. fit rebuilds base and
 * clears zoom when the drawable or view size changes. While zoomed past 1×, the parent is asked
 * not to intercept touches.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture, zooms by pinch (1×–4×) or double tap (1×/2×) and pans while
 * zoomed. A single tap goes to {@link OnClickListener}.
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    /**
     * Maps drawable coordinates into the view with a fit-centre scale. zoom is applied after it in
     * view coordinates, and draw is a scratch result rebuilt on every apply.
     */
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    private final Matrix draw = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnClickListener tapListener;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float s = getScale();
                // The factor is clamped so the total scale stays within 1…MAX_SCALE. At scale 3, a
                // factor of 2 becomes 4/3 and the scale ends at 4. At scale 1, a factor of 0.5
                // becomes 1, so nothing changes.
                float f = Math.max(1f / s, Math.min(d.getScaleFactor(), MAX_SCALE / s));
                zoom.postScale(f, f, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) tapListener.onClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float error after pinching back to 1×. If zoomed, this
                // returns to the fit; otherwise it zooms 2× around the tapped point.
                if (getScale() > 1.01f) zoom.reset();
                else zoom.postScale(2f, 2f, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are previous minus current position, so they are negated to
                // move the picture with the finger.
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        tapListener = listener;
    }

    private float getScale() {
        // MSCALE_X equals the zoom factor because zoom is only ever scaled uniformly and
        // translated.
        float[] v = new float[9];
        zoom.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Base matrix = fit-center of the drawable; the zoom is reset. */
    private void fit() {
        if (zoom == null) return; // called from ImageView's constructor
        Drawable d = getDrawable();
        zoom.reset();
        base.reset();
        // base stays identity when there is no drawable, no width yet, or no positive intrinsic
        // size.
        if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** Keeps the picture on screen: centred when smaller than the view, edges clamped when larger. */
    private void apply() {
        draw.set(base);
        draw.postConcat(zoom);
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            draw.mapRect(r);
            // With view width 1080 and a wider picture mapped to −50…1950, dx is 0; if its right
            // edge were 1000, dx would be 80. A narrower picture 600 wide at left 100 gets
            // (1080−600)/2−100 = 140, which centres it.
            float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                    : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
            float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                    : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
            // The correction is also written into zoom so the next gesture starts from the
            // corrected position.
            zoom.postTranslate(dx, dy);
            draw.postTranslate(dx, dy);
        }
        setImageMatrix(draw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only while zoomed is the parent kept from intercepting; at 1× it may still take swipes.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        scaleDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch, so two-finger movement is not also read
        // as a pan or a tap.
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        return true;
    }

    public interface OnClickListener {
        void onClick();
    }
}
