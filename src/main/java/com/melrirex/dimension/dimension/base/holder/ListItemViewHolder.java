/*
 * Abstract base for list rows: subclasses implement bindView to set up a row's views for a view
 * type, and bindData to fill them for a position.
 */
package com.melrirex.dimension.dimension.base.holder;

import android.content.Context;
import android.view.View;

import com.melrirex.dimension.dimension.base.adapter.BaseItemViewHelper;

/**
 * 公共的封装ViewHolder,重写此方法编写适用的列表逻辑
 */
public abstract class ListItemViewHolder<T> extends BaseItemViewHelper<T> {
    public abstract void bindData(int position, T data, int viewType);
    public abstract void bindView(View convertView, int viewType);

    public ListItemViewHolder(Context mContext) {
        super(mContext);
    }
}
