/*
 * Builds a bottom popup with linked wheel pickers. For CITY it shows province, city and district
 * wheels read from a JSON asset, and for JOB it shows one wheel over a fixed list. The constructor
 * inflates the layout, loads city data if needed, sets up the wheels and then the PopupWindow, so
 * show() can follow construction directly. provinceIndex and cityIndex are shared state:
 * scroll-finish listeners on the upper wheels write them, and the second and third adapters read
 * them, so setting an adapter again refreshes a lower wheel. Ensure reads the wheel positions into
 * three strings, passes them to the listener and dismisses the popup.
 */
package com.selbetix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.R;
import com.selbetix.domain.CityEntity;
import com.selbetix.view.widget.OnWheelScrollListener;
import com.selbetix.view.widget.WheelView;
import com.selbetix.view.widget.adapters.AbstractWheelTextAdapter;

import java.io.IOException;
import java.io.InputStream;

public class MyWheelView {
    /**
     * CITY (0) builds three linked wheels and JOB (1) builds only the first wheel over jobList.
     */
    public static final int CITY = 0;
    public static final int JOB = CITY + 1;
	private TextView tv_cancel, tv_ensure;
	/**
	 * Filled by getSelectString on ensure; for JOB only firstString is written, so the other two
	 * keep earlier values, null at first.
	 */
	private String firstString, secondString, thirdString;
	private View popView;
	private PopupWindow myPopUpWindow;
	/**
	 * 选择区域的WheelView
	 */
	private WheelView firstWheelView;
	/**
	 * 地区选择器的适配器
	 */
	private FirstWheelViewAdapter firstWheelViewAdapter;

	/**
	 * 选择市的WheelView
	 */
	private WheelView secondWheelView;
	/**
	 * 城市选择器的适配器
	 */
	private SecondWheelViewAdapter secondWheelViewAdapter;

	/**
	 * 选择区的WheelView
	 */
	private WheelView thirdWheelView;
	/**
	 * 区域选择器的适配器
	 */
	private ThirdWheelViewAdapter thirdWheelViewAdapter;

	/**
	 * The JOB wheel's items; the first adapter and getSelectString index this array by wheel
	 * position.
	 */
	private String[] jobList = new String[]{"已工作","学生党","其他"};
	/**
	 * Loaded by readCity only for CITY; every CITY-only path dereferences it.
	 */
	private CityEntity cityEntity;
	/**
	 * Written only when scrolling finishes, not on every position change, and read by the second
	 * and third adapters to pick their lists.
	 */
	private int provinceIndex = 0;
	private int cityIndex = 0;
	/**
	 * Fixed at construction; any value other than CITY or JOB builds the popup without setting up
	 * any wheel.
	 */
	private int type;

	private Context context;

	public MyWheelView(Context context, int type) {
		super();
		this.context = context;
		this.type = type;
		// initPopView branches on type and uses context, so both must be assigned before it runs.
		initPopView();
	}

	/**
	 * Dims the window behind the popup with alpha 0.6 and the dim flag, and the dismiss listener
	 * undoes this; context must be an Activity because of the cast.
	 */
	public void show(View rootView) {
		((Activity) context).getWindow().getAttributes().alpha = 0.6f;
		((Activity) context).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		myPopUpWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	private void initPopWindow() {
		// Spans the full width and wraps its height; show() anchors it at the bottom.
		myPopUpWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside-touchable and focusable with a background drawable set, the popup closes on a
		// touch outside it.
		myPopUpWindow.setOutsideTouchable(true);
		myPopUpWindow.setFocusable(true);
		myPopUpWindow.setBackgroundDrawable(new ColorDrawable());
		myPopUpWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		myPopUpWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		myPopUpWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		myPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Reverses show(): alpha goes back to 1, is applied through setAttributes, and the
				// dim flag is cleared.
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 1f;
				((Activity) context).getWindow().setAttributes(lp);
				((Activity) context).getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		});
	}

	private void initPopView() {
		popView = LayoutInflater.from(context)
				.inflate(R.layout.city_pop_view, null);
		tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
		tv_ensure = (TextView) popView.findViewById(R.id.tv_ensure);
		tv_ensure.setOnClickListener(onClickListener);
		tv_cancel.setOnClickListener(onClickListener);


		// readCity must run before the wheels are built because the adapters read cityEntity, and
		// all three wheels must exist before the scroll listeners can fire.
		if (type == CITY) {
			readCity();
			initFirstWheelView();
			initSecondWheelView();
			initThirdWheelView();
		} else if (type == JOB) {
			initFirstWheelView();	// 只使用第一个滚轮，不需要联动
		}
		// The popup is built last so it wraps the fully prepared popView.
		initPopWindow();
	}

	private void initFirstWheelView() {
		firstWheelView = (WheelView) popView.findViewById(R.id.wv_province);
		firstWheelViewAdapter = new FirstWheelViewAdapter(context);
		firstWheelView.setVisibility(View.VISIBLE);
		firstWheelView.setVisibleItems(5);
		firstWheelView.setViewAdapter(firstWheelViewAdapter);

		// Only CITY links the first wheel to the others, since in JOB mode the second and third
		// wheels are never set up.
		if (type == CITY) {
			firstWheelView.addScrollingListener(new OnWheelScrollListener() {

				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					// Example: settling on province 3 sets provinceIndex to 3, resets cityIndex
					// and both lower wheels to row 0, then sets the same adapters again so they
					// re-read counts for province 3, city 0. The reset matters because list
					// lengths differ and an old index could be out of range.
					provinceIndex = firstWheelView.getCurrentItem();
					cityIndex = 0;
					secondWheelView.setCurrentItem(0);
					thirdWheelView.setCurrentItem(0);

					secondWheelView.setViewAdapter(secondWheelViewAdapter);
					thirdWheelView.setViewAdapter(thirdWheelViewAdapter);
				}
			});
		}
	}

	private void initSecondWheelView() {
		secondWheelView = (WheelView) popView.findViewById(R.id.wv_city);
		secondWheelViewAdapter = new SecondWheelViewAdapter(context);
		secondWheelView.setVisibility(View.VISIBLE);
		secondWheelView.setVisibleItems(5);
		secondWheelView.setViewAdapter(secondWheelViewAdapter);

		secondWheelView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Same refresh one level down: the district list follows the settled city,
				// starting from row 0.
				cityIndex = secondWheelView.getCurrentItem();
				thirdWheelView.setCurrentItem(0);
				thirdWheelView.setViewAdapter(thirdWheelViewAdapter);
			}
		});
	}

	private void initThirdWheelView() {
		thirdWheelView = (WheelView) popView.findViewById(R.id.wv_district);
		thirdWheelViewAdapter = new ThirdWheelViewAdapter(context);
		thirdWheelView.setVisibility(View.VISIBLE);
		thirdWheelView.setVisibleItems(5);
		thirdWheelView.setViewAdapter(thirdWheelViewAdapter);
	}

	/**
	 * Cancel and ensure share this listener, told apart by view id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_cancel:
					myPopUpWindow.dismiss();
					break;

				case R.id.tv_ensure:
					// setOnEnSureListener must have been called before ensure is pressed, since
					// the callback is invoked directly.
					getSelectString();
					onEnSureListener.onEnsure(firstString, secondString,
							thirdString);
					myPopUpWindow.dismiss();
					break;
				default:
					break;
			}

		}
	};

	/**
	 * Reads the wheels' current positions rather than the stored indexes and walks obj, then city,
	 * then area, so the district is a plain string.
	 */
	private void getSelectString() {
		if (type == CITY) {
			firstString = cityEntity.obj.get(firstWheelView.getCurrentItem()).name;
			secondString = cityEntity.obj.get(firstWheelView.getCurrentItem()).city
					.get(secondWheelView.getCurrentItem()).name;
			thirdString = cityEntity.obj.get(firstWheelView.getCurrentItem()).city
					.get(secondWheelView.getCurrentItem()).area.get(thirdWheelView
					.getCurrentItem());
		} else if (type == JOB) {
			firstString = jobList[firstWheelView.getCurrentItem()];
		}
	}

	/**
	 * 第一级城市Adapter
	 */
	private class FirstWheelViewAdapter extends AbstractWheelTextAdapter {
		/**
		 * Each row inflates city_pop_item and its text goes into tv_city_name.
		 */
		protected FirstWheelViewAdapter(Context context) {
			super(context, R.layout.city_pop_item, 0);
			setItemTextResource(R.id.tv_city_name);
		}

		@Override
		public int getItemsCount() {
			// Returns 0 for an unknown type, leaving the wheel empty.
			if (type == CITY) {
				return cityEntity.obj.size();
			} else if (type == JOB) {
				return jobList.length;
			} else {
				return 0;
			}
		}

		@Override
		protected CharSequence getItemText(int index) {
			if (type == CITY) {
				return cityEntity.obj.get(index).name;
			} else if (type == JOB) {
				return jobList[index];
			} else {
				return "";
			}
		}
	}

	/**
	 * 第二级城市Adapter
	 */
	private class SecondWheelViewAdapter extends AbstractWheelTextAdapter {

		protected SecondWheelViewAdapter(Context context) {
			super(context, R.layout.city_pop_item, 0);
			setItemTextResource(R.id.tv_city_name);
		}

		@Override
		public int getItemsCount() {
			// Depends on provinceIndex, so the count changes only when the adapter is set again
			// after scrolling.
			return cityEntity.obj.get(provinceIndex).city.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return cityEntity.obj.get(provinceIndex).city.get(index).name;
		}
	}

	/**
	 * 第三级城市Adapter
	 */
	private class ThirdWheelViewAdapter extends AbstractWheelTextAdapter {

		protected ThirdWheelViewAdapter(Context context) {
			super(context, R.layout.city_pop_item, 0);
			setItemTextResource(R.id.tv_city_name);
		}

		@Override
		public int getItemsCount() {
			// Uses both provinceIndex and cityIndex, which the scroll listeners keep in range by
			// resetting cityIndex to 0 on a province change.
			return cityEntity.obj.get(provinceIndex).city.get(cityIndex).area
					.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return cityEntity.obj.get(provinceIndex).city.get(cityIndex).area
					.get(index);
		}
	}

	public interface OnEnSureListener {
		public void onEnsure(String firstString, String secondString,
							 String thirdString);
	}

	/**
	 * Invoked by the ensure button with the three selected strings.
	 */
	public OnEnSureListener onEnSureListener;

	public void setOnEnSureListener(OnEnSureListener myOnEnSureListener) {
		onEnSureListener = myOnEnSureListener;
	}

	/**
	 * Sizes a buffer with available(), reads the asset in one call, decodes it and parses it with
	 * Gson into CityEntity; an IOException becomes a RuntimeException, so construction fails.
	 */
	private void readCity() {
		try {
			// assetmanager获取asset文件夹下的文件
			InputStream inputStream = context.getAssets().open("city.txt");
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			inputStream.close();
			// The asset must be stored as GB2312, or the Chinese place names decode wrongly.
			String json = new String(buffer, "GB2312");

			Gson gson = new Gson();
			cityEntity = gson.fromJson(json, CityEntity.class);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
