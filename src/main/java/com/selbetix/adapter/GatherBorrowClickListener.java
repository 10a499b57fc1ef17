/*
 * Tap listener for a GatherListAdapter row: it keeps the row's holder and the borrow bound to it,
 * and forwards each tap to openDetail with that borrow and the tapped view.
 */
package com.selbetix.adapter;

import android.view.View;

import com.selbetix.domain.BorrowDetail;

final class GatherBorrowClickListener implements View.OnClickListener {
	private final GatherListAdapter.MyViewHolder holder;
	private final BorrowDetail.Borrow borrow;

	private GatherBorrowClickListener(GatherListAdapter.MyViewHolder holder, BorrowDetail.Borrow borrow) {
		this.holder = holder;
		this.borrow = borrow;
	}

	public static View.OnClickListener create(GatherListAdapter.MyViewHolder holder, BorrowDetail.Borrow borrow) {
		return new GatherBorrowClickListener(holder, borrow);
	}

	@Override
	public void onClick(View view) {
		holder.openDetail(borrow, view);
	}
}
