/*
 * Lists the withdrawal history of one holding page by page, with pull-to-refresh and loading more
 * on scroll. initView sets up the list, footer and adapter, loads page 1 with the loading image,
 * and then attaches the listeners. Refresh and scroll both set page and call loadData, whose
 * callback appends rows to dataList, updates the total and sets hasMore through updateFooter. The
 * flags isBottom, isLoading and hasMore are shared between the scroll listener and the callback,
 * and together they decide when the next page may be requested.
 */
package com.selbetix.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.RolloutDetailEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;

public class RolloutDetailActivity extends BaseActivity {
    private TextView tvTotalRolloutMoney;
    private ListView lvRolloutDetail;
    private SwipeRefreshLayout refreshLayout;
    private RolloutDetailAdapter adapter;
    /**
     * Backing list for the adapter. Rows from each page are appended in order, and only a refresh
     * empties it.
     */
    private ArrayList<RolloutDetailEntity.DropOutDetailVo> dataList = new ArrayList<>();
    private View footerView;
    /**
     * hasMore starts false, so no paging can start until a successful page sets it. page counts
     * from 1 and is the curpage value sent to the server.
     */
    private boolean hasMore;
    private TextView tvRunning;
    private ProgressBar pbRunning;
    private int pageSize = 15;
    private int page = 1;
    private boolean isBottom;
    private boolean isLoading;
    private View viewNoData;

    @Override
    protected void initView() {
        initLayout(R.layout.rollout_detail);
        showTitle("转出明细");
        tvTotalRolloutMoney = (TextView) findViewById(R.id.tv_total_rollout_money);
        lvRolloutDetail = (ListView) findViewById(R.id.lv_rollout_detail);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.dea819);
        viewNoData = findViewById(R.id.view_no_data);
        // Inflated once and kept, but only added to the list after the first non-empty page
        // arrives.
        footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer_view, null);
        tvRunning = (TextView) footerView.findViewById(R.id.tv_running);
        pbRunning = (ProgressBar) footerView.findViewById(R.id.pb_running);
        adapter = new RolloutDetailAdapter();
        lvRolloutDetail.setAdapter(adapter);
        loadData(true);
        initListener();
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and redrawn before the request, so it is empty while the
                // refresh runs. loadData(false) skips the loading image while the swipe spinner
                // shows progress instead.
                dataList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadData(false);
            }
        });
        lvRolloutDetail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A new page is requested only when all four hold: the last row is visible,
                // scrolling has stopped, the server reported more rows, and no page request is
                // pending. isLoading is set before the call so repeated idle events cannot send
                // the same page twice.
                if (hasMore && isBottom && !isLoading
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    page += 1;
                    loadData(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                // True when the last visible item is the last item in the list, and that count
                // includes the footer once it is added. An empty list gives 0 + 0 == 0 and also
                // reads as bottom.
                isBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
    }

    private void loadData(boolean showLoadingImage) {
        HashMap<String, String> p = new HashMap<>();
        p.put("borrowInvestId", "" + getIntent().getLongExtra("borrowId", 0));
        p.put("curpage", "" + page);
        p.put("rows", "" + pageSize);
        requestWithCache(showLoadingImage,true,
                new RequestParams2("http://app.example/auth/investment/turnOutDetail", context, p, RolloutDetailEntity.class), new Callback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Both states are reset before the result is checked, so a failed code
                        // still lets the next scroll or refresh try again.
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        handleResult((RolloutDetailEntity) obj);
                    }

                    public void handleResult(RolloutDetailEntity entity) {
                        if (1 == entity.code) {
                            refreshLayout.setRefreshing(false);
                            if (entity.obj.backVo != null && entity.obj.backVo.size() > 0) {

                                // The footer-count check adds the footer only once across pages
                                // and refreshes.
                                if (lvRolloutDetail.getFooterViewsCount() == 0) {
                                    lvRolloutDetail.addFooterView(footerView);
                                    viewNoData.setVisibility(View.GONE);
                                }
                                tvTotalRolloutMoney.setText("" + entity.obj.turnOutAmt);
                                // updateFooter runs before the rows are appended, using the page
                                // just loaded and the server's total.
                                updateFooter(page, entity.obj.total);
                                dataList.addAll(entity.obj.backVo);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty backVo shows the no-data view and leaves hasMore
                                // unchanged.
                                viewNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A failing first page uses showNetError. Later pages only toast the
                            // server message and keep the rows already shown.
                            if (page == 1) {
                                showNetError();
                            } else {
                                MyToast.makeText(context, entity.msg, MyToast.ONLY_TEXE).show();
                            }
                        }

                    }

                    @Override
                    public void onFailed() {
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        if (page == 1) {
                            showNetError();
                        } else {
                            ToastUtils.showNetworkError(context);
                        }
                    }
                });

    }

    @Override
    protected void onRetryClick() {
        loadData(true);
    }

    /**
     * Compares the rows requested so far with the server total. For example, total 40 allows more
     * after page 1 (15) and page 2 (30) and stops at page 3 (45 >= 40). Total 30 stops at page 2,
     * since 30 >= 30.
     */
    private void updateFooter(int page, int total) {
        if (pageSize * page >= total) {
            hasMore = false;
            tvRunning.setText("暂无更多记录");
            pbRunning.setVisibility(View.GONE);
        } else {
            hasMore = true;
            tvRunning.setText("正在加载");
            pbRunning.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads dataList directly, so every change to the list must be followed by
     * notifyDataSetChanged, as the refresh and load paths do.
     */
    class RolloutDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is passed in. The ViewHolder kept in
            // the tag saves the four findViewById calls when a view is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.rollout_detail_item, null);
                holder = new ViewHolder();
                holder.tvItemIncome = (TextView) convertView.findViewById(R.id.tv_item_income);
                holder.tvItemMoney = (TextView) convertView.findViewById(R.id.tv_item_money);
                holder.tvItemOwnMoney = (TextView) convertView.findViewById(R.id.tv_item_own_money);
                holder.tvItemTime = (TextView) convertView.findViewById(R.id.tv_item_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvItemIncome.setText(Html.fromHtml(
                    "<font color = '#999999'> 回报：</font> <font color = '#333333'>" + dataList.get(position).interest + "</font>"));
            holder.tvItemOwnMoney.setText(Html.fromHtml(
                    "<font color = '#999999'> 本金：</font> <font color = '#333333'>" + dataList.get(position).principal + "</font>"));
            // The amounts and time are shown as the entity holds them, with only a currency suffix
            // on the total.
            holder.tvItemMoney.setText(dataList.get(position).principalInterestBack + "元");
            holder.tvItemTime.setText(dataList.get(position).applyQuitTime);
            return convertView;
        }

        class ViewHolder {
            public TextView tvItemMoney;
            public TextView tvItemIncome;
            public TextView tvItemOwnMoney;
            public TextView tvItemTime;
        }
    }

}
