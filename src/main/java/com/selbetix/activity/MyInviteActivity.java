/*
 * Shows the user's invitation rewards: how many people they invited, up to two interest-rate
 * coupons they can collect, a paged list of invited users, and a share popup with their invite
 * code. Each resume or retry resets to page 1 and requests the share info first. Only when that
 * request succeeds is the popup built and loadRecords called, so the record list always loads
 * after the share info. handleRecords fills the coupons, sets hasMore through updateFooter and
 * appends to the rewards list that RecordAdapter reads. The scroll listener and the response
 * handler share curPage, hasMore and atListBottom to page in more records, and collecting coupons
 * reloads from page 1.
 */
package com.selbetix.activity;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.CheckPhone;
import com.selbetix.domain.InviteEntity;
import com.selbetix.domain.MyInviteEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.StringUtils;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyToast;
import com.selbetix.view.SharePopwindow;

import java.util.ArrayList;
import java.util.HashMap;

public class MyInviteActivity extends BaseActivity {

    private ListView recordList;
    private TextView inviteNumView;
    private TextView firstTicketView;
    private TextView firstTicketNumView;
    private TextView secondTicketView;
    private TextView secondTicketNumView;
    private SwipeRefreshLayout refreshLayout;
    private View contentView;
    private View noDataView;
    private Button getIncomeButton;
    /**
     * Original backgrounds are captured in initView so fillTickets can restore them after the
     * zero-coupon case has swapped in placeholder and grey drawables.
     */
    private Drawable incomeButtonBackground;
    private Drawable firstTicketBackground;
    private Drawable secondTicketBackground;
    private Button inviteButton;
    private TextView inviteCodeView;
    /**
     * Backing list for RecordAdapter: cleared whenever paging restarts at page 1 and appended to
     * one page at a time.
     */
    private ArrayList<MyInviteEntity.RewardVo> rewards = new ArrayList<>();
    /**
     * 1-based page number sent as "curpage". Refresh, retry, resume, the right title action and a
     * successful collect all reset it to 1.
     */
    private int curPage = 1;
    private int pageSize = 10;
    /**
     * Total record count from the server, shown as the invite count and used by updateFooter to
     * decide whether more pages exist.
     */
    private int total;
    private RecordAdapter adapter;
    /**
     * Set by onScroll when the last adapter row, footer included, is on screen.
     */
    private boolean atListBottom;
    /**
     * True only while updateFooter expects another page. The scroll listener clears it before
     * requesting the next page.
     */
    private boolean hasMore;
    private View footerView;
    private TextView footerText;
    private ProgressBar footerProgress;
    /**
     * Stays null until loadShareInfo succeeds, so the invite button does nothing before then.
     */
    private SharePopwindow sharePopwindow;
    private InviteEntity inviteEntity;

    @Override
    protected void initView() {
        // The layout must be set before any findViewById below, or the lookups return null.
        initLayout(R.layout.my_invite);
        showTitle("我的奖励");
        contentView = findViewById(R.id.view);
        inviteNumView = (TextView) findViewById(R.id.tv_invite_num);
        recordList = (ListView) findViewById(R.id.lv_record);
        firstTicketView = (TextView) findViewById(R.id.tv_first_ticket);
        secondTicketView = (TextView) findViewById(R.id.tv_second_ticket);
        firstTicketNumView = (TextView) findViewById(R.id.tv_first_ticket_num);
        secondTicketNumView = (TextView) findViewById(R.id.tv_second_ticket_num);
        noDataView = findViewById(R.id.view_no_data);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.dea819);
        getIncomeButton = (Button) findViewById(R.id.bt_get_income);
        // Backgrounds are read here, before fillTickets can replace them, so the originals are
        // kept.
        incomeButtonBackground = getIncomeButton.getBackground();
        firstTicketBackground = firstTicketView.getBackground();
        secondTicketBackground = secondTicketView.getBackground();
        inviteButton = (Button) findViewById(R.id.bt_invest);
        inviteCodeView = (TextView) findViewById(R.id.tv_invite_code);
        footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_view, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_running);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_running);
        adapter = new RecordAdapter();
        recordList.setAdapter(adapter);
        // The footer counts in the totalItemCount that onScroll receives, so the list counts as at
        // the bottom only when the footer row is visible.
        recordList.addFooterView(footerView);
        // Only registers the refresh, scroll and click listeners. It must run after the views
        // above are found.
        dismissDialog();
    }

    /**
     * Requests page curPage with pageSize rows. isForceReload is passed through as
     * requestNoCache's first flag, and the response goes to handleRecords.
     */
    private void loadRecords(boolean isForceReload) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("curpage", "" + curPage);
        params.put("rows", "" + pageSize);
        RequestParams2 requestParams2 = new RequestParams2("http://app.platform.example/auth/inviteRewards/inviteRecordList", context, params, MyInviteEntity.class);
        requestNoCache(isForceReload, true, requestParams2, new Callback() {

            @Override
            public void onSuccess(Object result) {
                handleRecords((MyInviteEntity) result);
            }

            @Override
            public void onFailed() {
                // Stops the pull-to-refresh spinner so a failed load does not leave it spinning.
                refreshLayout.setRefreshing(false);
                showNetError();
            }

            public void handleRecords(MyInviteEntity entity) {

                // Code 1 is success. Any other code only stops the spinner and shows the server's
                // msg.
                if (1 == entity.code) {
                    // A page-1 response replaces the list. Clearing here covers callers such as
                    // onRetryClick and onResumeLoad that do not clear rewards themselves.
                    if (curPage == 1) {
                        rewards.clear();
                    }
                    // Runs on every successful page, so the coupon area always reflects the latest
                    // response.
                    fillTickets(entity);
                    refreshLayout.setRefreshing(false);
                    total = entity.obj.total;
                    inviteNumView.setText(total + "人");
                    updateFooter(curPage, total);
                    if (entity.obj.list != null && entity.obj.list.size() > 0) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        rewards.addAll(entity.obj.list);
                    } else {//如果第一页就没有数据填充，显示暂无记录
                        // An empty later page leaves the existing list and views as they are.
                        if (curPage == 1) {
                            refreshLayout.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Needed after every change to rewards, because RecordAdapter reads the list
                    // directly.
                    adapter.notifyDataSetChanged();
                } else {
                    refreshLayout.setRefreshing(false);
                    MyToast.makeText(context, entity.msg, MyToast.ONLY_TEXE).show();
                }
            }
        });
    }

    private void dismissDialog() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears at once so the old rows disappear while page 1 reloads.
                rewards.clear();
                adapter.notifyDataSetChanged();
                curPage = 1;
                loadRecords(false);
            }
        });

        recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Both flags must hold: another page is expected and the list is scrolled to its
                // end. The load starts only once scrolling settles to idle.
                if (hasMore && atListBottom) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // Cleared before the request so further idle events don't ask for the same
                        // page again. updateFooter sets it again when the response arrives.
                        hasMore = false;
                        curPage++;
                        loadRecords(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 10 records plus the footer give totalItemCount 11. With
                // firstVisibleItem 4 and visibleItemCount 7, 4 + 7 = 11, so this is true.
                atListBottom = (firstVisibleItem + visibleItemCount) == totalItemCount;
            }
        });

        getIncomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectTickets();
            }
        });

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享信息尚未加载成功时不弹出
                if (sharePopwindow != null) {
                    sharePopwindow.showSharePop(inviteButton);
                }
            }
        });
    }

    /**
     * Example with pageSize 10 and total 25: page 1 gives 10 < 25, so hasMore is true and "正在加载"
     * shows; page 3 gives 30 >= 25, so hasMore is false and "暂无更多记录" shows with the spinner
     * hidden. With total 0, page 1 already ends paging.
     */
    private void updateFooter(int curPage, int total) {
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

    @Override
    protected void onRightClick(View v) {
        // Restarts from page 1 with a forced reload, emptying the list first.
        curPage = 1;
        rewards.clear();
        adapter.notifyDataSetChanged();
        loadRecords(true);
    }

    //点击领取加息券弹窗
    private void showDialog() {
        DialogHelper.showTwoButtonDialog(this,
                "", "您已成功领取加息券，立即加入",
                "", "立即加入",
                0, 0, null, new DialogHelper.ActionCallback() {

                    @Override
                    public void onAction() {
                        // The dialog's action opens MainActivity with int data 1.
                        IntentLauncher.startWithIntData(MyInviteActivity.this, MainActivity.class, 1);
                    }
                });
    }

    //领取加息券接口
    private void collectTickets() {
        // Sends no parameters. Only code and msg of the CheckPhone result are read.
        RequestParams2 requestParams2 = new RequestParams2("http://app.platform.example/auth/inviteRewards/collectTickets", context, null, CheckPhone.class);
        requestWithCache(true, true, requestParams2, new Callback() {
            @Override
            public void onSuccess(Object result) {
                handleCollect((CheckPhone) result);
            }

            @Override
            public void onFailed() {
                ToastUtils.showNetworkError(context);
            }

            public void handleCollect(CheckPhone entity) {
                // A null result is ignored without any message.
                if (entity != null) {
                    if (1 == entity.code) {
                        // After a successful collect, the dialog is shown and page 1 is
                        // force-reloaded so coupon counts and records update.
                        showDialog();
                        curPage = 1;
                        rewards.clear();
                        adapter.notifyDataSetChanged();
                        loadRecords(true);
                    } else {
                        MyToast.makeText(context, entity.msg, MyToast.ONLY_TEXE).show();
                    }
                }
            }
        });
    }

    //填充加息券信息
    private void fillTickets(MyInviteEntity entity) {
        //没有加息券
        if (entity.obj.ticketList.size() == 0) {
            // No coupons: both coupons show placeholder backgrounds, "0.0%" and a count of 0, and
            // the collect button turns grey and unclickable.
            firstTicketView.setBackgroundResource(R.drawable.youhuiquan1);
            secondTicketView.setBackgroundResource(R.drawable.youhuiquan1);
            firstTicketView.setText("0.0%");
            secondTicketView.setText("0.0%");
            secondTicketNumView.setText(Html.fromHtml("<font color='#888888'> 可领加息: </font>"
                    + " <font color = '#ff6326'> 0 </font> <font color = '#888888'> 张</font>"));
            firstTicketNumView.setText(Html.fromHtml("<font color='#888888'> 可领加息: </font>"
                    + " <font color = '#ff6326'> 0 </font> <font color = '#888888'> 张</font>"));
            getIncomeButton.setBackgroundResource(R.drawable.gray_backgroud);
            // setOnClickListener makes a view clickable, so this holds only because the listener
            // was registered earlier, in initView.
            getIncomeButton.setClickable(false);
            //有一张加息券的情况
        } else if (entity.obj.ticketList.size() == 1) {
            // One coupon: the cached first-coupon and button backgrounds are restored and the
            // button is re-enabled, while the second coupon keeps the empty look.
            firstTicketView.setBackgroundDrawable(firstTicketBackground);
            getIncomeButton.setBackgroundDrawable(incomeButtonBackground);
            getIncomeButton.setClickable(true);
            firstTicketView.setText(StringUtils.formatPercentWithSign(entity.obj.ticketList.get(0).addInterestRate));
            secondTicketView.setText("0.0%");
            secondTicketView.setBackgroundResource(R.drawable.youhuiquan1);
            // Counts are rendered through Html.fromHtml as a grey label, an orange number and a
            // grey unit.
            firstTicketNumView.setText(Html.fromHtml("<font color='#888888'> 可领加息: </font>" + " <font color = '#ff6326'>"
                    + entity.obj.ticketList.get(0).num + "</font>" + " <font color = '#888888'> 张</font>"));
            secondTicketNumView.setText(Html.fromHtml("<font color='#888888'> 可领加息: </font>"
                    + " <font color = '#ff6326'> 0 </font> <font color = '#888888'> 张</font>"));
            //有两张加息券的情况
        } else {
            // Two or more coupons: only entries 0 and 1 are shown, and any further entries are
            // ignored.
            firstTicketView.setBackgroundDrawable(firstTicketBackground);
            secondTicketView.setBackgroundDrawable(secondTicketBackground);
            getIncomeButton.setBackgroundDrawable(incomeButtonBackground);
            getIncomeButton.setClickable(true);
            firstTicketView.setText(StringUtils.formatPercentWithSign(entity.obj.ticketList.get(0).addInterestRate));
            secondTicketView.setText(StringUtils.formatPercentWithSign(entity.obj.ticketList.get(1).addInterestRate));
            secondTicketNumView.setText(Html.fromHtml("<font color='#888888'> 可领加息: </font>" + " <font color = '#ff6326'>"
                    + entity.obj.ticketList.get(1).num + "</font>" + " <font color = '#888888'> 张</font>"));
            firstTicketNumView.setText(Html.fromHtml("<font color='#888888'> 可领加息: </font>" + " <font color = '#ff6326'>"
                    + entity.obj.ticketList.get(0).num + "</font>" + " <font color = '#888888'> 张</font>"));
        }
    }

    //加载分享地址
    private void loadShareInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestParams2 requestParams2 = new RequestParams2("http://app.platform.example/activity/shareInvest", MyInviteActivity.this, params, InviteEntity.class);
        requestWithCache(true, false, requestParams2, new Callback() {
            @Override
            public void onSuccess(Object result) {
                handleShareInfo((InviteEntity) result);
            }

            @Override
            public void onFailed() {
                showNetError();
            }

            public void handleShareInfo(InviteEntity entity) {
                if (1 == entity.code) {
                    // The popup is built only here, which is why the invite button checks for
                    // null.
                    sharePopwindow = new SharePopwindow(MyInviteActivity.this, entity, contentView);
                    // Records are requested only after share info succeeds. If the share request
                    // fails, showNetError runs and no records load until retry or resume.
                    loadRecords(false);
                    inviteEntity = entity;
                    inviteCodeView.setText("您的邀请码:" + inviteEntity.obj.inviteCode);
                } else {
                    MyToast.makeText(MyInviteActivity.this, entity.msg, MyToast.ONLY_TEXE).show();
                }
            }
        });
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        // Retry and resume both reset to page 1, scroll to the top and restart the chain with the
        // share info.
        curPage = 1;
        recordList.setSelection(0);
        loadShareInfo();
    }

    /**
     * Reads the outer rewards list directly, with one row per entry.
     */
    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rewards.size();
        }

        @Override
        public Object getItem(int position) {
            return rewards.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is offered. The ViewHolder in the tag
            // saves repeated findViewById calls when rows are reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.my_invite_item, null);
                holder = new ViewHolder();
                holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
                holder.registerTimeView = (TextView) convertView.findViewById(R.id.tv_register_time);
                holder.ticketView = (TextView) convertView.findViewById(R.id.tv_get_ticket);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field is set on each call, so a recycled row never keeps data from its
            // previous position.
            holder.registerTimeView.setText(rewards.get(position).createTime);
            holder.ticketView.setText(StringUtils.formatPercentWithSign(rewards.get(position).addInterestRate));
            holder.phoneView.setText(rewards.get(position).mobilePhone);
            return convertView;
        }

        class ViewHolder {
            public TextView phoneView;
            public TextView registerTimeView;
            public TextView ticketView;
        }


    }


    @Override
    protected void onResumeLoad() {
        super.onResumeLoad();
        // Same reset as onRetryClick: back to page 1 and the top, then share info followed by
        // records.
        curPage = 1;
        recordList.setSelection(0);
        loadShareInfo();
    }
}
