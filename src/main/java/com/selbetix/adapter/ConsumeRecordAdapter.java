/*
 * Shows consumption records, one row per entry of the list given to the constructor, filling three
 * labelled text fields through HTML markup so that each value part gets its own font colour. The
 * list is public and kept by reference, so a caller that changes it must call notifyDataSetChanged
 * itself.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.ConsumeRecordEntity;

import java.util.ArrayList;

public class ConsumeRecordAdapter extends BaseAdapter {
	private Context context;
	public ArrayList<ConsumeRecordEntity.ConsumeRecordVo> consumeRecords;

	public ConsumeRecordAdapter(Context context,ArrayList<ConsumeRecordEntity.ConsumeRecordVo> consumeRecords) {	
		this.consumeRecords = consumeRecords;
		this.context = context;
	}

	@Override
	public int getCount() {
		return consumeRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return consumeRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ConsumeRecordHolder holder;
		// A row is inflated and its views are looked up only when there is no recycled view;
		// otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			holder = new ConsumeRecordHolder();
			convertView = mInflater.inflate(R.layout.item_consumelist, null);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_investType);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_consumeAmount);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_consumeDate);
			holder.remainView = (TextView) convertView.findViewById(R.id.tv_remainPrinInterest);
			convertView.setTag(holder);
		} else {
			holder = (ConsumeRecordHolder) convertView.getTag();
		}
		// Html.fromHtml parses the markup, so the font tag colours only the value; for a
		// consumeAmount of 100 the field reads "消费金额：100元", with "100元" in the font colour.
		holder.amountView.setText(Html.fromHtml("消费金额：<font color='#666666'>"+consumeRecords.get(position).consumeAmount+"元</font>"));
		holder.dateView.setText(Html.fromHtml("消费时间：<font color='#666666'>"+consumeRecords.get(position).consumeDate+"</font>"));
		holder.remainView.setText(Html.fromHtml("剩余本息：<font color='#666666'>"+consumeRecords.get(position).remainPrinInterest+"元</font>"));
		return convertView;
	}

	/**
	 * Caches each row's views so rebinding a recycled row needs no findViewById calls.
	 */
	class ConsumeRecordHolder {
		private TextView typeView;
		private TextView amountView;
		private TextView dateView;
		private TextView remainView;
	}

}
