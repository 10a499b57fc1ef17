/*
 * Shows one of two tables for a borrow id in a ListView: a repayment schedule fetched in a single
 * request, or investment records fetched page by page. createContentView picks the mode from type,
 * starts the first request and adds the matching footer. initData builds the shared items list and
 * adapter that both request callbacks append to. In investment mode a scroll listener bumps page
 * and requests again when the list rests at the bottom, gated by loading and hasMore, which the
 * callbacks set. The adapter renders each item according to the same type.
 */
package com.selbetix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.BaseActivity;
import com.selbetix.domain.InvestmentEntity;
import com.selbetix.domain.InvestmentEntity.InvestVo;
import com.selbetix.domain.RepaymentPlanEntity;
import com.selbetix.domain.RepaymentPlanEntity.PayBackVo;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DetailListFragment extends BaseFragment {
    /**
     * Mode values compared against type; any type other than TYPE_PLAN, including TYPE_INVEST,
     * takes the investment path.
     */
    public static int TYPE_PLAN = 0;
    public static int TYPE_INVEST = 1;
    /**
     * One-based page sent as curpage; the scroll listener increments it before a request, and
     * failed requests step it back, never below 1.
     */
    int page = 1;
    private long borrowId;
    private int type;
    LinearLayout noDataView;
    /**
     * Indexed directly by a repayment item's status, so statuses must lie in 0..4.
     */
    private String[] statusNames = {"招标中", "待还", "已还完", "偿还中", "满标"};
    private int pageSize = 15;
    private ListView listView;
    ArrayList<Object> items;
    ListAdapter adapter;
    /**
     * Set only by updateLoadState, which runs only in investment mode, so it stays false in plan
     * mode and the scroll listener never pages there.
     */
    private boolean hasMore;
    private boolean atBottom;
    /**
     * True while an investment request is in flight, so another scroll stop cannot start a
     * duplicate request for the same page.
     */
    private boolean loading;
    private View footerView;
    private TextView loadingText;
    private ProgressBar loadingBar;

    TextView titleLeft;
    TextView titleRight;
    TextView labelFirst;
    TextView labelSecond;
    TextView labelThird;
    private TextView hintText;

    /**
     * Leaves borrowId 0 and type 0, which equals TYPE_PLAN, so an instance built this way requests
     * the repayment plan.
     */
    public DetailListFragment() {

    }

    @SuppressLint("ValidFragment")
    public DetailListFragment(long borrowId, int type) {
        this.borrowId = borrowId;
        this.type = type;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        items = new ArrayList<>();
        adapter = new ListAdapter();
        // The request started in createContentView appends to items and notifies adapter, so both
        // must exist before its callback runs.
        listView.setAdapter(adapter);
        page = 1;
        // Installed in both modes; in plan mode it has no effect because hasMore is never set.
        setupLoadMoreOnScroll();
        items.clear();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_more_detail_small_list, null);
        titleLeft = (TextView) view.findViewById(R.id.tv_left_title);
        titleRight = (TextView) view.findViewById(R.id.tv_right_title);
        labelFirst = (TextView) view.findViewById(R.id.tv_list_first_lable);
        labelSecond = (TextView) view.findViewById(R.id.tv_list_second_lable);
        labelThird = (TextView) view.findViewById(R.id.tv_list_third_lable);
        listView = (ListView) view.findViewById(R.id.lv_more_detail_small_list);
        footerView = inflater.inflate(R.layout.listview_footer_view, null);
        loadingText = (TextView) footerView.findViewById(R.id.tv_running);
        loadingBar = (ProgressBar) footerView.findViewById(R.id.pb_running);
        hintText = (TextView) view.findViewById(R.id.tv_hint);
        noDataView = (LinearLayout) view.findViewById(R.id.include_no_data);
        View planFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.more_detail_small_list_footer_view, null);
        // Plan mode gets a static footer; investment mode gets footerView, whose text and progress
        // bar updateLoadState switches between loading and end of list.
        if (TYPE_PLAN == type) {
            loadRepaymentPlan();
            listView.addFooterView(planFooterView);
        } else {
            loadInvestments();
            listView.addFooterView(footerView);
        }
        return view;
    }


    private void loadRepaymentPlan() {
        Map<String, String> args = new HashMap<>();
        args.put("borrowId", borrowId + "");
        RequestParams2 params2 = new RequestParams2("http://app.invest.example/invest/repaymentsPlan", activity, args, RepaymentPlanEntity.class);
        sendRequest(params2, new ResultCallback<RepaymentPlanEntity>() {

            @Override
            public void onSuccess(RepaymentPlanEntity list) {
                // Any code other than 1 counts as a failure and shows the activity's network
                // error.
                if (1 == list.code) {
                    titleLeft.setText("还款计划");
                    titleRight.setText(list.obj.repayPeriods);
                    labelFirst.setText("期数");
                    labelSecond.setText("还款金额");
                    labelThird.setText("状态");
                    // An empty or missing schedule shows the no-data view and leaves the list
                    // unchanged.
                    if (list.obj.payBackVoList == null || list.obj.payBackVoList.size() <= 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        items.addAll(list.obj.payBackVoList);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    BaseActivity ba = (BaseActivity) getActivity();
                    ba.showNetError();
                }
            }

            @Override
            public void onFail() {
                BaseActivity ba = (BaseActivity) getActivity();
                ba.showNetError();
            }
        });

    }

    private void loadInvestments() {
        Map<String, String> args = new HashMap<>();
        args.put("borrowId", borrowId + "");
        args.put("curpage", page + "");
        args.put("rows", pageSize + "");
        RequestParams2 params2 = new RequestParams2("http://app.invest.example/invest/investmentDetail", activity, args, InvestmentEntity.class);
        LogUtil.error("info", "page == " + page);
        // Cleared in both callbacks; until then the scroll listener will not request another page.
        loading = true;
        sendRequest(params2, new ResultCallback<InvestmentEntity>() {

            @Override
            public void onSuccess(InvestmentEntity list) {
                loading = false;
                if (list.code == 1) {
                    titleLeft.setText("加入记录");
                    titleRight.setText(list.obj.total + "");
                    labelFirst.setText("加入金额");
                    labelSecond.setText("手机号");
                    labelThird.setText("加入时间");
                    // Uses the server total to decide whether another page exists, before this
                    // page's rows are appended.
                    updateLoadState(page, list.obj.total);
                    if (list.obj.investVoList == null || list.obj.investVoList.size() <= 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        items.addAll(list.obj.investVoList);
                        adapter.notifyDataSetChanged();
                    }


                } else {
                    // Undoes the increment made by the scroll listener, so the next scroll stop
                    // retries the same page; page 1 is never decremented.
                    if (page > 1) {
                        page--;
                    }
                    BaseActivity ba = (BaseActivity) getActivity();
                    ba.showNetError();
                }
            }

            @Override
            public void onFail() {
                loading = false;
                if (page > 1) {
                    page--;
                }
                BaseActivity ba = (BaseActivity) getActivity();
                ba.showNetError();
            }
        });

    }

    /**
     * Compares rows requested so far with the server total: with pageSize 15 and page 2, a total
     * of 30 gives 30 >= 30, which ends paging and shows the end text, while a total of 31 keeps
     * paging and the spinner visible.
     */
    private void updateLoadState(int page, int itemCount) {
        if (pageSize * page >= itemCount) {
            hasMore = false;
            loadingText.setText("暂无更多记录");
            loadingBar.setVisibility(View.GONE);
        } else {
            hasMore = true;
            loadingText.setText("正在加载");
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    // Loads the next page once scrolling stops at the end of the list
    private void setupLoadMoreOnScroll() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // All three must hold and the state must become idle, so a page loads only once
                // the user stops scrolling at the last row.
                if (hasMore && atBottom && !loading) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        page++;
                        loadInvestments();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible position reaches the total count, which in a ListView
                // counts footer rows too.
                atBottom = ((firstVisibleItem + visibleItemCount) == totalItemCount);
            }
        });
    }

    /**
     * Backs the list with items; each row reuses its ViewHolder through the view tag and casts the
     * item by type, so items must hold only PayBackVo in plan mode and only InvestVo otherwise.
     */
    class ListAdapter extends BaseAdapter {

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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(activity);
                convertView = inflater.inflate(R.layout.more_detail_small_list_item, null);
                holder.firstText = (TextView) convertView.findViewById(R.id.tv_list_first_lable);
                holder.secondText = (TextView) convertView.findViewById(R.id.tv_list_second_lable);
                holder.thirdText = (TextView) convertView.findViewById(R.id.tv_list_third_lable);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (TYPE_PLAN == type) {
                holder.firstText.setText(((PayBackVo) items.get(position)).repayPeriod);
                holder.secondText.setText("¥" + AppUtils.formatNumberString(((PayBackVo) items.get(position)).amount, "###,###,##0.00"));
                holder.thirdText.setText(statusNames[((RepaymentPlanEntity.PayBackVo) items.get(position)).status]);
            } else {
                holder.firstText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(((InvestVo) items.get(position)).amount), "###,###,##0.00"));
                holder.secondText.setText(((InvestVo) items.get(position)).mobilePhone);
                holder.thirdText.setText(((InvestVo) items.get(position)).createTime);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView firstText;
            private TextView secondText;
            private TextView thirdText;
        }
    }
}
