/*
 * Base for simple list adapters: a subclass supplies a row layout and an ItemHolder for each
 * position, and getView inflates that layout, binds the holder's views with ButterKnife, scales
 * the row with AutoUtils, then passes the item at that position to the holder's bind. addItems
 * appends to the backing list and clear empties it, and each then calls notifyDataSetChanged so
 * the list redraws.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Backing list for every row; getCount and getItem also cope with it being null and treat that
     * as an empty list.
     */
    List<T> items = new ArrayList<T>();

    public Context context;
    public LayoutInflater inflater;
    /**
     * When true, a recycled convertView reuses the holder stored in its tag; when false (its
     * default), every getView call inflates and binds a new row and ignores convertView.
     */
    private boolean useHolderCache;

    /**
     * Called once for each inflated row; the holder it returns is stored as that row's tag.
     */
    public abstract BaseListAdapter<T>.ItemHolder<T> createHolder(int position);
    public abstract int getItemLayout(int position);

    /**
     * An inner (non-static) class, so holders can read the adapter's context and inflater.
     */
    public abstract class ItemHolder<T> {
        public abstract void bind(T data, int position);
    }

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Appends rather than replaces; a null newItems makes addAll throw NullPointerException.
     */
    public void addItems(List<T> newItems){
        if(items == null){
            items = new ArrayList<T>();
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        T result = null;
        try {
            if(items != null)
                result = items.get(position);
        } catch (Exception e) {
            // an out-of-range position yields null
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if(useHolderCache){
            if (convertView == null) {
                convertView = inflater.inflate(getItemLayout(position), null);
                holder = createHolder(position);
                ButterKnife.bind(holder, convertView);
                convertView.setTag(holder);
                com.zhy.autolayout.utils.AutoUtils.autoSize(convertView);
            } else
                holder = (ItemHolder) convertView.getTag();
        }else{
            convertView = inflater.inflate(getItemLayout(position), null);
            holder = createHolder(position);
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
            com.zhy.autolayout.utils.AutoUtils.autoSize(convertView);
        }

        // getItem returns null for an index outside the list, so bind implementations must accept
        // a null data argument.
        holder.bind(getItem(position), position);
        return convertView;
    }

}
