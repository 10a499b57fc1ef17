/*
 * Draws a ring chart whose colored arcs are sized in proportion to values passed to setData,
 * starting at 12 o'clock and going clockwise. onMeasure picks the diameter, setData stores values
 * and allocates rate, and onDraw draws only once rate exists. drawCircle turns the values into
 * sweep angles on every draw. setColors must supply a color for each index whose angle is
 * positive.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.selbetix.util.LogUtil;

/**
 * 多色投资饼形图
 */
public class IncomeCircleView extends View {
    private int width;
    private int height;
    private Context context;
    private double total;
    private float[] rate;
    private double[] nums;
    private int[] colors;
    /**
     * Screen density, used by dip2px.
     */
    private float scale;
    
    public IncomeCircleView(Context context) {
        super(context);
        this.context = context;
        scale  = context.getResources().getDisplayMetrics().density;   //获得当前屏幕密度
    }

    public IncomeCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scale  = context.getResources().getDisplayMetrics().density;   //获得当前屏幕密度
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        LogUtil.error("tyl", "onMeasure width == " + width);
        LogUtil.error("tyl", "onMeasure height == " + height);
        // width serves as the ring's diameter, limited to height so the square fits.
        if (width > height) {
            width = height;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rate != null)
            drawCircle(canvas);
    }
    
    private void drawCircle(Canvas canvas) {
        float start = -90f;
        total = 0.0;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dip2px(12));
        paint.setColor(0xffefefef);
        paint.setAntiAlias(true);
        // The rectangle is inset 12dp on each side, and the 12dp stroke is centered on it.
        // Example: density 2, width 300 gives a rect from 24 to 276 px.
        RectF rectF = new RectF(dip2px(12),dip2px(12),width - dip2px(12), width - dip2px(12));

        if (nums == null) {
            canvas.drawArc(rectF,-90f,270f,false,paint);
        }else {
            for(int i=0; i < nums.length; i++) {
                total = total + nums[i];
            }
            // All-zero values draw a full gray ring.
            if (total == 0) {
                canvas.drawArc(rectF,-90f,360f,false,paint);
            }else {
                float drawed = 0;
                // Every segment but the last gets 360·value/total, and the last gets the remainder
                // so the angles total exactly 360. Example: {1,1,2} gives 90, 90, 180.
                for (int j = 0; j < nums.length -1; j++) {
                    rate[j] =  (float) (360f * nums[j] / total);
                    drawed += rate[j];
                }
                rate[rate.length - 1] = 360f - drawed;

                for (int i= 0; i< rate.length; i++) {
                    if (rate[i] > 0) {
                        paint.setColor(colors[i]);
                        // Each arc runs one degree past its share and the next arc is drawn over
                        // it. start advances by the unpadded angle, and zero angles are skipped
                        // without moving it.
                        canvas.drawArc(rectF, start, rate[i] + 1, false, paint);
                        Log.e("tyl", "start == " + start);
                        start = start + rate[i];
                        Log.e("tyl", "end == " + start);
                    }
                }
            }
        }
    }
    
    public void setData(double[] nums) {
        this.nums = nums;
        // 占比数组，绘制时计算
        rate = new float[nums.length];

        // Angles are computed at draw time, so invalidating is enough.
        invalidate();
    }
    
    /**
     * 设置颜色
     */
    public void setColors(int[] colors) {
        // Does not redraw; set colors before setData or trigger a redraw afterwards.
        this.colors = colors;
    }
    
    public int dip2px(float dpValue) {
        // Adds 0.5 and truncates to round. Example: 12dp at density 2.75 is 33.5, giving 33 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
