/*
 * Gives each edit field the shared regular typeface as it is built; when ESSApplication has not
 * loaded it yet, the field keeps the theme's font.
 */
package com.valmeza.android.rws.ess.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.valmeza.android.rws.ess.core.ESSApplication;

/**
 * An EditText in the app's regular font (fonts/arial.ttf, loaded by ESSApplication).
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
        applyFont();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    /**
     * Called from both constructors, so fields inflated from XML and ones made in code end up
     * alike.
     */
    private void applyFont() {
        if (ESSApplication.regularTypeface != null) {
            setTypeface(ESSApplication.regularTypeface);
        }
    }
}
