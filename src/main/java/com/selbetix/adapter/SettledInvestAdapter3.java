/*
 * Binds each settled investment to a recycled row through a holder kept in the row's tag, showing
 * the date, the amount and the interest. Every row gets the same fixed status label in grey, so no
 * status field is read. The divider is hidden only under the last row.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.DqbInvestDetailEntity;
import com.selbetix.util.AppUtils;

import java.util.ArrayList;

/**
 * Rows for settled (已结清) fixed-term investments. The list is kept by reference, so callers
 * must notify after changing it; row clicks are handled by the list's owner.
 */
public class SettledInvestAdapter3 extends BaseAdapter {
	private Context context;
	private ArrayList<DqbInvestDetailEntity.DqbInvestVo> invests;

	public SettledInvestAdapter3(ArrayList<DqbInvestDetailEntity.DqbInvestVo> invests, Context context) {
		this.invests = invests;
		this.context = context;
	}

	@Override
	public int getCount() {
		return invests.size();
	}

	@Override
	public Object getItem(int position) {
		return invests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettledInvestHolder holder;
		if (convertView == null) {
			holder = new SettledInvestHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.myinvest_jieqing_item, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.interestView = (TextView) convertView.findViewById(R.id.tv_hasInterest);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			holder.lineView = convertView.findViewById(R.id.view_line);
			convertView.setTag(holder);
		} else {
			holder = (SettledInvestHolder) convertView.getTag();
		}

		DqbInvestDetailEntity.DqbInvestVo invest = invests.get(position);
		holder.dateView.setText(invest.createTime);
		holder.amountView.setText(AppUtils.formatAmount(invest.amount));
		// Settled rows read interestIncome, while HoldingInvestAdapter3 reads expectIncome into
		// the same tv_hasInterest view.
		holder.interestView.setText(AppUtils.formatAmount(invest.interestIncome));
		holder.statusView.setText("已结清 ");
		holder.statusView.setTextColor(0xff999999);
		// Example: with 3 items, position 2 hides its divider and positions 0 and 1 show theirs.
		holder.lineView.setVisibility(position == invests.size() - 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	/**
	 * Holds the row's child views so that findViewById runs once per inflated row.
	 */
	class SettledInvestHolder {
		private TextView dateView;
		private TextView amountView;
		private TextView interestView;
		private TextView statusView;
		private View lineView;
	}
}
