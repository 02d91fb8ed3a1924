package com.valmeza.android.rws.ess.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.valmeza.android.rws.ess.core.ESSApplication;

/**
 * A Button in the app's bold font (fonts/arialbd.ttf, loaded by ESSApplication); ButtonStyler
 * gives it the theme colours.
 */
public class MyButton extends AppCompatButton {

    public MyButton(Context context) {
        super(context);
        applyFont();
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    private void applyFont() {
        if (ESSApplication.boldTypeface != null) {
            setTypeface(ESSApplication.boldTypeface);
        }
    }
}
