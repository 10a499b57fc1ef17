/*
 * Loads the user's coupons for the borrow. Each non-empty list is stored and given a checked
 * array, and the cash list is also sorted for auto-picking. Both are appended to ticketItems cash
 * first, matching the adapter's row order. It then auto-selects through refreshTickets and
 * attaches a new TicketAdapter when any coupon exists. A null entity, another code or a failed
 * request shows the network error view.
 */
package com.selbetix.fragment;

import com.selbetix.domain.TicketEntity;

class TicketListCallback extends BaseFragment.ResultCallback<TicketEntity> {
    final EnsureInvestFragment fragment;

    TicketListCallback(EnsureInvestFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TicketEntity ticketEntity) {
        if (ticketEntity != null && 1 == ticketEntity.code) {
            if (!(ticketEntity.obj.cashTicketList == null || ticketEntity.obj.cashTicketList.size() <= 0)) {
                this.fragment.cashTickets = ticketEntity.obj.cashTicketList;
                // Must run before refreshTickets, which reads sortedCashTickets when the cash list
                // is set.
                this.fragment.sortCashTickets();
                this.fragment.ticketItems.addAll(this.fragment.cashTickets);
                this.fragment.cashTicketChecked = new boolean[this.fragment.cashTickets.size()];
            }
            if (!(ticketEntity.obj.interestTicketList == null || ticketEntity.obj.interestTicketList.size() <= 0)) {
                this.fragment.interestTickets = ticketEntity.obj.interestTicketList;
                this.fragment.ticketItems.addAll(this.fragment.interestTickets);
                this.fragment.interestTicketChecked = new boolean[this.fragment.interestTickets.size()];
            }
            // The pick depends on investAmount, so coupons chosen here follow whatever amount the
            // detail callbacks set.
            this.fragment.refreshTickets();
            if (this.fragment.ticketItems.size() > 0) {
                this.fragment.ticketAdapter = this.fragment.new TicketAdapter();
                this.fragment.ticketListView.setAdapter(this.fragment.ticketAdapter);
            }
            return;
        }
        this.fragment.investmentActivity.showNetError();
    }

    @Override
    public void onFail() {
        this.fragment.investmentActivity.showNetError();
    }
}
