/*
 * Builds one task row from a given layout, with a formatted time and a fixed task description
 * string.
 */
package com.valmeza.android.rws.ess.shiftrequest.storeselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.common.StringUtils;
import com.reflexisinc.dasess4110.R;

public class TaskTimeRowInflater {

    private static final String logTag = "$" + StringUtils.class.getSimpleName() + "$";

    /**
     * The time is treated as minutes from midnight, given the 24 * 60 bound, and values above 1440
     * drop one day first. For example, 1530 shows as 90, while 1440 itself is passed through
     * unchanged. The casts need a LinearLayout root and TextViews under both ids. A failure inside
     * the try is logged, and the row comes back partly filled.
     */
    public static View createTaskRow(int layoutId, int time, Context context) {
        // Inflated without a parent, so the caller attaches the row.
        LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(layoutId, null, false);
        try {
            TextView timeView = (TextView) row.findViewById(R.id.tv_task_time);
            TextView taskView = (TextView) row.findViewById(R.id.tv_task_desc);
            // times past midnight wrap to the next day
            if (time > 24 * 60) {
                timeView.setText(DateUtils.formatTime(time - 24 * 60, context));
            } else {
                timeView.setText(DateUtils.formatTime(time, context));
            }
            taskView.setText(context.getString(R.string.R_1000000000590));
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
        return row;
    }
}
