/*
 * Shows the detail screen for one borrow item, worded as a 定期宝 product when the intent's type is 2
 * and as a single loan otherwise. initData reads the extras and sets the fixed labels, and
 * onResumeLoad fetches the detail on every resume to fill the fields and the invest button state.
 * Tapping invest fetches the detail again and, if the user is logged in, routes to an invest entry
 * by type; if not, it opens login. The "more" row forwards the same intent and its extras to
 * TargetDetailActivity.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.BorrowDetail;
import com.selbetix.domain.DqbDetail;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.BorrowInvestNavigator;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class BorrowDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvTerm;// 期限
    private TextView tvInvestCount;// 已投资人数
    private TextView tvYearsReceive;// 年化率
    private TextView tvRemainMoney;// 剩余可投金额
    private TextView tvLockTime;// 锁定期
    private TextView tvMinAmount;// 投资起点金额
    private TextView tvLockName;// 投资周期
    private TextView tvJixi;
    private TextView tvRese;
    private TextView tvRepayType;

    private Button btInvest;
    private Intent intent;
    private RelativeLayout rlMore,rlExitExplain;
    private TextView tvCiri;

    /**
     * Read from the "data" extra, 0 when absent, and sent as borrowId.
     */
    private long dataId;

    /**
     * From the "type" extra: 2 switches the labels to 定期宝 wording, and 0, 2 and 3 each choose an
     * invest route in showDetail.
     */
    private int type = 0;
    private String packageId;
    private Map<Integer, String> repayTypeNames;
    private BorrowDetail.Borrow borrow;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_regular);
        findViews();
        initData();
    }

    private void initData(){

        intent = getIntent();
        dataId = intent.getLongExtra("data",0);
        type = intent.getIntExtra("type", 0);
        packageId = intent.getStringExtra("packageId");
        // Built only once, so a retry that calls initData again keeps the existing map.
        if(repayTypeNames == null) {
            repayTypeNames = new HashMap<>();
            repayTypeNames.put(1, "等额本息");
            repayTypeNames.put(2, "按月付息到期还本");
            repayTypeNames.put(3, "本息一次");
            repayTypeNames.put(4, "等额平息");
        }

        // tvTerm is set here as a placeholder; showDetail overwrites it once the detail arrives.
        if (type == 2) {

            showTitle("定期宝");
            tvTerm.setText("定期宝");
            tvCiri.setVisibility(View.VISIBLE);
            rlExitExplain.setVisibility(View.VISIBLE);
            tvJixi.setText("次日计息");
            tvRese.setText("智能投标，分散风险");
            tvLockName.setText("锁定期");

        }else{
            showTitle("标的详情");
            tvTerm.setText("标的详情");
            tvCiri.setVisibility(View.GONE);
            rlExitExplain.setVisibility(View.GONE);
            tvJixi.setText("放款次日");
            tvRese.setText("散标精选，多重保障");
            tvLockName.setText("项目期限");

        }

    }

    @Override
    protected void onResumeLoad() {
        super.onResumeLoad();
        // Runs on each resume, so remaining amount and status refresh after coming back from the
        // invest flow.
        loadDetail(false);
    }

    private void findViews(){
        tvTerm = (TextView) findViewById(R.id.tv_term);
        tvInvestCount = (TextView) findViewById(R.id.tv_investcount);
        tvYearsReceive = (TextView) findViewById(R.id.tv_yearsreceive);
        tvRemainMoney = (TextView) findViewById(R.id.tv_shengyumoney);
        tvLockTime = (TextView) findViewById(R.id.tv_locktime);
        tvCiri = (TextView) findViewById(R.id.tv_ciri);
        tvMinAmount = (TextView) findViewById(R.id.tv_minamount);
        tvLockName = (TextView) findViewById(R.id.tv_lockName);
        tvJixi = (TextView) findViewById(R.id.tv_jixi);
        tvRese = (TextView) findViewById(R.id.tv_rese);
        tvRepayType = (TextView) findViewById(R.id.tv_repayType);

        rlMore = (RelativeLayout) findViewById(R.id.rl_more);

        rlExitExplain = (RelativeLayout) findViewById(R.id.rl_tuichushuoming);

        btInvest = (Button) findViewById(R.id.bt_invest);

        rlMore.setOnClickListener(this);
        btInvest.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_invest:

                // Fetches the detail again before investing, so routing uses the current status
                // and amounts.
                loadDetail(true);

                break;
            case R.id.rl_more:
                // Reuses the received intent, so the data, type and packageId extras are passed
                // on.
                intent.setClass(BorrowDetailActivity.this, TargetDetailActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void loadDetail(final boolean invest) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("borrowId", dataId + "");
        // dataId is sent as a decimal string, e.g. 123 becomes "123".
        requestNoCache(true, true, new RequestParams2("http://app.example/invest/dqbDetail", context, hashMap, DqbDetail.class), new Callback() {
            @Override
            public void onSuccess(Object o) {
                showDetail((DqbDetail) o);
            }

            public void showDetail(DqbDetail bean) {
                // Both a success code of 1 and a borrowVo are needed; anything else shows the
                // failure toast.
                if (bean.code == 1 && bean.obj.borrowVo != null) {
                    borrow = bean.obj.borrowVo;
                    // With type 2 and periods 6 the text is "6个月定期宝"; for any other type the
                    // borrow number is shown.
                    tvTerm.setText(type == 2 ? borrow.periods + "个月定期宝" : borrow.no + "");
                    tvInvestCount.setText("已投" + bean.obj.investPeople + "人");
                    tvYearsReceive.setText(AppUtils.formatDoubleWithPattern(borrow.apr, "##0.0%"));
                    tvMinAmount.setText(borrow.minAmount + "元起");
                    tvRemainMoney.setText(AppUtils.formatAmount(borrow.remainAmount));
                    // isDayLoan 1 counts in days, so periods 30 gives "30天"; any other value gives
                    // "30个月".
                    tvLockTime.setText(borrow.periods + (borrow.isDayLoan == 1 ? "天" : "个月"));
                    // Lookup returns null for repayType codes outside 1 to 4.
                    tvRepayType.setText(repayTypeNames.get(borrow.repayType));
                    updateInvestButton(borrow);

                    // The else below belongs to the inner isLogin check, so login opens only when
                    // invest is true and the user is logged out.
                    if (invest)
                        if (SelbeTixApplication.isLogin){
                            // Types other than 0, 2 and 3 do nothing here.
                            switch (type) {
                                case 0:
                                    BorrowInvestNavigator.checkInvestEntry(bean.obj.borrowVo, BorrowDetailActivity.this,0);
                                    break;
                                case 2:
                                    BorrowInvestNavigator.checkInvestEntry(bean.obj.borrowVo, BorrowDetailActivity.this,2);
                                    break;
                                case 3:
                                    BorrowInvestNavigator.checkInvestEntryWithPackage(packageId,bean.obj.borrowVo, BorrowDetailActivity.this,20,0);
                                    break;
                            }
                    }else
                      IntentLauncher.start(BorrowDetailActivity.this, LoginActivity.class);
                } else
                    ToastUtils.showToast(getApplicationContext(), "标的信息获取失败，请重新打开");

            }


            @Override
            public void onFailed() {
                showNetError();
            }
        });
    }

    @Override
    protected void onRetryClick() {
        // Re-reads the extras and labels, then fetches the detail again.
        initData();
        loadDetail(false);
    }

    private void updateInvestButton(BorrowDetail.Borrow borrow) {
        int status = borrow.status;
        // Status 2 is the only investable state; any other status disables the button and shows
        // 已抢光.
        if (borrow.status == 2) {
            btInvest.setClickable(true);
            btInvest.setBackgroundResource(R.drawable.selector_login);
            btInvest.setText("立即加入");
        } else {
            // Set after the click listener was attached in findViews, so taps on a disabled button
            // no longer reach onClick.
            btInvest.setClickable(false);
            btInvest.setBackgroundResource(R.drawable.shape_bt_gray);
            btInvest.setText("已抢光");
        }
    }
}
