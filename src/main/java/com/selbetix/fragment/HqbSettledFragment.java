/*
 * Shows a pull-to-refresh RecyclerView list filled 15 rows at a time, using the same request path
 * as the in-hand list but with status 1. initData builds the list and sends the first request. The
 * scroll listener's loadPage and the refresh listener set currentPage before calling requestPage
 * again. A successful reply writes an income figure into the host AllInvestActivity's
 * tvTotalIncome and then goes to showInvestList. That method replaces the rows when currentPage is
 * 1 and appends them otherwise.
 */
package com.selbetix.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selbetix.R;
import com.selbetix.activity.AllInvestActivity;
import com.selbetix.adapter.SettledInvestAdapter2;
import com.selbetix.domain.DqbInvestDetailEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HqbSettledFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayout titleLayout;
    private View lineView;
    SwipeRefreshLayout swipeRefreshLayout;
    //当前的页码
    private int currentPage ;
    private SettledInvestAdapter2 adapter;
    private EndlessRecyclerOnScrollListener scrollListener;
    private LinearLayoutManager layoutManager;

    @Override
    public void initData(Bundle savedInstanceState) {
        // initList must run first, because it creates the adapter and scroll listener
        // that the first reply uses.
        initList();
        requestPage();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_dq_settled, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rc_invest_in_hand);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sw_re);
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_list_title);
        lineView = view.findViewById(R.id.view_line);
        swipeRefreshLayout.setColorSchemeColors(0xff498fe1);
        return view;
    }


    /**
     * 请求当前页的投资明细
     */
    private void requestPage() {
        Map<String, String> map = new HashMap<>();

        map.put("status","1");
        // curpage is taken from currentPage at send time. status and rows are fixed.
        map.put("curpage", "" + currentPage);
        map.put("rows", "15");
        sendRequestOnce(new RequestParams2("https://app.lending.example/auth/investment/hqbInvestDetail", activity, map, DqbInvestDetailEntity.class), new ResultCallback<DqbInvestDetailEntity>() {
            @Override
            void onSuccess(DqbInvestDetailEntity result) {
                // The spinner stops before the code check, so every reply ends it.
                swipeRefreshLayout.setRefreshing(false);
                {
                    // Code 1 carries the data. Any other code is shown through the host's
                    // network-error display.
                    if (result.code == 1) {
                        // A detached page, or a host without tvTotalIncome, returns early, so that
                        // reply never reaches showInvestList.
                        if (getActivity() != null) {
                            if (((AllInvestActivity) getActivity()).tvTotalIncome == null) {
                                return;
                            }
                            ((AllInvestActivity) getActivity()).tvTotalIncome.setText("" + result.obj.hqbInterestIncome);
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
                // The base class handles the failure first, then the spinner is stopped. The page
                // number stays as it was.
                super.onFail();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * 显示已结束列表
     *
     * @param result
     */
    private void showInvestList(DqbInvestDetailEntity result) {
        adapter.setShowEmpty(true);
        if (result.obj.total > 0) {
            // The scroll listener gets the total only when it is above 0. After a refresh
            // currentPage is 1, so the new rows replace the old ones.
            scrollListener.setDataTotal(result.obj.total);
            if (currentPage == 1) {
                adapter.setItems(result.obj.hqbInvestVoList);
            } else {
                adapter.addItems(result.obj.hqbInvestVoList);
            }
        } else {
            // A total of 0 empties the adapter and hides the title row and divider.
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
        adapter = new SettledInvestAdapter2(activity);
        recyclerView.setAdapter(adapter);
        setupLoadMoreAndRefresh();
    }

    /**
     * 设置加载更多和下拉刷新的监听
     */
    private void setupLoadMoreAndRefresh() {
        // loadPage stores the page the listener asks for before requesting it. loadMore is handled
        // by the adapter alone and sends no request.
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
                // This field and the listener both go back to page 1, so the reply to this request
                // replaces the list.
                currentPage = 1;
                scrollListener.setCurrentPage(currentPage); /**并告知当前的Page*/
               requestPage();
            }
        });
    }


}
