package com.selbetix.view.widget;

/**
 * Told when the user starts turning a {@link WheelView} and when it has settled on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
