/*
 * Shows the details of one loan as four swipeable tabs, and the intent's "type" extra picks which
 * set of pages is built. initView reads the loan id and type from the intent, then setupPager
 * fills the fragment list and attaches an adapter and tabs. addPageListener then reloads a web
 * first page whenever it is selected again. The adapter reads the fragments field and type each
 * time it is asked, so replacing that list changes what it returns.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.selbetix.R;
import com.selbetix.fragment.DetailListFragment;
import com.selbetix.fragment.MoreDetailFragment;
import com.selbetix.fragment.WebDetailFragment;
import com.selbetix.util.LogUtil;

import java.util.ArrayList;

/**
 * 更多详情 包括投资记录  还款计划...
 */
public class MoreDetailActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private long borrowId;// 标id
    /**
     * Only PRODUCT_TYPE is ever compared; any other type value, including the default 0, gets the
     * project pages.
     */
    private static  int PRODUCT_TYPE = 2,DEFAULT_TYPE=0,EXTRA_TYPE=8;
    private int type = DEFAULT_TYPE;

    /**
     * Both title arrays are indexed by page position, so each must keep one entry per fragment
     * added in setupPager, in the same order.
     */
    private String[] projectTitles = {"项目详情", "安全保障", "还款计划", "加入记录"};
    private String[] productTitles = {"产品介绍", "安全保障", "还款计划", "加入记录"};

    private ArrayList<Fragment> fragments;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_more_detail);
        showTitle("更多详情");

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager = (ViewPager) findViewById(R.id.vp_more_detail);
        Intent intent = getIntent();
        // A missing "data" extra gives loan id 0, and a missing "type" gives 0, which selects the
        // project pages.
        borrowId = intent.getLongExtra("data", 0l);
        type = intent.getIntExtra("type", 0);
        LogUtil.info("devuser", "borrowId:" + borrowId + "  type:" + type);
        setupPager();
        addPageListener();
    }

    private void setupPager() {
        fragments = new ArrayList<>();
        // Example: type 2 gives two web pages, then the plan and investment lists. Type 0 gives
        // two MoreDetailFragment pages (index 0 and 1), then the same two lists. Both branches
        // give four pages, so every position has a title.
        if (PRODUCT_TYPE == type) {
            fragments.add(new WebDetailFragment("http://app.lender.example/wap/app/dqbInfo"));
            fragments.add(new WebDetailFragment("http://m.lender.example/others/safety"));
            fragments.add(new DetailListFragment(borrowId, DetailListFragment.TYPE_PLAN));
            fragments.add(new DetailListFragment(borrowId, DetailListFragment.TYPE_INVEST));
        } else {
            fragments.add(new MoreDetailFragment(borrowId, 0));
            fragments.add(new MoreDetailFragment(borrowId, 1));
            fragments.add(new DetailListFragment(borrowId, DetailListFragment.TYPE_PLAN));
            fragments.add(new DetailListFragment(borrowId, DetailListFragment.TYPE_INVEST));
        }

        DetailPagerAdapter adapter = new DetailPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The tabs are created from the adapter's count and getPageTitle, so the tab labels follow
        // the title arrays.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Only the product pages have a web fragment first, so for other types
                        // selecting page 0 does nothing extra.
                        if (fragments.get(0) instanceof WebDetailFragment) {// 当第一个界面是web的时候
                            ((WebDetailFragment) fragments.get(0)).reload();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onRetryClick() {
        // The adapter is recreated before the base retry handling runs. The fragment manager keeps
        // showing the pages it already holds, so the list goes on naming those pages.
        ArrayList<Fragment> shown = fragments;
        setupPager();
        fragments = shown;
        super.onRetryClick();
    }

    class DetailPagerAdapter extends FragmentPagerAdapter {
        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only for positions whose fragment the manager
            // does not already hold. This is why the pages shown after a retry can differ from the
            // list that setupPager just built.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position runs from 0 to 3 here, and each array has four entries.
            return type == PRODUCT_TYPE ? productTitles[position] : projectTitles[position];
        }
    }

}
