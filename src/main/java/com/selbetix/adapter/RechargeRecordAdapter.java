/*
 * Binds recharge records to recycled rows through a holder kept in the row's tag, turning raw
 * fields into display text. The amount is formatted with a fixed grouping pattern, the bank line
 * is built from the bank name and card number with fallbacks, and the status code picks both a
 * label and a colour. Every field, including the colours, is set on each bind so reused rows carry
 * nothing over.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.TradeRecordEntity;
import com.selbetix.util.AppUtils;
import com.selbetix.util.StringUtils;

import java.util.List;

/**
 * Recharge-record rows: amount, time, bank with the last 4 card digits and status. {@link #items}
 * is the caller's list itself; the caller fills it and notifies.
 */
public class RechargeRecordAdapter extends BaseAdapter {
    public List<TradeRecordEntity.ListItem> items;
    private Context context;

    public RechargeRecordAdapter(Context context, List<TradeRecordEntity.ListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list must not be null, because its size is read directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_rechargelist_item, null);
            holder = new ViewHolder();
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.bankView = (TextView) convertView.findViewById(R.id.tv_bank);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TradeRecordEntity.ListItem item = items.get(position);
        holder.moneyView.setTextColor(0xFFFF6363);
        // The pattern asks for thousands grouping and exactly two decimals.
        holder.moneyView.setText("¥ " + AppUtils.formatNumberString(item.amount, "###,###,###,###,###,###,##0.00"));
        holder.dateView.setText(item.createTime);
        String bank = StringUtils.isEmpty(item.bankName) ? "" : item.bankName;
        // Example: bank 某银行 with a card ending in 6789 gives 某银行 (6789); a card shorter than 4
        // characters adds nothing, and a card with no bank name gives " (6789)" with a leading
        // space.
        if (!StringUtils.isEmpty(item.cardNo) && item.cardNo.length() >= 4) {
            bank = bank + " (" + item.cardNo.substring(item.cardNo.length() - 4) + ")";
        }
        // The row falls back to -- only when both the name and a usable card number are missing.
        holder.bankView.setText(StringUtils.isEmpty(bank) ? "--" : bank);
        String status = "";
        // Blue is the default colour, kept by statuses 1 and 3 and by any unlisted status, which
        // also leaves the label empty.
        int color = 0xFF30ADF2;
        // A null status is mapped to the empty string first, because a switch on a null String
        // throws.
        switch (item.status == null ? "" : item.status) {
            case "1":
                status = "处理中";
                break;
            case "2":
                status = "充值成功";
                color = 0xFF5BBA5C;
                break;
            case "3":
                status = "银行处理中";
                break;
            case "4":
            // Codes 4 and 5 share the failure label and the red colour.
            case "5":
                status = "充值失败";
                color = 0xFFFF0000;
                break;
        }
        holder.statusView.setText(status);
        holder.statusView.setTextColor(color);
        return convertView;
    }

    static class ViewHolder {
        TextView moneyView;
        TextView dateView;
        TextView bankView;
        TextView statusView;
    }
}
