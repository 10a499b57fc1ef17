/*
 * Shows the breakdown of total income. createContentView inflates a layout shared with the
 * yesterday-income screen and binds its fields. initData then sets the title and sends one request
 * whose result fills ten amounts. The return button and three rows go through onClick, which
 * either opens another activity or finishes the host. The host must be a BaseActivity, because
 * both error paths cast to it.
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
import com.selbetix.activity.InvestBalanceActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.MyInvestActivity;
import com.selbetix.domain.IncomeTotalDetail;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.IntentLauncher;

public class TotalIncomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * rootView is reassigned on every createContentView, so the bound fields always point into the
     * newest view.
     */
    private ScrollView rootView;
    private TextView titleText;
    TextView moneyText;
    TextView hqbIncomeText;
    TextView dqbIncomeText;
    TextView balanceIncomeText;
    TextView investIncomeText;
    TextView inviteIncomeText;
    TextView expIncomeText;
    TextView activeIncomeText;
    private Button backButton;
    private RelativeLayout balanceRow;
    private RelativeLayout investRow;
    private RelativeLayout activeRow;
    TextView investFXIncomeText;
    TextView sbIncomeText;

    @Override
    public View createContentView(LayoutInflater inflater) {
        // YesterdayIncomeFragment uses this same layout, so the header text comes from code rather
        // than from the layout.
        rootView = (ScrollView) View.inflate(activity, R.layout.mine_loopdetail_yestodayshoyi, null);
        bindViews();
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        // These ids carry the IncomeTotal suffix on both income screens, because both bind this
        // one layout.
        titleText = (TextView) rootView.findViewById(R.id.tv_shouyi);
        moneyText = (TextView) rootView.findViewById(R.id.tv_money);
        activeIncomeText = (TextView) rootView.findViewById(R.id.tv_activeIncomeTotal);
        expIncomeText = (TextView) rootView.findViewById(R.id.tv_expIncomeTotal);
        inviteIncomeText = (TextView) rootView.findViewById(R.id.tv_inviteIncomeTotal);
        investIncomeText = (TextView) rootView.findViewById(R.id.tv_investIncomeTotal);
        hqbIncomeText = (TextView) rootView.findViewById(R.id.tv_hqbIncomeTotal);
        dqbIncomeText = (TextView) rootView.findViewById(R.id.tv_dqbIncomeTotal);
        balanceIncomeText = (TextView) rootView.findViewById(R.id.tv_balanceIncomeTotal);
        sbIncomeText = (TextView) rootView.findViewById(R.id.tv_sbIncomeTotal);
        balanceRow = (RelativeLayout) rootView.findViewById(R.id.rl_balanceIncome);
        activeRow = (RelativeLayout) rootView.findViewById(R.id.rl_activeIncomeTotal);
        investRow = (RelativeLayout) rootView.findViewById(R.id.rl_investIncomeTotal);
        investFXIncomeText = (TextView) rootView.findViewById(R.id.tv_investFXIncomeTotal);
        backButton = (Button) rootView.findViewById(R.id.bt_return);
        // Only the balance, active and invest rows and the return button are clickable, and
        // onClick has a case for each.
        balanceRow.setOnClickListener(this);
        activeRow.setOnClickListener(this);
        investRow.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        loadIncome();
    }

    /**
     * 获取数据
     */
    private void loadIncome() {
        // The title is set before the request goes out, so it shows even when the request fails.
        titleText.setText("累计回报");
        RequestParams2 params2 = new RequestParams2("http://app.example/auth/accountDetail/incomeTotalDetail", activity, null, IncomeTotalDetail.class);
        // Success is judged on the code alone.
        sendRequestOnce(params2, new ResultCallback<IncomeTotalDetail>() {
            @Override
            public void onSuccess(IncomeTotalDetail result) {
                if (result.code == 1) {
                    // Every amount goes through Double.valueOf and one shared pattern string and
                    // gets a ¥ prefix, so changing the format means editing all ten calls.
                    moneyText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.incomeTotal), "###,###,###,###,###,###,##0.00"));
                    activeIncomeText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.activeIncomeTotal), "###,###,###,###,###,###,##0.00"));
                    expIncomeText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.expIncomeTotal), "###,###,###,###,###,###,##0.00"));
                    inviteIncomeText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.inviteIncomeTotal), "###,###,###,###,###,###,##0.00"));
                    investIncomeText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.investIncomeTotal), "###,###,###,###,###,###,##0.00"));
                    hqbIncomeText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.hqbIncomeTotal), "###,###,###,###,###,###,##0.00"));
                    dqbIncomeText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.dqbIncomeTotal), "###,###,###,###,###,###,##0.00"));
                    balanceIncomeText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.balanceIncomeTotal), "###,###,###,###,###,###,##0.00"));
                    investFXIncomeText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.investFXIncomeTotal), "###,###,###,###,###,###,##0.00"));
                    sbIncomeText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.sbIncomeTotal), "###,###,###,###,###,###,##0.00"));
                } else {
                    ((BaseActivity) getActivity()).showNetError();
                }
            }

            // After a failed request the amounts keep the layout's own text, and the host shows
            // its network error.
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
        // Dispatch follows the view id. The active-income row opens MainActivity with the int 3,
        // while the yesterday screen passes 2 for the same row.
        switch (v.getId()) {
            case R.id.bt_return:
                getActivity().finish();
                break;
            case R.id.rl_activeIncomeTotal:
                IntentLauncher.startWithIntData(getActivity(), MainActivity.class, 3);
                break;
            case R.id.rl_investIncomeTotal:
                IntentLauncher.start(getActivity(), MyInvestActivity.class);
                break;
            case R.id.rl_balanceIncome:
                IntentLauncher.start(getActivity(), InvestBalanceActivity.class);
                break;
            default:
                break;
        }
    }
}
