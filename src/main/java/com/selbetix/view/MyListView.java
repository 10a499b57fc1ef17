package com.selbetix.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.adapter.BaseListAdapter;

import java.util.List;

/**
 * Paged list: pull-to-refresh around a ListView with a load-more footer. The owner fetches the
 * page {@link #getCurPage()} of {@link #getRows()} rows in its refresh/load-more listener and hands
 * the result to {@link #setOnNetSuccess(int, List)}.
 */
public class MyListView extends SwipeRefreshLayout {
    private static final int ROWS = 10;
    private final ListView listView;
    private final TextView footer;
    @SuppressWarnings("rawtypes")
    private BaseListAdapter adapter;
    private int curPage = 1;
    private boolean loading;
    private boolean hasMore;
    private int generation;
    private onListViewRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private onListviewScrollListener scrollListener;

    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.theme_color);
        listView = new ListView(context);
        footer = new TextView(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xff999999);
        listView.addFooterView(footer, null, false);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(this::refresh);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (scrollListener != null) scrollListener.onscroll(first);
                if (first + visible >= total && total > 1) loadMore();
            }
        });
        updateFooter();
    }

    public void setAdapter(BaseListAdapter<?> adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public ListView getListView() {
        return listView;
    }

    /** 1-based number of the page to fetch next. */
    public int getCurPage() {
        return curPage;
    }

    public int getRows() {
        return ROWS;
    }

    /** Counts refreshes: the owner drops a reply to a request built under an older count. */
    public int getGeneration() {
        return generation;
    }

    /** Starts over at page 1 and asks the owner for it. */
    public void refresh() {
        generation++;
        curPage = 1;
        loading = true;
        setRefreshing(true);
        updateFooter();
        if (refreshListener != null) refreshListener.onRefresh();
    }

    private void loadMore() {
        if (loading || !hasMore || curPage == 1 || isRefreshing()) return;
        loading = true;
        updateFooter();
        if (loadMoreListener != null) loadMoreListener.onLoadMore();
    }

    public void scrollTop() {
        listView.setSelection(0);
    }

    /** Takes one fetched page: page 1 replaces the rows, later pages are appended. */
    @SuppressWarnings("unchecked")
    public void setOnNetSuccess(int total, List<?> page) {
        if (adapter != null) {
            if (curPage == 1) adapter.clear();
            if (page != null) adapter.addItems(page);
        }
        setRefreshing(false);
        loading = false;
        curPage++;
        hasMore = adapter != null && adapter.getCount() < total && page != null && !page.isEmpty();
        updateFooter();
    }

    /** A fetch failed: stops the spinners so that the user can pull or scroll to try again. */
    public void onLoadFailed() {
        setRefreshing(false);
        loading = false;
        updateFooter();
    }

    private void updateFooter() {
        boolean empty = adapter == null || adapter.getCount() == 0;
        footer.setText(loading ? "正在加载..." : empty ? "暂无数据" : hasMore ? "上拉加载更多" : "没有更多了");
    }

    public void setListViewRefreshListener(onListViewRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnListviewScrollListener(onListviewScrollListener listener) {
        scrollListener = listener;
    }

    public interface onListViewRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface onListviewScrollListener {
        void onscroll(int position);
    }
}
