package com.valmeza.android.reflexisui.datePicker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.NumberPicker;

/**
 * Test helper: turns a laid-out wheel the way a finger does, one item per step (positive steps go to the next
 * value), slowly enough that the wheel does not fling, then lets the wheel and any neighbour it rolls settle.
 */
public final class Wheel {

    private Wheel() {
    }

    public static void turn(NumberPicker wheel, int steps) {
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        int item = wheel.getHeight() / 3;
        long time = SystemClock.uptimeMillis();
        touch(wheel, MotionEvent.ACTION_DOWN, time, x, y);
        float dy = -Math.signum(steps) * (ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1);
        touch(wheel, MotionEvent.ACTION_MOVE, time += 1000, x, y += dy);
        for (int i = 0; i < Math.abs(steps); i++) {
            touch(wheel, MotionEvent.ACTION_MOVE, time += 1000, x, y -= Math.signum(steps) * item);
        }
        touch(wheel, MotionEvent.ACTION_UP, time + 1000, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(NumberPicker wheel, int action, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }
}
