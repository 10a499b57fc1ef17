/*
 * Lists the loans inside one bundle, each row with a selection icon, backed by a boolean array
 * that runs parallel to items. Only status 2 rows can be toggled. Each toggle, and each selectAll,
 * passes the whole array to the OnSelectListener and redraws. Tapping a row opens
 * TargetDetailActivity with the loan and packageId, but only for a logged-in user with withholding
 * authorized; otherwise a one-message dialog is shown.
 */
package com.selbetix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selbetix.R;
import com.selbetix.activity.MjGatherActivity;
import com.selbetix.activity.TargetDetailActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.BorrowDetail;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.StringUtils;
import com.selbetix.view.RadiusProgressbar;

import java.util.List;

public class GatherListAdapter extends BaseListAdapter<BorrowDetail.Borrow> {


	private MjGatherActivity activity;

	/**
	 * Holds one flag per item at the same index as items.
	 */
	private boolean[] selected;

	private String packageId;

	@Override
	public void addItems(List<BorrowDetail.Borrow> items)
	{
		// Reallocated to the current item count after the list grows, so every earlier selection
		// is reset to false.
		super.addItems(items);
		selected = new boolean[this.items.size()];
	}

	public GatherListAdapter(Context context, MjGatherActivity activity, String packageId) {
		super(context);
		this.activity = activity;
		this.packageId = packageId;
	}

	@Override
	public int getItemLayout(int position) {
		return R.layout.item_gatherfragnmetlist;
	}

	@Override
	public ItemHolder<BorrowDetail.Borrow> createHolder(int position) {
		return new MyViewHolder();
	}

	public class MyViewHolder extends ItemHolder<BorrowDetail.Borrow> {
		@BindView(R.id.rl_root)
		RelativeLayout rlRoot;
		@BindView(R.id.iv_select)
		ImageView ivSelect;
		@BindView(R.id.tv_amount)
		TextView tvAmount;
		@BindView(R.id.tv_remainAmount)
		TextView tvRemainAmount;
		@BindView(R.id.tv_progress)
		TextView tvProgress;
		@BindView(R.id.progressbar)
		RadiusProgressbar progressbar;

		@Override
		public void bind(BorrowDetail.Borrow data,int position) {

			// Alternates white and light gray backgrounds by position.
			rlRoot.setBackgroundColor(position % 2 == 0 ? 0xFFFFFFFF : 0xFFF8F8F8);
			tvAmount.setText(StringUtils.formatMoney(data.amount) + "元");
			tvRemainAmount.setText(StringUtils.formatMoney(data
					.remainAmount)
					+ "元");
			tvProgress.setText(data.process + "%");
			// process is a percent, so 60 shows "60%" and fills the bar to 0.6.
			progressbar.setProgress(data.process / 100.0);
			rlRoot.setOnClickListener(view -> openDetail(data, view));
			// Only status 2 rows are selectable. Any other status gets the yuangou2 icon whatever
			// selected[] holds.
			if (data.status != 2) {

				ivSelect.setImageResource(R.drawable.yuangou2);

			} else {
				ivSelect.setImageResource(selected[position] ? R.drawable.dagou
						: R.drawable.mdagou);
			}
			ivSelect.setOnClickListener(view -> onSelectClick(data, position, view));

		}

		void openDetail(BorrowDetail.Borrow data, View view) {
			// Uses the same login and withholding gate as onSelectClick. The dialogs cast context
			// to Activity, so the adapter needs an Activity context.
			if (!SelbeTixApplication.isLogin) {
				DialogHelper.showTwoButtonDialog((Activity)context, "",
						"请先登录", "", "确定", 0, 0,
						null, null);
			} else if (SelbeTixApplication.userinfo.isWithholdAuthorize != 1) {
				DialogHelper.showTwoButtonDialog((Activity)context, "",
						"请先开通委托代扣", "", "确定", 0, 0,
						null, null);
			} else
			{
				// Passes type 20 and the packageId along with the borrowId and period flag.
				Intent intent = new Intent();
				intent.setClass(context, TargetDetailActivity.class);
				intent.putExtra("type", 20);
				intent.putExtra("isPeriod", data.isPeriod);
				intent.putExtra("data", data.borrowId);
				intent.putExtra("packageId", packageId);
				context.startActivity(intent);
			}
		}

		final void onSelectClick(BorrowDetail.Borrow data, int position, View view) {
				// Clicks on rows not in status 2 do nothing.
				if (data.status == 2) {
					if (!SelbeTixApplication.isLogin) {
					DialogHelper.showTwoButtonDialog((Activity)context, "",
							"请先登录", "", "确定", 0, 0,
							null, null);
				} else if (SelbeTixApplication.userinfo.isWithholdAuthorize != 1) {
					DialogHelper.showTwoButtonDialog((Activity)context, "",
							"请先开通委托代扣", "", "确定", 0, 0,
							null, null);
				} else
				{
					// Flips the flag and sets an icon at once. notifyDataSetChanged then asks the
					// list to rebind its rows, and bind draws the icon from selected[].
					if (selected[position]) {
						ivSelect.setImageResource(R.drawable.yuangou);
						selected[position] = false;
					} else {
						ivSelect.setImageResource(R.drawable.yuangou1);
						selected[position] = true;
					}
					// The listener receives the live array rather than a copy, so it also sees
					// later changes.
					if (null != selectListener) {
						selectListener.onSelectionChanged(selected);
					}
					notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Sets every status 2 row to isSelect, leaves other rows unchanged, then notifies the listener
	 * once. Requires addItems to have run so that selected exists.
	 */
	public void selectAll(boolean isSelect) {
		for (int i = 0; i < selected.length; i++) {
			if (items.get(i).status == 2) {
				selected[i] = isSelect;
			}
		}
		if (null != selectListener) {
			selectListener.onSelectionChanged(selected);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the internal array itself, so writes by the caller change the selection state.
	 */
	public boolean[] getSelected() {
		return selected;
	}

	public void setSelectListener(OnSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Optional. While it is null, selection changes are not reported.
	 */
	private GatherListAdapter.OnSelectListener selectListener;

	public interface OnSelectListener {
		void onSelectionChanged(boolean[] selectPostions);
	}

}
