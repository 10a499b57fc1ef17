/*
 * Shows a pull-to-refresh RecyclerView list that is filled one page at a time. Each request sends
 * status 1, 15 rows, and the investType and period this page was built with. initData reads those
 * two values, builds the list and sends the first request. After that, the scroll listener's
 * loadPage and the refresh listener set currentPage and call requestPage again. Each successful
 * reply writes an income figure into the host AllInvestActivity and then goes to showInvestList,
 * which replaces the rows on page 1 and appends them on any later page.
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
import com.selbetix.adapter.SettledInvestRecyclerAdapter;
import com.selbetix.domain.DqbInvestDetailEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DqSettledFragment extends BaseFragment {


    private RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout titleLayout;
    private View lineView;

    //当前的页码
    private int currentPage = 1;
    private LinearLayoutManager layoutManager;
    private SettledInvestRecyclerAdapter adapter;
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Both fields are sent with every request, as investType and isPeriod. They are read back from
     * the arguments in initData, so a value left out of the bundle arrives as 0.
     */
    private int investType;
    private int period;

    public DqSettledFragment() {
    }

    /**
     * Only investType goes into the arguments here, so initData reads period back as 0, the
     * default of Bundle.getInt.
     */
    public DqSettledFragment(int investType) {
        this.investType=investType;
        Bundle args = new Bundle();
        args.putInt("investType", investType);
        setArguments(args);

    }
    public DqSettledFragment(int investType,int period) {
        this.investType=investType;
        this.period=period;
        Bundle args = new Bundle();
        args.putInt("investType", investType);
        args.putInt("period", period);
        setArguments(args);

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // A page that the system recreates comes back through the no-argument constructor.
        investType = getArguments().getInt("investType");
        period = getArguments().getInt("period");
        // The order matters. initList creates layoutManager and adapter and then wires
        // scrollListener to that layoutManager. Only after that does the first request go out, so
        // showInvestList always finds all three set.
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
     * 初始化列表的布局管理器和适配器
     */
    private void initList() {
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SettledInvestRecyclerAdapter(activity,investType,period);

        recyclerView.setAdapter(adapter);
        setupLoadMoreAndRefresh();
    }

    /**
     * 设置加载更多和下拉刷新的监听
     */
    private void setupLoadMoreAndRefresh() {
        // loadPage stores the page the listener asks for before sending, because showInvestList
        // compares currentPage with 1 to choose between replacing and appending. loadMore is
        // handled by the adapter alone and sends no request.
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void loadPage(int page) {
                currentPage = page;
                requestPage();
            }

            @Override
            public void loadMore() {
                adapter.markNoMore();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Setting both this field and the listener back to page 1 makes the next reply
                // replace the whole list instead of adding to it.
                currentPage = 1;
                scrollListener.setCurrentPage(currentPage); /**并告知当前的Page*/
                requestPage();
            }
        });
    }

    /**
     * 显示已结束列表
     *
     * @param result
     */
    private void showInvestList(DqbInvestDetailEntity result) {
        adapter.setNoDataVisible(true);
        // The scroll listener gets the total only for a non-empty reply. setItems or addItems is
        // chosen by the value of currentPage when the reply arrives, so after a refresh it is 1
        // and the list is replaced.
        if (result.obj.total > 0) {
            scrollListener.setDataTotal(result.obj.total);
            if (currentPage == 1) {
                adapter.setItems(result.obj.dqbInvestVoList);
            } else {
                adapter.addItems(result.obj.dqbInvestVoList);
            }
        } else {
            // A total of 0 clears the rows and hides the title row and the divider line.
            adapter.setItems(new ArrayList<DqbInvestDetailEntity.DqbInvestVo>());
            titleLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

    }

    /**
     * 请求当前页的投资明细
     */
    private void requestPage() {
        // Every value goes out as a string. curpage follows currentPage, and rows stays at 15 per
        // page.
        Map<String, String> map = new HashMap<>();
        map.put("status", "1");
        map.put("curpage", "" + currentPage);
        map.put("rows", "15");
        map.put("investType", "" + investType);
        map.put("isPeriod", "" + period);
        sendRequestOnce(new RequestParams2("https://app.lending.example/auth/investment/dqbInvestDetailNew", activity, map, DqbInvestDetailEntity.class), new ResultCallback<DqbInvestDetailEntity>() {
            @Override
            void onSuccess(DqbInvestDetailEntity result) {
                // The spinner is stopped before the code check, so it ends whatever the reply
                // says.
                swipeRefreshLayout.setRefreshing(false);

                {
                    // Code 1 carries the data. Any other code goes to the host's network-error
                    // display through the activity field.
                    if (result.code == 1) {
                        // If the page is detached or the host has no tvTotalIncome, the handler
                        // returns before showInvestList and that reply leaves the list unchanged.
                        if (getActivity() != null) {
                            if (((AllInvestActivity) getActivity()).tvTotalIncome == null) {
                                return;
                            }
                            ((AllInvestActivity) getActivity()).tvTotalIncome.setText("" + result.obj.dqbInterestIncome);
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
                // The base class handles the failure first, then the spinner stops. currentPage
                // keeps its value.
                super.onFail();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


}
