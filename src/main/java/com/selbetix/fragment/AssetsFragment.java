/*
 * Shows the user's asset breakdown. createContentView inflates a scroll layout and binds its text
 * fields and rows, then initData sends one request whose result fills every amount. Binding has to
 * finish before the callback runs, because onSuccess writes straight into the bound TextViews.
 * Tapping the account row or the financial-assets row opens another activity, and the return
 * button finishes the host. The host activity must be a BaseActivity, because both error paths
 * cast to it to show the network error.
 */
package com.selbetix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.BaseActivity;
import com.selbetix.activity.FundWaterActivity;
import com.selbetix.activity.MyInvestActivity;
import com.selbetix.domain.AssertsDetail;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.IntentLauncher;

public class AssetsFragment extends BaseFragment implements View.OnClickListener {
    private ScrollView rootView;
    TextView assetsText;
    TextView financialAssetsText;
    TextView accountAmtText;
    TextView hqbAmtText;
    TextView dqAmtText;
    TextView sbAmtText;
    TextView debtAmtText;
    private Button backButton;
    private RelativeLayout financialRow;
    private RelativeLayout accountRow;
    TextView zxbIncomeText;

    @Override
    public View createContentView(LayoutInflater inflater) {
        // A new view is inflated on every call and kept in rootView so that bindViews can look up
        // its children in the newest view.
        rootView = (ScrollView) View.inflate(activity, R.layout.mine_loopdetail_nowmoneyview, null);
        bindViews();
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        assetsText = (TextView) rootView.findViewById(R.id.tv_assets);
        accountAmtText = (TextView) rootView.findViewById(R.id.tv_accountAmt);
        financialAssetsText = (TextView) rootView.findViewById(R.id.tv_financialAssets);
        hqbAmtText = (TextView) rootView.findViewById(R.id.tv_hqbAmt);
        dqAmtText = (TextView) rootView.findViewById(R.id.tv_dqAmt);
        sbAmtText = (TextView) rootView.findViewById(R.id.tv_sbAmt);
        debtAmtText = (TextView) rootView.findViewById(R.id.tv_debtAmt);
        backButton = (Button) rootView.findViewById(R.id.bt_return);
        accountRow = (RelativeLayout) rootView.findViewById(R.id.rl_accountAmt);
        financialRow = (RelativeLayout) rootView.findViewById(R.id.rl_financialAssets);
        zxbIncomeText = (TextView) rootView.findViewById(R.id.tv_zxbIncomeTotal);

        // Only these three views get the click listener, so the amount texts are not clickable and
        // onClick has no case for them.
        backButton.setOnClickListener(this);
        accountRow.setOnClickListener(this);
        financialRow.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        loadAssets();
    }

    /**
     * 获取数据
     */
    private void loadAssets() {
        RequestParams2 params2 = new RequestParams2("http://app.example/auth/accountDetail/assertsDetail", activity, null, AssertsDetail.class);
        // The reply is an AssertsDetail. A code other than 1 or a null obj is treated like a
        // failed request and falls through to the same network-error display as onFail.
        sendRequestWithDialogOnce(true, true, params2, new ResultCallback<AssertsDetail>() {
            @Override
            public void onSuccess(AssertsDetail result) {
                if (result.code == 1 && result.obj != null) {
                    // Each amount is converted with Double.valueOf and run through one shared
                    // pattern string, so changing the display format means editing all eight
                    // calls.
                    assetsText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.assets), "###,###,###,###,###,###,##0.00"));
                    financialAssetsText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.financialAssets), "###,###,###,###,###,###,##0.00"));
                    accountAmtText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.accountAmt), "###,###,###,###,###,###,##0.00"));
                    hqbAmtText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.hqbAmt), "###,###,###,###,###,###,##0.00"));
                    dqAmtText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.dqAmt), "###,###,###,###,###,###,##0.00"));
                    sbAmtText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.sbAmt), "###,###,###,###,###,###,##0.00"));
                    zxbIncomeText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.zxbAmt), "###,###,###,###,###,###,##0.00"));
                    // Debt is the only amount given a leading minus sign, so it reads as a
                    // deduction beside the other holdings.
                    debtAmtText.setText("-¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.debtAmt), "###,###,###,###,###,###,##0.00"));
                } else {
                    ((BaseActivity) getActivity()).showNetError();
                }
            }

            @Override
            public void onFail() {
                ((BaseActivity) getActivity()).showNetError();
            }
        });
    }

    /**
     * 事件处理
     */
    @Override
    public void onClick(View v) {
        // Dispatch is by view id and matches the three views registered in bindViews; any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.rl_accountAmt:
                IntentLauncher.start(getActivity(), FundWaterActivity.class);
                break;
            case R.id.rl_financialAssets:
                IntentLauncher.start(getActivity(), MyInvestActivity.class);
                break;
            case R.id.bt_return:
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
