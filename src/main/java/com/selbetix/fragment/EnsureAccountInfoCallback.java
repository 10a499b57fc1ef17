/*
 * Handles the account response for EnsureInvestFragment. On code 1 it shows the available amount,
 * stores it as accountBalance, and only then requests the ticket list; otherwise it shows the host
 * page's error view.
 */
package com.selbetix.fragment;

import com.selbetix.domain.UserAccountEntity;

import java.math.BigDecimal;

class EnsureAccountInfoCallback extends BaseFragment.ResultCallback<UserAccountEntity> {
    final EnsureInvestFragment fragment;

    EnsureAccountInfoCallback(EnsureInvestFragment fragment) {
        // ResultCallback is an inner class of BaseFragment, so its constructor needs the fragment
        // as the enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserAccountEntity usEntity) {
        if (usEntity == null || 1 != usEntity.code) {
            this.fragment.investmentActivity.showNetError();
            return;
        }
        this.fragment.usefulMoneyText.setText(usEntity.obj.accountAvaliableAmount + "元");
        this.fragment.accountBalance = new BigDecimal(usEntity.obj.accountAvaliableAmount).doubleValue();
        this.fragment.requestTicketList();
    }

    @Override
    public void onFail() {
        this.fragment.investmentActivity.showNetError();
    }
}
