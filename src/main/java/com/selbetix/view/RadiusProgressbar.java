/*
 * Draws a pill-shaped progress bar: a gray track lengthR pixels long with round ends, then a blue
 * pill from 0 to the progress position. onMeasure records the height, which sets the end-cap
 * diameter. The paint is rebuilt on every draw, and setProgress turns a fraction into a pixel
 * length and redraws.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selbetix.util.DensityUtil;

/**
 * desc   : 圆角进度条（已投资金额进度条）
 */
public class RadiusProgressbar extends View {
    private int  width, height = 8, radius, circleColorbg = 0xffe6e6e6, circleColor =
            0xff498fe1;
    private Paint paint;
    /**
     * lengthR is set to 41 dp in each constructor and does not follow the measured width; progress
     * is a pixel position along it.
     */
    private float progress = 50, lengthR = 82;
    private Context context;

    public RadiusProgressbar(Context context) {
        super(context);
        this.context = context;
        lengthR = DensityUtil.dp2px(context, 41);
    }

    public RadiusProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        lengthR = DensityUtil.dp2px(context, 41);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // radius actually holds the full height, used as the side of the square each half-circle
        // cap is drawn in.
        radius = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaint();
        init(canvas);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setStyle(Paint.Style.FILL);// 设置画笔风格.
        paint.setStrokeWidth(height);
        paint.setColor(circleColorbg);
    }

    private void init(Canvas canvas) {
        RectF l = new RectF(0, 0, radius, radius);
        // Sweeping 180° from 90° draws the left half-circle; the rectangle spans between the two
        // cap centers, and -90° to 90° draws the right cap.
        canvas.drawArc(l, 90, 180, true, paint);
        canvas.drawRect(radius / 2, 0, lengthR - radius / 2, radius, paint);
        RectF le = new RectF(lengthR - radius, 0, lengthR, radius);
        canvas.drawArc(le, -90, 180, true, paint);
        paint.setColor(circleColor);
        // At progress 0 only the gray track is drawn.
        if (progress > 0) {
            canvas.drawArc(l, 90, 180, true, paint);
            canvas.drawRect(radius / 2, 0, progress - radius / 2, radius, paint);
            RectF les = new RectF(progress - radius, 0, progress, radius);
            canvas.drawArc(les, -90, 180, true, paint);
        }
    }

    /**
     * 设置进度
     */
    public void setProgress(double progress) {
        this.progress = 0;
        // A fraction in the range 0 to 1 scales the track length, so 0.5 ends the fill halfway
        // along lengthR.
        this.progress = (float) (lengthR * progress);
        invalidate();
    }
}
