/*
 * Shows the details of a single lending record and, when the server allows it, a link to its
 * contract. The activity takes the borrow id and the invest id from the launching Intent. It then
 * starts two requests: one fills the detail text views, and the other decides whether the header's
 * right button appears. The right button builds a contract URL from those ids and the logged-in
 * user's data, then opens it in a web view. The record-list button opens the recharge list for the
 * same borrow id. A retry reruns the whole load.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.CommonBorrowDetailEntity;
import com.selbetix.domain.ContractStatusEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 出借详情
 */
public class HotelInvestdetailActivity extends BaseActivity {

    private TextView tvNo;
    private TextView tvAmount;// 出借金额
    private TextView tvInvestTime;// 出借时间
    private TextView tvApr;// 历史年化
    private TextView tvEndTime;// 到期时间
    private TextView tvInterest;// 实际回报
    private TextView tvHoldDays;// 持有天数
    private Intent intent;
    /**
     * Read from the "data" extra and defaults to 0. It is sent with both requests, the record-list
     * Intent and the contract URL.
     */
    private long borrowId;// 借款id
    private long borrowInvestId;// 投资id
    /**
     * Only rebuilt in onRightClick. If the token encoding throws, it keeps the value from the
     * previous click, which is empty on the first click.
     */
    private String contractUrl = "";

    @Override
    protected void initView() {
        // The layout must be set before bindViews, because findViewById needs it. initData comes
        // last because its request callbacks write into the views that were just bound.
        initLayout(R.layout.activity_hotelinvestdetail);
        bindViews();
        initData();
    }

    private void bindViews() {
        tvNo = (TextView) findViewById(R.id.tv_no);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvInvestTime = (TextView) findViewById(R.id.tv_investTime);
        tvApr = (TextView) findViewById(R.id.tv_apr);
        tvEndTime = (TextView) findViewById(R.id.tv_endTime);
        tvInterest = (TextView) findViewById(R.id.tv_interest);
        tvHoldDays = (TextView) findViewById(R.id.tv_holdDays);
        Button bt_consumerecord = (Button) findViewById(R.id.bt_consumerecord);
        bt_consumerecord.setOnClickListener(v -> openRecordList(v));

    }

    /**
     * Passes the current borrowId and a fixed type of 1. The local Intent hides the field of the
     * same name.
     */
    void openRecordList(View v){
        Intent intent = new Intent(this,RechargeListActivity.class);
        intent.putExtra("borrowId",borrowId);
        intent.putExtra("type",1);
        startActivity(intent);
    }

    // 初始化参数加载首次数据
    private void initData() {
        setHeaderVisibility(View.VISIBLE);
        showTitle("出借详情");
        // Clears the right icon so the contract entry stays hidden until loadContractStatus
        // reports that it can be viewed. A retry passes through here too and hides it again.
        setRightPic(null);
        intent = getIntent();
        // A missing extra yields 0, because 0l is a long zero.
        borrowId = intent.getLongExtra("data", 0l);
        borrowInvestId = intent.getLongExtra("borrowInvestId", 0l);
        // Both requests start back to back with no ordering between them. Each callback updates a
        // separate part of the screen, so either may finish first.
        loadBorrowDetail(true);
        loadContractStatus();
    }

    private void loadContractStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("borrowId", borrowId + "");
        RequestParams2 request = new RequestParams2("http://app.lending.example/auth/investManager/contractViewCheck",
                context, params, ContractStatusEntity.class);
        this.requestNoCacheQuietly(request, new BaseActivity.Callback() {

            @Override
            public void onSuccess(Object obj) {
                onContractStatus((ContractStatusEntity) obj);
            }

            private void onContractStatus(ContractStatusEntity entity) {
                // The icon and the "查看合同" text are added only when code is 1 and canView is 1. Any
                // other response, and onFailed as well, leaves the entry hidden and shows no
                // error.
                if (entity.code == 1 && entity.obj.canView == 1) {
                    setRightPic(getResources().getDrawable(R.drawable.ht));
                    setRightText("查看合同");
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void loadBorrowDetail(boolean isShowDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("borrowInvestId", borrowInvestId + "");
        params.put("borrowId", borrowId + "");
        RequestParams2 request = new RequestParams2("http://app.lending.example/auth/investment/commonBorrowDetail",
                context, params, CommonBorrowDetailEntity.class);
        this.requestNoCache(isShowDialog, true, request, new BaseActivity.Callback() {

            @Override
            public void onSuccess(Object obj) {
                onBorrowDetail((CommonBorrowDetailEntity) obj);
            }

            // A code of 1 fills every detail field. Any other code shows the same network-error
            // view as a transport failure in onFailed.
            private void onBorrowDetail(CommonBorrowDetailEntity commonBorrowDetailEntity) {
                if (commonBorrowDetailEntity.code == 1) {
                    CommonBorrowDetailEntity.InvestDetailVoEntity investDetailVo = commonBorrowDetailEntity.obj.investDetailVo;
                    tvNo.setText("悦行度假：" + investDetailVo.no);
                    tvAmount.setText("出借金额：" + StringUtils.formatMoney(Double.valueOf(investDetailVo.amount))
                            + "元");
                    tvInterest.setText("实际回报："
                            + StringUtils.formatMoney(Double.valueOf(investDetailVo.interest)) + "元");
                    tvInvestTime.setText("出借时间：" + investDetailVo.investTime);
                    // An empty end time is shown as a dash rather than an empty value.
                    if (StringUtils.isEmpty(investDetailVo.endTime)) {
                        tvEndTime.setText("到期时间：-");
                    } else {
                        tvEndTime.setText("到期时间：" + investDetailVo.endTime);
                    }
                    tvApr.setText("历史年化（最低）：" + StringUtils.formatPercentWithSign(investDetailVo.apr));
                    tvHoldDays.setText("持有天数：" + investDetailVo.holdDays + "天");
                } else {
                    showNetError();
                }
            }

            @Override
            public void onFailed() {
                showNetError();
            }
        });
    }

    @Override
    protected void onRetryClick() {
        // Reruns initData, which rereads the extras, hides the right icon again and repeats both
        // requests.
        initData();
    }

    @Override
    protected void onRightClick(View view) {
        try {
            // The query carries the borrow id, the invest id, the user id, a fixed accessPort of
            // 4, the app version name and the token. Only the token is URL-encoded with UTF-8, so
            // characters such as '+' or '/' become percent escapes and survive as a query value.
            contractUrl = "http://app.lending.example/auth/investManager/getc?borrowId=" + this.borrowId + "&investId="
                    + this.borrowInvestId + "&userId=" + SelbeTixApplication.userinfo.userId + "&accessPort=4"
                    + "&version=" + DensityUtil.getVersionName(context) + "&token="
                    + URLEncoder.encode(SelbeTixApplication.userinfo.token, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Opens the web view with whatever contractUrl holds at this point.
        IntentLauncher.startWithData(this, WebViewActivity.class, contractUrl);
    }
}
