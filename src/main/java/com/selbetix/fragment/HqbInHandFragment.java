/*
 * Shows a pull-to-refresh RecyclerView list filled 15 rows at a time from a request sent with
 * status 0. After initData builds the list and sends the first request, the scroll listener's
 * loadPage and the refresh listener set currentPage and call requestPage again. A successful reply
 * first writes two formatted amounts into views of the host AllInvestActivity. It then reaches
 * showInvestList, which replaces the rows on page 1 and appends them on later pages.
 */
package com.selbetix.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.AllInvestActivity;
import com.selbetix.adapter.HoldingInvestAdapter2;
import com.selbetix.domain.DqbInvestDetailEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HqbInHandFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView titleText;
    SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout titleLayout;
    private View lineView;
    //当前的页码
    private int currentPage = 1;
    private LinearLayoutManager layoutManager;
    private HoldingInvestAdapter2 adapter;
    private EndlessRecyclerOnScrollListener scrollListener;

    @Override
    public void initData(Bundle savedInstanceState) {
        // initList builds the adapter and scroll listener first, because the reply
        // handled by requestPage uses both.
        initList();
        requestPage();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.invest_in_hand, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rc_invest_in_hand);
        titleText = (TextView) view.findViewById(R.id.tv_title_three);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sw_re);
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_list_title);
        lineView = view.findViewById(R.id.view_line);
        swipeRefreshLayout.setColorSchemeColors(0xff498fe1);
        // The third title column gets its label from code rather than from the layout.
        titleText.setText("出借状态");
        return view;
    }

    /**
     * 请求当前页的投资明细
     */
    private void requestPage() {
        Map<String, String> map = new HashMap<>();

        // Only status, page and row count are sent. curpage follows currentPage, so a refresh or a
        // loadPage call changes which page comes back.
        map.put("status", "0");
        map.put("curpage", "" + currentPage);
        map.put("rows", "15");
        sendRequestOnce(new RequestParams2("https://app.lending.example/auth/investment/hqbInvestDetail", activity, map, DqbInvestDetailEntity.class), new ResultCallback<DqbInvestDetailEntity>() {
            @Override
            void onSuccess(final DqbInvestDetailEntity result) {
                // The refresh spinner is stopped first, so it ends on every reply whatever its
                // code.
                swipeRefreshLayout.setRefreshing(false);

                {
                    // Code 1 carries the data. Any other code goes to the host's network-error
                    // display through the activity field.
                    if (result.code == 1) {
                        // If the page is detached or the host's tvInInvest is not set, the reply
                        // is dropped before showInvestList and the list keeps its rows.
                        if (getActivity() != null) {
                            if (((AllInvestActivity) getActivity()).tvInInvest == null) {
                                return;
                            }
                            ((AllInvestActivity) getActivity()).tvInInvest.setText(AppUtils.formatDoubleWithPattern(result.obj.hqbPrinInterest, "###,###,###,###,###,###,##0.00"));
                            ((AllInvestActivity) getActivity()).tv_yesterday_income.setText(AppUtils.formatDoubleWithPattern(result.obj.yestDayIncome, "###,###,###,###,###,###,##0.00"));


                        } else {
                            return;
                        }
                        showInvestList(result);
                    } else {
                        ((AllInvestActivity) activity).showNetError();
                    }

                }
            }

            @Override
            protected void onFail() {
                // After the base class handles the failure the spinner is stopped. currentPage is
                // left unchanged.
                super.onFail();
                swipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    private void showInvestList(DqbInvestDetailEntity result) {
        adapter.setShowEmpty(true);
        // A total of 0 empties the adapter and hides the title row and divider.
        if (result.obj.total > 0) {
            // The scroll listener receives the total only for a non-empty reply. setItems or
            // addItems is chosen by currentPage when the reply arrives, so page 1 replaces the
            // rows and page 3 appends to them.
            scrollListener.setDataTotal(result.obj.total);
            if (currentPage == 1) {
                adapter.setItems(result.obj.hqbInvestVoList);
            } else {
                adapter.addItems(result.obj.hqbInvestVoList);
            }
        } else {
            adapter.setItems(new ArrayList<DqbInvestDetailEntity.HqbInvestVo>());
            titleLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);

        }


    }

    /**
     * 初始化列表的布局管理器和适配器
     */
    private void initList() {
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HoldingInvestAdapter2(activity);
        recyclerView.setAdapter(adapter);
        setupLoadMoreAndRefresh();
    }

    /**
     * 设置加载更多和下拉刷新的监听
     */
    private void setupLoadMoreAndRefresh() {
        // loadPage records the page before requesting it, so its reply is appended. loadMore is
        // handled by the adapter alone and sends no request.
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void loadPage(int page) {
                currentPage = page;
                requestPage();
            }

            @Override
            public void loadMore() {
                adapter.setNoMore();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting both currentPage and the listener's page makes the next reply replace
                // the list and lets paging start again from page 1.
                currentPage = 1;
                scrollListener.setCurrentPage(currentPage); /**并告知当前的Page*/
                requestPage();
            }
        });
    }
}
