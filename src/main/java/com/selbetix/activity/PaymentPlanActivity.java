/*
 * Shows repayment plans by month. setupPager builds one PaymentPlanFragment per month, from 36
 * months back to 36 months ahead, titles them on a tab strip and opens on the current month. A
 * retry bumps pageGeneration and rebuilds everything. The adapter folds that generation into its
 * item ids so the fragment manager does not hand back fragments from the previous build.
 */
package com.selbetix.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.selbetix.R;
import com.selbetix.fragment.PaymentPlanFragment;
import com.selbetix.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PaymentPlanActivity extends BaseActivity {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private List<String> titles;
	private List<Fragment> fragments;
	private int monthRange = 36;
	private int pageGeneration;

	@Override
	protected void initView() {
		PagerSlidingTabStrip.context = getApplicationContext();
		initLayout(R.layout.activity_paymentplan);
		showTitle("回款计划");
		// bindViews binds the pager and tab strip that setupPager needs, so this order is
		// fixed.
		bindViews();
		setupPager();
	}

	private void setupPager() {
		titles = new ArrayList<String>();
		fragments = new ArrayList<Fragment>();
		Calendar calendar = Calendar.getInstance();

		// The range is inclusive, giving 73 pages; index monthRange, 36, is today's month, which
		// setCurrentItem opens on.
		for (int i = -monthRange; i <= monthRange; i++) {
		    // The calendar is reset to now on each pass so the month offsets do not accumulate.
		    calendar.setTime(new Date());
			calendar.add(Calendar.MONTH, i);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			// Calendar months start at 0, hence the +1. Months are not zero-padded, so March gives
			// year.3 and year-3.
			titles.add(year + "." + (month+1));
			String date = year + "-" + (month+1);
			fragments.add(new PaymentPlanFragment(date));
		}

		viewPager.setAdapter(new MonthPagerAdapter(getSupportFragmentManager()));
		tabStrip.setViewPager(viewPager);
		viewPager.setCurrentItem(monthRange);
	}

	private void bindViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagertab);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void onRetryClick() {
		pageGeneration++;
		setupPager();
	}


	private class MonthPagerAdapter extends FragmentPagerAdapter {

		private final int generation;

		public MonthPagerAdapter(FragmentManager fm) {
			super(fm);
			generation = pageGeneration;
		}

		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter tags and looks up fragments by this id. With generation 1 and
			// position 5 it is 4294967301, distinct from generation 0's id 5, so a rebuild gets
			// its new fragments instead of the cached old ones.
			return ((long) generation << 32) | position;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}
}
