/*
 * Tap listener for a FeatureListAdapter row: it keeps the row's holder and the borrow bound to it,
 * and forwards each tap to openTargetDetail with that borrow and the tapped view.
 */
package com.selbetix.adapter;

import android.view.View;

import com.selbetix.domain.BorrowDetail;

final class FeatureBorrowClickListener implements View.OnClickListener {
	private final FeatureListAdapter.MyViewHolder holder;
	private final BorrowDetail.Borrow borrow;

	private FeatureBorrowClickListener(FeatureListAdapter.MyViewHolder holder, BorrowDetail.Borrow borrow) {
		this.holder = holder;
		this.borrow = borrow;
	}

	public static View.OnClickListener create(FeatureListAdapter.MyViewHolder holder, BorrowDetail.Borrow borrow) {
		return new FeatureBorrowClickListener(holder, borrow);
	}

	@Override
	public void onClick(View view) {
		holder.openTargetDetail(borrow, view);
	}
}
