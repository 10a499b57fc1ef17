/*
 * Shows one page after another of the user's coupons for a single status and type, loaded from a
 * server endpoint, with pull-to-refresh and load-more on scroll. createContentView builds the list
 * once and rebuilds the detail popup on each call, and initData sends the first request.
 * requestTickets fills the tickets list that the adapter shares by reference. updateLoadingState
 * sets hasMore, which the scroll listener checks before it asks for the next page. Tapping a row
 * opens the popup, whose use button opens MainActivity; the host activity has to be a
 * MyTicketActivity, since the header bar and the error display are taken from it by cast.
 */
package com.selbetix.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.MyTicketActivity;
import com.selbetix.domain.TicketList;
import com.selbetix.domain.TicketList.TicketVo;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.IntentLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券列表
 *
 */
public class TicketListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Made visible only when the first page reports a total of 0, and hidden on any other
     * first-page total.
     */
    LinearLayout noDataView;
    TicketAdapter adapter;

    private TextView amountText;
    private TextView unitText;
    private TextView typeText;
    private TextView applyText;
    private TextView validityText;
    private TextView borrowTypesText;
    private TextView platformsText;
    private Button useButton;
    private ImageView closeButton;
    private View popupView;
    /**
     * Replaced on every createContentView call together with popupView, so the popup and the popup
     * text fields always belong to the same inflated layout.
     */
    private PopupWindow popupWindow;
    private TextView rateTimeTitleText;
    private TextView rateTimeText;

    /** 提示信息 */
    private TextView loadingText;
    /** 进度圈 */
    private ProgressBar loadingProgress;
    /** 是否还有分页数据 */
    private boolean hasMore;
    /** 底部列表指示 */
    private boolean atBottom;
    /** 总条数 */
    int total;

    /**
     * Kept across view recreation so the list, its adapter and its footer are built only once; see
     * createContentView.
     */
    private LinearLayout rootView;
    /** 刷新控件 */
    SwipeRefreshLayout refreshLayout;
    /** listview脚 */
    View footerView;
    ListView recordList;
    /** 当前页数 */
    int page = 1;
    /** 默认页大小 */
    private int pageSize = 15;
    /** 优惠券列表 */
    ArrayList<TicketList.TicketVo> tickets = new ArrayList<TicketVo>();
    /**优惠券状态:1未使用，2已使用*/
    public int status = 1;
    /**优惠券类型*/
    public int type = 0;

    private MyTicketActivity ticketActivity;

    /**
     * Empty constructor that the system uses when it recreates the fragment; status stays 1, type
     * stays 0 and ticketActivity stays null.
     */
    public TicketListFragment() {
    }
    @SuppressLint("ValidFragment")
    public TicketListFragment(MyTicketActivity activity,int status,int type) {
        // status selects the card styling and whether the popup's use button is made visible;
        // status and type are both sent with every request.
        this.status = status;
        this.type = type;
        ticketActivity = activity;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // 仅当该view=null的时候需要重新装填视图
        if (rootView == null) {
            rootView = (LinearLayout) View.inflate(activity, R.layout.fragment_ticketlist, null);
            initListView();
        }
        // A cached rootView can still be attached to the container of an earlier view creation,
        // and a View can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every call, unlike initListView, so a fresh popup and fresh popup text views are
        // built each time the content view is requested.
        initPopupView();
        return rootView;
    }

    private void initPopupView() {
        //popup_view
        popupView = LayoutInflater.from(activity).inflate(R.layout.ticket_item_pop_view, null);
        amountText = (TextView) popupView.findViewById(R.id.tv_ticket_pop_amout);
        unitText = (TextView) popupView.findViewById(R.id.tv_ticket_pop_unit);
        typeText = (TextView) popupView.findViewById(R.id.tv_ticket_pop_type);
        applyText = (TextView) popupView.findViewById(R.id.tv_ticket_pop_tj);
        borrowTypesText = (TextView) popupView.findViewById(R.id.tv_ticket_pop_sy);
        platformsText = (TextView) popupView.findViewById(R.id.tv_ticket_pop_pt);
        validityText = (TextView) popupView.findViewById(R.id.tv_ticket_pop_yxq);
        rateTimeTitleText = (TextView) popupView.findViewById(R.id.tv_ticket_pop_add_rate_time_title);
        rateTimeText = (TextView) popupView.findViewById(R.id.tv_ticket_pop_add_rate_time);
        useButton = (Button) popupView.findViewById(R.id.bt_touse);
        closeButton = (ImageView) popupView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        useButton.setOnClickListener(this);

        // Only unused coupons (status 1) get the use button made visible here; for other statuses
        // the button keeps the visibility the layout gives it.
        if (status == 1) {
            useButton.setVisibility(View.VISIBLE);
        }
        initPopupWindow();
    }

    private void initPopupWindow() {
        // Full-screen, focusable popup with a translucent black background that dims the list
        // behind the coupon details.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x7f000000));
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /**
     * Type 2 is a cash coupon shown in yuan. Every other type is treated as a rate coupon, whose
     * amount is a fraction scaled by 100, e.g. 0.02 shows "2" with "%". The "##0" pattern has no
     * decimal places. The popup is anchored to the hosting activity's header bar.
     */
    public void showTicketPopup(TicketVo ticketVo) {
        if (ticketVo.type == 2) {
            typeText.setText("现金券");
            unitText.setText("元");
            amountText.setText(AppUtils.formatDoubleWithPattern(ticketVo.amount, "##0"));
            rateTimeTitleText.setVisibility(View.GONE);
            rateTimeText.setVisibility(View.GONE);
        } else {
            // The rate-time row belongs only to rate coupons; the cash branch hides it, so this
            // branch has to make it visible again for a popup that is reused.
            rateTimeTitleText.setVisibility(View.VISIBLE);
            rateTimeText.setVisibility(View.VISIBLE);
            rateTimeText.setText(ticketVo.interactiveType);
            typeText.setText("加息券");
            unitText.setText("%");
            amountText.setText(AppUtils.formatDoubleWithPattern(ticketVo.amount * 100, "##0"));
        }
        applyText.setText(ticketVo.apply);
        validityText.setText(ticketVo.validDayStart + "至" + ticketVo.validDayEnd);
        borrowTypesText.setText(ticketVo.borrowTypes);
        platformsText.setText(ticketVo.publishPlatforms);
        popupWindow.showAtLocation(((MyTicketActivity) activity).getHeaderBar(), Gravity.BOTTOM, 0, 0);
    }

    private void initListView() {
        footerView = LayoutInflater.from(activity).inflate(R.layout.listview_footer_view, null);
        loadingText = (TextView)footerView.findViewById(R.id.tv_running);
        loadingProgress = (ProgressBar)footerView.findViewById(R.id.pb_running);
        recordList = (ListView)rootView.findViewById(R.id.lv_record);
        noDataView = (LinearLayout)rootView.findViewById(R.id.ll_nodata);
        refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.theme_color);

        // The adapter holds the same ArrayList instance as the fragment, so clear and addAll in
        // requestTickets, followed by notifyDataSetChanged, are all it takes to refresh the rows.
        adapter = new TicketAdapter(tickets);
        // The footer sits after the last ticket at row index tickets.size(), and it carries the
        // loading or end-of-list text.
        recordList.addFooterView(footerView);
        recordList.setAdapter(adapter);
        // Pull-to-refresh goes through reload, which resets to page 1 and reloads.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        recordList.setOnScrollListener(new AbsListView.OnScrollListener()  {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 直到所有分页数据被加载完毕才更新页条目
                if (hasMore && atBottom &&
                        scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // hasMore is cleared before the request so that further idle events while it
                    // is in flight do not ask for the same page again; onSuccess recomputes the
                    // flag and onFail restores it.
                    hasMore = false;
                    page++;
                    requestTickets();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The count includes the footer: 15 tickets plus the footer make 16 rows, and with
                // the first visible row at 8 and 8 rows visible, 8 + 8 = 16, so the list is at the
                // bottom.
                atBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });

        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 点击列表脚时没有对应的优惠券
                if (i < tickets.size()) {
                    showTicketPopup(tickets.get(i));
                }
            }
        });
    }

    /**
     * With page back at 1, the success handler replaces the shown tickets instead of appending to
     * them.
     */
    public void reload() {
        page = 1;
        requestTickets();
    }

    @Override
    public void initData(Bundle args) {
        // The first load uses the current page, which is 1 on a fresh fragment.
        requestTickets();
    }

    /**
     * Sends one request for the current page, with status, type, page number and page size as
     * strings; the callbacks then adjust page, hasMore and the list depending on the outcome.
     */
    public void requestTickets() {

        Map<String,String> params = new HashMap<String,String>();
        params.put("status", status + "");
        params.put("type", type + "");
        params.put("curpage", page + "");
        params.put("rows", pageSize + "");
        RequestParams2 requestParams = new RequestParams2
                ("http://api.example/auth/lotterTicket/ticketDetail", activity, params, TicketList.class);
        sendRequestOnce(requestParams, new ResultCallback<TicketList>() {
            @Override
            public void onSuccess(TicketList result) {
                // Both callbacks stop the refresh spinner, so a pull-to-refresh never keeps
                // spinning whatever the outcome.
                refreshLayout.setRefreshing(false);
                // Any code other than 1 leaves the list and the paging state as they were and only
                // shows the activity's network error.
                if (result.code == 1) {
                    // Only the first page clears the list and reads total; later pages append to
                    // the list and reuse the stored total.
                    if (page == 1) {
                        tickets.clear();
                        total = result.obj.total;
                        if(total == 0){
                            noDataView.setVisibility(View.VISIBLE);
                        }else {
                            noDataView.setVisibility(View.GONE);
                        }
                    }
                    // Adds the footer when the list has none, so the loading or end-of-list text
                    // stays visible.
                    if(recordList.getFooterViewsCount() == 0){
                        recordList.addFooterView(footerView);
                    }
                    // Called before appending because it needs only page and total, not the list
                    // size.
                    updateLoadingState(page, total);
                    tickets.addAll(result.obj.ticketVoList);
                    adapter.notifyDataSetChanged();
                } else {
                    ((MyTicketActivity)activity).showNetError();
                }
            }
            @Override
            public void onFail() {
                refreshLayout.setRefreshing(false);
                // A failed load-more undoes the page++ from the scroll listener and sets hasMore
                // again, so the next idle scroll at the bottom retries the same page; a failed
                // first page stays at page 1.
                if (page > 1) {
                    page--;
                    hasMore = true;
                }
                ((MyTicketActivity)activity).showNetError();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Shared by the popup's close icon and use button; the use button opens MainActivity with
        // int data 1 and does not dismiss the popup.
        switch (view.getId()) {
            case R.id.iv_close:
                popupWindow.dismiss();
                break;
            case R.id.bt_touse:
                IntentLauncher.startWithIntData(getActivity(), MainActivity.class, 1);
                break;
        }
    }

    /**
     * More pages exist while the rows loaded so far, pageSize × page, are fewer than total. With
     * 15 rows a page and a total of 40, page 2 gives 30 < 40, so loading goes on; page 3 gives 45
     * ≥ 40, so the footer reports no more records and hides the spinner.
     */
    private void updateLoadingState(int page, int total) {
        if (pageSize * page < total) {
            hasMore = true;
            loadingText.setText("正在加载");
            loadingProgress.setVisibility(View.VISIBLE);
        } else {
            hasMore = false;
            loadingText.setText("暂无更多记录");
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each TicketVo to a recycled card view through a ViewHolder stored in the view's tag,
     * reading the same list the fragment fills.
     */
    class TicketAdapter extends BaseAdapter {
        private final int cashTicketType = 2;
        private final int rateTicketType = 3;
        private ArrayList<TicketVo> tickets;
        private ViewHolder currentHolder;
        private HashMap<String,String> productTypeNames;

        TicketAdapter(ArrayList<TicketVo> tickets) {
            this.tickets = tickets;
            productTypeNames = new HashMap<String, String>();
            productTypeNames.put("0", "散标");
            productTypeNames.put("1", "活期宝");
            productTypeNames.put("2", "定期宝");
            productTypeNames.put("3", "新手标");
        }
        @Override
        public int getCount() {
            return tickets.size();
        }

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount() + 3;
        }

        @Override
        public Object getItem(int position) {
            return tickets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            getItemViewType(position);
            currentHolder = null;
            // A new row inflates the card layout once and caches its child views in the holder; a
            // recycled row gets the cached holder back from its tag.
            if (convertView == null) {
                currentHolder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.item_ticketlist_xianjinquan, null);
                currentHolder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
                currentHolder.applyView = (TextView) convertView.findViewById(R.id.tv_apply);
                currentHolder.borrowTypesView = (TextView) convertView.findViewById(R.id.tv_xianzhi);
                currentHolder.platformsView = (TextView) convertView.findViewById(R.id.tv_publishPlatforms);
                currentHolder.dateView= (TextView) convertView.findViewById(R.id.tv_date);
                currentHolder.ticketTypeView= (TextView) convertView.findViewById(R.id.tv_ticket_type);
                currentHolder.unusedIcon= (ImageView) convertView.findViewById(R.id.iv_unuse);
                currentHolder.backgroundLayout= (LinearLayout) convertView.findViewById(R.id.ll_ticket_bg);
                currentHolder.vipIcon= (ImageView) convertView.findViewById(R.id.im_ticket_isvip);
                currentHolder.addRateDateView= (TextView) convertView.findViewById(R.id.tv_add_rate_date);
                convertView.setTag(currentHolder);
            } else {
                currentHolder = (ViewHolder) convertView.getTag();
            }
            // Every branch below sets each styled view, because a recycled row still carries the
            // text, colours and icons of the ticket it showed before.
            if( currentHolder != null && tickets.size()>0 ) {
                // Cash coupons (type 2) show a whole amount followed by 元; every other type shows
                // a '+' and the amount formatted with the percent pattern.
                currentHolder.amountView.setText(tickets.get(position).type == 2
                        ? AppUtils.formatDoubleWithPattern(tickets.get(position).amount, "##0")+"元"
                        : "+" + AppUtils.formatDoubleWithPattern(tickets.get(position).amount, "##0%"));
                currentHolder.ticketTypeView.setText(tickets.get(position).type == 2?"现金券":"加息券");
                currentHolder.applyView.setText(tickets.get(position).apply);
                currentHolder.dateView.setText("有效期至"+tickets.get(position).validDayEnd);
                currentHolder.platformsView.setText(tickets.get(position).publishPlatforms);
                currentHolder.borrowTypesView.setText(tickets.get(position).borrowTypes);
                // Only type 3 shows interactiveType; other types get an empty string so that a
                // reused row does not keep an old value.
                if(tickets.get(position).type == 3) {
                    currentHolder.addRateDateView.setText(tickets.get(position).interactiveType);
                }else {
                    currentHolder.addRateDateView.setText("");
                }
                //status:1未使用，2已使用
                if(TicketListFragment.this.status == 1){
                    // Status 1 gets coloured styling, the cash or rate background, no stamp and
                    // the active VIP icon. Status 2 is grey with the used stamp, and any other
                    // status is grey with the unused stamp; both grey cases use the inactive VIP
                    // icon.
                    currentHolder.platformsView.setBackgroundResource(R.drawable.shape_ticket_all);
                    currentHolder.platformsView.setTextColor(Color.parseColor("#ff6363"));
                    currentHolder.backgroundLayout.setBackgroundResource(tickets.get(position).type == 2?R.drawable.money_ticket_bg:R.drawable.add_rate_ticket_bg);
                    currentHolder.unusedIcon.setVisibility(View.GONE);
                    if(tickets.get(position).userClassType != 0){//0普通用户 1贵宾卡用户
                        currentHolder.vipIcon.setVisibility(View.VISIBLE);
                        currentHolder.vipIcon.setBackgroundResource(R.drawable.ticket_vip);
                    }else {
                        currentHolder.vipIcon.setVisibility(View.GONE);
                    }
                }else if(TicketListFragment.this.status == 2){
                    currentHolder.platformsView.setBackgroundResource(R.drawable.shape_ticket_all_gray);
                    currentHolder.platformsView.setTextColor(Color.parseColor("#999999"));
                    currentHolder.backgroundLayout.setBackgroundResource(R.drawable.ticket_gray_bg);
                    currentHolder.unusedIcon.setVisibility(View.VISIBLE);
                    currentHolder.unusedIcon.setBackgroundResource(R.drawable.ticket_used);

                    if(tickets.get(position).userClassType != 0){//0普通用户 1贵宾卡用户
                        currentHolder.vipIcon.setVisibility(View.VISIBLE);
                        currentHolder.vipIcon.setBackgroundResource(R.drawable.ticket_vip_false);
                    }else {
                        currentHolder.vipIcon.setVisibility(View.GONE);
                    }
                }else{
                    currentHolder.platformsView.setBackgroundResource(R.drawable.shape_ticket_all_gray);
                    currentHolder.platformsView.setTextColor(Color.parseColor("#999999"));
                    currentHolder.backgroundLayout.setBackgroundResource(R.drawable.ticket_gray_bg);
                    currentHolder.unusedIcon.setVisibility(View.VISIBLE);
                    currentHolder.unusedIcon.setBackgroundResource(R.drawable.ticket_unused);
                    if(tickets.get(position).userClassType != 0){//0普通用户 1贵宾卡用户
                        currentHolder.vipIcon.setVisibility(View.VISIBLE);
                        currentHolder.vipIcon.setBackgroundResource(R.drawable.ticket_vip_false);
                    }else {
                        currentHolder.vipIcon.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        /**
         * Child views of one card, looked up once per inflated row and reused whenever the row is
         * recycled.
         */
        class ViewHolder {
            private TextView amountView;
            private TextView applyView;
            private TextView borrowTypesView;
            private TextView platformsView;
            private TextView dateView;
            private TextView ticketTypeView;
            private TextView addRateDateView;
            private ImageView unusedIcon;
            private ImageView vipIcon;
            private LinearLayout backgroundLayout;
        }
    }

}
