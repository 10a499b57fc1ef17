/*
 * Shows a layout of summary text views above a ViewPager that holds two child fragment pages.
 * createContentView inflates the layout and binds the views through ButterKnife, and only then
 * builds the pager, because vp is null until binding is done. The pages come from a list filled on
 * each view creation, and an inner adapter serves them by index.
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

public class HQInvestDetailFragment extends BaseFragment {
    @BindView(R.id.tv_in_invest)
    TextView tvInInvest;
    @BindView(R.id.tv_yesterday_income)
    TextView tvYesterdayIncome;
    @BindView(R.id.ll_yestday)
    LinearLayout llYestday;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_total_income)
    TextView tvTotalIncome;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_in_head)
    TextView tvInHead;
    @BindView(R.id.view_in_head)
    View viewInHead;
    @BindView(R.id.tv_unin_head)
    TextView tvUninHead;
    @BindView(R.id.view_unin_head)
    View viewUninHead;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Rebuilt on every createContentView call; the adapter reads it by position.
     */
    private ArrayList<Fragment> fragments;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_hq_invest, null);
        ButterKnife.bind(this, view);
        initViewPager();
        return view;
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new HqbInHandFragment());
        fragments.add(new HqbSettledFragment());
        // The child fragment manager ties the pages' lifecycles to this fragment rather than to
        // the activity.
        HQInvestDetailPagerAdapter adapter = new HQInvestDetailPagerAdapter(getChildFragmentManager());
        vp.setAdapter(adapter);
    }

    class HQInvestDetailPagerAdapter extends FragmentPagerAdapter{

        public HQInvestDetailPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 2 to match the two fragments added above. If this count exceeded the list
            // size, getItem would throw IndexOutOfBoundsException.
            return 2;
        }
    }
}
