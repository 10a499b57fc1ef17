/*
 * Draws an indicator dot that grows into a pill when selected and shrinks back when deselected.
 * The shape is a left half-circle, a rectangle of length lengthR and a right half-circle, so it is
 * height+lengthR wide. start and reset post runnables on a Handler that change lengthR by 2 every
 * speed milliseconds, and each step calls requestLayout so onMeasure picks up the new width. Each
 * of start and reset cancels the other's pending runnable and rebuilds the paint with a darker or
 * lighter color.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Function:指示器圆点，选中时伸展为圆角条
 */
public class CircleView extends View {
	private Paint paint;
	private int width;// 当前的宽度
	private int height = 20;// 圆的高度
	private int circleColor = 0x0f000000;// 圆的颜色
	private int maxWidth = 22;// 点活动的最大宽度
	private int speed = 50;// 速度这里是指点的延迟时间
	private int lengthR = 0;// 点滑动的距离
	private int radius;// 圆的半径
	
	Handler handler = new Handler();
	private ViewPager mViewpager;
	private Context context;
	
	public CircleView(Context context ,float height,float width) {
		super(context);
		this.context = context;
		this.height = (int) height;
		this.maxWidth = (int) width;
		initPaint();

	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;

		initPaint();

	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		// The color is baked into a new Paint, which is why start and reset call initPaint after
		// changing circleColor.
		paint.setStrokeWidth(height);
		paint.setColor(circleColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int withMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		}
		// 不为“具体的值”，设置当前宽度为圆的宽度加上需要活动的宽度
		if (withMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			// Without an exact width, the width follows the animation, so it changes with each
			// step of lengthR.
			width = height + lengthR;
		}
		setMeasuredDimension(width, height);
	}

	// handler 处理动画
	Runnable start = new Runnable() {
		public void run() {

			// Grows until lengthR reaches maxWidth minus radius. With a height of 10 and maxWidth
			// of 30, it stops at 20, so the pill is 30 wide.
			if (lengthR < maxWidth - radius) {
				lengthR += 2;
				requestLayout();
				invalidate();
				// Calling start again resets the color and posts the next step, which keeps the
				// loop going until the limit is reached.
				start();

			}

		}
	};

	Runnable reset = new Runnable() {
		public void run() {
			if (lengthR > 0) {
				lengthR -= 2;
				requestLayout();
				invalidate();
				reset();
			}
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// radius holds the full height and is used as the diameter of each end cap.
		this.radius = height;
		init(canvas);
	}

	private void init(Canvas canvas) {

		// 左半边圆
		canvas.drawArc(new RectF(0, 0, radius, radius), 90, 180, true, paint);
		// 中间部分矩形
		int dx = radius / 2;// 矩形左上角绘制起点
		canvas.drawRect(dx, 0, dx
				+ lengthR, radius, paint);
		// 右半边圆
		canvas.drawArc(
				new RectF(0 + lengthR, 0, radius
						+ lengthR, radius), -90, 180,
				true, paint);
	}

	// 开始动画
	public void start() {
		// Removes any pending shrink step so the two animations never alternate.
		handler.removeCallbacks(reset);
		circleColor = 0x55000000;
		initPaint();
		handler.postDelayed(start, this.speed);
	}

	// 取消选择，恢复初始化大小
	public void reset() {
		handler.removeCallbacks(start);
		circleColor = 0x0f000000;
		initPaint();
		handler.postDelayed(reset, this.speed);
	}


	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
		requestLayout();
		invalidate();
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
		requestLayout();
		invalidate();
	}

}
