/*
 * Shows three fragments in a swipeable ViewPager and keeps a row of three text tabs in step with
 * the visible page. Tapping a tab styles it through selectTab and then scrolls the pager. Swiping
 * reaches selectTab through onPageSelected. The first page comes from the "data" int extra.
 * selectedIndex holds the last highlighted tab, so onRetryClick can rebuild the pages and return
 * to it.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.fragment.AssetsFragment;
import com.selbetix.fragment.BaseFragment;
import com.selbetix.fragment.TotalIncomeFragment;
import com.selbetix.fragment.YesterdayIncomeFragment;

import java.util.ArrayList;
import java.util.List;

public class MineLoopDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backView;
    private TextView nowMoneyView;
    private TextView totalMoneyView;
    private TextView yesterdayMoneyView;
    private ViewPager viewPager;
    /**
     * Pages in tab order: 0 assets, 1 total income, 2 yesterday income. The adapter reads this
     * list directly, so its order decides which tab opens which page.
     */
    private List<BaseFragment> pageFragments;
    private Intent intent;
    /**
     * Updated only by selectTab for positions 0 to 2. setupPager reads it, so a retry reopens the
     * last page rather than page 0.
     */
    private int selectedIndex = 0;

    @Override
    protected void initView() {
        /**
         * 设置contentview
         */
        initLayout(R.layout.activity_mineloopdetail);
        /**
         * 初始化控件和监听
         */
        bindViews();
        /**
         * 初始化页面列表和适配器
         */
        setupPager();

        /**
         * 设置头部消失
         */
        setHeaderVisibility(View.GONE);

        /**
         * 获取跳转传过来的值
         */
        intent = getIntent();
        // A missing extra gives 0, the first page.
        int data =  intent.getIntExtra("data",0);
        // Jumps without animation. The tab is styled directly here as well, since the listener
        // fires only when the page actually changes.
        viewPager.setCurrentItem(data,false);
        selectTab(data);
    }

    /**
     * 初始化页面列表和适配器
     */
    private void setupPager() {
        // A new list and adapter are made on every call, so a retry replaces the earlier pages
        // instead of adding to them.
        pageFragments = new ArrayList<BaseFragment>();
        AssetsFragment assetsFragment = new AssetsFragment();
        TotalIncomeFragment totalIncomeFragment = new TotalIncomeFragment();
        YesterdayIncomeFragment yesterdayIncomeFragment = new YesterdayIncomeFragment();
        pageFragments.add(assetsFragment);
        pageFragments.add(totalIncomeFragment);
        pageFragments.add(yesterdayIncomeFragment);
        // Uses viewPager, which bindViews sets, so initView must call bindViews before this.
        viewPager.setAdapter(new LoopPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(selectedIndex, false);
    }

    /**
     * 初始化控件和监听
     */
    private void bindViews() {
        backView = (ImageView) findViewById(R.id.iv_loopback);
        nowMoneyView = (TextView) findViewById(R.id.tv_nowmoney);
        totalMoneyView = (TextView) findViewById(R.id.tv_leijimoney);
        yesterdayMoneyView = (TextView) findViewById(R.id.tv_yestodaymoney);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //添加点击事件
        backView.setOnClickListener(this);
        nowMoneyView.setOnClickListener(this);
        totalMoneyView.setOnClickListener(this);
        yesterdayMoneyView.setOnClickListener(this);

        //页面切换时同步选项卡
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and also for setCurrentItem calls that change the page. After a
                // tab tap, selectTab therefore runs twice with the same index, which only repeats
                // the same styling.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to the index of its fragment in pageFragments, matching the order in
        // setupPager.
        switch (v.getId()) {
            //返回
            case R.id.iv_loopback:
                MineLoopDetailActivity.this.finish();
                break;
            case R.id.tv_nowmoney:
                selectTab(0);
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.tv_leijimoney:
                selectTab(1);
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.tv_yestodaymoney:
                selectTab(2);
                viewPager.setCurrentItem(2, true);
                break;

        }
    }

    /**
     * First resets all three tabs to their plain shape (left, center or right by place in the bar)
     * with white text. Only the chosen tab then gets its highlighted background and text colour. A
     * position outside 0 to 2 leaves all three plain and selectedIndex unchanged.
     */
    public void selectTab(int position) {
        totalMoneyView.setBackgroundResource(R.drawable.shape_center);
        nowMoneyView.setBackgroundResource(R.drawable.shape_left);
        yesterdayMoneyView.setBackgroundResource(R.drawable.shape_right);
        totalMoneyView.setTextColor(Color.WHITE);
        nowMoneyView.setTextColor(Color.WHITE);
        yesterdayMoneyView.setTextColor(Color.WHITE);

        switch (position) {
            case 0:
                nowMoneyView.setBackgroundResource(R.drawable.bai_left);
                nowMoneyView.setTextColor(0xfffc5b3d);
                selectedIndex = 0;
                break;
            case 1:
                totalMoneyView.setBackgroundResource(R.drawable.bai_center);
                totalMoneyView.setTextColor(0xfffc5b3d);
                selectedIndex = 1;
                break;
            case 2:
                yesterdayMoneyView.setBackgroundResource(R.drawable.bai_right);
                yesterdayMoneyView.setTextColor(0xfffc5b3d);
                selectedIndex = 2;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 重新加载页面
     */
    @Override
    protected void onRetryClick() {
        // Rebuilds the pages and adapter, and the pager goes back to selectedIndex.
        setupPager();
    }

    /**
     * viewpager适配器
     */
    public class LoopPagerAdapter extends FragmentPagerAdapter {
        public LoopPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions 0 to getCount() - 1, so the index always fits the
            // list.
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }
    }
}
