/*
 * Runs a scripted gesture demo over an inflated layout. A caller assigns the static
 * tutorialInstructionInterface and starts this activity with a layout resource ID. About 1.5
 * seconds after creation, the interface receives a PointerHand and the inflated view. Through the
 * PointerHand the script shows or hides a hand image, sets instruction text, waits, or drags the
 * hand between screen-percentage points, while synthetic touch events go into the panel so the
 * demo layout reacts as if a finger touched it. Each action's listener decides by its return value
 * whether the script starts over, and the static isRunning flag stops those restarts.
 */
package com.valmeza.android.reflexisui.Tutorials;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionManager;

import com.valmeza.android.reflexisui.R;

public class RUITutorialHandler extends Activity {

    ImageView handImg;
    RelativeLayout animPanel;
    TextView instructionPanel;
    Button actionButton;
    private View tutorialView;
    private Point screenSize;
    /**
     * Uptime of the last synthetic ACTION_DOWN, reused as the down time of the following move and
     * up events so they form one gesture.
     */
    private long gestureDownTime;
    /**
     * Static so it can be set before launching; it must be assigned before the 1500 ms start
     * callback runs.
     */
    public static TutorialInstructionInterface tutorialInstructionInterface;
    /**
     * Static flag read by delayed callbacks that can outlive the activity; true from onCreate
     * until back press or destroy.
     */
    private static boolean isRunning;

    /**
     * Passes the layout under the "layoutID" extra that onCreate inflates; SINGLE_TOP avoids
     * stacking a second copy when this activity is already on top.
     */
    public static void call(Activity activity, int layoutID) {
        Intent intent = new Intent(activity, RUITutorialHandler.class);
        intent.putExtra("layoutID", layoutID);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void call(Fragment fragment, int layoutID) {
        Intent intent = new Intent(fragment.getActivity(), RUITutorialHandler.class);
        intent.putExtra("layoutID", layoutID);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rui_tutorial_layout);
        isRunning = true;
        handImg = findViewById(R.id.handPointer);
        animPanel = findViewById(R.id.animPanel);
        instructionPanel = findViewById(R.id.instructionPanel);
        actionButton = findViewById(R.id.actionButton);

        tutorialView = getLayoutInflater().inflate(getIntent().getIntExtra("layoutID", 0), animPanel, false);
        // Inflating against animPanel without attaching gives the view
        // RelativeLayout.LayoutParams, which the following cast needs; the -1 passed to addRule is
        // RelativeLayout.TRUE, which centers it. A missing extra yields ID 0.
        animPanel.addView(tutorialView);
        ((RelativeLayout.LayoutParams)tutorialView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        handImg.setVisibility(View.GONE);

        // The isRunning check skips the start if the activity was left during the 1500 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRunning) {
                    return;
                }
                TransitionManager.beginDelayedTransition(animPanel);
                tutorialInstructionInterface.onTutorialStart(pointerHand, tutorialView);
            }
        }, 1500);

        // Screen size in pixels, the base that every percentage coordinate is multiplied by.
        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so isRunning is cleared before finishing.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Steps the hand toward (Xpos, Ypos), percentages of screenSize, by up to 30 px per axis every
     * 16 ms, rereading the position each tick. Example: on a 1080 px wide screen, Xpos 50 targets
     * 540, so from 400 the hand goes 430, 460, 490, 520, then snaps to 540.
     */
    private void smoothMoveLinear(float Xpos, float Ypos, OnActionCompleteListener completeListener) {
        float x = handImg.getX();
        float y = handImg.getY();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //Move Horizontal
                if (x > (Xpos / 100) * screenSize.x) {
                    if (Math.abs(handImg.getX() - (Xpos / 100) * screenSize.x) < 30) {
                        handImg.setX((Xpos / 100) * screenSize.x);
                    } else {
                        handImg.setX(handImg.getX() - 30);
                    }
                }
                if (x < (Xpos / 100) * screenSize.x) {
                    if (Math.abs(handImg.getX() - (Xpos / 100) * screenSize.x) < 30) {
                        handImg.setX((Xpos / 100) * screenSize.x);
                    } else {
                        handImg.setX(handImg.getX() + 30);
                    }
                }

                //Move Vertical
                if (y > (Ypos / 100) * screenSize.y) {
                    if (Math.abs(handImg.getY() - (Ypos / 100) * screenSize.y) < 30) {
                        handImg.setY((Ypos / 100) * screenSize.y);
                    } else {
                        handImg.setY(handImg.getY() - 30);
                    }
                }
                if (y < (Ypos / 100) * screenSize.y) {
                    if (Math.abs(handImg.getY() - (Ypos / 100) * screenSize.y) < 30) {
                        handImg.setY((Ypos / 100) * screenSize.y);
                    } else {
                        handImg.setY(handImg.getY() + 30);
                    }
                }

                // The exact float comparison works because the last step snaps each axis to the
                // target. On arrival ACTION_UP ends the gesture, and a true listener result
                // restarts the script while still running.
                if (handImg.getX() == (Xpos / 100) * screenSize.x && handImg.getY() == (Ypos / 100) * screenSize.y) {
                    MotionEvent upEvent = MotionEvent.obtain(gestureDownTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
                    animPanel.dispatchTouchEvent(upEvent);
                    upEvent.recycle();

                    if (completeListener.onActionComplete() && isRunning) {
                        tutorialInstructionInterface.onTutorialStart(pointerHand, tutorialView);
                    }

                } else {
                    // The step loop itself does not check isRunning; only the restart does.
                    smoothMoveLinear(Xpos, Ypos, completeListener);
                    MotionEvent moveEvent = MotionEvent.obtain(gestureDownTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0);
                    animPanel.dispatchTouchEvent(moveEvent);
                    moveEvent.recycle();
                }
            }
        }, 16);
    }

    private PointerHand pointerHand = new PointerHand() {
        @Override
        public void moveLine(float currentX, float currentY, float futureX, float futureY, OnActionCompleteListener completeListener) {
            handImg.setX((currentX / 100) * screenSize.x);
            handImg.setY((currentY / 100) * screenSize.y);

            // Presses at the start point and records the down time that smoothMoveLinear stamps on
            // its events.
            gestureDownTime = SystemClock.uptimeMillis();
            MotionEvent downEvent = MotionEvent.obtain(gestureDownTime, gestureDownTime, MotionEvent.ACTION_DOWN, (currentX / 100) * screenSize.x, (currentY / 100) * screenSize.y, 0);
            animPanel.dispatchTouchEvent(downEvent);
            downEvent.recycle();
            smoothMoveLinear(futureX, futureY, completeListener);
        }

        @Override
        public void showHand() {
            TransitionManager.beginDelayedTransition(animPanel);
            handImg.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideHand() {
            TransitionManager.beginDelayedTransition(animPanel);
            handImg.setVisibility(View.GONE);
        }

        @Override
        public void wait(int waitForMilliSec, OnActionCompleteListener completeListener) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (completeListener.onActionComplete() && isRunning) {
                        tutorialInstructionInterface.onTutorialStart(pointerHand, tutorialView);
                    }
                }
            }, waitForMilliSec);
        }

        @Override
        public void setInstructionText(CharSequence text) {
            instructionPanel.setText(text);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here too, so pending waits and moves no longer restart the script.
        isRunning = false;
    }

    @Override
    public void onBackPressed() {
        isRunning = false;
        super.onBackPressed();
    }

    /**
     * Returning true runs the whole script again from onTutorialStart.
     */
    public interface OnActionCompleteListener {
        boolean onActionComplete();
    }

    public interface TutorialInstructionInterface {
        void onTutorialStart(PointerHand pointerHand, View tutorialView);
    }

    public interface PointerHand {
        void moveLine(float currentX, float currentY, float futureX, float futureY, OnActionCompleteListener completeListener);

        void showHand();

        void hideHand();

        void wait(int waitForMilliSec, OnActionCompleteListener completeListener);

        void setInstructionText(CharSequence text);
    }
}
