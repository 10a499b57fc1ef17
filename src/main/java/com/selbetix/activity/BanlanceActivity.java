/*
 * Shows the user's available balance and routes the recharge, withdraw and invest-balance buttons
 * to their screens. The balance comes from one request sent on start and again on each retry. A
 * null reply or any code other than 1 shows the network-error state. Recharge and withdraw first
 * walk a chain of checks on the global user info and open the first screen whose condition
 * matches.
 */
package com.selbetix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.UserAccountEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;

import java.math.BigDecimal;

public class BanlanceActivity extends BaseActivity {

    @BindView(R.id.bt_rechange)
    Button btRechange;

    @BindView(R.id.bt_withdraw)
    Button btWithdraw;

    @BindView(R.id.ll_invest_banlance)
    LinearLayout llInvestBanlance;

    @BindView(R.id.tv_banlance)
    TextView tvBanlance;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_banlance);
        ButterKnife.bind(this);
        showTitle("可用余额");
        // 0 is View.VISIBLE.
        setTitleBottomVisibility(0);
        loadBalance();
    }

    @OnClick({R.id.ll_invest_banlance, R.id.bt_rechange, R.id.bt_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_rechange:
                goRecharge();
                return;
            case R.id.bt_withdraw:
                startWithdraw();
                return;
            case R.id.ll_invest_banlance:
                IntentLauncher.start(this.context, InvestBalanceActivity.class);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onRightClick(View v) {
    }

    @Override
    protected void onRetryClick() {
        super.onRetryClick();
        loadBalance();
    }

    private void loadBalance() {
        // A null params map makes RequestParams2 create one holding only the common fields and the
        // sign; the reply is read as UserAccountEntity.
        requestNoCache(true, false, new RequestParams2("https://app.example/auth/assetManager/myasset1", this.context, null, UserAccountEntity.class), new BaseActivity.Callback() {
            @Override
            public void onSuccess(Object result) {
                showBalance((UserAccountEntity) result);
            }

            public void showBalance(UserAccountEntity entity) {
                // Code 1 is the only success value; a null entity or any other code shows the
                // error view instead of a balance.
                if (entity == null || 1 != entity.code) {
                    BanlanceActivity.this.showNetError();
                    return;
                }
                // The amount is turned into a Double through BigDecimal for formatAmount, and the
                // "" + makes the result a String.
                BanlanceActivity.this.tvBanlance.setText("" + AppUtils.formatAmount(Double.valueOf(new BigDecimal(entity.obj.accountAvaliableAmount).doubleValue())));
            }

            @Override
            public void onFailed() {
                BanlanceActivity.this.showNetError();
            }
        });
    }

    public void showMessage(String msg) {
        // A dialog showing msg whose second label is "知道了", with the other labels empty and no
        // listeners passed.
        DialogHelper.showTwoButtonDialog(this, "", msg, "", "知道了", 0, 0, null, null);
    }

    private void startWithdraw() {
        // Checks run in order and the first match wins: withdrawals blocked, then no real name
        // (screen data 4), then no bank card (data 3), otherwise the withdraw screen.
        if (SelbeTixApplication.userinfo.denyWithdraw == 1) {
            showMessage(SelbeTixApplication.userinfo.denyWithdrawMsg);
        } else if (SelbeTixApplication.userinfo.realNameOrNot == 0) {
            IntentLauncher.startWithIntData(this.context, SetnameActivity.class, 4);
        } else if (SelbeTixApplication.userinfo.bankCard == null) {
            IntentLauncher.startWithIntData(this.context, BindBackCardActivity.class, 3);
        } else {
            IntentLauncher.start(this.context, WithdrawActivity.class);
        }
    }

    private void goRecharge() {
        if (SelbeTixApplication.userinfo.denyRecharge == 1) {
            showMessage(SelbeTixApplication.userinfo.denyRechargeMsg);
        } else if (SelbeTixApplication.userinfo.userAccountType == 1 || SelbeTixApplication.userinfo.userAccountType == 5) {
            showMessage("企业用户（基本户）请通过PC电脑充值，APP暂不支持~");
        } else if (SelbeTixApplication.userinfo.realNameOrNot == 0) {
            IntentLauncher.startWithIntData(this.context, SetnameActivity.class, 3);
        } else if (SelbeTixApplication.userinfo.bankCard == null) {
            IntentLauncher.startWithIntData(this.context, BindBackCardActivity.class, 2);
        } else {
            IntentLauncher.start(this.context, RechargeActivity.class);
        }
    }
}
