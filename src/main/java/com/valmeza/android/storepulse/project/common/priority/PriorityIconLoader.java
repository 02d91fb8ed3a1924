package com.valmeza.android.storepulse.project.common.priority;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

/**
 * Shows a priority level as a coloured mark: 1 red, 2 orange, 3 yellow, 4 and above green;
 * no mark for a level below 1.
 */
public class PriorityIconLoader {

    private static final int[] LEVEL_COLORS = {Color.rgb(0xD3, 0x2F, 0x2F), Color.rgb(0xF5, 0x7C, 0x00),
            Color.rgb(0xFB, 0xC0, 0x2D), Color.rgb(0x38, 0x8E, 0x3C)};
    private static PriorityIconLoader instance;

    private PriorityIconLoader() {
    }

    public static synchronized PriorityIconLoader getInstance() {
        if (instance == null) {
            instance = new PriorityIconLoader();
        }
        return instance;
    }

    public void setPriorityIcon(ImageView imageView, int priority) {
        if (priority < 1) {
            imageView.setImageDrawable(null);
        } else {
            imageView.setImageDrawable(new ColorDrawable(LEVEL_COLORS[Math.min(priority, LEVEL_COLORS.length) - 1]));
        }
    }
}
