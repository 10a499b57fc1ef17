/*
 * Shows a paged list of the user's fund-flow records, filtered by a status code. The status comes
 * from the intent (10 when missing) or from the six filter tabs in a popup opened by the title,
 * right icon or title picture. loadRecords sends status, page and page size and appends each
 * result to records, the list the adapter shows; a scroll listener asks for the next page when the
 * list is idle at the bottom and hasMore is set. A tab click or a swipe refresh clears the list
 * and starts again at page 1.
 */
package com.selbetix.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.adapter.FundRecordAdapter;
import com.selbetix.domain.UserFundRecordEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.IntentLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FundWaterActivity extends BaseActivity implements View.OnClickListener {
    private TextView allTab;// 全部
    private TextView rechargeTab;// 充值
    private TextView withdrawTab;// 提现
    private TextView investTab;// 出借
    private TextView returnTab;// 回款
    private TextView incomeTab;// 收益
    private TextView balanceIncomeView;// 余额生息
    private TextView[] tabViews;
    private LinearLayout popupView;
    /**
     * Same order as tabViews; highlightTab pairs the two arrays by index.
     */
    private int[] tabIds = {R.id.tv_all, R.id.tv_rechange, R.id.tv_withdraw, R.id.tv_invest, R.id.tv_return, R.id.tv_income};
    private LinearLayout noDataLayout;// 无数据
    private PopupWindow popupWindow;
    private ListView recordList;
    private FundRecordAdapter recordAdapter;// 集合数据源
    /**
     * 1-based page number; raised by the scroll listener and reset to 1 on every filter change or
     * refresh.
     */
    private int page = 1;
    private TextView loadingText; // 加载状态文本
    private ProgressBar loadingProgress; // 加载状态图标
    private View footerView;// 脚布局
    /**
     * Set only by updateLoadState from the last response, and cleared before a next-page request
     * so further idle events do not request the same page again.
     */
    private boolean hasMore; // 判断是否还有更多的数据
    private boolean atBottom;// 判断是否滑到底部
    /**
     * Taken only from the page-1 response and reused for later pages.
     */
    private int total; // 当前状态下一共有多少条数据
    private ArrayList<UserFundRecordEntity.UserFundRecordVo> records = new ArrayList<>();
    private RelativeLayout fundContainer; // 资金流水容器
    private SwipeRefreshLayout refreshLayout;
    /**
     * Rows per request; also used by updateLoadState to judge whether more pages remain.
     */
    private int pageSize = 15;
    /**
     * Status codes, as set in onClick: 10 all, 0 recharge, 1 withdraw, 2 lend, 3 repayment, 4
     * earned rewards.
     */
    private int status = 10;
    /**
     * Created with the activity and used only to delay closing the popup.
     */
    private Handler handler = new Handler();
    @Override
    protected void initView() {
        initLayout(R.layout.activity_fundwater);
        setTitleBottomVisibility(View.VISIBLE);
        setTitlePic(ContextCompat.getDrawable(context, R.drawable.my_invest_down));
        // bindViews must run first because initViews uses refreshLayout and fundContainer.
        bindViews();
        status = getIntent().getIntExtra("status", 10);
        initViews();
        // Runs after initViews so the rewards title and tab highlight replace the defaults it
        // sets.
        if (status == 4) {
            showTitle("已赚奖励");
            highlightTab(incomeTab);
        }
        loadRecords(true);
    }

    private void initViews() {
        showTitle("全部资金流水");
        popupView = (LinearLayout) View.inflate(context, R.layout.popu_fundwater, null);
        allTab = (TextView) popupView.findViewById(R.id.tv_all);
        rechargeTab = (TextView) popupView.findViewById(R.id.tv_rechange);
        withdrawTab = (TextView) popupView.findViewById(R.id.tv_withdraw);
        investTab = (TextView) popupView.findViewById(R.id.tv_invest);
        returnTab = (TextView) popupView.findViewById(R.id.tv_return);
        incomeTab = (TextView) popupView.findViewById(R.id.tv_income);
        allTab.setOnClickListener(this);
        rechargeTab.setOnClickListener(this);
        withdrawTab.setOnClickListener(this);
        investTab.setOnClickListener(this);
        returnTab.setOnClickListener(this);
        incomeTab.setOnClickListener(this);
        tabViews = new TextView[]{allTab, rechargeTab, withdrawTab, investTab, returnTab, incomeTab};
        // One footer shows the loading state under the list; updateLoadState changes its text and
        // spinner.
        footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_view, null);
        loadingText = (TextView) footerView.findViewById(R.id.tv_running);
        loadingProgress = (ProgressBar) footerView.findViewById(R.id.pb_running);
        recordList = (ListView) findViewById(R.id.lv_record);
        recordAdapter = new FundRecordAdapter(records, this);
        // The footer is added before setAdapter, as ListView requires on older platform versions.
        recordList.addFooterView(footerView);
        recordList.setAdapter(recordAdapter);
        refreshLayout.setOnRefreshListener(this::reload);
        // 设置资金流水的滚动监听
        recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A next page is requested only when more data exists, the last row is visible and
                // scrolling has stopped.
                if (hasMore && atBottom) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        hasMore = false;
                        page++;
                        loadRecords(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last item, which counts the footer, is on screen; e.g. first 10,
                // visible 6, total 16.
                atBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
        fundContainer.setOnClickListener(this::openInvestBalance);
    }

    /**
     * Called by the swipe refresh; it resets to page 1 but keeps the current status filter.
     */
    final void reload() {
        records.clear();
        recordAdapter.notifyDataSetChanged();
        page = 1;
        loadRecords(false);
    }

    private void openInvestBalance(View balanceView) {
        IntentLauncher.start(this, InvestBalanceActivity.class);
    }

    private void loadRecords(boolean loadCache) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status + "");
        params.put("curpage", page + "");
        params.put("rows", pageSize + "");
        // Captured so that a late response for a filter the user has since left is dropped; e.g. a
        // request for status 0 that returns after switching to 2 is ignored.
        final int requestStatus = status;
        RequestParams2 requestParams2 = new RequestParams2("http://app.lending-platform.example/auth/fundsFlow/flowDetail", context,params,UserFundRecordEntity.class);
        requestNoCacheQuietly(requestParams2, new Callback() {

            @Override
            public void onSuccess(Object o) {
                if (requestStatus != status) {
                    return;
                }
                handleResult((UserFundRecordEntity) o);
            }

            private void handleResult(UserFundRecordEntity userFundRecordEntity) {
                refreshLayout.setRefreshing(false);
                // A success needs both code 1 and a body; anything else shows the network error
                // view.
                if (userFundRecordEntity.code == 1 && userFundRecordEntity.obj != null) {
                    balanceIncomeView.setText("余额生息近7日回报：" + AppUtils.formatAmount(userFundRecordEntity.obj.balanceIncome) + "元");
                    // A total of 0 hides the list and shows the empty layout.
                    if (userFundRecordEntity.obj.total == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        if (page == 1) {
                            total = userFundRecordEntity.obj.total;
                            refreshLayout.setRefreshing(false);
                        }
                        // Puts the footer back if the list has none.
                        if (recordList.getFooterViewsCount() == 0) {
                            recordList.addFooterView(footerView);
                        }
                        // With page size 15 and total 40, page 2 loads 30 < 40 so more remain;
                        // page 3 reaches 45 >= 40 and stops.
                        updateLoadState(page, total);
                        if (userFundRecordEntity.obj.userFundsList != null) {
                            // Results are appended, so the earlier clear in reload or onClick is
                            // what keeps a new filter from mixing with old rows.
                            records.addAll(userFundRecordEntity.obj.userFundsList);
                        }
                        recordAdapter.notifyDataSetChanged();
                    }
                } else {
                    showNetError();
                }
            }

            @Override
            public void onFailed() {
                refreshLayout.setRefreshing(false);
                showNetError();
            }
        });
    }

    @Override
    protected void onRetryClick() {
        loadRecords(true);
    }

    // 点击标题
    @Override
    protected void onTitleClick() {
        showFilterPopup();
    }

    // 点击右边标志
    @Override
    protected void onRightClick(View view) {
        showFilterPopup();
    }

    // 点击"全部资金流水"下面的最右边的图片
    @Override
    protected void onTitlePicClick() {
        showFilterPopup();
    }

    /**
     * A new popup over the shared popupView is made on each open; the title arrow points up and
     * the gray overlay shows until dismissal reverses both.
     */
    private void showFilterPopup() {
        //  设置图片为向上的箭头
        setTitlePic(ContextCompat.getDrawable(context, R.drawable.my_invest_up));
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // An empty background lets outside touches close the popup on platform versions that need
        // a background for that.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        getLayout().setGrayviewVibility(true);
        popupWindow.showAsDropDown(getHeaderBar(), 0, 0);
        popupWindow.setOnDismissListener(this::hideGrayView);
    }

    final void hideGrayView() {
        getLayout().setGrayviewVibility(false);
        setTitlePic(ContextCompat.getDrawable(context, R.drawable.my_invest_down));
    }

    private void bindViews() {
        fundContainer = (RelativeLayout) findViewById(R.id.rl_fu);
        balanceIncomeView = (TextView) findViewById(R.id.tv_balanceIncome);
        recordList = (ListView) findViewById(R.id.lv_record);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.theme_color);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
    }

    /**
     * Each tab click updates status and title, then clears the list and reloads page 1 for the new
     * filter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_income:
                status = 4;
                showTitle("已赚奖励");
                break;
            case R.id.tv_invest:
                status = 2;
                showTitle("出借");
                break;
            case R.id.tv_all:
                status = 10;
                showTitle("全部");
                break;
            case R.id.tv_rechange:
                status = 0;
                showTitle("充值");
                break;
            case R.id.tv_withdraw:
                status = 1;
                showTitle("提现");
                break;
            case R.id.tv_return:
                status = 3;
                showTitle("回款");
                break;
            default:
                break;
        }
        highlightTab(v);
        records.clear();
        recordAdapter.notifyDataSetChanged();
        page = 1;
        loadRecords(false);
        // 延迟200毫秒
        handler.postDelayed(this::dismissPopup, 200);
    }
    /**
     * Uses the popup made by the last showFilterPopup; tab clicks can only come from that popup's
     * views.
     */
    final void dismissPopup(){
        popupWindow.dismiss();
    }

    /**
     * 高亮popupWindow中被点击的view
     *
     * @param v
     */
    private void highlightTab(View v) {
        // Colors the tab whose id matches the clicked view and resets the others; a view with no
        // matching id leaves all six in the plain color.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                tabViews[i].setTextColor(0xff498fe1);
            } else {
                tabViews[i].setTextColor(0xff666666);
            }
        }
    }

    private void updateLoadState(int page, int total) {
        // No more pages once the rows asked for so far (pageSize times page) reach total; the
        // footer then shows the end text and hides the spinner.
        if (pageSize * page >= total) {
            hasMore = false;
            loadingText.setText("暂无更多记录");
            loadingProgress.setVisibility(View.GONE);
        } else {
            hasMore = true;
            loadingText.setText("正在加载");
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }
}
