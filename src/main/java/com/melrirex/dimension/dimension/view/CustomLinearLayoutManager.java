/*
 * canScrollVertically returns false while the flag is off, so RecyclerView stops vertical
 * scrolling and an enclosing scroll view handles the gesture. With the flag on, it defers to
 * LinearLayoutManager, which says yes only for vertical orientation.
 */
package com.melrirex.dimension.dimension.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose vertical scrolling can be turned off (for lists inside a scroll view).
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Starts true, so the manager behaves like a normal LinearLayoutManager until
     * setScrollEnabled(false).
     */
    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
