/*
 * ListView adapter over the caller's list: each row inflates itemLayoutRes, is bound through the
 * subclass's bindItemView, and has click listeners attached for every view id registered with
 * addClickEvent. Rows are recycled through convertView, so the binding and the listeners are
 * redone on each getView.
 */
package com.melrirex.dimension.dimension.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over the caller's own list: each row inflates one layout, is bound by the
 * subclass, and reports clicks on the views registered with addClickEvent.
 */
public abstract class SimpleListViewAdapter<T> extends BaseAdapter {

    public interface OnClickEvent<T> {
        void onViewClick(View view, T item, int position);
    }

    // Private or package-private, so anonymous subclasses still see their enclosing class's fields.
    private final Context context;
    /**
     * The caller's list is held by reference, so its changes appear after notifyDataSetChanged.
     */
    private final List<T> list;
    private final int itemLayoutRes;
    /**
     * Keyed by view id; a second addClickEvent for the same id replaces the first.
     */
    private final SparseArray<OnClickEvent<T>> clickEvents = new SparseArray<>();

    public SimpleListViewAdapter(Context context, List<T> list, int itemLayoutRes) {
        this.context = context;
        this.list = list;
        this.itemLayoutRes = itemLayoutRes;
    }

    /** Binds the row view for item at position. */
    abstract void bindItemView(View convertView, int position, T item);

    public void addClickEvent(int viewId, OnClickEvent<T> event) {
        clickEvents.put(viewId, event);
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
        }
        final T item = getItem(position);
        bindItemView(convertView, position, item);
        for (int i = 0; i < clickEvents.size(); i++) {
            final OnClickEvent<T> event = clickEvents.valueAt(i);
            // Listeners are set again on every bind, so a recycled row reports its current item
            // and position. Every registered id must exist in the row layout, or findViewById
            // returns null and this throws.
            convertView.findViewById(clickEvents.keyAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.onViewClick(v, item, position);
                }
            });
        }
        return convertView;
    }
}
