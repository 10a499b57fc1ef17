/*
 * Shows one paged list of investment records inside MyInvestActivity. investType picks the
 * endpoint and record list: hqb when it is 1, dqb otherwise. status picks the status value sent
 * and which adapter pair is used. initData creates the lists, wires the listeners and loads page
 * one. Each response updates the host's summary fields, switches between the list and the empty
 * layout, sets the footer and appends to the matching list. Stopping at the bottom of the list
 * loads the next page, a swipe refresh restarts at page one, and initData needs the views found by
 * createContentView to exist.
 */
package com.selbetix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.HotelInvestdetailActivity;
import com.selbetix.activity.InvestdetailActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.MyInvestActivity;
import com.selbetix.activity.UserCurrentActivity;
import com.selbetix.adapter.HoldingInvestAdapter;
import com.selbetix.adapter.HoldingInvestAdapter3;
import com.selbetix.adapter.SettledInvestAdapter;
import com.selbetix.adapter.SettledInvestAdapter3;
import com.selbetix.domain.DqbInvestDetailEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.IntentLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyInvestListFragment extends BaseFragment {

	ListView listView;

	LinearLayout noDataLayout;

	SwipeRefreshLayout refreshLayout;

	View footerView;

	private TextView footerText;

	private TextView reloadText;

	private ProgressBar footerProgress;

	/**
	 * True while more pages may exist. It is cleared before a next-page load starts so repeated
	 * idle events don't send a second request, then set again by updateFooter or by a failed load.
	 */
	private boolean hasMore;

	/**
	 * Set by onScroll and read on the next idle scroll state to decide whether to load more.
	 */
	private boolean isAtEnd;

	/**
	 * Record count from the server, stored only from page-one responses and reused by the footer
	 * check on later pages.
	 */
	int total;

	ArrayList<DqbInvestDetailEntity.DqbInvestVo> dqbInvests;

	ArrayList<DqbInvestDetailEntity.HqbInvestVo> hqbInvests;

	private HoldingInvestAdapter3 dqbAdapter;

	private SettledInvestAdapter3 dqbSecondAdapter;

	private HoldingInvestAdapter hqbAdapter;

	private SettledInvestAdapter hqbSecondAdapter;

	/**
	 * Page number starting at 1, sent as curpage. Scrolling raises it, reload and setInvestType
	 * reset it, and a failed later page lowers it again.
	 */
	int page = 1;

	private int pageSize = 15;

	// investType 1: hqb records; any other value: dqb records
	int investType = 0;

	private int status;

	private MyInvestActivity activity;

	public MyInvestListFragment() {
	}

	/**
	 * Type and status go into the fields and also into the arguments, which onAttach reads back
	 * when the fragment is attached.
	 */
	public MyInvestListFragment(MyInvestActivity activity, int investType, int status) {
		this.investType = investType;
		this.status = status;
		this.activity = activity;
		Bundle args = new Bundle();
		args.putInt("investType", investType);
		args.putInt("status", status);
		setArguments(args);
	}

	/**
	 * A page that the system recreates comes back through the no-argument constructor, so its
	 * host, type and status are taken again here.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = (MyInvestActivity) context;
		this.investType = getArguments().getInt("investType");
		this.status = getArguments().getInt("status");
	}

	@Override
	public void initData(Bundle args) {
		dqbInvests = new ArrayList<>();
		hqbInvests = new ArrayList<>();
		bindListeners();
		loadData(true, true);
	}

	/**
	 * firstPage only decides whether the bind step builds a new adapter or just notifies the
	 * existing one.
	 */
	private void loadData(boolean showLoadingDialog, final boolean firstPage) {
		Map<String, String> map = new HashMap<>();
		// A page status of 1 is sent as "0", and any other status is sent as "1".
		if (status == 1) {
			map.put("status", "0");
		} else {
			map.put("status", "1");
		}
		RequestParams2 request;
		// Both endpoints take curpage and rows, and only the dqb endpoint is also sent investType.
		if (investType == 1) {
			map.put("curpage", page + "");
			map.put("rows", pageSize + "");
			request = new RequestParams2(
					"https://app.invest-platform.example/auth/investment/hqbInvestDetail", context,
					map, DqbInvestDetailEntity.class);
		} else {
			map.put("investType", "" + investType);
			map.put("curpage", page + "");
			map.put("rows", pageSize + "");
			request = new RequestParams2(
					"https://app.invest-platform.example/auth/investment/dqbInvestDetailNew", context,
					map, DqbInvestDetailEntity.class);
		}

		sendRequestOnce(request, new ResultCallback<DqbInvestDetailEntity>() {
			@Override
			public void onSuccess(DqbInvestDetailEntity entity) {
				// Only code 1 is handled as data. Any other code stops the refresh spinner and
				// shows the host's network error.
				if (entity.code == 1) {
					updateSummary(entity);
					// A total of 0 hides the list and the refresh layout and shows the empty
					// layout; any other total does the reverse.
					if (entity.obj.total == 0) {
						noDataLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						refreshLayout.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);
						refreshLayout.setVisibility(View.VISIBLE);
						// Page one stores total and empties the list, so a refresh replaces the
						// records instead of adding to them. Example: after three pages of 15 (45
						// records), a refresh clears them and then adds the new first 15.
						if (page == 1) {
							total = entity.obj.total;
							refreshLayout.setRefreshing(false);
							if (investType == 1) {
								hqbInvests.clear();
							} else {
								dqbInvests.clear();
							}
						}
						// The footer is attached only once, on the first non-empty response.
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(footerView);
						}

						// Later pages compare against the total stored from page one, not against
						// this response's total.
						updateFooter(page, total);
						if (investType == 1) {
							bindHqbList(entity, firstPage);
						} else {
							bindDqbList(entity, firstPage);
						}
					}
				} else {
					refreshLayout.setRefreshing(false);
					((MyInvestActivity) context).showNetError();
				}
			}

			@Override
			public void onFail() {
				// A failed later page rolls page back and turns hasMore on again, so the next idle
				// stop at the bottom asks for the same page. A failure on page 1 leaves page
				// unchanged, and any exception thrown while showing the error is swallowed.
				refreshLayout.setRefreshing(false);
				if (page > 1) {
					page--;
					hasMore = true;
				}
				try {
					((MyInvestActivity) context).showNetError();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * The end is reached once pageSize times page is at least total. Example: with total 40 and
	 * pageSize 15, page 2 gives 30 < 40, so loading goes on. Page 3 gives 45 >= 40, so hasMore
	 * becomes false and the footer shows the no-more text without a spinner.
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

	/**
	 * Total income is set only when status is 2. tvInInvest gets the principal-plus-interest value
	 * for the chosen type. For hqb, tvYesterdayIncome takes the first record's interestIncome, or
	 * "0.00" when the list is null, empty or starts with null.
	 */
	private void updateSummary(DqbInvestDetailEntity entity) {
		if (status == 2) {
			if (investType == 1) {
				activity.tvTotalIncome.setText(AppUtils.formatDoubleWithPattern(
						Double.valueOf(entity.obj.hqbInterestIncome), "###,###,###,###,###,###,##0.00"));
			} else {
				activity.tvTotalIncome.setText(AppUtils.formatDoubleWithPattern(
						Double.valueOf(entity.obj.dqbInterestIncome), "###,###,###,###,###,###,##0.00"));
			}
		}
		if (investType == 1) {
			activity.tvInInvest.setText(AppUtils.formatDoubleWithPattern(
					Double.valueOf(entity.obj.hqbPrinInterest), "###,###,###,###,###,###,##0.00"));
			if (entity.obj.hqbInvestVoList != null && entity.obj.hqbInvestVoList.size() > 0
					&& entity.obj.hqbInvestVoList.get(0) != null) {
				activity.tvYesterdayIncome
						.setText(AppUtils.formatDoubleWithPattern(
								Double.valueOf(entity.obj.hqbInvestVoList.get(0).interestIncome),
								"###,###,###,###,###,###,##0.00"));
			} else {
				activity.tvYesterdayIncome.setText("0.00");
			}
		} else {
			activity.tvInInvest.setText(AppUtils.formatDoubleWithPattern(
					Double.valueOf(entity.obj.dqbPrinInterest), "###,###,###,###,###,###,##0.00"));
		}
	}

	private void bindDqbList(DqbInvestDetailEntity entity, boolean firstPage) {
		// Records go into the same list the adapter holds, so notifyDataSetChanged is enough to
		// show an added page.
		dqbInvests.addAll(entity.obj.dqbInvestVoList);
		// Non-first pages only notify the adapter, unless no load has created it yet (a failed
		// first load followed by a refresh).
		if (status == 1) {
			if (firstPage || dqbAdapter == null) {
				dqbAdapter = new HoldingInvestAdapter3(dqbInvests, context);
				listView.setAdapter(dqbAdapter);
			} else {
				dqbAdapter.notifyDataSetChanged();
			}
		} else {
			if (firstPage || dqbSecondAdapter == null) {
				dqbSecondAdapter = new SettledInvestAdapter3(dqbInvests, context);
				listView.setAdapter(dqbSecondAdapter);
			} else {
				dqbSecondAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Does the same as bindDqbList for hqb records, with the other adapter pair.
	 */
	private void bindHqbList(DqbInvestDetailEntity entity, boolean firstPage) {
		hqbInvests.addAll(entity.obj.hqbInvestVoList);
		if (status == 1) {
			if (firstPage || hqbAdapter == null) {
				hqbAdapter = new HoldingInvestAdapter(hqbInvests, context);
				listView.setAdapter(hqbAdapter);
			} else {
				hqbAdapter.notifyDataSetChanged();
			}
		} else {
			if (firstPage || hqbSecondAdapter == null) {
				hqbSecondAdapter = new SettledInvestAdapter(hqbInvests, context);
				listView.setAdapter(hqbSecondAdapter);
			} else {
				hqbSecondAdapter.notifyDataSetChanged();
			}
		}
	}

	private void bindListeners() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// page is bumped before loadData because the request reads the field. A failed
				// load rolls it back, so the next stop at the bottom asks for the same page.
				if (hasMore && isAtEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					hasMore = false;
					page++;
					loadData(false, false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// True when the last row is on screen. Once the footer is attached, that last row
				// is the footer.
				isAtEnd = (firstVisibleItem + visibleItemCount == totalItemCount);
			}
		});
		listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
		// Pull-to-refresh goes through reload, which restarts at page one.
		refreshLayout.setOnRefreshListener(() -> reload());
		reloadText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty-state reload text opens MainActivity with int data 1 instead of
				// reloading this list.
				IntentLauncher.startWithIntData(getActivity(), MainActivity.class, 1);
			}
		});
	}

	/**
	 * position is checked against the list size so that clicks on the footer row, which comes
	 * after the data, are ignored. dqb investType 5 or 6 opens the hotel detail page, and other
	 * dqb types open the general one. hqb puts borrowId under "borrowId" and borrowInvestId under
	 * "data", while dqb puts borrowId under "data".
	 */
	private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (investType != 1) {
			if (position < dqbInvests.size()) {
				Intent intent = new Intent();
				if (investType == 5 || investType == 6) {
					intent.setClass(context, HotelInvestdetailActivity.class);
				} else {
					intent.setClass(context, InvestdetailActivity.class);
				}
				intent.putExtra("data", dqbInvests.get(position).borrowId);
				intent.putExtra("borrowInvestId", dqbInvests.get(position).borrowInvestId);
				startActivity(intent);
			}
		} else {
			if (position < hqbInvests.size()) {
				Intent intent = new Intent(context, UserCurrentActivity.class);
				intent.putExtra("borrowId", hqbInvests.get(position).borrowId);
				intent.putExtra("data", hqbInvests.get(position).borrowInvestId);
				startActivity(intent);
			}
		}
	}

	/**
	 * firstPage is false here, yet page 1 still empties the list in the callback. The bind step
	 * then notifies the existing adapter, or creates one if none exists yet.
	 */
	final void reload() {
		page = 1;
		loadData(false, false);
	}

	@Override
	public View createContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_my_invest_list, null);
		listView = (ListView) view.findViewById(R.id.lv_record);
		noDataLayout = (LinearLayout) view.findViewById(R.id.ll_nodata);
		reloadText = (TextView) view.findViewById(R.id.tv_reload);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
		refreshLayout.setColorSchemeResources(R.color.theme_color);
		// The footer is inflated here but only attached to the list once a response has data.
		footerView = inflater.inflate(R.layout.listview_footer_view, null);
		footerText = (TextView) footerView.findViewById(R.id.tv_running);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_running);
		return view;
	}

	/**
	 * Reloads from page one with firstPage true, so a new adapter for the new type replaces the
	 * old one.
	 */
	public void setInvestType(int investType) {
		this.investType = investType;
		page = 1;
		loadData(false, true);
	}
}
