/*
 * Every gesture begins at ACTION_DOWN, which records the start point and decides once whether the
 * gesture's events go to the content view. Moves stay with the content until the horizontal
 * distance passes the touch slop and exceeds the vertical distance. At that point the content gets
 * a cancel, and the rest of the gesture drives the listener's onSlide and onSlideRelease.
 */
package com.valmeza.android.reflexisui.SlidingCell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Transparent view laid over a sliding cell's content. A horizontal drag is reported to the cell
 * as a slide, with the offset being the finger's horizontal movement since it went down (negative
 * to the left). Anything else is a touch of the content: it is passed on to the content view, so
 * its clicks still work, unless the cell is open, in which case the touch only closes it.
 */
public class RUISlidingCellInputHandler extends View {

    private final int touchSlop;
    private View mainView;
    private SwipeCellInterface listener;
    private float downX;
    private float downY;
    private int lastOffset;
    private boolean sliding;
    private boolean passingToContent;

    public RUISlidingCellInputHandler(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMainView(View mainView) {
        this.mainView = mainView;
    }

    public void setOnSlideListener(SwipeCellInterface listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the view consumes no touches, so events fall through to the views
        // beneath it.
        if (listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastOffset = 0;
                sliding = false;
                // The content gets this gesture only when the cell is closed (offset 0) at
                // touch-down and a content view is set. On an open cell a tap reaches only
                // onContentTouch.
                passingToContent = listener.getOffset() == 0 && mainView != null;
                passToContent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                lastOffset = (int) (event.getX() - downX);
                // For example, with a slop of 16 px, a move 20 px right and 5 px down starts a
                // slide, while 20 px right and 25 px down does not, so vertical scrolling still
                // works.
                if (!sliding && Math.abs(lastOffset) > touchSlop && Math.abs(lastOffset) > Math.abs(event.getY() - downY)) {
                    sliding = true;
                    // Keeps the parent, such as a scrolling list, from taking over the gesture
                    // once the slide has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    cancelContentTouch(event);
                    listener.onSlideStart();
                }
                if (sliding) {
                    listener.onSlide(lastOffset);
                } else {
                    passToContent(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (sliding) {
                    listener.onSlideRelease((int) (event.getX() - downX));
                } else {
                    listener.onContentTouch();
                    passToContent(event);
                }
                sliding = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    listener.onSlideRelease(lastOffset);
                } else {
                    passToContent(event);
                }
                sliding = false;
                return true;
            default:
                return true;
        }
    }

    private void passToContent(MotionEvent event) {
        if (passingToContent) {
            mainView.dispatchTouchEvent(event);
        }
    }

    private void cancelContentTouch(MotionEvent event) {
        if (passingToContent) {
            // The cancel is sent as a copy so the caller's event keeps its own action. The copy is
            // recycled once it has been dispatched.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            mainView.dispatchTouchEvent(cancel);
            cancel.recycle();
            // Cleared so the later events of this gesture no longer reach the content.
            passingToContent = false;
        }
    }

    public interface SwipeCellInterface {
        int getOffset();

        void onContentTouch();

        void onSlide(int offset);

        void onSlideRelease(int offset);

        void onSlideStart();
    }
}
