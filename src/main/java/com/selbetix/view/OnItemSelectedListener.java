package com.selbetix.view;

import android.view.View;

/**
 * Listener used to dispatch item selected events.
 */
public interface OnItemSelectedListener {

    /**
     * Invoked when an item has been selected.
     * @param position the position of the item that has been selected
     */
    void selected(int position, int distanceFromCenter, View view);
    
}
