/*
 * Shows the user's messages in a three-page ViewPager, with tabs labelled all, unread and read;
 * each page is a MessageListFragment. initView binds the labels and the pager. setupPager runs on
 * every resume, after a successful mark-all-read and on retry: it sets the title bar, attaches a
 * fresh adapter over the same fragment list and restores the last page. Tapping a label moves the
 * pager, and the page-change listener recolours the labels and shows the one indicator for that
 * page. The right title button asks for confirmation before posting the mark-all-read request.
 */
package com.selbetix.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.CheckPhone;
import com.selbetix.fragment.MessageListFragment;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DialogHelper;

import java.util.ArrayList;

public class MessageListActivity extends BaseActivity implements View.OnClickListener{

    public MessagePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TextView canUseText,usedText,cantUseText;
    private View canUseIndicator,usedIndicator,cantUseIndicator;
    /**
     * Indexed by pager position, and read by getPageTitle.
     */
    private String[] pageTitles = new String[]{"全部", "未读", "已读"};
    /**
     * Created once, on the first setupPager, and reused by every later call.
     */
    public ArrayList<MessageListFragment> fragmentList ;
    /**
     * Updated on each page change and restored by setupPager, so refreshing keeps the user on the
     * same page.
     */
    private int currentPage = 0;
    @Override
    protected void initView() {
        initLayout(R.layout.activity_newmyinvest);
        setTitleBottomVisibility(0);
        bindViews();
    }

    @Override
    protected void onResumeLoad() {
        super.onResumeLoad();
        setupPager();
    }

    private void bindViews() {



        canUseText = (TextView)findViewById(R.id.tv_can_use);
        usedText = (TextView)findViewById(R.id.tv_used);
        cantUseText = (TextView)findViewById(R.id.tv_cant_use);
        canUseIndicator = findViewById(R.id.iv_can_use);
        usedIndicator = findViewById(R.id.iv_used);
        cantUseIndicator = findViewById(R.id.iv_cant_use);

        canUseText.setText("全部");
        usedText.setText("未读");
        cantUseText.setText("已读");
        canUseText.setOnClickListener(this);
        usedText.setOnClickListener(this);
        cantUseText.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 2 keeps both non-visible pages alive next to the current one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                switch (position){
                    case 0:
                        // The selected label gets 0xff498FE1 and the others 0xff666666, and only
                        // the selected page's indicator is visible.
                        canUseText.setTextColor(0xff498FE1);
                        usedText.setTextColor(0xff666666);
                        cantUseText.setTextColor(0xff666666);
                        canUseIndicator.setVisibility(View.VISIBLE);
                        usedIndicator.setVisibility(View.GONE);
                        cantUseIndicator.setVisibility(View.GONE);
                        break;
                    case 1:
                        canUseText.setTextColor(0xff666666);
                        usedText.setTextColor(0xff498FE1);
                        cantUseText.setTextColor(0xff666666);
                        canUseIndicator.setVisibility(View.GONE);
                        usedIndicator.setVisibility(View.VISIBLE);
                        cantUseIndicator.setVisibility(View.GONE);
                        break;
                    case 2:
                        canUseText.setTextColor(0xff666666);
                        usedText.setTextColor(0xff666666);
                        cantUseText.setTextColor(0xff498FE1);
                        canUseIndicator.setVisibility(View.GONE);
                        usedIndicator.setVisibility(View.GONE);
                        cantUseIndicator.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    public void setupPager() {

        showTitle("消息提醒");
        setRightPic(getResources().getDrawable(R.drawable.hk_icon));
        setRightText("标记为已读");
        if(fragmentList==null){
            fragmentList = new ArrayList<>();
            // The constructor argument is not in position order: position 0 gets 0, position 1
            // gets 2 and position 2 gets 1.
            fragmentList.add(new MessageListFragment(0));
            fragmentList.add(new MessageListFragment(2));
            fragmentList.add(new MessageListFragment(1));
        }
        // A new adapter is built on every call, but it serves the same fragment instances from
        // fragmentList.
        pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        // The pager returns to the page recorded in currentPage.
        viewPager.setCurrentItem(currentPage);
    }

    public class MessagePagerAdapter extends FragmentPagerAdapter {

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // pageTitles has three entries, matching the three fragments, so positions 0 to 2 are
            // valid.
            return pageTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_can_use:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_used:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_cant_use:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void onRightClick(View v) {
        // Only the confirm button runs markAllRead; cancel does nothing.
        DialogHelper.showTwoButtonDialog(this, "","确定要将所有消息标记为已读状态吗？", "取消", "确定", 0, 0, null, new DialogHelper.ActionCallback() {

            @Override
            public void onAction() {
                markAllRead();
            }
        });
    }

    /**
     *标记全部消息已读
     */
    private void markAllRead() {
        RequestParams2 params = new RequestParams2("http://app.wealthhub.example/auth/message/markRead",context,null,CheckPhone.class);
        requestNoCache(true, true, params, new BaseActivity.Callback<CheckPhone>() {
                    @Override
                    public void onSuccess(CheckPhone data) {
                        // On code 1 the pager is rebuilt through setupPager; any other code, or a
                        // failed request, shows the network error view.
                        if (data.code == 1) {
                            setupPager();
                        } else {
                            showNetError();
                        }
                    }

                    @Override
                    public void onFailed() {
                        showNetError();
                    }
                }
        );
    }


    @Override
    protected void onRetryClick() {
        setupPager();
    }
}
