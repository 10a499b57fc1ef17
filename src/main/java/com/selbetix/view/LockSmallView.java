/*
 * Shows a small 3x3 preview of an unlock pattern that follows a LocusPassWordView.
 * setLocusPassWordView registers a listener that copies each grid cell's state into the local
 * points array and redraws. The points are created once, on the first onMeasure, from the measured
 * size and the bitmap width. onDraw draws each cell with the checked or unchecked bitmap.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.selbetix.R;

public class LockSmallView extends View {
    private int viewWidth;
    private int viewHeight;
    private Paint paint;
    private Bitmap uncheckedPoint;
    private Bitmap checkedPoint;
    private int pointWidth;
    private Point[][] points = new Point[3][3];
    /**
     * Ensures bitmaps and points are created only on the first measure pass, so later measures
     * keep the existing point objects and their states.
     */
    private boolean isFirst = true;
    private LocusPassWordView locusPassWordView;
    private Context context;

    public LockSmallView(Context context) {
        super(context);
        this.context = context;
    }

    public LockSmallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setLocusPassWordView(LocusPassWordView locusPassWordView) {
        this.locusPassWordView = locusPassWordView;
        // The listener writes into points, which exist only after the first onMeasure, so state
        // changes must arrive after this view has been measured.
        locusPassWordView.setOnPointStateChangedListener(new LocusPassWordView.OnPointStateChangedListener() {
            @Override
            public void onChange(int row, int column, int state) {
                points[row][column].state = state;
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (isFirst) {
            initPoints();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true);

        drawPoint(canvas);
    }

    /**
     * Each point stores the bottom-right corner of its bitmap, so drawing at x and y minus
     * pointWidth places the top-left corner. Cells in any state other than normal or checked are
     * not drawn.
     */
    private void drawPoint(Canvas canvas) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                Point point = points[i][j];
                if (point.state == Point.STATE_NORMAL) {
                    canvas.drawBitmap(uncheckedPoint, point.x - pointWidth, point.y - pointWidth, paint);
                } else if (point.state == Point.STATE_CHECK) {
                    canvas.drawBitmap(checkedPoint, point.x - pointWidth, point.y - pointWidth, paint);
                }
            }
        }

    }

    /**
     * The unchecked bitmap's width sets both the column and row offsets. The x values pointWidth,
     * viewWidth/2 + pointWidth/2 and viewWidth put the bitmaps flush left, centred and flush
     * right, and the rows follow the same rule vertically.
     */
    private void initPoints() {
        uncheckedPoint = BitmapFactory.decodeResource(context.getResources(), R.drawable.lock_small_unchecked);
        checkedPoint = BitmapFactory.decodeResource(context.getResources(), R.drawable.lock_small_checked);
        pointWidth = uncheckedPoint.getWidth();

        points[0][0] = new Point(pointWidth, pointWidth);
        points[0][1] = new Point(viewWidth / 2 + pointWidth / 2, pointWidth);
        points[0][2] = new Point(viewWidth, pointWidth);
        points[1][0] = new Point(pointWidth, viewHeight / 2 + pointWidth / 2);
        points[1][1] = new Point(viewWidth / 2 + pointWidth / 2, viewHeight / 2 + pointWidth / 2);
        points[1][2] = new Point(viewWidth, viewHeight / 2 + pointWidth / 2);
        points[2][0] = new Point(pointWidth, viewHeight);
        points[2][1] = new Point(viewWidth / 2 + pointWidth / 2, viewHeight);
        points[2][2] = new Point(viewWidth, viewHeight);

        isFirst = false;
    }
}
