/*
 * List adapter for settled investments: each row shows the creation date, the amount and the
 * interest from an HqbInvestVo, and a fixed settled label in grey whatever the item's status field
 * holds. Row views are found once and cached in a SettledInvestHolder on the row's tag. The list
 * is kept by reference, so changes need a notify from the caller.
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

public class SettledInvestAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DqbInvestDetailEntity.HqbInvestVo> invests;

	public SettledInvestAdapter(ArrayList<DqbInvestDetailEntity.HqbInvestVo> invests, Context context) {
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
			LayoutInflater mInflater = LayoutInflater.from(context);
			holder = new SettledInvestHolder();
			// The same row layout as SettledInvestRecyclerAdapter, which looks up the same view
			// ids.
			convertView = mInflater.inflate(R.layout.myinvest_jieqing_item, null);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.interestView = (TextView) convertView.findViewById(R.id.tv_hasInterest);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (SettledInvestHolder) convertView.getTag();
		}

        holder.dateView.setText(invests.get(position).createTime);
		holder.amountView.setText(AppUtils.formatAmount(invests.get(position).amount));
        // hasInterest fills the interest column here, while the recycler version uses
        // interestIncome.
        holder.interestView.setText(AppUtils.formatAmount(invests.get(position).hasInterest));

        // The label and colour are the same for every row, so nothing per item is read for status.
        String status = "已结清";
        holder.statusView.setText(status);
        holder.statusView.setTextColor(0xff999999);

		return convertView;
	}

    /**
     * Caches the four text views of one settled row.
     */
    class SettledInvestHolder {
        private TextView dateView;
        private TextView amountView;
        private TextView interestView;
        private TextView statusView;
    }
}
