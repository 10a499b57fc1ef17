/*
 * Draws a six-month earnings line chart and lets the user tap a month's point to see its amount.
 * setData stores the month list and a rounded vertical maximum. onMeasure splits the view into
 * five columns and six rows. onDraw then runs drawXY (grid, value labels, month labels), drawLine
 * (which rebuilds the shared points list) and drawClickPiont (marker and amount bubble for the
 * selected month), in that order. onTouchEvent matches a tap against points and redraws.
 * clickPonitNum is a month-list index, while points is ordered left to right, so the two are
 * mirrored by 5 minus the index.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selbetix.R;
import com.selbetix.domain.TotalIncomeEntity;
import com.selbetix.util.AppUtils;

import java.util.ArrayList;

/**
 * 月收益折线图
 */

public class LineChartView extends View {
    private Context context;
    private int width;  //控件的宽
    private int height; //控件的高
    /**
     * Set in onMeasure: xWidth is one fifth of the width, so six month positions sit at 0 to 5
     * columns. yHeight is one sixth of the height; rows 1 to 4 hold grid lines, row 5 is the x
     * axis and the last sixth holds month labels.
     */
    private int xWidth; //view分成5个格子，所以xWidth为每个格子的宽度
    private int yHeight;
    /**
     * Value mapped to the top grid line; setData never leaves it at zero, so the divisions in
     * drawXY and drawLine stay finite.
     */
    private double max;
    private float scale;  //像素密度
    /**
     * Index 0 is drawn at the right edge and index 5 at the left, so the first six entries appear
     * in reverse order across the chart.
     */
    private ArrayList<TotalIncomeEntity.MouthIncome> mouthIncome;
    /**
     * Index into mouthIncome of the highlighted month; it starts at 0, the right-most point.
     */
    private int clickPonitNum = 0;
    /**
     * Screen positions of the six months, left to right, refilled by every drawLine call and read
     * by drawClickPiont and onTouchEvent.
     */
    private ArrayList<android.graphics.Point> points = new ArrayList<>();

    public LineChartView(Context context) {
        super(context);
        this.context = context;

        //获取像素密度
        scale = context.getResources().getDisplayMetrics().density;
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        //获取像素密度
        scale = context.getResources().getDisplayMetrics().density;
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        //获取像素密度
        scale = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // At least six months are required, because the drawing code reads indices 0 to 5 without
        // bounds checks.
        if (mouthIncome != null && mouthIncome.size() > 5) {
            drawXY(canvas);
            drawLine(canvas);
            // drawLine must run first, since drawClickPiont reads the points it has just rebuilt.
            if (clickPonitNum >= 0) {
                drawClickPiont(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        yHeight = height / 6;
        xWidth = width / 5;

        Log.e("tyl", "width == " + width);
        Log.e("tyl", "height == " + height);

    }

    /**
     * Draws dashed grid lines at rows 1 to 4, labelled from max down to max/4. For example, with
     * max 124 the labels read 124.0, 93.0, 62.0 and 31.0. It then draws a solid axis at row 5,
     * plus a 5dp tick and a month label at each column.
     */
    private void drawXY(Canvas canvas) {
        DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 0);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffECECEC);
        paint.setPathEffect(effect);

        Paint textPaint = new Paint();
        textPaint.setColor(0xFFCCCCCC);
        textPaint.setTextSize(dip2px(10));
        textPaint.setAntiAlias(true);

        Path path = new Path();

        //水平网格线
        for (int i = 1; i < 6; i++) {
            path.reset();
            path.moveTo(0, yHeight * i);
            path.lineTo(width, yHeight * i);

            if (i != 5) {
                canvas.drawPath(path, paint);
                canvas.drawText("" + (max / 4f) * (5 - i), 0, yHeight * i, textPaint);
            } else {
                //x轴
                paint.reset();
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFFEDEDED);
                canvas.drawPath(path, paint);
            }
        }

        paint.reset();
        paint.setColor(0xFFEDEDED);
        paint.setStyle(Paint.Style.STROKE);

        textPaint.reset();
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(dip2px(12));
        textPaint.setAntiAlias(true);
        //获取文字高度
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;

        for (int i = 0; i <= 5; i++) {
            path.reset();
            path.moveTo(xWidth * i, yHeight * 5);
            path.lineTo(xWidth * i, yHeight * 5 + dip2px(5));
            canvas.drawPath(path, paint);
            float textWidth = textPaint.measureText(mouthIncome.get(5 - i).month + "月");
            // Left-aligns the first label and right-aligns the last so neither runs off the view;
            // the middle labels are centred on their tick.
            if (i == 0) {
                canvas.drawText(mouthIncome.get(5 - i).month + "月", xWidth * i, yHeight * 5 + dip2px(8) + fontHeight, textPaint);
            } else if (i == 1 || i == 2 || i == 3 || i == 4) {
                canvas.drawText(mouthIncome.get(5 - i).month + "月", xWidth * i - textWidth / 2, yHeight * 5 + dip2px(8) + fontHeight, textPaint);
            } else {
                canvas.drawText(mouthIncome.get(5 - i).month + "月", xWidth * i - textWidth, yHeight * 5 + dip2px(8) + fontHeight, textPaint);
            }
        }

    }

    /**
     * Maps each month's earnings onto the four rows above the axis. For example, height 600 gives
     * yHeight 100 and an axis at y 500; with max 200, earnings of 100 give py = 500 - 400*100/200
     * = 300. The line is stroked, and a translucent area between the line and the axis is filled.
     */
    private void drawLine(Canvas canvas) {
        points.clear();
        //折线可用的绘制高度（4个格子）
        float albumHeight = yHeight * 4;
        for (int i = 0; i < 6; i++) {
            android.graphics.Point piont = new android.graphics.Point();
            int py = (int) (yHeight * 5 - albumHeight * mouthIncome.get(5 - i).totalEarnings / max);
            piont.set((int) (i * xWidth), py);

            points.add(piont);
            Log.e("tyl","px,py" + piont.x+","+piont.y);
        }


        Path linePath = new Path();
        Path fillPath = new Path();
        linePath.moveTo(points.get(0).x, points.get(0).y);
        // The fill outline starts on the axis at the left edge, follows the points, and ends at
        // the right edge at height minus one row, so the filled shape sits under the line.
        fillPath.moveTo(0, yHeight * 5);
        fillPath.lineTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < 6; i++) {
            linePath.lineTo(points.get(i).x, points.get(i).y);
            fillPath.lineTo(points.get(i).x, points.get(i).y);
        }
        fillPath.lineTo(width,height-yHeight);
        Paint paint = new Paint();
        paint.setColor(0xFFFF6464);
        paint.setStrokeWidth(dip2px(3));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        Paint p = new Paint();
        p.setColor(0x27FF6464);
        p.setStyle(Paint.Style.FILL);

        canvas.drawPath(linePath, paint);
        canvas.drawPath(fillPath, p);
    }

    /**
     * The selected month's point comes from the mirrored index. The marker is a red disc with a
     * white centre. A dashed drop line is drawn only for positive earnings, followed by a bubble
     * bitmap showing the formatted amount.
     */
    private void drawClickPiont(Canvas canvas) {
        android.graphics.Point point = points.get(5 - clickPonitNum);
        Paint paint = new Paint();
        paint.setColor(0xFFFF6464);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(point.x, point.y, dip2px(4), paint);
        paint.setColor(0xffffffff);
        canvas.drawCircle(point.x, point.y, dip2px(2), paint);

        if (mouthIncome.get(clickPonitNum).totalEarnings > 0) {
            DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 0);
            paint.reset();
            paint.setColor(Color.RED);
            paint.setPathEffect(effect);
            paint.setStyle(Paint.Style.STROKE);

            Path path = new Path();
            path.moveTo(point.x, point.y + dip2px(4));
            path.lineTo(point.x, yHeight * 5);
            canvas.drawPath(path, paint);
        }

        Bitmap bitmap;
        int left;
        int top;
        paint.reset();
        // Indices 0 to 2 are the three right-most points, so the bubble is placed to the left of
        // the point to stay inside the view; the others place it to the right.
        if (clickPonitNum <= 2) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.line_right);
            canvas.drawBitmap(bitmap, point.x - bitmap.getWidth(), point.y - bitmap.getHeight() - dip2px(7), paint);
            left = point.x - bitmap.getWidth();
            top = point.y - bitmap.getHeight() - dip2px(7);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.line_left);
            canvas.drawBitmap(bitmap, point.x, point.y - bitmap.getHeight() - dip2px(7), paint);
            left = point.x;
            top = point.y - bitmap.getHeight() - dip2px(7);
        }

        paint.reset();
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(dip2px(10));
        paint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fouthHeight = fontMetrics.descent - fontMetrics.ascent;

        float textWidth = paint.measureText(AppUtils.formatDoubleWithPattern(mouthIncome.get(clickPonitNum).totalEarnings, "###,###,###,###,###,###,##0.00") + "元");
        // Centres the text horizontally within the bubble bitmap, with its baseline one font
        // height plus 3dp below the bubble's top.
        canvas.drawText(AppUtils.formatDoubleWithPattern(mouthIncome.get(clickPonitNum).totalEarnings, "###,###,###,###,###,###,##0.00") + "元",
                left + (bitmap.getWidth() - textWidth) / 2, top + fouthHeight + dip2px(3), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();

                Log.e("tyl","x,y" + x+ ","+y);

                // A tap selects the first point within 20 pixels on both axes. Before the first
                // draw, points is empty and the selection stays as it was.
                for (int i = 0; i < points.size(); i++) {
                    if (Math.abs(x - points.get(i).x) < 20 && Math.abs(y - points.get(i).y) < 20) {
                        clickPonitNum = 5 - i;
                        break;
                    }
                }

                if (clickPonitNum >= 0) {
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setData(ArrayList<TotalIncomeEntity.MouthIncome> datas, double max) {
        this.mouthIncome = datas;
        // A zero maximum is replaced with 100 so the value scale can still divide. Other values
        // are rounded up, for example 123.4 becomes 124.
        if (max == 0) {
            this.max = 100;
        } else {
            this.max = Math.ceil(max);
        }
        invalidate();
    }

    /**
     * 根据手机的像素密度从 dip 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // Adds 0.5 before truncating so the pixel value rounds to nearest; for example, 5dp at
        // density 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dpValue * scale + 0.5f);
    }

}
