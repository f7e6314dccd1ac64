/*
 * Abstract holder of the context that row helpers need, as LPViewHolder does for Glide. T ties a
 * helper to its adapter's item type.
 */
package com.melrirex.dimension.dimension.base.adapter;

import android.content.Context;

/**
 * Base of the list row helpers (LPListViewAdapter.LPViewHolder, holder.ListItemViewHolder).
 */
public abstract class BaseItemViewHelper<T> {

    protected Context mContext;

    public BaseItemViewHelper(Context mContext) {
        this.mContext = mContext;
    }
}
