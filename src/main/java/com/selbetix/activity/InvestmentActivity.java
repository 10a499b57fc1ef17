/*
 * Shows a paged list of investment records for the id passed in the launching intent under "data",
 * with the total count shown above the list. requestPage sends the current page number to the
 * server, and its callback fills investList, the same list the adapter reads from. Pulling down to
 * refresh resets the page to 1, and scrolling to the bottom requests the next page. The flags
 * hasMore, atBottom and loading decide when the scroll listener may start another request, and
 * updateFooter sets hasMore after each successful response.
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
import com.selbetix.domain.InvestmentEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 本期加入记录
 *
 */
public class InvestmentActivity extends BaseActivity {

    private ListView listView;
    private InvestmentAdapter adapter;
    private TextView totalPersonView;
    private TextView runningText;
    private ProgressBar runningProgress;
    private View footerView;
    /**
     * One-based page number sent as "curpage"; set back to 1 on refresh and incremented on
     * load-more.
     */
    private int page = 1;
    /**
     * The adapter holds this same list object, so clearing or appending to it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private ArrayList<InvestmentEntity.InvestVo> investList = new ArrayList<InvestmentEntity.InvestVo>();
    private int pageSize = 15;
    /**
     * Taken from the response only when page 1 arrives, then reused by updateFooter for later
     * pages.
     */
    private int total;
    private boolean hasMore;
    private boolean atBottom;
    /**
     * True while a request is pending, so scrolling cannot start an overlapping load.
     */
    private boolean loading;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void initView() {
        initLayout(R.layout.investment_list);
        showTitle("本期加入记录");
        footerView =  LayoutInflater.from(this).inflate(R.layout.listview_footer_view, null);
        runningText = (TextView)footerView.findViewById(R.id.tv_running);
        runningProgress = (ProgressBar)footerView.findViewById(R.id.pb_running);
        listView = (ListView)findViewById(R.id.lv_record);
        totalPersonView = (TextView)findViewById(R.id.tv_total_person);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.dea819);
        //设置ListView底部视图
        listView.addFooterView(footerView);
        adapter  = new InvestmentAdapter(investList);
        listView.setAdapter(adapter);
        setupLoadMoreAndRefresh();
        requestPage();
    }

    private void requestPage() {
        Map<String,String> params = new HashMap<String,String>();
        // Falls back to 0 when the intent carries no "data" extra.
        params.put("borrowId",""+this.getIntent().getLongExtra("data",0L));
        params.put("curpage",""+page);
        params.put("rows", "" + pageSize);
        RequestParams2 requestParams2 = new RequestParams2("https://app.lending.example/invest/investmentDetail", context, params, InvestmentEntity.class);
        LogUtil.error("info", "page == " + page);
        // Set before the request so the scroll listener sees it at once; both callbacks clear it
        // again.
        loading = true;
        requestWithCache(true,true,requestParams2, new Callback() {
            @Override
            public void onSuccess(Object rsp) {
                handleResult((InvestmentEntity)rsp);
            }
            public void handleResult(InvestmentEntity investmentEntity){
                loading = false;
                refreshLayout.setRefreshing(false);
                // A code of 1 means success; any other code is treated like a network failure.
                if(investmentEntity.code == 1) {
                    // A first-page response replaces the whole list instead of appending, which is
                    // what makes refresh show fresh data.
                    if(page == 1){
                        investList.clear();
                        total = investmentEntity.obj.total;
                    }
                    // Puts the footer back if the list has none at this point, so the load-more
                    // status is visible again.
                    if(listView.getFooterViewsCount() == 0){
                        listView.addFooterView(footerView);
                    }
                    totalPersonView.setText(""+investmentEntity.obj.total);
                    // Runs before the new rows are appended, using the page that was just
                    // requested.
                    updateFooter(page, total);
                    investList.addAll(investmentEntity.obj.investVoList);
                    adapter.notifyDataSetChanged();
                }else{
                    showNetError();
                }
            }
            @Override
            public void onFailed() {
                loading = false;
                refreshLayout.setRefreshing(false);
                showNetError();
            }
        });
    }

    private void setupLoadMoreAndRefresh() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging restarts before the request, so the response replaces the list from
                // page 1.
                page = 1;
                requestPage();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only fires when scrolling comes to rest at the bottom with more pages left and
                // no request pending, so each stop loads at most one page.
                if(hasMore && atBottom && !loading && scrollState == SCROLL_STATE_IDLE){
                    page++;
                    requestPage();
                }
            }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer row. With 15 rows plus the footer, a first
                // visible position of 8 and 8 visible rows give 16 and count as the bottom.
                if(firstVisibleItem + visibleItemCount == totalItemCount)
                    atBottom = true;
                else
                    atBottom = false;
            }
        });
    }
    private void updateFooter(int page, int total) {
        // Stops paging once the pages loaded so far cover the total. With 40 records, page 2 gives
        // 30 < 40, so there are more; page 3 gives 45 >= 40, so paging stops. A total of 0 stops
        // paging after page 1.
        if(pageSize * page >= total) {
            hasMore = false;
            runningText.setText("暂无更多记录");
            runningProgress.setVisibility(View.GONE);
        }else {
            hasMore = true;
            runningText.setText("正在加载");
            runningProgress.setVisibility(View.VISIBLE);
        }
    }
    class InvestmentAdapter extends BaseAdapter{
        private ArrayList<InvestmentEntity.InvestVo> items;
        /**
         * Keeps the passed list by reference rather than a copy.
         */
        InvestmentAdapter(ArrayList<InvestmentEntity.InvestVo> recordList) {
            this.items = recordList;
        }
        @Override
        public int getCount() {
            return items.size();
        }
        @Override
        public Object getItem(int i) {
            return items.get(i);
        }
        @Override
        public long getItemId(int i) {
            // The row position serves as the id.
            return i;
        }
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            LayoutInflater li = LayoutInflater.from(InvestmentActivity.this);
            // A recycled row already carries its ViewHolder as a tag, so inflating and view
            // lookups happen only for new rows.
            if(view == null) {
                viewHolder = new ViewHolder();
                view = li.inflate(R.layout.record_item, null);
                viewHolder.amountView = (TextView)view.findViewById(R.id.tv_money);
                viewHolder.timeView = (TextView)view.findViewById(R.id.tv_time);
                viewHolder.phoneView = (TextView)view.findViewById(R.id.tv_phone);
                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder)view.getTag();
            }
            // The amount is converted to a Double before AppUtils formats it.
            viewHolder.amountView.setText(AppUtils.formatAmount(Double.valueOf(items.get(i).amount)));
            viewHolder.timeView.setText(items.get(i).createTime);
            viewHolder.phoneView.setText(items.get(i).mobilePhone);
            return view;
        }
        class ViewHolder{
            private TextView amountView;
            private TextView timeView;
            private TextView phoneView;
        }
    }
}
