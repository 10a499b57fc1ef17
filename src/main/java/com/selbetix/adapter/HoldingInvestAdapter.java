/*
 * Renders holding rows from a list of HqbInvestVo: amount, creation date, accrued interest with
 * yesterday's income, and a status label. Views are found once per inflated row and kept in a
 * HoldingInvestHolder on the row's tag, so recycled rows are only rebound. Each bind sets every
 * colour, visibility and text again, because a recycled row still carries the previous item's
 * state.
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

public class HoldingInvestAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference; getCount reads its size on every call, so changes show only after the
	 * caller notifies the adapter.
	 */
	private ArrayList<DqbInvestDetailEntity.HqbInvestVo> invests;

	public HoldingInvestAdapter(ArrayList<DqbInvestDetailEntity.HqbInvestVo> invests,Context context) {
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

		HoldingInvestHolder holder;
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			holder = new HoldingInvestHolder();
			convertView = mInflater.inflate(R.layout.myinvest_chiyou_item, null);
			holder.investView = (TextView) convertView.findViewById(R.id.tv_invest);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.interestView = (TextView) convertView.findViewById(R.id.tv_hasInterest);
			holder.incomeView = (TextView) convertView.findViewById(R.id.tv_interestIncome);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (HoldingInvestHolder) convertView.getTag();
		}

		holder.investView.setText(AppUtils.formatAmount(invests.get(position).amount));
		holder.dateView.setText(invests.get(position).createTime);

		// A hasInterest of 0 shows a grey "--" and hides the income line; any other value shows
		// the formatted interest and, under it, "昨日：" plus interestIncome. Both branches set
		// colour and visibility, so a recycled row never keeps the other branch's look.
		if(invests.get(position).hasInterest == 0){
			holder.interestView.setTextColor(0xff999999);
			holder.interestView.setText("--");
			holder.incomeView.setVisibility(View.GONE);
		}else{
			holder.interestView.setTextColor(0xffff6363);
			holder.interestView.setText(AppUtils.formatAmount(invests.get(position).hasInterest));
			holder.incomeView.setVisibility(View.VISIBLE);
			holder.incomeView.setText("昨日：" + AppUtils.formatAmount(invests.get(position).interestIncome));
		}

        String status = "";
        // Codes -1 to 4 each get a label; any other code leaves status as the empty string, so the
        // status view is cleared.
        switch (invests.get(position).status){
            case -1:
                status = "失败";
                break;
            case 0:
                status = "申购中";
                break;
            case 1:
                status = "锁定中";
                break;
            case 2:
                status = "转出中";
                break;
            case 3:
                status = "转出";
                break;
            case 4:
                status = "已结清";
                break;
        }

        // Only status 3 gets the highlight colour; every other code, including unmapped ones, gets
        // the grey colour.
        if(invests.get(position).status == 3){
            holder.statusView.setTextColor(0xff498fe1);
        }else{
            holder.statusView.setTextColor(0xffbababa);
        }
		holder.statusView.setText(status);

		return convertView;
	}

	/**
	 * Caches the five text views of one row.
	 */
	class HoldingInvestHolder {
		private TextView investView;
		private TextView dateView;
		private TextView interestView;
		private TextView incomeView;
		private TextView statusView;
	}


}
