/*
 * A ListView that measures to the full height of its content, so all rows are laid out at once
 * instead of scrolling within a bounded height.
 */
package com.selbetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ScrollListView extends ListView {

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with the largest AT_MOST height so every item is laid out
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST);
        // The shift keeps the size within the bits a MeasureSpec has left after the mode; with
        // AT_MOST, ListView sums its item heights up to this limit.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
