package com.melrirex.dimension.dimension.base.util;

import android.view.View;
import android.view.ViewGroup;

public class SDViewUtil {

    /** Makes child the only content of parent, taking it out of any other parent first. */
    public static void replaceView(ViewGroup parent, View child) {
        // A view that is still attached elsewhere must be detached first, because addView throws
        // IllegalStateException for a child that already has a parent.
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        parent.removeAllViews();
        parent.addView(child);
    }
}
