/*
 * Handles the fixed-term borrow detail reply for EnsureInvestFragment. On code 1 it starts the
 * account request, stores the borrow, seeds minAmount and investAmount, sets the cap and redraws
 * the amount area. Any other code, a missing borrow or a failed request shows the activity's
 * network error view. The starting amount is whatever is already typed; failing that, it is the
 * minimum, or one share priced at the minimum for share types 5 and 6.
 */
package com.selbetix.fragment;

import android.view.View;

import com.selbetix.activity.EnsureInvestmentActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.DqbDetailEntity;
import com.selbetix.util.StringUtils;

class DqbDetailCallback extends BaseFragment.ResultCallback<DqbDetailEntity> {
    final EnsureInvestFragment fragment;

    DqbDetailCallback(EnsureInvestFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DqbDetailEntity dqbEntity) {
        if (dqbEntity.code == 1) {
            // Fired before the borrow is checked, so the account request goes out even when the
            // borrow turns out to be missing.
            this.fragment.requestAccountInfo();
            this.fragment.borrow = dqbEntity.obj.borrowVo;
            if (this.fragment.borrow == null) {
                ((EnsureInvestmentActivity) this.fragment.getActivity()).showNetError();
            } else {
                this.fragment.borrowId = dqbEntity.obj.borrowVo.borrowId;
                this.fragment.minAmount = this.fragment.borrow.minAmount;
                // Typed text is kept across reloads. For example, returning to the screen with
                // 5000 typed keeps investAmount at 5000 instead of resetting it to the minimum.
                if (!StringUtils.isNullOrEmptyString(this.fragment.amountInput.getText().toString())) {
                    this.fragment.investAmount = Long.parseLong(this.fragment.amountInput.getText().toString());
                } else if (this.fragment.type != 5 && this.fragment.type != 6) {
                    this.fragment.investAmount = this.fragment.minAmount;
                } else {
                    // Share types start at one share. With minAmount 100, the price line shows 100
                    // and investAmount becomes 1 * 100 = 100.
                    this.fragment.shareCount = 1;
                    this.fragment.investPriceText.setVisibility(View.VISIBLE);
                    this.fragment.investPriceText.setText("单价(元/份)：" + this.fragment.borrow.minAmount);
                    this.fragment.investAmount = this.fragment.shareCount * this.fragment.minAmount;
                }
                // superUser 1 gets the whole remaining amount as the cap. Everyone else goes
                // through updateMaxAmount with what they have already invested in this borrow.
                if (1 == SelbeTixApplication.userinfo.superUser) {
                    this.fragment.resetMaxAmount();
                } else {
                    this.fragment.updateMaxAmount(dqbEntity.obj.borrowVo.currentBorrowInvest);
                }
                // Writing the amount text here fires the fragment's TextWatcher, which refreshes
                // the confirm button and the coupon choice.
                this.fragment.refreshAmountView();
            }
        } else {
            this.fragment.investmentActivity.showNetError();
        }
    }

    @Override
    public void onFail() {
        this.fragment.investmentActivity.showNetError();
    }
}
