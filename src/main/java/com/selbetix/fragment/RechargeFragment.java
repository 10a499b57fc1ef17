/*
 * Runs the recharge screen: an amount field tied to the user's bound bank card, a button that is
 * enabled only while the amount passes validateAmount, and a hand-off of accepted amounts to a web
 * page. createContentView binds the views, then fires the login request (LoginCallback) and the
 * asset request (AssetCallback). Those callbacks write the package-private fields and may call
 * validateAmount or onRechargeClick. A click flows through onRechargeClick into checkAndRecharge,
 * which either opens a limit dialog or calls goToSinaRecharge. onEvent then receives the outcome
 * and updates todayRecharged.
 */
package com.selbetix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.BaseActivity;
import com.selbetix.activity.BindBackCardActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.RechargeActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.Login;
import com.selbetix.domain.ResultEvent;
import com.selbetix.domain.UserAccountEntity;
import com.selbetix.domain.WebviewEvent;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.BankConfig;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * 充值Fragment
 */
public class RechargeFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TextView tvWarning, tvNumber;
    /**
     * Package-private so the callbacks can fill the amount field (LoginCallback) and rewrite the
     * tip line (AssetCallback).
     */
    EditText etMoney;
    TextView tvTips;
    private TextView tvLimitMoney;
    private Button btRecharge;
    private TextView tvLimit;
    private TextView tvBankName;
    /**
     * Set only in showBankInfo; validateAmount, checkAndRecharge and showOverLimitDialog read its
     * limits and name.
     */
    private BankConfig.BankInfo bankInfo;
    private String cardTail;
    /**
     * 货币输入框是否需要格式化
     */
    private boolean formatting = false;
    /**
     * Amount already recharged today: seeded by LoginCallback, raised by onEvent after each
     * success, and subtracted from bankInfo.dailyLimit in checkAndRecharge.
     */
    double todayRecharged = 0;
    private ImageView ivBackIcon;
    /**
     * When true, a successful recharge closes the activity instead of offering the follow-up
     * dialog.
     */
    boolean autoRecharge = false;
    private boolean submitted = false;

    private Login.UserInfo userInfo;

    /**
     * Zero (as with the no-argument constructor) means no automatic recharge after login.
     */
    double presetAmount;
    /**
     * Amount of the latest attempt; onEvent adds it to todayRecharged and reports it in the
     * success dialog.
     */
    private double rechargeAmount;
    /**
     * A value of 1 makes the success dialog's action close the activity; any other value opens
     * MainActivity with 0.
     */
    private int mode;

    /**
     * Layout text of tvLimit in which "-", "#" and "*" are replaced by the card word, the single
     * limit and the daily limit.
     */
    private String limitTemplate;

    @Override
    public void initData(Bundle arguments) {

    }

    @SuppressLint("ValidFragment")
    public RechargeFragment(double amount, int mode) {
        super();
        presetAmount = amount;
        this.mode = mode;
    }

    public RechargeFragment() {

    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // bindViews must run before the requests, because setRechargeEnabled and showBankInfo
        // write to the bound views.
        rootView = inflater.inflate(R.layout.fragment_recharge, null);
        bindViews();
        refreshAccount();
        loadAssets();
        return rootView;
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        // A user who is loaded but has no bound card is sent to card binding, and this screen
        // closes.
        if (userInfo != null && userInfo.bankCard == null) {
            IntentLauncher.start(getActivity(), BindBackCardActivity.class);
            getActivity().finish();
        }
    }

    public void refreshAccount() {
        // The button starts disabled and stays so until validateAmount accepts an amount; userInfo
        // is read from the global that LoginCallback overwrites.
        requestLogin();
        setRechargeEnabled(false);
        userInfo = SelbeTixApplication.userinfo;
        if (userInfo != null) {
            showBankInfo();
        }
    }

    private void bindViews() {// 获取widget
        tvWarning = (TextView) rootView.findViewById(R.id.tv_wanning);
        tvNumber = (TextView) rootView.findViewById(R.id.tv_number);
        etMoney = (EditText) rootView.findViewById(R.id.et_money);
        tvTips = (TextView) rootView.findViewById(R.id.tv_tishi);
        tvLimitMoney = (TextView) rootView.findViewById(R.id.tv_limit_money);
        btRecharge = (Button) rootView.findViewById(R.id.bt_chongzhi);
        tvLimit = (TextView) rootView.findViewById(R.id.tv_xiane);
        tvBankName = (TextView) rootView.findViewById(R.id.tv_bank_name);
        ivBackIcon = (ImageView) rootView.findViewById(R.id.iv_back_icon);
        rlBank = (RelativeLayout) rootView.findViewById(R.id.rl_bank);
        // 绑定监听事件
        btRecharge.setOnClickListener(this);
        tvLimitMoney.setOnClickListener(this);
        // amountFilter caps decimals as keys arrive; the watcher below validates and inserts
        // grouping separators.
        etMoney.setFilters(new InputFilter[]{amountFilter});
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String amountStr = etMoney.getText().toString();
                validateAmount();
                // Input of length 3 or more that does not end in ".", ".0" or ".00" is
                // reformatted, so partial decimals survive while typing. For example, "1234"
                // becomes "1,234". The setText call re-enters this method with formatting true,
                // and that nested call only resets the flag, which prevents endless reformatting.
                // The cursor is then moved to the end.
                if (amountStr.length() >= 3 && !amountStr.endsWith(".") && !amountStr.endsWith(".0") && !amountStr.endsWith(".00")) {
                    //格式化货币
                    if (formatting) {
                        formatting = false;
                    } else {
                        formatting = true;
                        amountStr = formatAmount(amountStr, "###,###,###,###.##");
                        etMoney.setText(amountStr);
                        etMoney.setSelection(amountStr.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    private void requestLogin() {
        RequestParams2 params = new RequestParams2("http://app.example/auth/login/success", activity, null, Login.class);
        // The response is handled by LoginCallback.
        sendRequestWithDialogOnce(true, true, params, new LoginCallback(this));
    }

    /**
     * Clickability and background always change together, so a disabled button also looks gray.
     */
    private void setRechargeEnabled(boolean b) {
        if (b) {
            btRecharge.setClickable(true);
            btRecharge.setBackgroundResource(R.drawable.selector_login);
        } else {
            btRecharge.setClickable(false);
            btRecharge.setBackgroundResource(R.drawable.shape_bt_gray);
        }
    }

    /**
     * Checks run in this order and stop at the first failure: empty or lone ".", leading ".", more
     * than two decimals, under 10, no bankInfo yet, under the bank's single minimum, over 50000.
     * bankInfo is set by showBankInfo, and checkAndRecharge needs it.
     */
    final void validateAmount() {
        String rechargeAmount = etMoney.getText().toString();
        // Commas are removed because the watcher inserts grouping separators.
        rechargeAmount = rechargeAmount.replaceAll(",", "");
        rechargeAmount = rechargeAmount.trim();
        if (rechargeAmount.equals(".") || TextUtils.isEmpty(rechargeAmount)) {
            setRechargeEnabled(false);
            return;
        }
        // A trailing dot is dropped, so "12." is checked as 12.
        if (rechargeAmount.endsWith(".")) {
            rechargeAmount = rechargeAmount.substring(0, rechargeAmount.length() - 1);
        }
        if (rechargeAmount.startsWith(".")) {
            tvTips.setText("请输入正确的金额，最小单位为分");
            tvTips.setVisibility(View.VISIBLE);
            setRechargeEnabled(false);
            return;
        }
        // "12.345" has its dot at index 2 and length 6, and 6 - 2 = 4 > 3, so it is rejected;
        // "12.34" gives 3 and passes.
        if (rechargeAmount.contains(".") && rechargeAmount.length() - rechargeAmount.indexOf(".") > 3) {
            tvTips.setText("请输入正确的金额，最小单位为分");
            tvTips.setVisibility(View.VISIBLE);
            setRechargeEnabled(false);
            return;
        }
        if (new Double(rechargeAmount) < 10) {
            tvTips.setText("最小金额不能小于10元");
            tvTips.setVisibility(View.VISIBLE);
            setRechargeEnabled(false);
            return;
        }
        if (bankInfo == null) {
            setRechargeEnabled(false);
            return;
        }
        if (new Double(rechargeAmount) < bankInfo.singleMinPayLimit) {
            tvTips.setText("最小金额不能小于" + bankInfo.singleMinPayLimit + "元");
            tvTips.setVisibility(View.VISIBLE);
            setRechargeEnabled(false);
            return;
        }
        if (new Double(rechargeAmount) > 50000) {
            tvTips.setText("单次充值金额不能大于5万元");
            tvTips.setVisibility(View.VISIBLE);
            setRechargeEnabled(false);
            return;
        }
        // On success, the tip returns to the balance text that AssetCallback first showed.
        tvTips.setText("可用余额：" + AppUtils.formatNumberString(availableBalance, "###,###,##0.00") + "元");
        setRechargeEnabled(true);

    }

    /**
     * 货币格式化
     */
    public String formatAmount(String currencyString, String pattern) {
        // 可以匹配的pattern有 "###,###,###,###.##"、"###,###,###,###,###,###,##0.00"
        String amountStr = currencyString.replaceAll(",", "");
        // Commas are removed before parsing, so grouped text round-trips; non-numeric text throws
        // NumberFormatException.
        Double currency = new Double(amountStr);
        DecimalFormat df = new DecimalFormat();
        df.applyPattern(pattern);// 将格式应用于格式化器
        // "###,###,###,###.##" drops trailing zeros ("1234.50" becomes "1,234.5"), while the
        // "0.00" pattern keeps two decimals ("1,234.50").
        return df.format(currency);
    }

    private void showBankInfo() {
        if (userInfo != null && userInfo.bankCard != null && userInfo.bankCard.bankCode != null) {
            // The lookup is keyed by the lower-cased bank code; until it happens, validateAmount
            // keeps the button disabled.
            bankInfo = BankConfig.getBankInfo(userInfo.bankCard.bankCode.toLowerCase());
            // 显示银行图标
            ivBackIcon.setBackgroundResource(bankInfo.iconRes);
            //显示尾号
            cardTail = userInfo.bankCard.cardNo.substring(userInfo.bankCard.cardNo.length() - 4);
            tvNumber.setText("尾号" + cardTail);
            //显示银行名称
            tvBankName.setText((userInfo.bankCard.bankName));
            //显示限额
            limitTemplate = tvLimit.getText().toString().trim();
            // The limits shown here come from userInfo.bankCard, whereas checkAndRecharge enforces
            // the limits in bankInfo.
            String tmpStr = limitTemplate.replace("-", "该卡");
            String limitSE = "";
            // Values under 10000 are shown in thousands, others in ten-thousands: 5000 becomes
            // "5.0千" and 50000 becomes "5.0万".
            if (userInfo.bankCard.singleDayLimit < 10000) {
                limitSE = userInfo.bankCard.singleDayLimit / 1000d + "千";
            } else if (userInfo.bankCard.singleDayLimit >= 10000) {
                limitSE = userInfo.bankCard.singleDayLimit / 10000d + "万";
            }
            tmpStr = tmpStr.replace("#", limitSE);
            String limitSD = "";
            if (userInfo.bankCard.dailyLimit < 10000) {
                limitSD = userInfo.bankCard.dailyLimit / 1000d + "千";
            } else if (userInfo.bankCard.dailyLimit >= 10000) {
                limitSD = userInfo.bankCard.dailyLimit / 10000d + "万";
            }
            tmpStr = tmpStr.replace("*", limitSD);
            tvLimit.setText("(" + tmpStr + ")");
        } else {
            ((BaseActivity) activity).showNetError();
        }
    }

    /**
     * Formatted balance string set by AssetCallback.
     */
    String availableBalance;

    private RelativeLayout rlBank;


    private String getAmountText() {
        String amountStr = etMoney.getText().toString();
        amountStr = amountStr.trim();
        // 可以匹配的pattern有 "###,###,###,###.##"、"###,###,###,###,###,###,##0.00"
        return formatAmount(amountStr, "###,###,###,###,###,###,##0.00");
    }

    /**
     * Time of the last accepted recharge click, used for the two-second guard in onRechargeClick.
     */
    private long lastClickTime = 0;
    private final int initialValue = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_limit_money:
                IntentLauncher.startWithData(activity, WebViewActivity.class, "http://app.example/wap/app/bankCardLimitQA");
                break;
            case R.id.bt_chongzhi:
                onRechargeClick();
                break;
            default:
                break;
        }

    }

    /**
     * The capped amount is written into the field; "" + 5000.0 gives "5000.0", which ends in ".0"
     * and so is left unformatted by the watcher. The confirm callback opens the limit page, and
     * the action callback retries checkAndRecharge with the capped amount.
     */
    private void showOverLimitDialog(final Double amount) {
        String content = "该卡本次充值限额" + formatAmount("" + amount, "###,###,###,###,###,###,##0.00") + "元，是否修改充值金额?";
        String title = bankInfo.name + "(" + cardTail + ")";
        etMoney.setText("" + amount);
        DialogHelper.showTwoButtonDialog(getActivity(), title, content, "查看限额", "确定", 0, 0, new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                IntentLauncher.startWithData(getActivity(), WebViewActivity.class, "http://app.example/wap/app/bankCardLimitQA");
            }
        }, new DialogHelper.ActionCallback() {
            @Override
            public void onAction() {
                checkAndRecharge(amount);
            }
        });
    }

    /**
     * Clicks at t and t + 1500 ms result in a single recharge; lastClickTime updates only when a
     * click is accepted.
     */
    final void onRechargeClick() {
        // 两秒内的重复点击不处理
        if (System.currentTimeMillis() - lastClickTime > 2000) {
            String amountStr = getAmountText();
            amountStr = amountStr.replaceAll(",", "");
            Double amount = new Double(amountStr);
            checkAndRecharge(amount);
            // The requested amount is stored even when checkAndRecharge only shows a dialog; the
            // dialog's action path then overwrites it with the capped amount.
            rechargeAmount = amount;
            lastClickTime = System.currentTimeMillis();
        }
    }

    /**
     * A first recharge is capped by bankInfo.firstBindingPay. Otherwise the cap is the smaller of
     * singleDayLimit and dailyLimit minus todayRecharged.
     */
    private void checkAndRecharge(Double amount) {
        if (userInfo.firstRecharge == 1) {
            if (amount > bankInfo.firstBindingPay) {
                showOverLimitDialog(new Double(bankInfo.firstBindingPay));
            } else {
                rechargeAmount = amount;
                goToSinaRecharge(rechargeAmount);
            }
        } else {
            double orignalLimit;
            // With a single limit of 5000, a daily limit of 20000 and 18000 already recharged, the
            // cap is 2000. An amount of 3000 then opens the over-limit dialog with 2000; at 20000
            // recharged the cap is 0 and the daily-limit dialog appears.
            if (bankInfo.singleDayLimit > bankInfo.dailyLimit - todayRecharged) {
                orignalLimit = bankInfo.dailyLimit - todayRecharged;
            } else {
                orignalLimit = bankInfo.singleDayLimit;
            }
            if (amount > orignalLimit) {
                if (orignalLimit <= 0) {
                    showDailyLimitReachedDialog();
                } else {
                    showOverLimitDialog(Double.valueOf(orignalLimit));
                }
            } else {
                rechargeAmount = amount;
                goToSinaRecharge(rechargeAmount);
            }
        }
    }

    private void goToSinaRecharge(Double amount) {
        try {
            ((RechargeActivity) getActivity()).isRecordShown = true;
            WebViewFragment webFragment = (WebViewFragment) ((RechargeActivity) getActivity()).getFragments().get(1);
            // Doubles concatenate as, for example, "100.0". The token is appended last, so the log
            // masking can replace everything from "&token=" to the end.
            String params = "?amount=" + amount + "&userId=" + SelbeTixApplication.userinfo.userId + "&accessPort=4&version=" + DensityUtil.getVersionName(activity);
            // URLEncoder with "UTF-8" cannot throw in practice, since every JVM supports that
            // charset.
            params = params + "&token=" + URLEncoder.encode(SelbeTixApplication.userinfo.token, "UTF-8");
            // 日志中不输出token
            LogUtil.error("info", "http://app.example/wap/gotoSinaRecharge" + params.replaceAll("&token=.*$", "&token=***"));
            BaseFragment currentFragment = (BaseFragment) ((RechargeActivity) getActivity()).getFragments().get(0);
            // The page is loaded into the activity's second fragment, which is given the first
            // fragment, and is then shown through addFragment.
            webFragment.loadContent(new WebviewEvent("http://app.example/wap/gotoSinaRecharge" + params,
                    currentFragment));
            addFragment(webFragment);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(ResultEvent event) {
        // A result of 1 is success. Clearing firstRecharge makes the next check use the daily
        // limits, and raising todayRecharged shrinks the remaining daily cap.
        if (event.result == 1) {
            SelbeTixApplication.userinfo.firstRecharge = 0;
            todayRecharged += rechargeAmount;
            if (autoRecharge) {
                // With a preset of 500, a recharge of 500 sets autoSubmit to true; a recharge
                // capped to 300 sets it to false.
                EnsureInvestFragment.autoSubmit = rechargeAmount >= presetAmount;
                getActivity().finish();
            } else {
                DialogHelper.showTwoButtonDialog(getActivity(), "充值成功", rechargeAmount + "元已到帐，是否立即出借", "继续充值", "出借", 0, 0, null, new DialogHelper.ActionCallback() {
                    @Override
                    public void onAction() {
                        if (mode == 1) {
                            getActivity().finish();
                        } else {
                            IntentLauncher.startWithIntData(getActivity(), MainActivity.class, 0);

                        }
                    }
                });
            }
        } else {
            showRechargeFailed(event.msg);
        }
    }

    protected void showRechargeFailed(String msg) {

        // The dialog has no callbacks, so it only informs the user.
        DialogHelper.showTwoButtonDialog(getActivity(), "充值失败", "充值失败了，请稍后再试。", "", "重试", 0, 0, null, null);

    }

    protected void showDailyLimitReachedDialog() {
        String content = "您好，您的快捷卡今日达到充值限额啦，请明日再来充值，或者登录电脑选择网银充值~";
        // The confirm callback clears the amount and opens the limit page; the action callback
        // returns to MainActivity with 0.
        DialogHelper.showTwoButtonDialog(getActivity(), "充值失败", content, "查看限额", "返回首页", 0, 0,
                new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        etMoney.setText("");
                        IntentLauncher.startWithData(getActivity(), WebViewActivity.class, "http://app.example/wap/app/bankCardLimitQA");
                    }
                }, new DialogHelper.ActionCallback() {
                    @Override
                    public void onAction() {
                        IntentLauncher.startWithIntData(getActivity(), MainActivity.class, 0);
                    }
                });
    }

    /**
     * Blocks a third decimal digit. For "1.23" plus "4" after the dot, dtLen is 2 and source is
     * cut to length 0, so the key is dropped. Returning null accepts the input
     * unchanged.
     */
    InputFilter amountFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence resultStr = null;

            // An empty source (a deletion) is always accepted.
            if (!"".equals(source.toString())) {//如果所添加的值不为空
                String destStr = dest.toString();
                int dot = destStr.indexOf('.');
                // Only input placed after the dot adds decimals; the replaced range is not counted.
                if (dot >= 0 && dstart > dot) {
                    // For dest "1.2" with the cursor at 3, dtLen is 1 and keep is 1, so pasting
                    // "34" inserts only "3". If "23" in "1.23" is selected (2 to 4) and replaced
                    // with "5", dtLen is 0 and the key is accepted.
                    int dtLen = destStr.length() - dot - 1 - (dend - dstart); //已有的小数位数
                    int keep = Math.max(0, 2 - dtLen);
                    if (end - start > keep) {//小数超过两位时截掉多出的输入
                        resultStr = source.subSequence(start, start + keep);
                        return resultStr;
                    }
                }
            }
            return resultStr;
        }
    };

    private void loadAssets() {
        RequestParams2 params = new RequestParams2("http://app.example/auth/assetManager/myasset1", activity, null, UserAccountEntity.class);
        // The response is handled by AssetCallback, which sets availableBalance and the tip line.
        sendRequestWithDialog(true, true, params, new AssetCallback(this));

    }


}
