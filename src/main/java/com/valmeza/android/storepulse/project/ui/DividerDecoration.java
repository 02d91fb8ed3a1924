/*
 * Reserves a gap under rows in getItemOffsets and paints the divider into that gap in onDraw, both
 * sized by height(). The drawable is loaded once in the constructor. When it is null, no gap is
 * reserved and nothing is drawn.
 */
package com.valmeza.android.storepulse.project.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable as a line under every row of a vertical list but the last.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerDecoration(Context context, int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last row is judged by adapter position against the adapter's item count. With 5
        // items, position 4 gets a bottom offset of 0 and positions 0 to 3 get height().
        boolean last = position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, divider == null || last ? 0 : height());
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Walks the children now laid out, except the last one on screen, and draws across the
        // width inside the list's padding.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // Adding the bottom margin puts the line below the margin, in the space that
            // getItemOffsets reserved.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + height());
            divider.draw(canvas);
        }
    }

    /** A drawable without its own height (a plain colour) draws one pixel high. */
    private int height() {
        return Math.max(divider.getIntrinsicHeight(), 1);
    }
}
