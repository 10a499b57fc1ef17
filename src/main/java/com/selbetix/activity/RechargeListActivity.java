/*
 * Shows a paged list of either consumption records (type extra 1, for one borrowId) or recharge
 * records (any other type), requesting 15 rows at a time. initView picks the title, adapter and
 * request by type, then loads the first page. The page, total, hasMore and atBottom fields link
 * the network callbacks to the scroll and pull-to-refresh listeners. Each successful response
 * appends rows and recomputes hasMore through updateFooter. The scroll listener asks for the next
 * page only when hasMore is set, the last row is visible and scrolling has stopped, while pulling
 * to refresh restarts at page 1.
 */
package com.selbetix.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.adapter.ConsumeRecordAdapter;
import com.selbetix.adapter.RechargeRecordAdapter;
import com.selbetix.domain.ConsumeRecordEntity;
import com.selbetix.domain.TradeRecordEntity;
import com.selbetix.network.RequestParams2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RechargeListActivity extends BaseActivity {
	
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	private View footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	private BaseAdapter adapter;
	/**
	 * Record count reported by the server; only a page-1 response sets it, and updateFooter reuses
	 * it for later pages.
	 */
	private int total;
	/**
	 * Set by onScroll whenever the last list row, footer included, is on screen.
	 */
	private boolean atBottom;
	/**
	 * True while more pages remain; it is also cleared just before a next-page request is sent.
	 */
	private boolean hasMore;
	private int page = 1;
	private ArrayList records = new ArrayList();
	private int pageSize = 15;
	/**
	 * 1 selects consumption records; every other value, including the default 0, selects recharge
	 * records.
	 */
	private int type = 0;
	/**
	 * Sent only with the consumption request; 0 when the extra is absent.
	 */
	private long borrowId;
	@Override
	protected void initView() {
		initLayout(R.layout.activity_rechargelist);
		setRightPic((Drawable) null);
		type = getIntent().getIntExtra("type", 0);
		borrowId = getIntent().getLongExtra("borrowId", 0);
		if(type == 1){
			showTitle("消费记录");
		}else{
			showTitle("充值记录");
		}
		// Inflated without a parent and added below the rows to show either loading progress or
		// the end-of-list text.
		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_view,null);
		footerText = (TextView) footerView.findViewById(R.id.tv_running);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_running);
		listView = (ListView) findViewById(R.id.lv_record);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
		refreshLayout.setColorSchemeResources(R.color.dea819);
		// The adapter class has to match type, because the callbacks cast adapter to
		// ConsumeRecordAdapter or RechargeRecordAdapter when appending rows.
		if (type == 1) {
			adapter = new ConsumeRecordAdapter(context,records);
		}else{
			adapter = new RechargeRecordAdapter(context,records);
		}

		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		setListeners();
		loadRecords(true);
	}

	/**
	 * Dispatches by type to the request for the current page value, so callers set page before
	 * calling.
	 */
	private void loadRecords(boolean clear) {
		if (type == 1) {
			loadConsumeRecords();
		}else{
			loadTradeRecords();
		}
	}

	private void loadTradeRecords() {

		Map<String, String> params = new HashMap<String, String>();
		// curpage is 1-based and rows is the page size, so page 2 asks for rows 16 to 30.
		params.put("status", 1+"");
		params.put("curpage", page+"");
		params.put("rows", pageSize+"");
		requestNoCacheQuietly(new RequestParams2(
				"http://app.example/auth/assetManager/transaction_detail", context, params,
				TradeRecordEntity.class), new Callback<TradeRecordEntity>() {
			@Override
			public void onSuccess(final TradeRecordEntity result) {
				int resultCode = result.code;
				if (resultCode == 1) {
					// Only the first page updates total and stops the refresh spinner, since a
					// refresh always restarts at page 1.
					if (page == 1) {
						total = result.obj.total;
						refreshLayout.setRefreshing(false);
					}
					// Puts the footer back if the list has none, so the loading or end text stays
					// visible.
					if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}
					// Recomputed after every page so that hasMore reflects how many pages have
					// arrived.
					updateFooter(page,total);
					if (result.obj.transactionMapList != null) {
						((RechargeRecordAdapter)adapter).items.addAll(result.obj.transactionMapList);
					}

					adapter.notifyDataSetChanged();

				} else {
					refreshLayout.setRefreshing(false);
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

	private void loadConsumeRecords() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("borrowId", borrowId+"");
		params.put("curpage", page+"");
		params.put("rows", pageSize+"");
		requestNoCacheQuietly(new RequestParams2(
				"http://app.example/auth/investment/consumeRecordList", context, params,
				ConsumeRecordEntity.class), new Callback<ConsumeRecordEntity>() {
			@Override
			public void onSuccess(final ConsumeRecordEntity result) {
				int resultCode = result.code;
				if (resultCode == 1) {
					if (page == 1) {
						total = result.obj.total;
						refreshLayout.setRefreshing(false);
					}
					if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}
					updateFooter(page,total);
					if (result.obj.recordList != null) {
						((ConsumeRecordAdapter)adapter).consumeRecords.addAll(result.obj.recordList);
					}

					adapter.notifyDataSetChanged();

				} else {
					refreshLayout.setRefreshing(false);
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

	private void setListeners() {
		refreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Empties the shown rows and resets page before requesting, so the page-1
						// response fills the list from empty and resets total.
						records.clear();
						adapter.notifyDataSetChanged();
						page = 1;
						loadRecords(false);
					}
				}
		);
		listView.setOnScrollListener(
				new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// load the next page once scrolling stops at the end of the list
						if (hasMore && atBottom && scrollState == SCROLL_STATE_IDLE) {
							// Clearing hasMore first stops further idle events from requesting
							// again until the response's updateFooter sets it back.
							hasMore = false;
							page++;
							loadRecords(false);
						}
					}



					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						// totalItemCount counts the footer. With 15 rows plus the footer, first 10
						// and 6 visible gives 16 == 16, which marks the bottom.
						if (firstVisibleItem + visibleItemCount == totalItemCount) {
							atBottom = true;
						} else {
							atBottom = false;
						}
					}
				}
		);
	}

	// shows either "no more records" or the loading indicator in the footer
	private void updateFooter(int page,int total) {
		// With pageSize 15 and total 40, page 2 covers 30 < 40, so more remain; page 3 covers 45
		// >= 40, so loading ends. A total of 0 ends on page 1.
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
		// Repeats the request for the current page value.
		loadRecords(true);
	}
}
