/*
 * Shows the detail of one investment: summary fields at the top and a paged list of repayment
 * records below, with pull-to-refresh, scroll-triggered paging and an optional contract button.
 * initView looks up the views and calls initData. initData reads the ids from the launching
 * intent, builds the footer and adapter, installs the scroll and refresh listeners, and starts two
 * requests: the detail and records page, and a quiet contract-visibility check. Paging state lives
 * in page, total, hasMore, atBottom and loading. loadRecords appends each returned page to the
 * shared repayments list. Refresh and retry reset page to 1 and clear the list before loading
 * again.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.ContractStatusEntity;
import com.selbetix.domain.DqbBorrowDetailEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 出借详情页面
 */

public class InvestdetailActivity extends BaseActivity implements View.OnClickListener{
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout runningLayout,completedLayout,tabLayout,noDataLayout;
    private ListView recordList;
    private Intent intent;
    private long borrowId,investId;
    private RepaymentAdapter recordAdapter;
    private View footView;
    private TextView runningTextView,moreDetailView;
    private ProgressBar runningProgress;
    /**
     * page is the 1-based page being requested. total is the record count taken from the first
     * page's response. isPeriod is only passed on to TargetDetailActivity.
     */
    private int page=1,total,isPeriod;
    /**
     * hasMore is set by updateLoadState, atBottom by onScroll, and loading spans each records
     * request; together they decide when the next page may load.
     */
    private boolean hasMore,atBottom,loading;
    private TextView numberView,investAmountView,expectIncomeView,repayPrinInterestView,nextRepayDateView,interestRateView,repayTypeView,pendingRepayView,periodRateView;
    /**
     * Shared with RepaymentAdapter, which keeps this same instance, so clearing or appending here
     * changes what the list shows once notifyDataSetChanged is called.
     */
    private ArrayList<DqbBorrowDetailEntity.RepaymentVo> repayments=new ArrayList<>();
    /**
     * Sent as the rows parameter, and also used by updateLoadState to decide whether more pages
     * remain.
     */
    private int pageSize= 24;
    /**
     * Stays empty until the contract button is pressed. If encoding the token fails, it keeps
     * whatever value it held before.
     */
    private String contractUrl="";

    @Override
    protected void initView() {
        initLayout(R.layout.activity_investdetail);
        findViews();
        initData();
    }

    private void findViews() {
        numberView=(TextView)findViewById(R.id.tv_no);
        investAmountView=(TextView)findViewById(R.id.tv_investAmount);
        expectIncomeView=(TextView)findViewById(R.id.tv_expectIncome);
        repayPrinInterestView=(TextView)findViewById(R.id.tv_repayPrinInterest);
        nextRepayDateView=(TextView)findViewById(R.id.tv_nextRepayDate);
        interestRateView=(TextView)findViewById(R.id.tv_interestRate);
        repayTypeView=(TextView)findViewById(R.id.tv_repayType);
        pendingRepayView=(TextView)findViewById(R.id.tv_pendingRepay);
        periodRateView=(TextView)findViewById(R.id.tv_periodRate);
        recordList=(ListView)findViewById(R.id.lv_record);
        tabLayout=(LinearLayout)findViewById(R.id.ll_tab);
        noDataLayout= (LinearLayout) findViewById(R.id.ll_nodata);
        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.theme_color);
    }

    private void initData() {
        setHeaderVisibility(View.VISIBLE);
        showTitle("出借详情");
        intent=getIntent();
        // The launching intent carries the borrow id under "data"; any missing extra defaults to
        // 0, and that 0 is then sent to the server.
        borrowId=intent.getLongExtra("data", 0);
        investId=intent.getLongExtra("borrowInvestId",0);
        isPeriod=intent.getIntExtra("isPeriod", 0);
        // A fresh footer is inflated on every initData call, which onRetryClick depends on after
        // removing the old footer.
        footView= LayoutInflater.from(this).inflate(R.layout.investdetail_footview, null);
        runningTextView= (TextView) footView.findViewById(R.id.tv_running);
        runningProgress= (ProgressBar) footView.findViewById(R.id.pb_running);
        runningLayout= (LinearLayout) footView.findViewById(R.id.ll_running);
        completedLayout= (LinearLayout) footView.findViewById(R.id.ll_com);
        moreDetailView=(TextView)footView.findViewById(R.id.tv_moredetail);
        moreDetailView.setOnClickListener(this);
        recordAdapter = new RepaymentAdapter(repayments);
        recordList.setAdapter(recordAdapter);

        setupScrollListener();
        loadRecords(true);

        // Runs independently of the records request; its result only decides whether the contract
        // button appears.
        loadContractStatus();
    }

    /**
     * 判断是否能显示合同按钮
     */
    private void loadContractStatus(){
        Map<String,String> dataMap=new HashMap<>();
        dataMap.put("borrowId",borrowId+"");
        RequestParams2 params=new RequestParams2("http://app.lending.example/auth/investManager/contractViewCheck",context,dataMap, ContractStatusEntity.class);
        // Failures are silent here, so the contract button simply never appears.
        requestNoCacheQuietly(params,new Callback(){
            @Override
            public void onSuccess(Object obj) {
                showContractStatus((ContractStatusEntity)obj);
            }

            @Override
            public void onFailed() {

            }

            public void showContractStatus(ContractStatusEntity contractStatusEntity) {
                if(contractStatusEntity.code==1&&contractStatusEntity.obj.canView==1){
                    setRightPic(getResources().getDrawable(R.drawable.ht));
                    setRightText("查看合同");
                }
            }
        });
    }

    private void loadRecords(boolean showLoading) {
        Map<String,String> dataMap=new HashMap<>();
        dataMap.put("borrowId",borrowId+"");
        // curpage and rows send the current page and pageSize, so the server returns one slice of
        // the repayment records.
        dataMap.put("curpage",page+"");
        dataMap.put("rows",pageSize+"");
        RequestParams2 params=new RequestParams2("http://app.lending.example/auth/investment/dqbBorrowDetail",context,dataMap, DqbBorrowDetailEntity.class);
        // Set before the request so that another scroll to the bottom cannot start an overlapping
        // load. Both callbacks clear it.
        loading=true;
        requestNoCache(showLoading,true,params,new Callback(){
            @Override
            public void onSuccess(Object obj) {
                loading=false;
                showDetail((DqbBorrowDetailEntity)obj);
            }

            @Override
            public void onFailed() {
                loading=false;
                refreshLayout.setRefreshing(false);
                showNetError();
            }

            public void showDetail(DqbBorrowDetailEntity result) {
                if (result.code == 1) {
                    DqbBorrowDetailEntity.BorrowVo borrowVo=result.obj.borrowVo;
                    numberView.setText("项目编号："+borrowVo.no);
                    investAmountView.setText("出借金额："+ StringUtils.formatMoney(borrowVo.investAmount)+"元");
                    expectIncomeView.setText("目标回报："+StringUtils.formatMoney(borrowVo.expectIncome)+"元");
                    repayPrinInterestView.setText("已还本息："+StringUtils.formatMoney(borrowVo.repayPrinInterest)+"元");
                    if(TextUtils.isEmpty(borrowVo.nextRepayDate)){
                        nextRepayDateView.setText("下个还款日："+"-");
                    }else{
                        nextRepayDateView.setText("下个还款日："+borrowVo.nextRepayDate);
                    }
                    interestRateView.setText("预期年化利率："+StringUtils.formatPercentWithSign(borrowVo.interestRate));
                    String type="";
                    // Codes 1 to 4 map to four repayment-method labels; any other code leaves the
                    // label empty.
                    switch (borrowVo.repayType){
                        case 1:type="等额本息";break;
                        case 2:type="按月付息到期还本";break;
                        case 3:type="一次性还款";break;
                        case 4:type="等额平息";break;
                    }
                    repayTypeView.setText("还款方式："+type);

                    pendingRepayView.setText("待还本息："+StringUtils.formatMoney(borrowVo.pendingRepay)+"元");
                    if(TextUtils.isEmpty(borrowVo.periodRate)){
                        periodRateView.setText("还款进度："+"-");
                    }else{
                        periodRateView.setText("还款进度："+borrowVo.periodRate);
                    }
                    // A total of zero hides the tab header and the list and shows the no-data
                    // layout instead.
                    if(result.obj.total==0){
                        tabLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }else{
                        tabLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);

                        // The total count is taken only from the first page. Later pages reuse it
                        // in updateLoadState, and the first page also ends a pull-to-refresh
                        // spinner.
                        if(page==1){
                            total=result.obj.total;
                            refreshLayout.setRefreshing(false);
                        }

                        // Keeps a single footer however many pages arrive.
                        if(recordList.getFooterViewsCount()==0){
                            recordList.addFooterView(footView);
                        }
                        updateLoadState(page,total);
                        // Pages are appended, so refresh and retry must clear the list first to
                        // avoid duplicate rows.
                        repayments.addAll(result.obj.repaymentVoList);
                        recordAdapter.notifyDataSetChanged();
                    }
                } else {
                    refreshLayout.setRefreshing(false);
                    showNetError();
                }
            }
        });
    }

    private void setupScrollListener() {
        refreshLayout.setOnRefreshListener(() -> refresh());
        recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when the list has come to rest at its end, more pages
                // remain, and no request is in flight.
                if(hasMore&&atBottom&&!loading&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    page++;
                    loadRecords(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The item count includes the footer, so this becomes true once the last row, the
                // footer itself, is in view.
                atBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
    }

    /**
     * Pull-to-refresh: empties the list and restarts at page 1 without the full-screen loading
     * indicator.
     */
    final void refresh() {
        repayments.clear();
        recordAdapter.notifyDataSetChanged();
        page = 1;
        loadRecords(false);
    }

    private void updateLoadState(int page, int total) {
        // With pageSize 24 and total 50: page 1 gives 24 < 50 and page 2 gives 48 < 50, so more
        // remain. Page 3 gives 72 ≥ 50, so paging stops and the footer switches from the running
        // layout to the completed layout.
        if (pageSize * page >= total) {
            hasMore = false;
            runningLayout.setVisibility(View.GONE);
            completedLayout.setVisibility(View.VISIBLE);
        } else {
            hasMore = true;
            runningLayout.setVisibility(View.VISIBLE);
            completedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRetryClick() {
        // Retry rebuilds the screen through initData, which inflates a new footer, creates a new
        // adapter over the same list, and sends both requests again. The old footer is removed
        // first because a footer is only added while the footer count is zero.
        page = 1;
        repayments.clear();
        recordList.removeFooterView(footView);
        initData();
    }

    @Override
    protected void onRightClick(View v) {
        // The token is URL-encoded as UTF-8 because it goes into a query string; the other values
        // are appended as they are.
        try { //获取合同地址
            contractUrl = "http://app.lending.example/auth/investManager/getc?borrowId=" + borrowId
                    + "&investId=" + investId + "&userId=" + SelbeTixApplication.userinfo.userId
                    + "&accessPort=4&version=" + DensityUtil.getVersionName(context) + "&token="+ URLEncoder.encode(SelbeTixApplication.userinfo.token, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        IntentLauncher.startWithData(this, WebViewActivity.class, contractUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_moredetail:
                // Reuses the launching intent, so its borrow id and invest id extras travel to
                // TargetDetailActivity along with from=1 and isPeriod.
                intent.setClass(this, TargetDetailActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("isPeriod",isPeriod);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    class RepaymentAdapter extends BaseAdapter {

        /**
         * The same list instance as the activity's repayments field, so this adapter sees every
         * append and clear made there.
         */
        private ArrayList<DqbBorrowDetailEntity.RepaymentVo> repayments;

        RepaymentAdapter(ArrayList<DqbBorrowDetailEntity.RepaymentVo> repayments ){
            this.repayments=repayments;
        }

        @Override
        public int getCount() {
            return repayments.size();
        }

        @Override
        public Object getItem(int position) {
            return repayments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(InvestdetailActivity.this);
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.item_investdetail, null);
                holder.dateView= (TextView) convertView.findViewById(R.id.tv_repayDate);
                holder.principalView = (TextView) convertView.findViewById(R.id.tv_repayPrincipal);
                holder.interestView = (TextView) convertView.findViewById(R.id.tv_repayInterest);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.dateView.setText(repayments.get(position).repayDate);
            holder.principalView.setText(StringUtils.formatMoney(repayments.get(position).repayPrincipal));
            holder.interestView.setText(StringUtils.formatMoney(repayments.get(position).repayInterest));

            String status="";
            // Status codes 1 to 3 set both the label and its text colour; any other code shows an
            // empty label.
            switch (repayments.get(position).status){
                case 1:status="待还";holder.statusView.setTextColor(0xFF666666);break;
                case 2:status="已还";holder.statusView.setTextColor(0xFF999999);break;
                case 3:status="偿还中";holder.statusView.setTextColor(0xFF666666);break;
                default:break;
            }
            holder.statusView.setText(status);
            return convertView;
        }

        class ViewHolder{
            private TextView dateView,principalView,interestView,statusView;
        }
    }

}
