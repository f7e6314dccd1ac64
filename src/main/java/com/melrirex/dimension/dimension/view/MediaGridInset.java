/*
 * RecyclerView decoration that gives every cell equal gaps. Each cell's column gets a left and
 * right share of the spacing, so the right part of column i plus the left part of column i+1 add
 * up to one full spacing. With includeEdge, the outer left, right, top and bottom borders also get
 * a full spacing; without it, they get none.
 */
package com.melrirex.dimension.dimension.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing between the cells of a grid of spanCount columns; includeEdge also spaces the outer
 * edges.
 */
public class MediaGridInset extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mIncludeEdge;

    public MediaGridInset(int spanCount, int spacing, boolean includeEdge) {
        this.mSpanCount = spanCount;
        this.mSpacing = spacing;
        this.mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The fallback column comes from the adapter position, which is only right when every cell
        // spans one column.
        int column = position % mSpanCount;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // A full-width row (a list header or footer) gets no inset.
            if (lp.getSpanSize() == mSpanCount) {
                return;
            }
            // The layout's own span index gives the true column when earlier cells span several
            // columns.
            column = lp.getSpanIndex();
        }
        if (mIncludeEdge) {
            // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right of 30/10,
            // 20/20 and 10/30. Each inner gap is 10+20 or 20+10 = 30, and each outer edge is 30.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            // Only the first row gets a top inset; every cell gets a bottom inset, so rows are
            // spaced by one spacing and the grid ends with one.
            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // Same example without the edge: 0/20, 10/10 and 20/0. Inner gaps are still 30, and
            // the outer edges are 0.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            // Every row after the first gets the spacing on top, so rows are spaced without any
            // border above or below the grid.
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
