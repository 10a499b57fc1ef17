/*
 * Shows yesterday's income breakdown on the same layout as TotalIncomeFragment. createContentView
 * inflates and binds it, initData sets the title and sends one request, and the callback fills the
 * headline and nine detail amounts. A reply counts as success only when code is 1 and obj is
 * present. Otherwise, as in onFail, the host shows its network error, so the host must be a
 * BaseActivity. The return button and three rows are dispatched in onClick.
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
import com.selbetix.domain.YesterdayIncomeDetail;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.IntentLauncher;

public class YesterdayIncomeFragment extends BaseFragment implements View.OnClickListener {
    private ScrollView rootView;
    private TextView titleText;
    TextView moneyText;
    TextView expText;
    TextView activeText;
    TextView inviteText;
    TextView investText;
    TextView hqbText;
    TextView dqbText;
    TextView balanceText;
    private Button backButton;
    private RelativeLayout balanceRow;
    private RelativeLayout activeRow;
    private RelativeLayout investRow;
    TextView investFXText;
    TextView sbText;

    @Override
    public View createContentView(LayoutInflater inflater) {
        // A new view is inflated on every call and the fields are rebound to it, so the callback
        // always writes into the current view.
        rootView = (ScrollView) View.inflate(activity, R.layout.mine_loopdetail_yestodayshoyi, null);
        bindViews();
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        // The field names differ from the total screen, but the view ids are the same because the
        // layout is shared.
        titleText = (TextView) rootView.findViewById(R.id.tv_shouyi);
        moneyText = (TextView) rootView.findViewById(R.id.tv_money);
        activeText = (TextView) rootView.findViewById(R.id.tv_activeIncomeTotal);
        expText = (TextView) rootView.findViewById(R.id.tv_expIncomeTotal);
        inviteText = (TextView) rootView.findViewById(R.id.tv_inviteIncomeTotal);
        investText = (TextView) rootView.findViewById(R.id.tv_investIncomeTotal);
        hqbText = (TextView) rootView.findViewById(R.id.tv_hqbIncomeTotal);
        dqbText = (TextView) rootView.findViewById(R.id.tv_dqbIncomeTotal);
        sbText = (TextView) rootView.findViewById(R.id.tv_sbIncomeTotal);
        balanceText = (TextView) rootView.findViewById(R.id.tv_balanceIncomeTotal);
        balanceRow = (RelativeLayout) rootView.findViewById(R.id.rl_balanceIncome);
        investRow = (RelativeLayout) rootView.findViewById(R.id.rl_investIncomeTotal);
        activeRow = (RelativeLayout) rootView.findViewById(R.id.rl_activeIncomeTotal);
        investFXText = (TextView) rootView.findViewById(R.id.tv_investFXIncomeTotal);
        backButton = (Button) rootView.findViewById(R.id.bt_return);
        // The return button and the balance, invest and active rows are registered, and onClick
        // has a case for each.
        backButton.setOnClickListener(this);
        balanceRow.setOnClickListener(this);
        investRow.setOnClickListener(this);
        activeRow.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        loadIncome();
    }

    /**
     * 获取数据
     */
    private void loadIncome() {
        // The shared layout gets its title here, before the request, so the title appears even if
        // loading fails.
        titleText.setText("昨日回报");
        RequestParams2 params2 = new RequestParams2("http://app.example/auth/accountDetail/yesterdayIncomeDetail", activity, null, YesterdayIncomeDetail.class);
        sendRequestOnce(params2, new ResultCallback<YesterdayIncomeDetail>() {
            @Override
            public void onSuccess(YesterdayIncomeDetail result) {
                if (result.code == 1 && result.obj != null) {
                    // The headline income is joined to the ¥ sign as-is, without the formatter the
                    // other amounts use, so it shows whatever text the value converts to.
                    moneyText.setText("¥" + result.obj.income);
                    // Each detail amount is converted with Double.valueOf and formatted with one
                    // shared pattern string.
                    activeText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.activeIncome), "###,###,###,###,###,###,##0.00"));
                    expText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.expIncome), "###,###,###,###,###,###,##0.00"));
                    inviteText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.inviteIncome), "###,###,###,###,###,###,##0.00"));
                    investText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.investIncome), "###,###,###,###,###,###,##0.00"));
                    hqbText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.hqbIncome), "###,###,###,###,###,###,##0.00"));
                    dqbText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.dqbIncome), "###,###,###,###,###,###,##0.00"));
                    sbText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.sbIncome), "###,###,###,###,###,###,##0.00"));
                    balanceText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.balanceIncome), "###,###,###,###,###,###,##0.00"));
                    investFXText.setText("¥" + AppUtils.formatDoubleWithPattern(Double.valueOf(result.obj.investFXIncome), "###,###,###,###,###,###,##0.00"));
                } else {
                    ((BaseActivity) getActivity()).showNetError();
                }
            }

            // After a failed request every amount keeps the layout's text, and the host only shows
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
        // Dispatch is by view id. The active-income row opens MainActivity with the int 2, where
        // the total screen passes 3.
        switch (v.getId()) {
            case R.id.bt_return:
                getActivity().finish();
                break;
            case R.id.rl_activeIncomeTotal:
                IntentLauncher.startWithIntData(getActivity(), MainActivity.class, 2);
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
