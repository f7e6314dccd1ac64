/*
 * ImageView that keeps the three standard view constructors, so it works from XML and from code,
 * and loads an image from a URL into itself through Glide.
 */
package com.melrirex.dimension.dimension.base.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * ImageView that loads a network image through Glide.
 */
public class LPNetworkImageView extends ImageView {

    public LPNetworkImageView(Context context) {
        super(context);
    }

    public LPNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LPNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(String url) {
        // The load is tied to the view's context, and a new call replaces any earlier load into
        // this view.
        Glide.with(getContext()).load(url).into(this);
    }
}
