/*
 * Lists points-exchange records one row each, backed by the caller's list. getView reuses rows
 * through a holder kept in the view tag. It fills in the title, date, optional count and cost, and
 * hides the divider on the final row.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.ScoreRecordEntity;
import com.selbetix.util.AppUtils;
import com.selbetix.util.StringUtils;

import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, so the caller's later changes to the list show on the next bind.
     */
    public List<ScoreRecordEntity.MemberPointsRecordVO> records;


    public ExchangeRecordAdapter(Context context, List<ScoreRecordEntity.MemberPointsRecordVO> records) {
        this.context = context;
        this.records = records;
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
        ExchangeRecordViewHolder holder = null;
        if (convertView == null) {
            holder = new ExchangeRecordViewHolder();
            convertView = View.inflate(context, R.layout.item_exchangerecord, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.scoreView = (TextView) convertView.findViewById(R.id.tv_score);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.dividerView = convertView.findViewById(R.id.view_divider);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ExchangeRecordViewHolder) convertView.getTag();
        }
        // Visibility is set both ways because a recycled row may have been the last row earlier.
        if (position == records.size() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(records.get(position).description);
        holder.dateView.setText(records.get(position).createTime);
        // Count is optional; when it is empty the field is cleared so a recycled row doesn't keep
        // the previous count.
        if (!StringUtils.isNullOrEmptyString(records.get(position).count)) {
            holder.numView.setText(" x" + records.get(position).count);
        } else {
            holder.numView.setText("");
        }
        // costPoints is always shown as a deduction, with a minus sign and formatted by the
        // pattern.
        holder.scoreView.setText("-" + AppUtils.formatDoubleWithPattern(Double.valueOf(records.get(position).costPoints), "#########.###"));
        return convertView;
    }

    class ExchangeRecordViewHolder {
        TextView titleView, scoreView, dateView, numView;
        View dividerView;
    }
}
