/*
 * Shows a paged list of letters for one status, with swipe-to-refresh and load-more on scroll.
 * loadData sends status, curPage and pageSize to the server. Its callback appends to the shared
 * letters list, updates total, the empty view and the footer, and clears loadingMore. Only the
 * scroll listener and the refresh listener change curPage, and each then calls loadData. The
 * adapter holds the same list object as letters, so any change to letters followed by
 * notifyDataSetChanged redraws the rows.
 */
package com.selbetix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.BaseActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.domain.MessageListEntityt;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.IntentLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageListFragment extends BaseFragment {
    View footerView;
    LinearLayout emptyView;
    ListView listView;
    private View rootView;
    private TextView footerText;
    private ProgressBar footerProgress;
    /**
     * onScroll writes atBottom and onScrollStateChanged reads it. Only updateLoadState sets
     * hasMore. loadingMore blocks a second page request until the current one calls back.
     */
    private boolean atBottom;
    private boolean hasMore;
    private boolean loadingMore;
    int curPage = 1;
    int total;
    private int pageSize = 15;
    ArrayList<MessageListEntityt.LetterVo> letters = new ArrayList<>();
    MessageListAdapter adapter;
    public int status = 0;
    SwipeRefreshLayout refreshLayout;

    /**
     * status is sent as the request's status parameter. The no-arg constructor leaves it at 0.
     */
    @SuppressLint("ValidFragment")
    public MessageListFragment(int id) {
        this.status = id;
    }

    public MessageListFragment() {
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // The root view is built and wired only once per fragment instance, so initList, which
        // adds the footer and the listeners, also runs only once.
        if (rootView == null) {
            rootView = View.inflate(activity, R.layout.fragment_messagelist, null);
            bindViews();
            initList();
        }
        // A cached view may still be attached to the container from an earlier creation. Android
        // lets a view have only one parent, so it is detached before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 初始化列表尾部、适配器及监听
     */
    private void initList() {
        footerView = LayoutInflater.from(activity).inflate(R.layout.listview_footer_view, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_running);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_running);
        // The footer is added before setAdapter, which older Android versions require. It also
        // takes a list position, and onItemClick relies on that.
        listView.addFooterView(footerView);
        if (adapter == null) {
            adapter = new MessageListAdapter(letters);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Pull-to-refresh empties the list at once and restarts from page 1. The page-1 branch in
        // loadData then stops the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                letters.clear();
                adapter.notifyDataSetChanged();
                curPage = 1;
                loadData(false);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑到底部停止且还有更多时加载下一页
                if (hasMore && atBottom && !loadingMore && scrollState == SCROLL_STATE_IDLE) {
                    // loadingMore is set before curPage is incremented, so repeated idle events
                    // cannot request the next page twice.
                    loadingMore = true;
                    curPage++;
                    loadData(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer. With 15 letters plus the footer,
                // firstVisibleItem 0 and 16 visible rows give atBottom true.
                atBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at position letters.size(), so this check keeps a footer tap
                // from indexing past the list.
                if (position<letters.size()){
                    IntentLauncher.startWithData(getActivity(), WebViewActivity.class, letters.get(position).msgUrl);
                    // Only the local item's status changes. After notifyDataSetChanged the unread
                    // dot for that row disappears at once.
                    adapter.items.get(position).status = 1;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /***
     * 初始化控件
     */
    private void bindViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_record);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_nodata);
        refreshLayout.setColorSchemeResources(R.color.theme_color);
    }

    @Override
    public void initData(Bundle bundle) {
        loadData(true);
    }

    /**
     * 获取数据
     */
    public void loadData(boolean isfirst) {
        // All parameters are sent as strings: curpage is the current page, starting at 1, and rows
        // is the page size of 15.
        Map map = new HashMap();
        map.put("status", status+"");
        map.put("curpage", curPage + "");
        map.put("rows", pageSize + "");
        RequestParams2 params2 = new RequestParams2("http://app.example/auth/message/letters", activity, map, MessageListEntityt.class);
        sendRequestOnce(params2, new ResultCallback<MessageListEntityt>() {
            @Override
            public void onSuccess(MessageListEntityt result) {
                // loadingMore is cleared on every reply, success or failure, so the next scroll to
                // the bottom can ask again.
                loadingMore = false;
                if (result.code == 1) {
                    if (curPage == 1) {
                        letters.clear();
                        total = result.obj.total;
                        refreshLayout.setRefreshing(false);
                        // The empty view is toggled only on page 1, and it follows the server's
                        // total rather than the size of the list.
                        if(total==0){
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                            emptyView.setVisibility(View.GONE);
                        }

                    }
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                    }
                    // updateLoadState runs before the new rows are appended, because it works from
                    // curPage and total, not from the list size.
                    updateLoadState(curPage, total);
                    letters.addAll(result.obj.letterVoList);
                    adapter.notifyDataSetChanged();
                } else {
                    refreshLayout.setRefreshing(false);
                    showHostNetError();
                }
            }

            @Override
            public void onFail() {
                loadingMore = false;
                refreshLayout.setRefreshing(false);
                showHostNetError();
            }
        });
    }

    /**
     * The host is cast to BaseActivity inside the try, so a host of another type only prints a
     * stack trace instead of crashing.
     */
    public void showHostNetError() {
        try{
            BaseActivity baseActivity= (BaseActivity) activity;
            baseActivity.showNetError();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     * 更新尾部加载状态
     */
    private void updateLoadState(int curPage, int total) {
        // With pageSize 15 and total 40, page 1 gives 15 and page 2 gives 30, both below 40, so
        // loading continues. Page 3 gives 45, which ends it. A total of 0 ends loading on page 1.
        if (pageSize * curPage >= total) {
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
     * Rows are drawn from items, which is the same list object as letters, not a copy.
     */
    class MessageListAdapter extends BaseAdapter {
        public ArrayList<MessageListEntityt.LetterVo> items;

        MessageListAdapter(ArrayList<MessageListEntityt.LetterVo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row view is inflated, given a ViewHolder in its tag and scaled by AutoUtils
            // only once. Recycled views reuse the holder stored in their tag.
            if (convertView == null) {
                LayoutInflater _LayoutInflater = LayoutInflater.from(activity);
                viewHolder = new ViewHolder();
                convertView = _LayoutInflater.inflate(R.layout.item_messagelist, null);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.createTimeText = (TextView) convertView.findViewById(R.id.tv_createTime);
                viewHolder.detailText = (TextView) convertView.findViewById(R.id.tv_detail);
                viewHolder.unreadDot = (ImageView) convertView.findViewById(R.id.iv_dian);
                convertView.setTag(viewHolder);
                com.zhy.autolayout.utils.AutoUtils.autoSize(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MessageListEntityt.LetterVo vo = items.get(position);
            // Status 0 shows the unread dot. Any other value hides it with INVISIBLE, which keeps
            // its space so the row layout does not shift.
            if(vo.status==0){
                viewHolder.unreadDot.setVisibility(View.VISIBLE);
            }else {
                viewHolder.unreadDot.setVisibility(View.INVISIBLE);
            }
            viewHolder.titleText.setText(vo.title);
            TextPaint titlePaint = viewHolder.titleText.getPaint();
            titlePaint.setFakeBoldText(true);
            viewHolder.contentText.setText(vo.content);
            viewHolder.createTimeText.setText(vo.createTime);
            return convertView;
        }

        class ViewHolder {
            private TextView titleText, contentText, createTimeText, detailText;
            private ImageView unreadDot;
        }
    }
}
