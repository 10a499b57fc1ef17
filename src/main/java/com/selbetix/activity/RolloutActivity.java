/*
 * Shows a screen for withdrawing an investment holding and submits the withdrawal. initView
 * inflates the layout and finds every view, then calls initData and then initListener. That order
 * matters because both helpers use the views found first. initData reads the principal, interest,
 * id and rate from the launching Intent and fills the summary texts, and initListener wires the
 * buttons. Confirming sends only the holding id to the server and closes the screen on success.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.CheckPhone;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyToast;

import java.util.HashMap;
import java.util.Locale;

/**
 * Description:我的活期宝转出
 */

public class RolloutActivity extends BaseActivity {
    private TextView tvIncome;
    private TextView tvRoolTitle;
    private EditText etRolloutMoney;
    private TextView tvRolloutAll;
    private TextView tvCanRollout;
    private TextView tvSurplus;
    private EditText etPayPassword;
    private TextView tvWarning;
    private TextView tvForgotPassword;
    private Button btCancel;
    private Button btEnsure;
    /**
     * money is the principal and income the interest from the Intent. totalAmount is their sum
     * rounded to cents, and borrowId identifies the holding sent with the request. Each defaults
     * to 0 when its extra is absent.
     */
    private double money;
    private double income;
    private double totalAmount;
    private long borrowId;
    private LinearLayout llRollout;

    @Override
    protected void initView() {
        initLayout(R.layout.rollout);
        showTitle("我的活期宝");
        tvIncome = (TextView) findViewById(R.id.tv_income);
        tvRoolTitle = (TextView) findViewById(R.id.rool_title);
        etRolloutMoney = (EditText) findViewById(R.id.et_rollout_money);
        tvRolloutAll = (TextView) findViewById(R.id.tv_rollout_all);
        tvCanRollout = (TextView) findViewById(R.id.tv_can_rollout);
        tvSurplus = (TextView) findViewById(R.id.tv_surplus);
        etPayPassword = (EditText) findViewById(R.id.et_pay_password);
        tvWarning = (TextView) findViewById(R.id.tv_warning);
        btCancel = (Button) findViewById(R.id.bt_cancle);
        btEnsure = (Button) findViewById(R.id.bt_ensure);
        tvForgotPassword = (TextView) findViewById(R.id.tv_forgot_password);
        llRollout = (LinearLayout)findViewById(R.id.ll_rollout);
        initData();
        initListener();
    }

    private void initData() {
        Intent intent = getIntent();
        money = intent.getDoubleExtra("money", 0);
        income = intent.getDoubleExtra("income", 0);
        borrowId = intent.getLongExtra("borrowId", 0);
        double apr = intent.getDoubleExtra("apr", 0);
        // Rounding goes through a Locale.US string so the decimal separator is a dot, which
        // Double.parseDouble needs. For example, money 100.004 and income 1.2 format to "101.20"
        // and parse back to 101.2.
        totalAmount = Double.parseDouble(String.format(Locale.US, "%.2f", money + income));
        // 30-day interest at the yearly rate, rounded to two decimals
        double monthIncome = Double.parseDouble(String.format(Locale.US, "%.2f", apr * (totalAmount * 30) / 360));
        // Worked example of the line above: apr 0.06 and totalAmount 1000 give 0.06 × 30000 / 360
        // = 5.0. It is shown as "5.0" because the double is concatenated without a format.
        tvIncome.setText("" + monthIncome);
        // Both are hidden whatever the Intent holds.
        tvRoolTitle.setVisibility(View.GONE);
        llRollout.setVisibility(View.GONE);
        // Html.fromHtml applies the font colours, so the labels render grey and the amounts in the
        // second colour.
        tvCanRollout.setText(Html.fromHtml("<font color='#999999'>本次转出金额： </font><font color='#f95c44'>"
                + totalAmount + "</font><font color='#999999'>元 </font>"));
        tvSurplus.setText(Html.fromHtml("<font color='#999999'>含本金： </font><font color='#f95c44'>"
                + money + "</font><font color='#999999'>元，含利息 </font><font color='#f95c44'>"
                + income + "</font><font color='#999999'>元 </font>"));
    }

    private void initListener() {
        tvRolloutAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the amount field with the full rounded total, for example "101.2" rather
                // than "101.20", because the double is concatenated directly.
                etRolloutMoney.setText("" + totalAmount);
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the password screen with data set to 5; that activity reads the value.
                startActivity(new Intent(context, SetOrResetPasswordActivity.class).putExtra("data", 5));
            }
        });
        btEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRollout();
            }
        });
    }

    private void submitRollout() {
        HashMap<String, String> params = new HashMap<>();
        params.put("borrowInvestId", "" + borrowId);
        // The no-cache request reaches the server on each tap. A failure only shows the
        // network-error toast and leaves the screen open for another try.
        requestNoCacheQuietly(new RequestParams2("http://app.example/auth/investManager/hqbExitNoPwd",
                this, params, CheckPhone.class), new Callback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((CheckPhone) obj);
            }

            public void handleResult(CheckPhone entity) {

                // The warning is reset first so a previous -79 result does not stay visible after
                // a later response.
                tvWarning.setVisibility(View.INVISIBLE);
                // Code 1 toasts and closes the screen. Code -79 shows the inline warning with no
                // toast. Any other code shows the server's msg text.
                if (1 == entity.code) {
                    MyToast.makeText(RolloutActivity.this, "转出成功", MyToast.TEXT_AND_IMAGE).show();
                    finish();
                } else if (-79 == entity.code) {
                    tvWarning.setVisibility(View.VISIBLE);
                } else {
                    MyToast.makeText(RolloutActivity.this, entity.msg, MyToast.ONLY_TEXE).show();
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showNetworkError(context);
            }
        });
    }
}
