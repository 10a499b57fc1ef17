/*
 * Lists the repayments scheduled for one date, 15 per page, and lets the user step to the previous
 * or next date that has repayments. The starting date comes from the "data" extra. Each response
 * appends rows, updates the paging footer and enables the arrow buttons from the neighbouring
 * dates the server returns. Changing the date and pulling to refresh both reset to page 1 and
 * clear the list before requesting. The scroll listener fetches further pages when the end is
 * reached, and tapping a row opens its investment detail by borrowId.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.adapter.RepaymentListAdapter;
import com.selbetix.domain.RepaymentListEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RepaymentListActivity extends BaseActivity {

    @BindView(R.id.iv_up_day)
    ImageView ivUpDay;
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.iv_next_day)
    ImageView ivNextDay;
    @BindView(R.id.lv_repayment)
    ListView lvRepayment;

    @BindView(R.id.sf)
    SwipeRefreshLayout sw_re;
    private TextView footerText;
    private ProgressBar footerProgress;
    private int page = 1;
    private int pageSize = 15;
    private int totalCount;
    private boolean hasMore;
    private boolean atBottom;
    /**
     * True while a request is in flight; the scroll listener checks it so that only one next-page
     * request runs at a time.
     */
    private boolean loading;
    private View footerView;
    /**
     * Sent as the request's date parameter and shown in tvToday; replaced by prevDate or nextDate
     * when an arrow is clicked.
     */
    private String currentDate;
    private RepaymentListAdapter adapter;
    private ArrayList<RepaymentListEntity.PaymentVo> payments = new ArrayList<>();
    /**
     * Neighbouring dates from the latest response that supplied them. When a response has none,
     * the old value is kept but its arrow is made unclickable.
     */
    private String prevDate;
    private String nextDate;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_repayment_list);
        showTitle("回款计划");
        ButterKnife.bind(this);
        footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_view,null);
        footerText = (TextView) footerView.findViewById(R.id.tv_running);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_running);
        sw_re.setColorSchemeResources(R.color.theme_color);
        adapter = new RepaymentListAdapter(this,payments);
        // The footer is added before setAdapter, so it sits after the rows and counts in the
        // scroll totals.
        lvRepayment.addFooterView(footerView);
        lvRepayment.setAdapter(adapter);
        currentDate = getIntent().getStringExtra("data");
        tvToday.setText(currentDate);
        loadPayments(true);
        setListeners();
    }

    /**
     * Requests the current page for currentDate, so callers set both fields first.
     */
    private void loadPayments(boolean clear) {
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("curpage",page+"");
        params.put("rows",pageSize+"");
        params.put("date",currentDate);
        requestNoCacheQuietly(new RequestParams2("http://app.example/auth/app_3_0/borrowInvest/transferSchemesByDayDetail", context, params,
                RepaymentListEntity.class), new Callback<RepaymentListEntity>() {
            @Override
            public void onSuccess(RepaymentListEntity result) {
                // Cleared before anything else, on success here and on failure below, so a bad
                // response cannot block later paging.
                loading = false;
                if (!StringUtils.isNullOrEmptyString(result.code+"") && result.code == 1) {
                    // Only the first page sets totalCount and stops the refresh spinner.
                    if (page == 1) {
                        totalCount = result.obj.total;
                        sw_re.setRefreshing(false);
                    }
                    if (lvRepayment.getFooterViewsCount() == 0) {
                        lvRepayment.addFooterView(footerView);
                    }
                    updateFooter(page,totalCount);
                    // Rows accumulate across pages until a date change or refresh clears them.
                    payments.addAll(result.obj.paymentVoList);
                    adapter.notifyDataSetChanged();
                    // enable the day arrows only when an adjacent repayment date exists
                    if (StringUtils.isNullOrEmptyString(result.obj.nextRepayDate)) {
                        // A grey arrow that ignores taps when the server gives no later date.
                        ivNextDay.setImageResource(R.drawable.calendar_year_right_unclick);
                        ivNextDay.setClickable(false);
                    }else{
                        ivNextDay.setImageResource(R.drawable.calendar_year_right);
                        ivNextDay.setClickable(true);
                        nextDate = result.obj.nextRepayDate;
                    }
                    if (StringUtils.isNullOrEmptyString(result.obj.lastRepayDate)) {
                        ivUpDay.setImageResource(R.drawable.calendar_year_left_unclick);
                        ivUpDay.setClickable(false);
                    }else{
                        ivUpDay.setImageResource(R.drawable.calendar_year_left);
                        ivUpDay.setClickable(true);
                        prevDate = result.obj.lastRepayDate;
                    }
                } else {
                    // A code other than 1 stops the spinner and shows the error view.
                    sw_re.setRefreshing(false);
                    showNetError();
                }
            }

            @Override
            public void onFailed() {
                loading = false;
                sw_re.setRefreshing(false);
                showNetError();
            }
        });
    }

    @OnClick({R.id.iv_up_day, R.id.iv_next_day})
    public void onViewClicked(View view) {
        // Resets paging and empties the list before switching date, so the first page of the new
        // date replaces the old rows.
        page = 1;
        payments.clear();
        adapter.notifyDataSetChanged();
        switch (view.getId()) {
            case R.id.iv_up_day:
                currentDate = prevDate;
                break;
            case R.id.iv_next_day:
                currentDate = nextDate;
                break;
        }
        // The label changes at once, before the request for the new date returns.
        tvToday.setText(currentDate);
        loadPayments(true);
    }

    private void updateFooter(int page,int total) {
        // With 15 per page and 20 in total, page 1 covers 15 < 20, so more remain; page 2 covers
        // 30 >= 20 and shows the end text.
        if (pageSize * page >= total) {
            hasMore = false;
            footerText.setText("暂无更多记录");
            footerProgress.setVisibility(View.GONE);
        } else {
            hasMore = true;
            footerText.setText("正在加载");
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        sw_re.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                payments.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadPayments(false);
            }
        });
        lvRepayment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when more remain, no request is running, the last row
                // is visible and scrolling has settled.
                if (hasMore && !loading && atBottom && scrollState == SCROLL_STATE_IDLE) {
                    page++;
                    loadPayments(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer, so the bottom is reached only when the
                // footer row is visible.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    atBottom = true;
                } else {
                    atBottom = false;
                }
            }
        });
        lvRepayment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The footer takes position payments.size(), for example 15 when there are 15
                // rows, so this check ignores taps on it.
                if (position<payments.size()) {

                    Intent intent = new Intent(context, InvestdetailActivity.class);
                    // The row's borrowId travels as the "data" extra to the detail screen.
                    intent.putExtra("data", payments.get(position).borrowId);
                    context.startActivity(intent);

                }
            }
        });
    }

    @Override
    protected void onRetryClick() {
        // Retries the current page and date after the base handling runs.
        super.onRetryClick();
        loadPayments(true);
    }
}
