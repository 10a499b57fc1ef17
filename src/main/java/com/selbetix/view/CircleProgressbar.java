/*
 * Draws a circular progress ring with a gray full circle as the track, a colored arc for the
 * progress, a dot at the top and a dot at the end of the arc. The progress is also drawn as text
 * in the center. The size is taken in onMeasure, and onDraw rebuilds all the geometry and paints
 * on every draw. process is a fraction, where 1 sweeps the full 360 degrees. The setters store
 * values that are used on the next draw.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selbetix.util.StringUtils;
import com.selbetix.util.DensityUtil;

/**
 * Function:画进度条
 * 文件名称：CircleProgressbar.java<br>
 */
public class CircleProgressbar extends View {

	private int width;
	private int height;

	private int barStrokeWidth = 10; // 画笔宽度
	private int bgColor = 0xFFF2F2F2; // 底色
	private int barColor = 0xFF498FE1; // 进度颜色
	private float process = 0;// 当前进度
	private int startAngle = 180;// 起始角度
	private int endAngle = 180;
	private Paint mPaintBar = null;
	private Paint mPaintBg = null;
	private Paint mPaintCircle = null;
	private RectF rectBg = null;
	private int diameter;// 直径
	private int radius = diameter / 2;// 半径
	private Context context;

	public CircleProgressbar(Context context) {
		super(context);
		this.context = context;
		barStrokeWidth = DensityUtil.dip2px(context, 3);// 圆弧宽度
	}

	public CircleProgressbar(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		barStrokeWidth = DensityUtil.dip2px(context, 3);// 圆弧宽度

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.width = MeasureSpec.getSize(widthMeasureSpec);
		this.height = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		init(canvas);

	}

	/**
	 * Example: with a width of 200 and a stroke of 10, the diameter is 190 and the radius is 95.
	 * The bounding rect is (5,5,195,195), so the stroke stays inside the view.
	 */
	private void init(final Canvas canvas) {
		// The stroke defaults to 3dp and can be changed with setBarStrokeWidth.
		diameter = width - barStrokeWidth;// 直径
		radius = diameter / 2;

		float startX = barStrokeWidth / 2; // 左上角x
		float startY = barStrokeWidth / 2;// 左上角y
		float stopX = width - barStrokeWidth / 2;// 右下角x
		float stopY = height - barStrokeWidth / 2;// 右下角y
		rectBg = new RectF(startX, startY, stopX, stopY);

		mPaintBg = new Paint();
		mPaintBg.setAntiAlias(true);
		mPaintBg.setStyle(Paint.Style.STROKE);
		mPaintBg.setStrokeWidth(barStrokeWidth);
		mPaintBg.setColor(bgColor);
		// Both arcs start at -90 degrees, the 12 o'clock position, and sweep clockwise.
		canvas.drawArc(rectBg, -90, 360, false, mPaintBg);

		mPaintBar = new Paint();
		mPaintBar.setAntiAlias(true);
		mPaintBar.setStyle(Paint.Style.STROKE);
		mPaintBar.setStrokeWidth(barStrokeWidth);
		mPaintBar.setColor(barColor);
		canvas.drawArc(rectBg, -90, process * 360, false, mPaintBar);

		float cx_ = width / 2;
		float cy_ = startY;
		mPaintCircle = new Paint();
		mPaintCircle.setAntiAlias(true);
		mPaintCircle.setColor(barColor);
		// The dot at the top has its center on the track's top edge and a radius of half the
		// stroke, which rounds the start of the arc.
		if (process != 0) {
			canvas.drawCircle(cx_, cy_, startY, mPaintCircle);
		}

		// Finds the end of the arc on the circle. For process 0.25, the angle is 90 degrees, so cx
		// = 95*1+100 = 195 and cy = 100-95*0 = 100, which is the 3 o'clock point.
		float cx = (float) (radius * Math
				.sin(Math.toRadians(process * 360)) + width / 2);
		float cy = (float) (width / 2-radius * Math
				.cos(Math.toRadians(process * 360)));

		if (process > 0) {
			mPaintCircle.setColor(barColor);
			canvas.drawCircle(cx, cy, startY, mPaintCircle);
		}
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		String bodyInfo = StringUtils.formatFloat(process, "#,###%");
		mPaint.setTextSize(DensityUtil.dip2px(context, 10));
		mPaint.setColor(barColor);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Paint.Align.LEFT);
		Rect bounds = new Rect();
		mPaint.getTextBounds(bodyInfo, 0, bodyInfo.length(), bounds);
		Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
		// Centers the text vertically. With a height of 100, top of -30 and bottom of 8, the
		// baseline is (100-8-30)/2+30 = 61, so the glyphs span from 31 to 69, around 50.
		int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;		
		canvas.drawText(bodyInfo, getMeasuredWidth() / 2 - bounds.width() / 2, baseline, mPaint);
	}
	
	/**
	 * Function:设置进度
	 * @param process
	 * @return: void
	 */
	public void setProcess(double process) {
		// invalidate schedules the redraw that shows the new value. The other setters do not, so
		// their values appear on the next draw.
		this.process = (float) process;
		invalidate();
	}

	/**
	 * Function:设置画笔宽度
	 * @param barStrokeWidth
	 * @return: void
	 */
	public void setBarStrokeWidth(int barStrokeWidth) {
		this.barStrokeWidth = barStrokeWidth;
	}

	/**
	 * Function:设置背景色
	 * @param bgColor
	 * @return: void
	 */
	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	/**
	 * Function:设置进度颜色
	 * @param barColor
	 * @return: void
	 */
	public void setBarColor(int barColor) {
		this.barColor = barColor;
	}

}
