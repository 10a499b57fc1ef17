/*
 * Lists points records: each row shows a description, a date and the change amount with a sign and
 * colour taken from the record's type. Rows are inflated once and their views cached in a
 * ScoreRecordHolder on the tag, so recycled rows are only rebound. records is public and kept by
 * reference, so callers that change it must notify the adapter.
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

import java.util.List;

public class ScoreRecordAdapter extends BaseAdapter {
    public List<ScoreRecordEntity.MemberPointsRecordVO> records;
    Context context;
	public ScoreRecordAdapter(Context context,List<ScoreRecordEntity.MemberPointsRecordVO> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int index) {
		return records.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
        ScoreRecordHolder holder;
        if (convertView == null) {
            holder = new ScoreRecordHolder();
            // View.inflate with a null root, so the row is not attached to the list here; the list
            // attaches the returned view.
            convertView = View.inflate(context, R.layout.item_scorerecord, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.scoreView = (TextView) convertView.findViewById(R.id.tv_score);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.dividerView = convertView.findViewById(R.id.view_divider);
            convertView.setTag(holder);
        } else {
            holder = (ScoreRecordHolder) convertView.getTag();
        }

        // The last row's divider is made INVISIBLE, not GONE, so it still takes up its space and
        // the row height stays the same.
        if (position == records.size() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        String prefix = "";
        // Types 1 and 3 get "+" and the gain colour, 2 and 4 get "-" and the loss colour; any
        // other type gets no sign but still the gain colour. Each case sets the colour, so
        // recycled rows lose the old one.
        switch (records.get(position).type) {
            case 1:
                prefix = "+";
                holder.scoreView.setTextColor(0xff30b678);
                break;
            case 2:
                prefix = "-";
                holder.scoreView.setTextColor(0xffed4410);
                break;
            case 3:
                prefix = "+";
                holder.scoreView.setTextColor(0xff30b678);
                break;
            case 4:
                prefix = "-";
                holder.scoreView.setTextColor(0xffed4410);
                break;
            default:
                holder.scoreView.setTextColor(0xff30b678);
                break;
        }

        holder.titleView.setText(records.get(position).description);
        holder.dateView.setText(records.get(position).createTime);
        // The sign comes only from type and is put in front of the formatted change; a type-2
        // record with change 12 reads "-" followed by the formatted 12.
        holder.scoreView.setText(prefix + AppUtils.formatDoubleWithPattern(records.get(position).change, "#########.###"));

		return convertView;
	}

    /**
     * Fields are package-visible; the cached views cover one row.
     */
    class ScoreRecordHolder{
        TextView titleView;
        TextView scoreView;
        TextView dateView;

        View dividerView;
    }

}
