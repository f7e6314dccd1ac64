/*
 * Draws an on/off switch itself: the track colour and the thumb's side both come from isChecked()
 * at draw time. Because of that, every change of state must be followed by a redraw, and
 * setChecked forces one.
 */
package com.melrirex.dimension.dimension.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb; a tap toggles it.
 */
public class SwitchButton extends CompoundButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        // Passes a null AttributeSet so both constructors take the same setup path.
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Removing the button drawable and the background leaves onDraw as the only thing that
        // paints this view.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Repaints with the new colour and thumb side; CompoundButton's toggle on click also goes
        // through setChecked.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp, so at density 2 that is 100 by 60 px; resolveSize lets an exact or
        // smaller parent limit win.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Using half the height as the corner radius makes the track ends fully round; for
        // example, h 60 gives r 30.
        float r = h / 2;
        mRect.set(0, 0, w, h);
        mPaint.setColor(isChecked() ? Color.parseColor("#FF7A59") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // When checked, the thumb centre sits one radius in from the right, otherwise from the
        // left: w 100 and r 30 put it at x 70 or x 30.
        float cx = isChecked() ? w - r : r;
        // The thumb radius is 2 dp less than the track radius, so a rim of track colour shows
        // around it; at density 2 and r 30 that is 26 px.
        canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, mPaint);
    }
}
