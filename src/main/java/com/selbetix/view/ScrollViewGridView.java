/*
 * A GridView that measures to the full height of all its rows, so it can sit inside a scrolling
 * parent without scrolling itself. After its children draw, it paints light grey grid lines,
 * taking the column count from the first child's width.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 解决GridView嵌套ScrollView内部item显示不全，显示一个
 */
public class ScrollViewGridView extends GridView {

	public ScrollViewGridView(Context context) {
		super(context);
	}

	public ScrollViewGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size within the bits a MeasureSpec has for size. AT_MOST
		// with this huge bound lets GridView report the height of every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View localView = getChildAt(0);
		// 没有子项时不画分割线
		if (localView == null) {
			return;
		}
		// 得到第一个子项的宽度
		int columnWidth = localView.getWidth();
		// 得到列数
		int column_count = this.getWidth() / columnWidth;
		// 得到该控件类的孩子个数
		int childCount = getChildCount();
		Paint localPaint = new Paint();
		localPaint.setStyle(Paint.Style.STROKE);
		// 设置颜色
		localPaint.setColor(0xffeeeeee);
		for (int i = 0; i < childCount; i++) {
			// 每个孩子
			View cellView = getChildAt(i);
			// The last cell of a row gets only a bottom line, so no line is drawn on the grid's
			// right edge.
			if ((i + 1) % column_count == 0) {
				canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
						cellView.getRight(), cellView.getBottom(), localPaint);
			} else if ((i + 1) > (childCount - (childCount % column_count))) {
				canvas.drawLine(cellView.getRight(), cellView.getTop(),
						cellView.getRight(), cellView.getBottom(), localPaint);
			} else {
				canvas.drawLine(cellView.getRight(), cellView.getTop(),
						cellView.getRight(), cellView.getBottom(), localPaint);
				canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
						cellView.getRight(), cellView.getBottom(), localPaint);
			}
		}

		// 如果相除后还有剩余，需要再加那么几个个格子
		if (childCount % column_count != 0) {
			// 说明需要补x 个格子
			for (int j = 0; j < (column_count - childCount % column_count); j++) {
				View lastView = getChildAt(childCount - 1);
				// base on lastView
				canvas.drawLine(
						lastView.getRight() + lastView.getWidth() * j,
						lastView.getTop(),
						lastView.getRight() + lastView.getWidth() * j,
						lastView.getBottom(), localPaint);
			}
		}

	}

}
