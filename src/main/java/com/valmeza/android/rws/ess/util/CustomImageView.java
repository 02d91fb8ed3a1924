/*
 * Image view that passes its XML attributes to the shared ViewStyler at construction, so its
 * styling comes from layout attributes.
 */
package com.valmeza.android.rws.ess.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewStyler.getInstance()
                .applyAttributes(context, this, attrs);
    }
}
