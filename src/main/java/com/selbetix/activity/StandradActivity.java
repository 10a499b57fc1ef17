/*
 * Shows the scattered-loan list in a paging list view. One fetch serves the first load,
 * pull-to-refresh and load-more, and it takes the page and row count from the list view. It also
 * listens on RxBus for an integer event, scrolls to the top when the event is 2, and unregisters
 * on destroy.
 */
package com.selbetix.activity;

import com.selbetix.R;
import com.selbetix.adapter.StandradListAdapter1;
import com.selbetix.domain.SanbiaoIndex;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.RxBus;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyListView;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 散标列表
 */

public class StandradActivity extends BaseActivity {
    private MyListView listView;
    private StandradListAdapter1 adapter;

    @Override
    protected void initView() {
        initLayout(R.layout.fragment_standradfl);
        showTitle("散标列表");
        listView = (MyListView) findViewById(R.id.myListview);
        subscribeAndLoad();
    }

    /**
     * 订阅事件、执行加载
     */
    private void subscribeAndLoad() {
        // Events are delivered on the main thread because scrollToTop touches the view.
        RxBus.getInstance().<Integer>register(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::scrollToTop);
        // 加载散标数据
        fetchScatteredList();
        // 设置adapter
        setupListView();
    }

    /**
     * 收到事件2时滚动到顶部
     */
    void scrollToTop(Integer integer) {
        if (integer == 2) {
            listView.scrollTop();
        }
    }

    /**
     * 设置散标列表
     */
    private void setupListView() {
        adapter = new StandradListAdapter1(context);
        listView.setAdapter(adapter);
        listView.setListViewRefreshListener(() -> onRefreshList());
        listView.setOnLoadMoreListener(() -> onLoadMoreList());
    }

    /**
     * 刷新列表
     */
    final void onRefreshList() {
        fetchScatteredList();
    }

    /**
     * 加载更多列表
     */
    final void onLoadMoreList() {
        fetchScatteredList();
    }

    /**
     * 拉取散标列表
     */
    private void fetchScatteredList() {
        Map<String, String> map = new HashMap<String, String>();
        // The generation is captured when the request starts; a reply or failure is dropped if the
        // list's generation differs by then, so results from an older request are not applied.
        final int generation = listView.getGeneration();
        // Page and row count come from the list view's own paging state, so refresh and load-more
        // can both call this same method.
        map.put("curpage", "" + listView.getCurPage());
        map.put("rows", "" + listView.getRows());

        requestNoCache(false, false, new RequestParams2(
                "https://app.lending.example/app_3_0/moneyManagement/theScattered",
                context, map, SanbiaoIndex.class), new BaseActivity.Callback() {
            @Override
            public void onSuccess(Object o) {
                if (generation != listView.getGeneration()) return;
                handleIndex((SanbiaoIndex) o);
            }

            @Override
            public void onFailed() {
                if (generation != listView.getGeneration()) return;
                ToastUtils.showNetworkError(context);

            }

            public void handleIndex(SanbiaoIndex t) {
                // Only code 1 with a non-null list is handed to the list view along with the
                // total; anything else shows the network error toast.
                if (t.code == 1) {
                    if (t.obj.list != null) {
                        listView.setOnNetSuccess(t.obj.total, t.obj.list);
                        return;
                    }
                }
                ToastUtils.showNetworkError(context);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);// 解除订阅
    }
}
