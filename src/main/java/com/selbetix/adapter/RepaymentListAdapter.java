/*
 * Shows repayment records as list rows using a view holder. A recycled row carries its
 * PaymentViewHolder in its tag, so findViewById runs only when a row is first inflated. Amounts
 * are shown with digit grouping and two decimals. Status 0 is shown as due, and any other value as
 * already repaid.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.RepaymentListEntity;
import com.selbetix.util.AppUtils;

import java.util.ArrayList;

public class RepaymentListAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes the caller makes appear in getCount and getView on the next
     * redraw.
     */
    private ArrayList<RepaymentListEntity.PaymentVo> payments;
    private Context context;

    public RepaymentListAdapter(Context context,
                                ArrayList<RepaymentListEntity.PaymentVo> payments) {
        super();
        this.payments = payments;
        this.context = context;
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public Object getItem(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentViewHolder holder = null;
        // A null convertView means there is no row to recycle. The row is inflated, each view is
        // looked up once, and the holder is stored in the tag.
        if (convertView == null) {
            holder = new PaymentViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.payment_list_item, null);
            holder.tvNo = (TextView) convertView
                    .findViewById(R.id.tv_payment_no);
            holder.tvTitle = (TextView) convertView
                    .findViewById(R.id.tv_payment_title);
            holder.tvPrincipal = (TextView) convertView
                    .findViewById(R.id.tv_user_money);
            holder.tvInterest = (TextView) convertView
                    .findViewById(R.id.tv_user_in);
            holder.tvPrinInterest = (TextView) convertView
                    .findViewById(R.id.tv_user_back);
            holder.tvStatus = (TextView) convertView
                    .findViewById(R.id.tv_status);
            holder.divider = convertView
                    .findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (PaymentViewHolder) convertView.getTag();
        }
        holder.tvNo.setText(payments.get(position).no+"");
        holder.tvTitle.setText(payments.get(position).productName);
        // The pattern groups digits by thousands and keeps exactly two decimals with at least one
        // integer digit. Under it, 1234567.5 reads "1,234,567.50" and 0.5 reads "0.50".
        holder.tvPrinInterest.setText(AppUtils.formatNumberString(payments.get(position).prinInterest,"###,###,###,###,###,###,##0.00"));
        holder.tvInterest.setText(AppUtils.formatNumberString(payments.get(position).interest,"###,###,###,###,###,###,##0.00"));
        holder.tvPrincipal.setText(AppUtils.formatNumberString(payments.get(position).principal,"###,###,###,###,###,###,##0.00"));
        // A status of 0 is shown as due; every other status is shown as repaid.
        if (payments.get(position).status ==0){
            holder.tvStatus.setText("应回款");
        }else{
            holder.tvStatus.setText("已回款");
        }
        // Both branches are needed because rows are recycled. Without the else, a row once used as
        // the last row would keep its divider hidden when reused higher up.
        if (position == payments.size()-1){
            holder.divider.setVisibility(View.INVISIBLE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the views of one row so that recycled rows skip the lookups.
     */
    class PaymentViewHolder {
        TextView tvNo;
        TextView tvTitle;
        TextView tvPrincipal;
        TextView tvInterest;
        TextView tvPrinInterest;
        TextView tvStatus;
        View divider;
    }
}
