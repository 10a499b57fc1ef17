/*
 * Pages a RecyclerView list. setDataTotal arms it, and onScrolled tracks whether the last item
 * shows and detects when every item is loaded. onScrollStateChanged asks the subclass for the next
 * page once scrolling stops at the end, and setCurrentPage resets paging.
 */
package com.selbetix.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 下拉加载更多
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private boolean canLoadMore = true;
    private int currentPage = 1;
    private int pageSize = 15;
    private int totalCount;
    private int dataTotal;
    private int visibleItemCount;
    private int firstVisibleItem;
    private boolean isLastItemVisible;
    private boolean enabled;
    /**
     * Item count at the last page request; until the adapter's count changes, further idle events
     * at the end request nothing.
     */
    private int requestedItemCount = -1;

    private LinearLayoutManager layoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        layoutManager=linearLayoutManager;
    }

    public void setDataTotal(int total){
        this.totalCount =total;
        this.enabled=true;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (enabled){
            visibleItemCount=recyclerView.getChildCount();
            dataTotal=layoutManager.getItemCount();
            firstVisibleItem=layoutManager.findFirstVisibleItemPosition();
            // Only refreshed while scrolling, so onScrollStateChanged uses the value from the
            // latest scroll.
            isLastItemVisible=(firstVisibleItem + visibleItemCount == dataTotal);
            // With pageSize 15 and totalCount 30, page 1 gives 15 < 30 and paging goes on; page 2
            // gives 30 >= 30, so loadMore runs once and paging stops.
            if (canLoadMore && currentPage*pageSize>=totalCount){
                canLoadMore=false;
                loadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //停止滑动且最后一项可见时加载下一页
        if (canLoadMore&&isLastItemVisible&&newState==RecyclerView.SCROLL_STATE_IDLE
                &&layoutManager.getItemCount()!=requestedItemCount){
            requestedItemCount=layoutManager.getItemCount();
            currentPage=currentPage+1;
            loadPage(currentPage);
        }
    }

    public void setCurrentPage(int page){
        currentPage=page;
        canLoadMore=true;
        requestedItemCount=-1;
    }

    public abstract void loadPage(int page);

    public abstract void loadMore();
}
