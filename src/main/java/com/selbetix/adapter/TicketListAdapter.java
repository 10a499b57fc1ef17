/*
 * Lists cash vouchers, with each row showing the amount, the minimum investment the voucher needs
 * and a check box that mirrors the entry's selectState. Rows are recycled: a new row's views are
 * looked up once and kept in a TicketViewHolder stored as the view's tag. This adapter only reads
 * selection from each entry's selectState and never changes it.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.TicketEntity;

import java.util.ArrayList;

public class TicketListAdapter extends BaseAdapter{
    private ArrayList<TicketEntity.CashTick> tickets;
    private Context context;

    public TicketListAdapter(ArrayList<TicketEntity.CashTick> tickets, Context context) {
        this.tickets = tickets;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the list never asks getView or getItem for
        // a row.
        int count = 0;
        if(tickets!=null && tickets.size()>0){
            count+=tickets.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return tickets.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TicketViewHolder holder=null;
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.ticket_list_item,null);
            holder=new TicketViewHolder();
            holder.cbRate=(CheckBox)view.findViewById(R.id.cb_rate);
            holder.tvTicketMoney=(TextView)view.findViewById(R.id.tv_ticket_money);
            holder.tvTicketLimit=(TextView)view.findViewById(R.id.tv_ticket_limt);
            view.setTag(holder);
        }else{
            holder=(TicketViewHolder)view.getTag();
        }
        if(tickets!=null && tickets.size()>0){
            if (i<tickets.size()){
                // An amount of 10 with an investMiniAmount of 100 produces 10元红包 and (加入100元以上可用).
                holder.tvTicketMoney.setText(tickets.get(i).amount+"元红包");
                holder.tvTicketLimit.setText("(加入"+tickets.get(i).investMiniAmount+"元以上可用)");

                // Both branches set the check state and text colour because a recycled row may
                // still show the previous entry's selection.
                if(tickets.get(i).selectState==true){
                    holder.cbRate.setChecked(true);
                    holder.tvTicketMoney.setTextColor(Color.RED);

                }else{
                    holder.cbRate.setChecked(false);
                    holder.tvTicketMoney.setTextColor(Color.rgb(51,51,51));
                }
            }
        }

        return view;
    }

    /**
     * Caches one row's check box and two text views; it is stored as the row's tag for reuse.
     */
    class TicketViewHolder{
        CheckBox cbRate;
        TextView tvTicketMoney;
        TextView tvTicketLimit;
    }
}
