package com.melrirex.dimension.dimension.base.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface.
 */
public interface WheelViewAdapter {

    /**
     * Gets view for item with specified index
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets count of items
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets view for additional item (used for cyclic wheel)
     *
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the item view or null
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Registers an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the observer to be registered
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}.
     *
     * @param observer the observer to be unregistered
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
