package com.valmeza.android.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports horizontal and vertical flings as swipes. Subclasses override the
 * onSwipe methods they need and may override onTouch, calling super.
 */
public abstract class SwipeGestureListener implements View.OnTouchListener {

    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;
    private boolean swiped;

    public SwipeGestureListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                if (start == null || end == null) {
                    return false;
                }
                float diffX = end.getX() - start.getX();
                float diffY = end.getY() - start.getY();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        swiped = true;
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                    swiped = true;
                }
                return swiped;
            }
        });
    }

    /**
     * A swipe consumes its events. Other touches are left to the view, except the first touch of
     * a view that would not take it, so the listener still sees the rest of the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        swiped = false;
        gestureDetector.onTouchEvent(event);
        return swiped || (event.getActionMasked() == MotionEvent.ACTION_DOWN && !v.isClickable());
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }
}
