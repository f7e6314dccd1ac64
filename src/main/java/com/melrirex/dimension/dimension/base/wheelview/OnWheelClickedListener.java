package com.melrirex.dimension.dimension.base.wheelview;

/**
 * An interface for listening the item click
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when an item in this view has been
     * clicked
     *
     * @param wheel     the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
