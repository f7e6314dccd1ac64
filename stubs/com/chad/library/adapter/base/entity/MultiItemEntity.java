// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (com.chad.library), written from the
// app's multi-item rows: each row names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
