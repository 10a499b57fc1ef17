/*
 * Lists fund-flow records, showing the signed change, the time, a label for the record type and
 * the available balance after the record. The constructor fills typeDescriptions once per adapter.
 * getView reuses rows through a holder, picks sign and colour from the type code, and looks the
 * label up in that map.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.UserFundRecordEntity;
import com.selbetix.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FundRecordAdapter extends BaseAdapter {
	private ArrayList<UserFundRecordEntity.UserFundRecordVo> records;
	private Context context;
	/**
	 * Maps type codes to labels; a code with no entry yields null, which the TextView shows as
	 * empty text.
	 */
	private HashMap<Integer ,String> typeDescriptions;
	public FundRecordAdapter(ArrayList<UserFundRecordEntity.UserFundRecordVo> records, Context context) {
		this.records = records;
		this.context = context;
		typeDescriptions=new HashMap<Integer,String>();
		typeDescriptions.put(1,"出借可用冻结");
		typeDescriptions.put(3,"借款成功");
		typeDescriptions.put(4,"出借成功");
		typeDescriptions.put(5,"放款奖励代收");
		typeDescriptions.put(7,"可用解冻");
		typeDescriptions.put(9,"还款待收");
		typeDescriptions.put(10,"正常还款冻结");
		typeDescriptions.put(11,"出借本息回款");
		typeDescriptions.put(12,"逾期还款冻结");
		typeDescriptions.put(13,"逾期还款解冻");
		typeDescriptions.put(14,"逾期费用代付");
		typeDescriptions.put(15,"还款服务费收取");
		typeDescriptions.put(16,"还款利息管理费代收");
		typeDescriptions.put(17,"逾期费用代收");
		typeDescriptions.put(19,"提前还款冻结");
		typeDescriptions.put(20,"提前还款解冻");
		typeDescriptions.put(21,"提现冻结");
		typeDescriptions.put(22,"提现解冻");
		typeDescriptions.put(23,"提现成功");
		typeDescriptions.put(24,"提现失败");
		typeDescriptions.put(25,"提现手续费");
		typeDescriptions.put(26,"提现手续费退回");
		typeDescriptions.put(27,"充值成功");
		typeDescriptions.put(28,"充值失败");
		typeDescriptions.put(29,"还款委托充值");
		typeDescriptions.put(31,"系统充值");
		typeDescriptions.put(32,"昨日回报");
		typeDescriptions.put(39,"出借加息回款");
		typeDescriptions.put(41,"邀请奖励");
		typeDescriptions.put(43,"体验金回报");
		typeDescriptions.put(50,"活动返现");

	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FundRecordViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new FundRecordViewHolder();
			convertView = inflater.inflate(R.layout.activity_rechargelist_item, null);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.bankView = (TextView) convertView.findViewById(R.id.tv_bank);
			holder.ztView = (TextView) convertView.findViewById(R.id.tv_zt);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			holder.lineView = convertView.findViewById(R.id.view_line);
			convertView.setTag(holder);
		} else {
			holder = (FundRecordViewHolder) convertView.getTag();
		}
			// This field is hidden on every bind, since recycled rows are reused.
			holder.ztView.setVisibility(View.GONE);
		// Codes in this list are shown as outgoing, with a minus sign in red; codes 18, 30, 34, 35
		// and 38 are signed here but have no label in typeDescriptions.
		if(records.get(position).type==4||records.get(position).type==5||records.get(position).type==9||records.get(position).type==16||records.get(position).type==17||records.get(position).type==18||records.get(position).type==38||records.get(position).type==23||records.get(position).type==25||records.get(position).type==30||records.get(position).type==34||records.get(position).type==35){
			holder.moneyView.setText("-" + AppUtils.formatAmount(records.get(position).change));
			holder.moneyView.setTextColor(0xffff6363);

		}else if(records.get(position).type==3||records.get(position).type==6||records.get(position).type==15||records.get(position).type==11||records.get(position).type==14||records.get(position).type==39||records.get(position).type==26||records.get(position).type==27||records.get(position).type==29||records.get(position).type==33||records.get(position).type==31||records.get(position).type==32||records.get(position).type==39||records.get(position).type==41||records.get(position).type==43||records.get(position).type==50){
			holder.moneyView.setText("+" + AppUtils.formatAmount(records.get(position).change));
			holder.moneyView.setTextColor(0xff24a758);

		}else{
			holder.moneyView.setText(AppUtils.formatAmount(records.get(position).change));
			holder.moneyView.setTextColor(0xff333333);
		}

		holder.dateView.setText(records.get(position).createTime);
		holder.bankView.setText(typeDescriptions.get(records.get(position).type));
		// afterAvailable is the balance after this record, shown after a fixed label.
		holder.statusView.setText("可用余额：" + AppUtils.formatAmount(records.get(position).afterAvailable));
		holder.statusView.setTextColor(0xff999999);
		// The last row hides its separator; both cases are set because recycled rows carry the old
		// state.
		if (position == records.size() - 1) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}


	class FundRecordViewHolder {
		private TextView moneyView, dateView, bankView, ztView, statusView;
		private View lineView;
	}
}
