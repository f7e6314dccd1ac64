/*
 * Clips its drawing to a rounded rectangle the size of the view, so the Glide image inherited from
 * LPNetworkImageView shows with rounded corners.
 */
package com.melrirex.dimension.dimension.base.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * LPNetworkImageView drawn with rounded corners.
 */
public class LPNetworkRoundedImageView extends LPNetworkImageView {

    private final Path mClip = new Path();
    private final RectF mRect = new RectF();

    public LPNetworkRoundedImageView(Context context) {
        super(context);
    }

    public LPNetworkRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LPNetworkRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 8 dp in pixels: at density 3 the corner radius is 24 px.
        float radius = 8 * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        // The path and rectangle are fields reused on every draw, so onDraw allocates nothing.
        // reset clears the previous frame's shape.
        mClip.reset();
        mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
