/*
 * Shows gift bags with their count, their name and a check mark that reflects selectedMap. Both
 * the list and the map are held by reference, so changes the caller makes show on the next bind.
 * getView reuses rows through a holder and picks a checked, unchecked or disabled background.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.OvervalueBagVoEntity;
import com.selbetix.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftBagAdapter extends BaseAdapter {
    private List<OvervalueBagVoEntity> bags = new ArrayList<>();
    /**
     * Keys are positions as strings, e.g. "0" for the first bag; every selectable position needs
     * an entry, because a missing key unboxes null and throws.
     */
    private Map<String, Boolean> selectedMap = new HashMap<>();
    private Context context;
    public GiftBagAdapter(List<OvervalueBagVoEntity> bags, Map<String, Boolean> selectedMap, Context context) {
        this.bags = bags;
        this.selectedMap = selectedMap;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bags.size();
    }

    @Override
    public Object getItem(int position) {
        return bags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftBagViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_giftbag, null);
            holder = new GiftBagViewHolder();
            holder.numView = (TextView) convertView.findViewById(R.id.tv_bag_num);
            // The layout's original count colours are saved once, so a recycled row that was
            // greyed for a disabled bag can be restored.
            holder.numColors = holder.numView.getTextColors();
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_bag_money);
            holder.checkView = (TextView) convertView.findViewById(R.id.tv_bag_check);
            convertView.setTag(holder);
        } else {
            holder = (GiftBagViewHolder) convertView.getTag();
        }
        holder.numView.setText("x" + bags.get(position).userBagNumber);
        holder.moneyView.setText(bags.get(position).giftBagName);
        // A bag is selectable only with status 1 and a nonzero userBagNumber; any other bag gets
        // the disabled check and grey count, and selectedMap is not read.
        if (bags.get(position).status == 1 && bags.get(position).userBagNumber != 0) {
            holder.numView.setTextColor(holder.numColors);
            if (selectedMap.get("" + position)) {
                LogUtil.verbose("netutil","选中");
                holder.checkView.setBackgroundResource(R.drawable.privilege_dialog_check_true);
            } else {
                LogUtil.verbose("netutil","未选中");
                holder.checkView.setBackgroundResource(R.drawable.privilege_dialog_check_false);
            }
        } else {
            LogUtil.verbose("netutil","不可领");
            holder.checkView.setBackgroundResource(R.drawable.privilege_dialog_check_disable);
            holder.numView.setTextColor(context.getResources().getColor(R.color.c666666));
        }
        return convertView;
    }

    class GiftBagViewHolder {
        TextView numView, moneyView, checkView;
        ColorStateList numColors;
    }
}
