/*
 * Shows a two-page ViewPager holding a FeatureFragment and an SBFragment, with two tab labels
 * above it that stay in sync both ways: selecting a page restyles the labels, and tapping a label
 * switches the page. createContentView inflates and binds the views first. setupPager then fills
 * the fragment list before the adapter reads it.
 */
package com.selbetix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;

import java.util.ArrayList;

public class MakeMoneyFragment extends BaseFragment {

	@BindView(R.id.tv_makemoney_first)
	TextView tvMakemoneyFirst;
	@BindView(R.id.tv_makemoney_second)
	TextView tvMakemoneySecond;
	@BindView(R.id.vp_makmoney)
	ViewPager vp_makmoney;
	
	private View rootView;
	private FragmentsPagerAdapter pagerAdapter;
	private ArrayList<Fragment> fragments;

	@Override
	public View createContentView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_makemoney, null);
		// Must come before setupPager, which uses the bound views.
		ButterKnife.bind(this,rootView);
		setupPager();
		return rootView;
	}
	/**
	 * An inner class, so getItem can read the outer fragments list; getCount is fixed at 2 and
	 * must stay equal to that list's size, or getItem fails with an index error.
	 */
	class FragmentsPagerAdapter extends FragmentPagerAdapter {

		public FragmentsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
	private void setupPager() {
	FeatureFragment featureFragment=new FeatureFragment();
	SBFragment sbFragment =new SBFragment();
	
	fragments = new ArrayList<Fragment>();
	fragments.add(featureFragment);
	fragments.add(sbFragment);
	// Uses the child fragment manager, so the pages belong to this fragment rather than to its
	// activity.
	pagerAdapter = new FragmentsPagerAdapter(getChildFragmentManager());
	vp_makmoney.setAdapter(pagerAdapter);
	// Set by hand for page 0, because onPageSelected is not called for the initial page.
	tvMakemoneyFirst.setTextColor(0xff498fe1);
	tvMakemoneyFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
	tvMakemoneySecond.setTextColor(0xff999999);
	tvMakemoneySecond.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
	vp_makmoney.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Any position other than 0 highlights the second label, which holds only while there
			// are exactly two pages.
			if (position == 0) {
				tvMakemoneySecond.setTextColor(0xff999999);
				tvMakemoneySecond.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				tvMakemoneyFirst.setTextColor(0xff498fe1);
				tvMakemoneyFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				
			} else {
				tvMakemoneySecond.setTextColor(0xff498fe1);
				tvMakemoneySecond.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				tvMakemoneyFirst.setTextColor(0xff999999);
				tvMakemoneyFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	});

	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Maps the label ids to pages 0 and 1; when the page changes, setCurrentItem triggers
	 * onPageSelected, which restyles the labels.
	 */
	@OnClick({ R.id.tv_makemoney_first, R.id.tv_makemoney_second,})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.tv_makemoney_first:
			vp_makmoney.setCurrentItem(0);
			break;
		case R.id.tv_makemoney_second:
			vp_makmoney.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	
	
}
