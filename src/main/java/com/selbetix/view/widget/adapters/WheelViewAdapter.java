package com.selbetix.view.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Item source of a WheelView.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /** The view of item {@code index}, reusing {@code convertView} when given. */
    View getItem(int index, View convertView, ViewGroup parent);
}
