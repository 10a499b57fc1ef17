/*
 * Handles the login response for RechargeFragment: it publishes the user info globally and copies
 * today's recharged amount from the bank card. With a preset amount, it switches the fragment to
 * automatic mode, fills the field and starts a recharge at once. A failure shows the activity's
 * network error.
 */
package com.selbetix.fragment;

import android.text.TextUtils;

import com.selbetix.activity.RechargeActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.Login;
import com.selbetix.util.AppUtils;

class LoginCallback extends BaseFragment.ResultCallback<Login> {
    private final RechargeFragment fragment;

    LoginCallback(RechargeFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Login parseObject) {
        SelbeTixApplication.userinfo = parseObject.obj;
        if (parseObject.obj != null && parseObject.obj.bankCard != null) {
            fragment.todayRecharged = parseObject.obj.bankCard.hasRechargeToday;
        }
        if (fragment.presetAmount != 0) {
            fragment.autoRecharge = true;
            // The pattern always gives two decimals: 100 becomes "100.00" and 1234.5 becomes
            // "1,234.50".
            fragment.etMoney.setText(AppUtils.formatDoubleWithPattern(Double.valueOf(fragment.presetAmount), "###,###,###,###,###,###,##0.00"));
            fragment.onRechargeClick();
        }
        // Revalidating any non-empty field makes the button and tip reflect the freshly loaded
        // data.
        if (!TextUtils.isEmpty(fragment.etMoney.getText().toString().trim())) {
            fragment.validateAmount();
        }
    }

    @Override
    public void onFail() {
        ((RechargeActivity) fragment.activity).showNetError();
    }
}
