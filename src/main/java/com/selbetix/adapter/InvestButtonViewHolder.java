/*
 * Holds the bt_invest button from the empty-list layout, so both invest adapters can attach its
 * click listener when binding.
 */
package com.selbetix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.selbetix.R;

public class InvestButtonViewHolder extends RecyclerView.ViewHolder{
    Button button;
    public InvestButtonViewHolder(View itemView) {
        super(itemView);
        button = (Button)itemView.findViewById(R.id.bt_invest);
    }
}
