/*
 * A RelativeLayout whose first child is the content row and whose later children are action
 * buttons parked past its right edge. Adding the first child creates an input handler that is
 * wired to this cell, and drags arrive through onSlideStart, onSlide and onSlideRelease. onSlide
 * lays out the content and the enabled buttons from the drag offset measured against
 * mainViewLastX. On release the cell snaps closed, settles open by the total width of the enabled
 * buttons, or, after a swipe past most of the width, clicks the last enabled button and closes
 * again. A static reference lets a cell that starts sliding close the one left open before.
 */
package com.valmeza.android.reflexisui.SlidingCell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.transition.TransitionManager;

import java.util.ArrayList;
import java.util.List;

public class RUISlidingCell extends RelativeLayout implements RUISlidingCellInputHandler.SwipeCellInterface {
    private static final String TAG = "$" + RUISlidingCell.class.getSimpleName() + "$";

    /**
     * Shared by every cell: the cell last settled open or fully swiped, so that the next cell to
     * start sliding can close it.
     */
    @SuppressLint("StaticFieldLeak")
    private static RUISlidingCell lastOpened = null;

    private RUISlidingCellInputHandler inputHandlerView;
    private View mainView;
    /**
     * The settled offset that drags are measured against: 0 when closed, buttonTotalWidth when
     * held open.
     */
    private int mainViewLastX;
    private SlideListener mListener;
    /**
     * buttonsList holds every button child in add order; buttonsFilteredList holds only the
     * enabled ones in the same order, and it is what onSlide lays out.
     */
    private List<View> buttonsList, buttonsFilteredList;
    /**
     * Parallel to buttonsList, so index pos in setButtonEnabled refers to this order.
     */
    private List<Boolean> isButtonEnabled;
    /**
     * Widths are read from each button's layout params when it is added and kept parallel to the
     * matching button list. They are used as pixel widths, so buttons need fixed widths rather
     * than MATCH_PARENT or WRAP_CONTENT.
     */
    private List<Integer> baseWidth, baseWidthFiltered;
    /**
     * True while the drag is past the full-swipe threshold; it makes the transition start once
     * when the threshold is crossed rather than on every move.
     */
    private boolean isCompleteSwipe;
    /**
     * Sum of the base widths of the enabled buttons, which is how far the content shifts when the
     * cell settles open.
     */
    private int buttonTotalWidth = 0;

    public RUISlidingCell(Context context) {
        super(context);
        init();

    }

    public RUISlidingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Closes the shared open cell and prints any exception; the reference is cleared in every
     * case, so a failing close is not retried.
     */
    public static void closeLastOpen() {
        try {
            if (lastOpened != null) {
                lastOpened.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lastOpened = null;
        }
    }

    private void init() {
        buttonsList = new ArrayList<>();
        buttonsFilteredList = new ArrayList<>();
        isButtonEnabled = new ArrayList<>();
        baseWidth = new ArrayList<>();
        baseWidthFiltered = new ArrayList<>();
    }

    /**
     * With mainViewLastX at 0, onSlide(0) takes the reset branch under an animated transition.
     * With no enabled buttons onSlide returns early and nothing moves.
     */
    public void close() {
        TransitionManager.beginDelayedTransition(this);
        mainViewLastX = 0;
        onSlide(0);
    }

    @Override
    public int getOffset() {
        return mainViewLastX;
    }

    @Override
    public void onContentTouch() {
        closeLastOpen();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            super.onSizeChanged(w, h, oldw, oldh);
            if (h != oldh) {
                inputHandlerView.getLayoutParams().height = h;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onSlide(0);
                    }
                }, 0);

                for (View btn : buttonsList) {
                    btn.getLayoutParams().height = h;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSlide(int offset) {

        // With no enabled buttons nothing moves, including the closing calls that pass 0.
        if (buttonsFilteredList.size() <= 0) return;

        if (offset < mainViewLastX) {
            // Example with width 1000: the limit is 750, so delta -500 stays in this branch and
            // delta -800 becomes a full swipe. Offset 0 always lands here, which is how a cell
            // held open at mainViewLastX = buttonTotalWidth is drawn.
            if (offset == 0 || -1.0 * (offset - mainViewLastX) < 0.75 * getWidth()) {
                // Coming back from a full swipe animates the return.
                if (isCompleteSwipe) {
                    TransitionManager.beginDelayedTransition(this);
                    isCompleteSwipe = false;
                }

                LayoutParams rlParams = (LayoutParams) mainView.getLayoutParams();
                // Shifts the content left by -delta, with a matching right margin so its width is
                // kept.
                rlParams.setMargins(offset - mainViewLastX, 0, mainViewLastX - offset, 0);
                mainView.setLayoutParams(rlParams);

                for (int i = 0; i < buttonsFilteredList.size(); i++) {
                    View btn = buttonsFilteredList.get(i);

                    btn.setVisibility(VISIBLE);

                    // Button i starts at width + delta*(1 - i/n), which splits the revealed strip
                    // evenly, and it is widened to max(-delta/n, base width) + 1. Example: width
                    // 1000 with two 150 px buttons at delta -500 puts them at 500 and 750, each
                    // 251 wide; at delta -300 they sit at 700 and 850, each 151 wide.
                    int margin_right = (int) ((offset - mainViewLastX) * (1 - (1.0f * i) / buttonsFilteredList.size()));

                    LayoutParams params2 = (LayoutParams) btn.getLayoutParams();
                    params2.setMargins(getWidth() + margin_right, 0, -getWidth(), 0);
                    params2.width = (-1 * (offset - mainViewLastX) / buttonsFilteredList.size()) > baseWidthFiltered.get(i) ? (-1 * (offset - mainViewLastX) / buttonsFilteredList.size()) + 1 : baseWidthFiltered.get(i) + 1;
                    btn.setLayoutParams(params2);
                }

            } else {
                // Runs once, when the threshold is crossed. It animates the content fully off to
                // the left and sets every button margin to 0, with each button but the last at its
                // base width + 1 and the last spanning the whole cell. Further moves past the
                // threshold change nothing.
                if (!isCompleteSwipe) {
                    isCompleteSwipe = true;
                    TransitionManager.beginDelayedTransition(this);

                    LayoutParams rlParams = (LayoutParams) mainView.getLayoutParams();
                    rlParams.setMargins(-1 * getWidth(), 0, getWidth(), 0);
                    mainView.setLayoutParams(rlParams);

                    for (int i = 0; i < buttonsFilteredList.size(); i++) {
                        View btn = buttonsFilteredList.get(i);

                        btn.setVisibility(VISIBLE);

                        LayoutParams params2 = (LayoutParams) btn.getLayoutParams();
                        params2.setMargins(0, 0, 0, 0);

                        if (i != buttonsFilteredList.size() - 1) {
                            params2.width = baseWidthFiltered.get(i) + 1;
                        } else {
                            params2.width = getWidth();
                        }
                        btn.setLayoutParams(params2);
                    }
                }
            }

        } else {
            // Resets to closed. It iterates buttonsList, so disabled buttons are also moved back
            // past the right edge with their base widths.
            isCompleteSwipe = false;

            LayoutParams rlParams = (LayoutParams) mainView.getLayoutParams();
            rlParams.setMargins(0, 0, 0, 0);
            mainView.setLayoutParams(rlParams);

            for (int i = 0; i < buttonsList.size(); i++) {
                View btn = buttonsList.get(i);
                btn.setVisibility(VISIBLE);
                LayoutParams params2 = (LayoutParams) btn.getLayoutParams();
                params2.setMargins(getWidth(), 0, -1 * getWidth(), 0);
                params2.width = baseWidth.get(i);
                btn.setLayoutParams(params2);
            }
        }
    }

    @Override
    public void onSlideRelease(int offset) {
        if (-1.0 * (offset - mainViewLastX) > getWidth() / 4) {
            if (isCompleteSwipe) {
                // Fires the last enabled button and records this cell as open until the delayed
                // close.
                buttonsFilteredList.get(buttonsFilteredList.size() - 1).performClick();
                lastOpened = this;

                // delay closing so the user is able to see the animation
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TransitionManager.beginDelayedTransition(RUISlidingCell.this);
                            mainViewLastX = 0;
                            onSlide(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);

            } else {
                TransitionManager.beginDelayedTransition(this);
                // Held open, so later onSlide calls measure from buttonTotalWidth.
                mainViewLastX = buttonTotalWidth;
                lastOpened = this;
                onSlide(0);
            }
        } else {
            TransitionManager.beginDelayedTransition(this);
            mainViewLastX = 0;
            onSlide(0);
        }
        if (mListener != null) {
            mListener.onSlideEnd();
        }
    }

    @Override
    public void onSlideStart() {
        if (lastOpened != this) {
            closeLastOpen();
        }
        if (mListener != null) {
            mListener.onSlideStart();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mainView == null) {
            mainView = child;

            inputHandlerView = new RUISlidingCellInputHandler(getContext());
            inputHandlerView.setMainView(mainView);
            inputHandlerView.setOnSlideListener(this);
            addView(inputHandlerView);
        } else {
            //child container should _not be_ inputHandlerView class
            if (!child.getClass().getSimpleName().equals(RUISlidingCellInputHandler.class.getSimpleName())) {
                // Records the button as enabled and adds its layout width to buttonTotalWidth. It
                // then parks the button hidden past the right edge, with left margin getWidth()
                // and right margin -getWidth().
                buttonsFilteredList.add(child);
                buttonsList.add(child);
                isButtonEnabled.add(true);
                baseWidthFiltered.add(child.getLayoutParams().width);
                baseWidth.add(child.getLayoutParams().width);

                buttonTotalWidth += baseWidthFiltered.get(baseWidthFiltered.size() - 1);

                LayoutParams rlParams = (LayoutParams) child.getLayoutParams();
                rlParams.setMargins(getWidth(), 0, -1 * getWidth(), 0);
                child.setLayoutParams(rlParams);

                child.setVisibility(GONE);
            } else {
                // Stretches the handler to cover the whole cell.
                child.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                child.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

        }
    }

    /**
     * pos indexes buttons in add order, counting from the first child after the content, and an
     * out-of-range pos throws from List.get. Acting only on a real change keeps buttonTotalWidth
     * from being counted twice. The filtered lists are rebuilt in the same order, and the layout
     * changes on the next onSlide.
     */
    public void setButtonEnabled(int pos, boolean enabled) {
        if (isButtonEnabled.get(pos) != enabled) {
            isButtonEnabled.set(pos, enabled);
            if (enabled) {
                buttonTotalWidth += baseWidth.get(pos);
            } else {
                buttonTotalWidth -= baseWidth.get(pos);
            }

            buttonsFilteredList = new ArrayList<>();
            baseWidthFiltered = new ArrayList<>();
            for (int i = 0; i < buttonsList.size(); i++) {
                if (isButtonEnabled.get(i)) {
                    buttonsFilteredList.add(buttonsList.get(i));
                    baseWidthFiltered.add(baseWidth.get(i));
                }
            }
        }
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    /**
     * Called at the start of a drag and after each release.
     */
    public interface SlideListener {
        void onSlideStart();

        void onSlideEnd();
    }

}
