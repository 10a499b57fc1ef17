/*
 * Shows a summary header above a two-page ViewPager. createContentView inflates the layout, binds
 * the annotated views through ButterKnife, puts fixed text in tvInInvest and then calls
 * setupPager, which must come after binding because it uses vp. The pages are an
 * InvestInHandFragment and a DqSettledFragment, each built with investType.
 */
package com.selbetix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbetix.R;

import java.util.ArrayList;

public class DQInvestDetailFragment extends BaseFragment
{
	@BindView(R.id.tv_in_invest) TextView tvInInvest;
	@BindView(R.id.tv_total_income) TextView tvTotalIncome;
	@BindView(R.id.ll_top) LinearLayout llTop;
	@BindView(R.id.tv_in_head) TextView tvInHead;
	@BindView(R.id.view_in_head) View viewInHead;
	@BindView(R.id.tv_unin_head) TextView tvUninHead;
	@BindView(R.id.view_unin_head) View viewUninHead;
	@BindView(R.id.vp) ViewPager vp;
	
	/**
	 * Pages in display order; the adapter reads from this list, so it is filled before the adapter
	 * is set.
	 */
	private ArrayList<Fragment> fragments;
	
	private int investType;
	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public View createContentView(LayoutInflater inflater) {
		// Inflated with no parent, so this call attaches the root to no container.
		View rootView = inflater.inflate(R.layout.fragment_dq_invest,null);
		ButterKnife.bind(this, rootView);
		
		tvInInvest.setText("100000");
		
		setupPager();
		return rootView;
	}

	/** Sets up the two pages of the view pager. */
	private void setupPager() {
		fragments = new ArrayList<>();
		fragments.add(new InvestInHandFragment(investType));
		fragments.add(new DqSettledFragment(investType));
		// The child fragment manager is used because the pages live inside this fragment.
		InvestPagerAdapter adapter = new InvestPagerAdapter(getChildFragmentManager());
		vp.setAdapter(adapter);
	}
	
	class InvestPagerAdapter extends FragmentPagerAdapter
	{
		public InvestPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		@Override
		public int getCount() {
			// Fixed at 2 to match the pages added in setupPager; adding a page there needs this
			// count raised too.
			return 2;
		}
	}
}
