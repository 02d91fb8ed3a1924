/*
 * Gives each text view the shared regular typeface when it is built; if ESSApplication holds no
 * typeface yet, the view keeps its theme font.
 */
package com.valmeza.android.rws.ess.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valmeza.android.rws.ess.core.ESSApplication;

/**
 * A TextView in the app's regular font (fonts/arial.ttf, loaded by ESSApplication).
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
        applyFont();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    /**
     * Runs in both constructors, so views from XML and from code look the same.
     */
    private void applyFont() {
        if (ESSApplication.regularTypeface != null) {
            setTypeface(ESSApplication.regularTypeface);
        }
    }
}
