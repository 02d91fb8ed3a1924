/*
 * A plain LinearLayout with the two usual constructors, the second letting XML layouts inflate it;
 * it adds nothing else.
 */
package com.valmeza.android.rws.ess.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The login screen's form container.
 */
public class MySwipeLinearLayout extends LinearLayout {

    public MySwipeLinearLayout(Context context) {
        super(context);
    }

    public MySwipeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
