package com.selbetix.adapter;

import android.view.View;

import com.selbetix.domain.BorrowDetail;

/**
 * Binds one row's holder and borrow, so a tap forwards to openGatherPage with the borrow that row
 * was bound with.
 */
final class FeatureBorrowDetailClickListener implements View.OnClickListener {
	private final FeatureListAdapter.MyViewHolder holder;
	private final BorrowDetail.Borrow borrow;

	private FeatureBorrowDetailClickListener(FeatureListAdapter.MyViewHolder holder, BorrowDetail.Borrow borrow) {
		this.holder = holder;
		this.borrow = borrow;
	}

	public static View.OnClickListener create(FeatureListAdapter.MyViewHolder holder, BorrowDetail.Borrow borrow) {
		return new FeatureBorrowDetailClickListener(holder, borrow);
	}

	@Override
	public void onClick(View view) {
		holder.openGatherPage(borrow, view);
	}
}
