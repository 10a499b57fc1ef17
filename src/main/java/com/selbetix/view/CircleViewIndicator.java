/*
 * Shows one CircleView dot per ViewPager page and highlights the dot of the current page.
 * setViewPager rebuilds the dots and selects the first one. The page listener then starts the new
 * page's dot and resets the previous one, with lastposition tracking which dot is highlighted.
 */
package com.selbetix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.selbetix.R;
import com.selbetix.tinker.app.AppContextHolder;

import java.util.ArrayList;

/**
 * 圆形指示器
 */
public class CircleViewIndicator extends LinearLayout {

	private int lastposition = 0;
	private MyPageChangeLitener pagechangeListener;
	private ArrayList<CircleView> pointlist;

	public CircleViewIndicator(Context context) {
		super(context);

	}

	public CircleViewIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleViewIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setViewPager(ViewPager mViewpager) {
		// The listener is created once and attached to the given pager on every call.
		// setOnPageChangeListener replaces any listener the pager already has.
		if (pagechangeListener == null) {
			pagechangeListener = new MyPageChangeLitener();
		}
		mViewpager.setOnPageChangeListener(pagechangeListener);
		removeAllViews();
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


		// The same params object is shared by every dot, so each dot gets the same left margin as
		// spacing.
		params.leftMargin=(int) getResources().getDimension(R.dimen.indicator_margin);
		pointlist = new ArrayList<CircleView>();
		lastposition = 0;
		// The pager needs an adapter before this call, because its count sets the number of dots.
		for (int i = 0; i < mViewpager.getAdapter().getCount(); i++) {
			pointlist.add(new CircleView(AppContextHolder.context, getResources().getDimension(R.dimen.indicator_hight), getResources()
					.getDimension(R.dimen.indicator_width)));
			addView(pointlist.get(i));
			pointlist.get(i).setLayoutParams(params);
		}

		// 第一个小圆点显示选择样式
		if (!pointlist.isEmpty()) {
			pointlist.get(0).start();
		}
	}

	private int dip2px(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dip, getContext().getResources().getDisplayMetrics());
		
	
	}

	// viewpager滑动事件监听
	class MyPageChangeLitener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Starts the new dot first and then resets the old one. lastposition must stay in step
			// with the dot that setViewPager highlighted, which is why it is reset to 0 there.
			pointlist.get(position).start();
			pointlist.get(lastposition).reset();
			lastposition = position;
		}
	}

}
