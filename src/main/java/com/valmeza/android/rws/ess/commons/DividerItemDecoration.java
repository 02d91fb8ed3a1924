package com.valmeza.android.rws.ess.commons;

import android.content.Context;

/**
 * Divider between RecyclerView rows, drawn with the theme's list divider. androidx's
 * DividerItemDecoration does the drawing; orientation is 0 (horizontal) or 1 (vertical).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
