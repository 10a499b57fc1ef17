/*
 * Renders plain loan products as rows through BaseListAdapter. createHolder returns a
 * StandradListViewHolder, whose annotated fields are filled by the matching view binding, and bind
 * writes one Borrow into them. Unlike BorrowListAdapter, it always shows a single rate and period,
 * and the bar always follows financing. Tapping a row opens TargetDetailActivity for that
 * borrowId.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.selbetix.R;
import com.selbetix.activity.TargetDetailActivity;
import com.selbetix.domain.BorrowDetail;
import com.selbetix.util.IntentLauncher;
import com.selbetix.util.StringUtils;
import com.selbetix.view.CircleProgressbar;
import com.selbetix.view.GrayBgTextView;

public class StandradListAdapter1 extends BaseListAdapter<BorrowDetail.Borrow> {


	public StandradListAdapter1(Context context) {
		super(context);
	}

	@Override
	public int getItemLayout(int position) {
		return R.layout.item_standradborrw;
	}

	@Override
	public ItemHolder<BorrowDetail.Borrow> createHolder(int position) {
		return new StandradListViewHolder();
	}

	public class StandradListViewHolder extends
			ItemHolder<BorrowDetail.Borrow> {

		@BindView(R.id.tv_no)
		GrayBgTextView tvNo;
		@BindView(R.id.tv_rate)
		GrayBgTextView tv_rate;
		@BindView(R.id.tv_period)
		GrayBgTextView tv_product_time;
		@BindView(R.id.tv_addapr)
		GrayBgTextView tvAddapr;
		@BindView(R.id.iv_isNew)
		ImageView ivIsNew;
		@BindView(R.id.seekbar_process)
		CircleProgressbar myProcessBar;
		@BindView(R.id.tv_jhremainAmount)
		GrayBgTextView tvJhremainAmount;
		@BindView(R.id.tv_item_content)
		GrayBgTextView tv_item_content; // 历史年化
		@BindView(R.id.tv_money)
		GrayBgTextView tv_money;
		@BindView(R.id.tv_unit)
		GrayBgTextView tv_unit;
		@BindView(R.id.rl_item)
		RelativeLayout rl_item;
		@Override
		public void bind(final BorrowDetail.Borrow data,int potion) {
			tvNo.setText(data.no);
			tv_rate.setText(StringUtils.formatPercent(data.apr));
			// An isDayLoan of 1 gives the day unit, and any other value gives the month unit.
			tv_product_time.setText(
					data.periods + (data.isDayLoan == 1 ? "天" : "个月"));
			myProcessBar.setVisibility(View.VISIBLE);
			// financing is a percent, so 80 fills the bar to 0.8.
			myProcessBar.setProcess(data.financing / 100.0);
			tvAddapr.setText("已加息" + StringUtils.formatPercent(data.addRate)
					+ "%");
			// Hidden when addRate is exactly zero, so the added-rate label appears only for a
			// nonzero bonus.
			tvAddapr.setVisibility(data.addRate == 0.00 ? View.GONE
					: View.VISIBLE);
			ivIsNew.setVisibility(data.isNew == 1 ? View.VISIBLE : View.GONE);

			tv_item_content.setText("历史年化(最低)");
			tv_money.setText("出借期限");
			tv_unit.setText("%");
			// Shows the remaining amount while any is left, otherwise the total amount.
			if (data.remainAmount > 0) {
				tvJhremainAmount.setText("剩余金额："
						+ StringUtils.formatMoney(data.remainAmount) + "元");
			} else {
				tvJhremainAmount.setText("项目金额："
						+ StringUtils.formatMoney(data.amount) + "元");
			}
			// data is final, so the listener captures this row's loan. Each bind replaces the
			// previous listener on rl_item.
			rl_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentLauncher.startWithLong(context,
							TargetDetailActivity.class, data.borrowId);
				}
			});

		}
	}
}
