/*
 * Binds each held investment to a recycled row, keeping a holder in the row's tag so the child
 * views are looked up once per inflation. Each bind sets every field it can change, because a
 * reused row may still show another investment's values. A row shows either a status label from a
 * fixed code-to-text map or, when a repayment is pending, a repayment amount, a date and an arrow
 * in its place. The divider is hidden only under the last row.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.DqbInvestDetailEntity;
import com.selbetix.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows for holding (持有中) fixed-term investments. The list is kept by reference, so callers
 * must notify after changing it; row clicks are handled by the list's owner.
 */
public class HoldingInvestAdapter3 extends BaseAdapter {
	private Context context;
	private ArrayList<DqbInvestDetailEntity.DqbInvestVo> invests;
	/**
	 * Maps status codes to labels; a code with no entry, such as 3, looks up null, and the label
	 * shows as empty.
	 */
	private HashMap<Integer, String> statusLabels = new HashMap<>();

	public HoldingInvestAdapter3(ArrayList<DqbInvestDetailEntity.DqbInvestVo> invests, Context context) {
		this.invests = invests;
		this.context = context;
		statusLabels.put(-1, "失败 ");
		statusLabels.put(0, "申购中 ");
		statusLabels.put(1, "出借中 ");
		statusLabels.put(2, "还款中 ");
		statusLabels.put(4, "已结清 ");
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
		HoldingInvestHolder holder;
		if (convertView == null) {
			holder = new HoldingInvestHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.myinvest_chiyou_item, null);
			holder.investView = (TextView) convertView.findViewById(R.id.tv_invest);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.interestView = (TextView) convertView.findViewById(R.id.tv_hasInterest);
			holder.incomeView = (TextView) convertView.findViewById(R.id.tv_interestIncome);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			holder.statusLayout = convertView.findViewById(R.id.ll_status);
			holder.repaymentView = (TextView) convertView.findViewById(R.id.tv_repayment);
			holder.repayDateView = (TextView) convertView.findViewById(R.id.tv_repayDate);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
			holder.lineView = convertView.findViewById(R.id.view_line);
			convertView.setTag(holder);
		} else {
			holder = (HoldingInvestHolder) convertView.getTag();
		}

		DqbInvestDetailEntity.DqbInvestVo invest = invests.get(position);
		holder.dateView.setText(invest.createTime);
		holder.investView.setText(AppUtils.formatAmount(invest.amount));
		holder.interestView.setTextColor(0xff333333);
		holder.interestView.setText(AppUtils.formatAmount(invest.expectIncome));
		// A null end time shows a dash placeholder padded with spaces.
		holder.incomeView.setText(invest.endTime == null ? "   ---    " : invest.endTime);

		// A pending repayment replaces the status label with its amount and date.
		boolean repaying = invest.repayment != 0;
		// All three visibilities are set in both directions so a recycled row switches cleanly
		// between the two layouts; for example, repayment 0 shows the status label and hides the
		// repayment block and the arrow.
		holder.statusView.setVisibility(repaying ? View.GONE : View.VISIBLE);
		holder.statusLayout.setVisibility(repaying ? View.VISIBLE : View.GONE);
		holder.arrowView.setVisibility(repaying ? View.VISIBLE : View.GONE);
		if (repaying) {
			holder.repaymentView.setText(AppUtils.formatAmount(invest.repayment));
			holder.repayDateView.setText(invest.repayDate);
		} else {
			holder.statusView.setText(statusLabels.get(invest.status));
		}
		// Example: with 5 items, only position 4 hides its divider.
		holder.lineView.setVisibility(position == invests.size() - 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	/**
	 * Caches the row's child views; getView stores it in the row's tag and reads it back on reuse.
	 */
	class HoldingInvestHolder {
		private TextView investView;
		private TextView dateView;
		private TextView interestView;
		private TextView incomeView;
		private TextView statusView;
		private View statusLayout;
		private TextView repaymentView;
		private TextView repayDateView;
		private ImageView arrowView;
		private View lineView;
	}
}
