/*
 * Shows a paged list of held investments filtered by investType and isPeriod, with pull-to-refresh
 * and load-on-scroll. initData restores both filters from the arguments, builds the list, then
 * asks for page 1. Each request goes out with an InvestDetailCallback, which stops the spinner and
 * passes a code-1 answer to showData. The scroll listener moves the page forward, refresh resets
 * it to 1, and showData replaces the items on page 1 and appends them on later pages.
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
import com.selbetix.adapter.HoldingInvestRecyclerAdapter;
import com.selbetix.domain.DqbInvestDetailEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InvestInHandFragment extends BaseFragment {
    /**
     * Both filters go into every request and into the adapter; initData reloads them from the
     * arguments.
     */
    private int investType;
    private int isPeriod;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * One-based page number: 1 makes showData replace the items, higher values append.
     */
    private int page = 1;
    private LinearLayout titleLayout;
    private HoldingInvestRecyclerAdapter adapter;
    private EndlessRecyclerOnScrollListener scrollListener;
    SwipeRefreshLayout refreshLayout;

    private View dividerView;

    public InvestInHandFragment(){
    }

    /**
     * An argument left out, as isPeriod here, reads back from getInt as 0.
     */
    public InvestInHandFragment(int investType){
        this.investType = investType;
        Bundle args = new Bundle();
        args.putInt("investType", investType);
        setArguments(args);
    }

    public InvestInHandFragment(int investType, int isPeriod) {
        this.investType = investType;
        this.isPeriod = isPeriod;
        Bundle args = new Bundle();
        args.putInt("investType", investType);
        args.putInt("isPeriod", isPeriod);
        setArguments(args);
    }

    @Override
    public void initData(Bundle bundle) {
        // A page that the system recreates comes back through the no-argument constructor.
        investType = getArguments().getInt("investType");
        isPeriod = getArguments().getInt("isPeriod");
        // initList must run before the first request, because the callback's showData uses the
        // adapter and scrollListener it creates.
        initList();
        requestPage();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate( R.layout.invest_in_hand, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rc_invest_in_hand);
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_list_title);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sw_re);
        dividerView = view.findViewById(R.id.view_line);
        refreshLayout.setColorSchemeColors(0xff498fe1);
        return view;

    }
    private void requestPage() {
        // Asks for 15 rows of the current page with status 0; the InvestDetailCallback passed
        // along routes the answer to showData.
        Map<String,String> params = new HashMap<>();
        params.put("status", "0");
        params.put("curpage",page+"");
        params.put("rows","15");
        params.put("investType","" + investType);
        params.put("isPeriod","" + isPeriod);
        sendRequestOnce(new RequestParams2("https://app.lending-service.example/auth/investment/dqbInvestDetailNew" ,activity, params, DqbInvestDetailEntity.class),new InvestDetailCallback(this));
    }

       /**
        * With total > 0 the listener learns the total, then page 1 replaces the items and later
        * pages append; for example, a total of 40 at 15 rows fills pages 1 to 3. A zero total
        * clears the list and hides the title row and divider.
        */
       void showData(DqbInvestDetailEntity result){
           adapter.setNoDataVisible(true);
            if (result.obj.total > 0){
                scrollListener.setDataTotal(result.obj.total);
                if (page == 1) {
                    adapter.setItems(result.obj.dqbInvestVoList);
                } else {
                    adapter.addItems(result.obj.dqbInvestVoList);
                }
            }else {
                adapter.setItems(new ArrayList<DqbInvestDetailEntity.DqbInvestVo>());
                titleLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

    }

    private void initList() {
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HoldingInvestRecyclerAdapter(activity,investType,isPeriod);
        recyclerView.setAdapter(adapter);
        setupLoadMoreAndRefresh();
    }

    private void setupLoadMoreAndRefresh() {
        // loadPage takes the page number from the listener and fetches it; loadMore only marks the
        // adapter as having no more items.
        scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void loadPage(int pager) {
                page = pager;
                requestPage();
            }

            @Override
            public void loadMore() {
                adapter.markNoMore();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets both the fragment's page and the listener's page to 1, so the answer
                // replaces the list instead of appending.
                page = 1;
                scrollListener.setCurrentPage(1);
                requestPage();
            }
        });
    }



}
