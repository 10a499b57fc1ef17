/*
 * Shows a paged payment-plan list for one date, with totals above it, pull-to-refresh, and a
 * footer that loads the next page when the list comes to rest at its bottom. loadData sends a GET
 * with the date, page and page size. PaymentPlanCallback writes the response into this fragment's
 * fields and calls updateFooter, which decides whether more pages remain. pageNumber, hasMore and
 * paymentItems are shared by the scroll listener, the refresh listener and the callback.
 */
package com.selbetix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.InvestdetailActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.domain.PaymentPlanEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.IntentLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * ClassName: PaymentPlanFragment<br/>
 * Description: 我的回款计划的显示界面<br/>
 */
public class PaymentPlanFragment extends BaseFragment {

    /**
     * Sent unchanged as the date parameter of every request; only the one-argument constructor
     * sets it.
     */
    private String date;	//日期
    private LinearLayout contentLayout;
    ListView listView;
    PaymentPlanAdapter adapter;
    private TextView footerText;
    private ProgressBar footerProgress;
    /**
     * Controls loading of the next page: updateFooter sets it, the scroll listener clears it while
     * a page request is pending, and the callback restores it on failure.
     */
    boolean hasMore;	//是否有更多的数据
    /**
     * True when the last visible row, counting the footer, is the last row of the list; every
     * scroll event recomputes it.
     */
    private boolean atBottom;
    /**
     * Total record count taken from the page-1 response only.
     */
    int totalCount;
    View footerView;
    LinearLayout hasDataLayout;
    LinearLayout emptyLayout;
    TextView shouldRepayText;
    TextView hasRepayText;
    TextView pendingRepayText;
    private Button repayButton;

    SwipeRefreshLayout refreshLayout;
    int pageNumber = 1;
    /**
     * Shared by reference with the adapter, so clearing or appending here and then calling
     * notifyDataSetChanged changes what the list shows.
     */
    ArrayList<PaymentPlanEntity.PaymentVo> paymentItems = new ArrayList<>();
    private int pageSize = 15;

    public PaymentPlanFragment(){
    }

    @SuppressLint("ValidFragment")
	public PaymentPlanFragment(String date){
        this.date = date;
    }
    @Override
    public View createContentView(LayoutInflater inflater) {
        // The layout is inflated, wired and first loaded once per fragment instance; later calls
        // reuse it together with its loaded rows.
        if (contentLayout == null) {
            contentLayout = (LinearLayout) View.inflate(activity,
                    R.layout.fragment_paymentplan, null);
            initViews();
            loadData(true);
        }
        ViewGroup parent = (ViewGroup)contentLayout.getParent();
        // A view can have only one parent, so the cached layout is detached from its previous
        // container before it is returned again.
        if(parent != null){
            parent.removeView(contentLayout);
        }
        return contentLayout;
    }

    /**
     * <b>Function: </b>initViews<br/>
     * <b>Description: </b>初始化视图<br/>
     */
    private void initViews() {
        footerView = LayoutInflater.from(activity).inflate(R.layout.listview_footer_view, null);
        footerText = (TextView)footerView.findViewById(R.id.tv_running);
        footerProgress = (ProgressBar)footerView.findViewById(R.id.pb_running);
        listView = (ListView) contentLayout.findViewById(R.id.lv_record);
        refreshLayout = (SwipeRefreshLayout) contentLayout.findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.theme_color);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        adapter = new PaymentPlanAdapter(paymentItems);
        listView.setAdapter(adapter);

        hasDataLayout = (LinearLayout)contentLayout.findViewById(R.id.ll_hascontent);
        emptyLayout = (LinearLayout)contentLayout.findViewById(R.id.ll_nocontent);

        shouldRepayText = (TextView)contentLayout.findViewById(R.id.tv_shouldRepay);
        hasRepayText = (TextView)contentLayout.findViewById(R.id.tv_hasRepay);
        pendingRepayText = (TextView)contentLayout.findViewById(R.id.tv_pendingRepay);
        repayButton = (Button)contentLayout.findViewById(R.id.bt_zhuanqian);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to an empty list and page 1 before the request; the callback
                // clears the list again when page 1 arrives.
                paymentItems.clear();
                adapter.notifyDataSetChanged();
                pageNumber = 1;
                loadData(false);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // hasMore is cleared at once so that further idle events at the bottom cannot
                // request the same page twice while it is pending.
                if(hasMore && atBottom && scrollState == SCROLL_STATE_IDLE){
                    hasMore = false;
                    pageNumber++;
                    loadData(false);
                }
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: first visible 10 and 5 visible rows in a list of 15 rows gives 15 ==
                // 15, so atBottom is true.
                atBottom = firstVisibleItem + visibleItemCount == totalItemCount;

            }
        });
        repayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLauncher.startWithIntData(getActivity(), MainActivity.class,0);
            }
        });

    }



    /**
     * <b>Function: </b>loadData<br/>
     * <b>Description: </b>loadData<br/>
     *
     * @param
     */
    private void loadData(boolean isShowProgress) {
        Map<String,String> map = new HashMap<>();
        map.put("date", date);
        map.put("curpage", pageNumber + "");
        map.put("rows", pageSize + "");

        // sendRequestOnce sends a GET without the loading dialog; the result comes back on the
        // main thread through BaseFragment's handler.
        sendRequestOnce(new RequestParams2("http://app.example/auth/fundsFlow/paymentPlan", activity,
                        map, PaymentPlanEntity.class),
                new PaymentPlanCallback(this));
    }

    /**
     * <b>Function: </b>updateFooter<br/>
     * <b>Description: </b>是否显示更多标志<br/>
     *
     * @param pageNumber 当前页码
     * @param totalCount 总记录数
     */
    void updateFooter(int pageNumber, int totalCount){
        // Example with pageSize 15 and 40 records: page 2 gives 30 < 40, so more remain; page 3
        // gives 45 >= 40, so the footer shows the end text and hides its progress bar. A total of
        // 0 ends paging at once.
        if (pageSize * pageNumber >= totalCount) {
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
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Adapter over the fragment's paymentItems list; each row keeps a view holder as its tag.
     */
    class PaymentPlanAdapter extends BaseAdapter {

        private ArrayList<PaymentPlanEntity.PaymentVo> items;
        PaymentPlanAdapter(ArrayList<PaymentPlanEntity.PaymentVo> items){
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            PaymentPlanViewHolder holder;
            // On first use a row is inflated and its child views are cached in a holder; a
            // recycled row gets its holder back from the tag.
            if (convertView == null) {
                holder = new PaymentPlanViewHolder();
                convertView = View.inflate(activity, R.layout.fragment_paymentplan_listitem, null);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
                holder.guaranteeText = (TextView)convertView.findViewById(R.id.tv_baohan);
                holder.statusIcon = (ImageView) convertView
                        .findViewById(R.id.iv_duihao);
                holder.dateText = (TextView) convertView
                        .findViewById(R.id.tv_date);
                holder.amountText = (TextView) convertView
                        .findViewById(R.id.tv_money);
                holder.principalText = (TextView) convertView
                        .findViewById(R.id.tv_benmoney);
                holder.interestText = (TextView) convertView
                        .findViewById(R.id.tv_liximoney);
                holder.numberText = (TextView) convertView
                        .findViewById(R.id.tv_no);
                convertView.setTag(holder);
            } else {
                holder = (PaymentPlanViewHolder) convertView.getTag();
            }

            holder.numberText.setText(items.get(position).no);
            holder.dateText.setText(items.get(position).repayDate + ",");
            // Each amount goes through Double.valueOf and AppUtils.formatAmount and is shown with
            // a ¥ prefix.
            holder.amountText.setText("¥" + AppUtils.formatAmount(Double.valueOf(items.get(position).prinInterest)));
            holder.principalText.setText("¥" + AppUtils.formatAmount(Double.valueOf(items.get(position).principal)));
            holder.interestText.setText("¥" + AppUtils.formatAmount(Double.valueOf(items.get(position).interest)));
            // The listener is set again on every bind, so a recycled row opens the borrowId of the
            // item it now shows, passed as the data extra.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, InvestdetailActivity.class);
                    intent.putExtra("data", items.get(position).borrowId);
                    activity.startActivity(intent);
                }
            });

            // Only the first row shows the guarantee text; the GONE branch is needed because a
            // recycled row may have shown it before.
            if(position == 0){
                holder.guaranteeText.setVisibility(View.VISIBLE);
            } else {
                holder.guaranteeText.setVisibility(View.GONE);
            }
            // Status 2 selects one icon, and any other status selects the other.
            holder.statusIcon.setImageResource(items.get(position).status == 2 ? R.drawable.dh_01: R.drawable.dd_01);
            return convertView;
        }

        class PaymentPlanViewHolder {
            private ImageView statusIcon;

            private TextView guaranteeText;

            private TextView dateText;

            private TextView amountText;

            private TextView principalText;

            private TextView interestText;

            private TextView numberText;

            private RelativeLayout itemLayout;
        }


    }

}
