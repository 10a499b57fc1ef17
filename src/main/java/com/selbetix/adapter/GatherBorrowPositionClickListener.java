/*
 * Tap listener for a GatherListAdapter row: it captures the holder, the row's borrow and its
 * position, and passes all three with the tapped view to onSelectClick.
 */
package com.selbetix.adapter;

import android.view.View;

import com.selbetix.domain.BorrowDetail;

final class GatherBorrowPositionClickListener implements View.OnClickListener {
	private final GatherListAdapter.MyViewHolder holder;
	private final BorrowDetail.Borrow borrow;
	/**
	 * This is the position given at creation; it is not looked up again at tap time.
	 */
	private final int position;

	private GatherBorrowPositionClickListener(GatherListAdapter.MyViewHolder holder, BorrowDetail.Borrow borrow, int position) {
		this.holder = holder;
		this.borrow = borrow;
		this.position = position;
	}

	public static View.OnClickListener create(GatherListAdapter.MyViewHolder holder, BorrowDetail.Borrow borrow, int position) {
		return new GatherBorrowPositionClickListener(holder, borrow, position);
	}

	@Override
	public void onClick(View view) {
		holder.onSelectClick(borrow, position, view);
	}
}
