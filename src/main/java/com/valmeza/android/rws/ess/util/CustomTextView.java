/*
 * Text view styled from its XML attributes through the shared ViewStyler. Once attachWatcher
 * registers the view as its own TextWatcher, the styler can also restyle the text after each
 * change.
 */
package com.valmeza.android.rws.ess.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView implements TextWatcher, StyledTextListener {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewStyler.getInstance()
                .applyAttributes(context, this, attrs);
    }

    /**
     * The constructor does not call this; until it runs, text changes are not restyled.
     */
    @Override
    public void attachWatcher() {
        addTextChangedListener(this);
    }

    /**
     * If measuring throws ArrayIndexOutOfBoundsException, the text is replaced by its plain
     * String, which drops any spans, and measured once more; a second failure propagates to the
     * caller.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ArrayIndexOutOfBoundsException e) {
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // detach while restyling so the styler's own text change does not re-trigger this watcher
        removeTextChangedListener(this);

        ViewStyler.getInstance().updateText(this);

        attachWatcher();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

}
