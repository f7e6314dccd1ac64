// Stand-in for the kongqw joystick view (com.kongqw.rockerlibrary.view.RockerView): a real view
// that draws a pad and a knob, takes the direction from touch events and, in state-change mode,
// calls direction() each time the direction changes (onStart on touch down, onFinish on release).
package com.kongqw.rockerlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RockerView extends View {
    public enum CallBackMode {
        CALL_BACK_MODE_STATE_CHANGE
    }

    /** DIRECTION_4_ROTATE_45: four directions, each covering 90 degrees centred on an axis. */
    public enum DirectionMode {
        DIRECTION_4_ROTATE_45
    }

    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN,
        DIRECTION_UP_LEFT, DIRECTION_UP_RIGHT, DIRECTION_DOWN_LEFT, DIRECTION_DOWN_RIGHT
    }

    public interface OnShakeListener {
        void onStart();

        void direction(Direction direction);

        void onFinish();
    }

    private final Paint padPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_STATE_CHANGE;
    private DirectionMode directionMode;
    private OnShakeListener listener;
    private Direction current;
    private float knobX = -1;
    private float knobY = -1;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padPaint.setColor(Color.LTGRAY);
        knobPaint.setColor(Color.DKGRAY);
    }

    public void setCallBackMode(CallBackMode mode) {
        callBackMode = mode;
    }

    /**
     * The mode is only stored: move always splits the pad into four 90-degree sectors, and
     * callBackMode is never read either, so any other direction or callback mode the library
     * offers behaves like this one here.
     */
    public void setOnShakeListener(DirectionMode mode, OnShakeListener listener) {
        directionMode = mode;
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, padPaint);
        canvas.drawCircle(knobX < 0 ? cx : knobX, knobY < 0 ? cy : knobY, radius / 3, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                if (listener != null) {
                    listener.onStart();
                }
                move(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                move(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = -1;
                knobY = -1;
                current = null;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(float x, float y) {
        knobX = x;
        knobY = y;
        invalidate();
        float dx = x - getWidth() / 2f;
        float dy = getHeight() / 2f - y;
        // Inside the dead zone (a tenth of the pad radius) no direction is chosen.
        float dead = Math.min(getWidth(), getHeight()) / 20f;
        if (dx * dx + dy * dy <= dead * dead) {
            return;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        Direction direction;
        if (angle < 45 || angle >= 315) {
            direction = Direction.DIRECTION_RIGHT;
        } else if (angle < 135) {
            direction = Direction.DIRECTION_UP;
        } else if (angle < 225) {
            direction = Direction.DIRECTION_LEFT;
        } else {
            direction = Direction.DIRECTION_DOWN;
        }
        if (direction != current) {
            current = direction;
            if (listener != null) {
                listener.direction(direction);
            }
        }
    }
}
