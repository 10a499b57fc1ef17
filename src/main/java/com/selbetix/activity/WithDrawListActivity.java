/*
 * Lists the user's withdrawal records page by page, with swipe-to-refresh and load-more on scroll.
 * loadPage asks for page `page` of pageSize rows with status "2" and appends each successful
 * result to records. The adapter holds that same list, so notifyDataSetChanged is enough to show
 * new rows. Refresh empties the list and restarts at page 1, while the scroll listener fetches the
 * next page when the list rests at the bottom, more pages remain and no request is running.
 * updateFooter derives hasMore from the page number and the total sent with page 1.
 */
package com.selbetix.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.TradeRecordEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 提现记录界面
 *
 */
public class WithDrawListActivity extends BaseActivity {

    private ListView listView;

    private TextView footerText;

    private ProgressBar footerProgress;

    private View footerView;

    private TradeRecordAdapter adapter;

    private SwipeRefreshLayout refreshLayout;

    /**
     * 1-based page number; it is incremented before each load-more request.
     */
    private int page = 1;

    /**
     * Read only from page-1 responses and reused for every later page.
     */
    private int total;

    /**
     * Shared by reference with the adapter.
     */
    private ArrayList<TradeRecordEntity.ListItem> records = new ArrayList<>();

    private boolean hasMore;

    private boolean isAtBottom;

    private int pageSize = 15;

    /**
     * Set before each request and cleared in both callbacks, so scrolling cannot start a second
     * load while one is in flight.
     */
    private boolean isLoading;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_rechargelist);
        showTitle("提现记录");
        setRightPic(null);

        footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_view, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_running);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_running);

        listView = (ListView) findViewById(R.id.lv_record);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.dea819);
        adapter = new TradeRecordAdapter(records);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        setupLoadMoreAndRefresh();
        loadPage(true);
    }

    private void loadPage(boolean dialog) {
        isLoading = true;
        // 提现记录列表
        Map<String, String> params = new HashMap<String, String>();
        // Each request sends status "2", the current page and the page size as strings.
        params.put("status", "2");
        params.put("curpage", page + "");
        params.put("rows", pageSize + "");
        RequestParams2 requestParams = new RequestParams2("http://app.lending.example/auth/assetManager/transaction_detail", context, params, TradeRecordEntity.class);
        requestNoCacheQuietly(requestParams, new BaseActivity.Callback() {

            @Override
            public void onSuccess(Object obj) {
                handleResult((TradeRecordEntity) obj);
            }

            public void handleResult(TradeRecordEntity response) {
                isLoading = false;

                // A response code of 1 counts as success; any other code stops the refresh spinner
                // and shows the network error view.
                if (!StringUtils.isNullOrEmptyString("" + response.code) && response.code == 1) {
                    // Only page-1 responses set total and stop the spinner, because refresh and
                    // the first load both start at page 1.
                    if (page == 1) {
                        total = response.obj.total;
                        refreshLayout.setRefreshing(false);
                    }
                    // Puts the footer back if it has been removed, so the load-more state stays
                    // visible.
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                    }
                    // The footer is updated before the rows are appended, using the page number
                    // just fetched.
                    updateFooter(page, total);
                    records.addAll(response.obj.transactionMapList);
                    adapter.notifyDataSetChanged();
                } else {
                    refreshLayout.setRefreshing(false);
                    showNetError();
                }
            }

            @Override
            public void onFailed() {
                isLoading = false;
                refreshLayout.setRefreshing(false);
                showNetError();
            }
        });
    }

    class ViewHolder {

        private TextView moneyView;
        private TextView dateView;
        private TextView bankView;
        private TextView statusView;
    }

    private void setupLoadMoreAndRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clearing and notifying before the request empties the list on screen at once;
                // resetting page makes the next response re-read total.
                records.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadPage(false);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only once scrolling settles. A fling that ends at the bottom loads one
                // more page, but scrolling that is still moving does not.
                if (hasMore && isAtBottom && !isLoading && scrollState == SCROLL_STATE_IDLE) {
                    page++;
                    loadPage(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer, so the list counts as at the bottom when the
                // footer is in view. For example, 15 rows plus the footer make 16 items, and first
                // 8 with 8 visible reaches the bottom.
                isAtBottom = firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });

    }

    /**
     * For example, with pageSize 15 and total 40, page 2 gives 30 < 40, so more remain, while page
     * 3 gives 45 >= 40, so the footer reads no more records. A total of 0 ends paging on page 1.
     */
    private void updateFooter(int page, int total) {
        if (pageSize * page >= total) {
            hasMore = false;
            footerText.setText("暂无更多记录");
            footerProgress.setVisibility(View.GONE);
        } else {
            hasMore = true;
            footerText.setText("正在加载");
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRetryClick() {
        // Retries with the current page value rather than resetting to 1.
        loadPage(true);
    }

    class TradeRecordAdapter extends BaseAdapter {

        private ArrayList<TradeRecordEntity.ListItem> records;

        TradeRecordAdapter(ArrayList<TradeRecordEntity.ListItem> rec) {
            records = rec;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int i) {
            return records.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view; // 当前需要展示的Item对应的View
            ViewHolder holder;
            // A new row view is inflated only when none is recycled, and its child views are
            // cached in a ViewHolder tag.
            if (convertView == null) {
                LayoutInflater mLayoutInflater = LayoutInflater.from(WithDrawListActivity.this);
                holder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.activity_rechargelist_item, null);

                holder.moneyView = (TextView) view.findViewById(R.id.tv_money);
                holder.dateView = (TextView) view.findViewById(R.id.tv_date);
                holder.bankView = (TextView) view.findViewById(R.id.tv_bank);
                holder.statusView = (TextView) view.findViewById(R.id.tv_status);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            holder.moneyView.setTextColor(0xFF5BBA5C);
            holder.moneyView.setText("¥ " + AppUtils.formatNumberString(records.get(i).amount, "###,###,###,###,###,###,##0.00"));
            holder.dateView.setText(records.get(i).createTime);
            String str = "";
            // The bank label is bankName followed by the last four digits of cardNo in
            // parentheses, such as "Bank (1234)", or "--" when both are empty.
            if (!StringUtils.isEmpty(records.get(i).bankName)) {
                str = "" + records.get(i).bankName;
            }
            if (!StringUtils.isEmpty(records.get(i).cardNo)) {
                str = str + " (" + records.get(i).cardNo.substring(records.get(i).cardNo.length() - 4) + ")";
            }
            str = StringUtils.isEmpty(str) ? "--" : str;
            holder.bankView.setText(str);
            String status = "";
            // Status "1" is awaiting review, "2" succeeded, "3" is bank processing and "4" or "5"
            // failed; any other value shows empty text.
            switch (records.get(i).status) {
            case "1":
                status = "等待审核";
                holder.statusView.setTextColor(0xFF30ADF2);
                break;
            case "2":
                status = "提现成功";
                holder.statusView.setTextColor(0xFF5BBA5C);
                break;
            case "3":
                status = "银行处理中";
                holder.statusView.setTextColor(0xFF30ADF2);
                break;
            case "4":
            case "5":
                status = "提现失败";
                holder.statusView.setTextColor(0xFFFF0000);
                break;
            }
            holder.statusView.setText(status);

            return view;
        }
    }

}
