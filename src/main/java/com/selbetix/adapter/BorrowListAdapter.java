/*
 * Renders loan products as list rows. Each row is inflated fresh from item_standradborrw and
 * filled from the Borrow at its position. setData replaces the contents of an internal list owned
 * by the adapter and triggers a redraw. type picks which progress field drives the circular bar.
 * Bundle products (mjFlag 1) show ranges of period and rate, and other products show single
 * values.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selbetix.R;
import com.selbetix.domain.BorrowDetail;
import com.selbetix.util.LogUtil;
import com.selbetix.util.StringUtils;
import com.selbetix.view.CircleProgressbar;
import com.selbetix.view.GrayBgTextView;

import java.util.ArrayList;
import java.util.List;

public class BorrowListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * A type of 0 makes the bar show financing; any other value makes it show process.
	 */
	private int type;
	private List<BorrowDetail.Borrow> borrows;

	public BorrowListAdapter(Context context, int type) {
		this.context = context;
		this.type = type;
		this.borrows = new ArrayList<BorrowDetail.Borrow>();
	}

	/**
	 * Copies into the adapter's own list, so later edits to the caller's list do not reach the
	 * rows until setData is called again.
	 */
	public void setData(List<BorrowDetail.Borrow> borrows) {
		this.borrows.clear();
		this.borrows.addAll(borrows);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return borrows.size();
	}

	@Override
	public Object getItem(int position) {
		return borrows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused; a new row is inflated on every call.
		convertView = LayoutInflater.from(context)
				.inflate(R.layout.item_standradborrw, null);
		GrayBgTextView tvNo = (GrayBgTextView) convertView.findViewById(R.id.tv_no);
		GrayBgTextView tv_rate = (GrayBgTextView) convertView.findViewById(R.id.tv_rate);
		GrayBgTextView tv_product_time = (GrayBgTextView) convertView.findViewById(R.id.tv_period);
		GrayBgTextView tvAddapr = (GrayBgTextView) convertView.findViewById(R.id.tv_addapr);
		GrayBgTextView tvJhremainAmount = (GrayBgTextView) convertView.findViewById(R.id.tv_jhremainAmount);
		GrayBgTextView tv_money = (GrayBgTextView) convertView.findViewById(R.id.tv_money);
		GrayBgTextView tv_item_content = (GrayBgTextView) convertView.findViewById(R.id.tv_item_content);
		GrayBgTextView tv_unit = (GrayBgTextView) convertView.findViewById(R.id.tv_unit);
		View view_line = convertView.findViewById(R.id.view_line);
		ImageView ivIsNew = (ImageView) convertView.findViewById(R.id.iv_isNew);
		CircleProgressbar myProcessBar = (CircleProgressbar) convertView.findViewById(R.id.seekbar_process);
		BorrowDetail.Borrow borrow = borrows.get(position);
		// A row whose no is null keeps the layout's default contents untouched.
		if (borrow.no != null) {
			LogUtil.error("lisi","null == ");
			myProcessBar.setVisibility(View.VISIBLE);
			if (borrow.mjFlag == 1) {
				tvNo.setText("集合包-" + borrow.no);
				// For example, lockupPeriod 3 and maxLockupPeriod 12 give "3~12", while equal
				// values give just "3". An isDayLoan of 0 appends the month unit, and any other
				// value appends the day unit.
				String strperiod = borrow.lockupPeriod == borrow.maxLockupPeriod ? (borrow.lockupPeriod + "") : (borrow.lockupPeriod + "~" + borrow.maxLockupPeriod);
				tv_product_time.setText(strperiod + (borrow.isDayLoan == 0 ? "个月" : "天"));
				// The range form is used only when apr and maxApr differ.
				if (borrow.apr == borrow.maxApr) {
					tv_rate.setText(StringUtils.formatPercent(borrow.apr));
				} else {
					tv_rate.setText(StringUtils.formatPercent(borrow.apr) + "~" + StringUtils.formatPercent(borrow.maxApr));				}
			} else {
				tvNo.setText(borrow.no);
				tv_rate.setText(StringUtils.formatPercent(borrow.apr));
				tv_product_time.setText(borrow.periods + (borrow.isDayLoan == 1 ? "天" : "个月"));
			}


			if (type == 0) {
				// Divided by 100, so a stored value of 45 fills the bar to 0.45.
				myProcessBar.setProcess(borrow.financing / 100.0);
			} else {
				myProcessBar.setProcess(borrow.process / 100.0);
			}

			tvAddapr.setText("已加息" + StringUtils.formatPercent(borrow.addRate) + "%");
			// The added-rate label is hidden when addRate is exactly zero.
			tvAddapr.setVisibility(borrow.addRate == 0.00 ? View.GONE : View.VISIBLE);
			ivIsNew.setVisibility(borrow.isNew == 1 ? View.VISIBLE : View.GONE);
			// Shows the remaining amount while any is left, otherwise the total project amount.
			if (borrow.remainAmount > 0) {
				tvJhremainAmount.setText("剩余金额" + StringUtils.formatMoney(borrow.remainAmount) + "元");

			} else {
				tvJhremainAmount.setText("项目金额" + StringUtils.formatMoney(borrow.amount) + "元");
			}
			// Hides the divider under the last row. Because every row is freshly inflated, the
			// other rows keep the layout's default divider.
			if (position == borrows.size() - 1) {
				view_line.setVisibility(View.INVISIBLE);
			}

			tv_unit.setText( "%");
			tv_money.setText("出借期限");
			tv_item_content.setText("历史年化(最低)");

		}
		return convertView;
	}
}
