/*
 * Fills the withdraw page's balance from the account answer: a result with code 1 shows the
 * available amount and stores it, with the withdraw count, as doubles that the page's amount check
 * reads.
 */
package com.selbetix.fragment;

import com.selbetix.activity.BaseActivity;
import com.selbetix.domain.UserAccountEntity;

import java.math.BigDecimal;

class AccountInfoCallback extends BaseFragment.ResultCallback<UserAccountEntity> {
    final WithdrawFragment2 fragment;

    AccountInfoCallback(WithdrawFragment2 withdrawFragment2) {
        // ResultCallback is an inner class of BaseFragment, so its constructor needs the enclosing
        // fragment instance as qualifier.
        withdrawFragment2.super();
        fragment = withdrawFragment2;
    }

    @Override
    public void onSuccess(UserAccountEntity result) {
        if (null != result && 1 == result.code) {

            fragment.availableText.setText(result.obj.accountAvaliableAmount);
            fragment.availableBalance = new BigDecimal(result.obj.accountAvaliableAmount).doubleValue();
            fragment.withdrawCount = new BigDecimal(result.obj.withdrawCount).doubleValue();
        }
    }
    @Override
    public void onFail() {
        ((BaseActivity) fragment.getActivity()).showNetError();
    }

}
