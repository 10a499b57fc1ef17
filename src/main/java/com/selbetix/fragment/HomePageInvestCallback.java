/*
 * Handles the demand-product detail reply for type 1. On code 1 it starts the account request,
 * stores hqbInvest as the borrow, and copies its minimum and id. It then keeps a typed amount or
 * falls back to the minimum, sets the cap, and redraws through refreshAmountView. Other codes or a
 * failed request show the activity's network error view.
 */
package com.selbetix.fragment;

import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.HomePageInvestEntity;
import com.selbetix.util.StringUtils;

class HomePageInvestCallback extends BaseFragment.ResultCallback<HomePageInvestEntity> {
    final EnsureInvestFragment fragment;

    HomePageInvestCallback(EnsureInvestFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(HomePageInvestEntity homeEntity) {
        if (homeEntity.code == 1) {
            this.fragment.requestAccountInfo();
            this.fragment.borrow = homeEntity.obj.hqbInvest;
            this.fragment.minAmount = this.fragment.borrow.minAmount;
            this.fragment.borrowId = this.fragment.borrow.borrowId;
            // A typed amount survives reloads; with empty text the amount starts at the minimum,
            // e.g. 100.
            if (StringUtils.isNotEmpty(this.fragment.amountInput.getText().toString())) {
                this.fragment.investAmount = Long.parseLong(this.fragment.amountInput.getText().toString());
            } else {
                this.fragment.investAmount = this.fragment.minAmount;
            }
            // superUser 1 gets the whole remainder as the cap. Others get updateMaxAmount with
            // their prior investment in this product.
            if (1 == SelbeTixApplication.userinfo.superUser) {
                this.fragment.resetMaxAmount();
            } else {
                this.fragment.updateMaxAmount(homeEntity.obj.hqbInvest.currentBorrowInvest);
            }
            this.fragment.refreshAmountView();
        } else {
            this.fragment.investmentActivity.showNetError();
        }
    }

    @Override
    public void onFail() {
        this.fragment.investmentActivity.showNetError();
    }
}
