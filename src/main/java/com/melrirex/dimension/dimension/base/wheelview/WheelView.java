/*
 * Draws a vertical picker: the current item is centred in black, with up to visibleItems/2
 * neighbours in gray above and below, on rows twice the text size tall. Touch movement builds up
 * in dragged, which shifts the drawing and steps currentItem by one each time it passes a full
 * row; a gesture with no movement is a tap that selects the row under the finger. Every change
 * goes through setCurrentItem, which clamps the index and notifies the changing listeners. Scroll
 * listeners hear when a drag starts and ends. Nothing draws or reacts to touch until setAdapter
 * has been called.
 */
package com.melrirex.dimension.dimension.base.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows the adapter's texts around the current item; dragging moves the
 * current item one row per row height, a tap selects the tapped row.
 */
public class WheelView extends View {

    private WheelAdapter adapter;
    private int currentItem;
    /**
     * onDraw draws offsets from -visibleItems/2 to +visibleItems/2, so 5 gives rows -2 to 2; an
     * even count such as 4 still draws -2 to 2, which is five rows.
     */
    private int visibleItems = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * lastY is the previous touch y. dragged is the part of the drag not yet turned into whole
     * rows, and it is positive when the finger moves up.
     */
    private float lastY;
    private float dragged;
    /**
     * True from the first move of a gesture until up or cancel; a gesture that never sets it is
     * treated as a tap.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter starts at its first item without notifying the changing listeners, and
        // requestLayout re-measures the view for the new texts.
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index (kept inside the items) and tells the changing listeners. */
    public void setCurrentItem(int index) {
        // With no items there is no valid index to clamp to, so the call is ignored.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // With 10 items, for example, -3 becomes 0 and 12 becomes 9.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        // Setting the current index again notifies nobody and skips the redraw.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemHeight() {
        // Row height is twice the text size: at 16sp with density 2 and font scale 1, text is 32px
        // and rows are 64px.
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width allows one text size per character of the longest item. resolveSize then fits
        // both sizes to the parent's measure specs; five rows of 64px ask for 320px of height.
        int width = adapter == null ? 0 : (int) (adapter.getMaximumLength() * paint.getTextSize());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int itemHeight = getItemHeight();
        // The baseline starts at half the height and moves up by dragged so the content follows
        // the finger. It is then shifted down by half the text's ascent-to-descent span so the
        // glyphs sit centred on that line.
        float centerY = getHeight() / 2f - dragged - (paint.descent() + paint.ascent()) / 2;
        for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
            int index = currentItem + i;
            // Rows past either end are left blank; the list does not wrap around.
            if (index >= 0 && index < adapter.getItemsCount()) {
                paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
                canvas.drawText(adapter.getItem(index), getWidth() / 2f, centerY + i * itemHeight, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a wheel with no adapter, or one that is disabled, lets the touch go
        // to the parent views.
        if (adapter == null || !isEnabled()) {
            return false;
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture only records its start; dragged was already reset to zero at the
                // last up or cancel.
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                // Moving the finger up brings the next items in.
                dragged += lastY - event.getY();
                lastY = event.getY();
                // Whole rows are taken out of dragged one at a time, so a single fast move can
                // step several items: with itemHeight 64 and dragged 150, the wheel advances twice
                // and 22 is left. At the last item the loop stops and dragged keeps growing until
                // release.
                while (dragged >= itemHeight && currentItem < adapter.getItemsCount() - 1) {
                    dragged -= itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // The mirror case for dragging down towards earlier items; it stops at index 0.
                while (dragged <= -itemHeight && currentItem > 0) {
                    dragged += itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any leftover part-row offset is dropped on release, which snaps the drawing back
                // onto the current item.
                dragged = 0;
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tapped row is the offset from the centre in rows, rounded: with height
                    // 320, itemHeight 64 and y 230, round(70/64) is 1, the item below the current
                    // one.
                    int index = currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    // Taps on blank rows past either end are ignored.
                    if (index >= 0 && index < adapter.getItemsCount()) {
                        for (OnWheelClickedListener l : clickingListeners) {
                            // Click listeners are told the index before the wheel moves to it, so
                            // getCurrentItem still returns the old item inside them.
                            l.onItemClicked(this, index);
                        }
                        setCurrentItem(index);
                    }
                }
                invalidate();
                break;
        }
        // Consuming every event, DOWN included, is what makes the view go on receiving MOVE and UP
        // for the gesture.
        return true;
    }
}
