/*
 * Describes one calendar period with quarter, month, year, week, month name, and start and end
 * dates kept as strings. Natural ordering compares week numbers only.
 */
package com.valmeza.android.storepulse.project.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProjectPeriod implements Serializable, Comparable {

    @SerializedName("quarterNo")
    private int quarterNo;

    @SerializedName("monthNo")
    private int monthNo;

    @SerializedName("year")
    private int year;

    @SerializedName("weekNo")
    private int weekNo;

    @SerializedName("monthName")
    private String monthName;

    @SerializedName("stDate")
    private String stDate;

    @SerializedName("endDate")
    private String endDate;

    public String getStDate() {
        return stDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getMonthNo() {
        return monthNo;
    }

    public int getYear() {
        return year;
    }

    public int getWeekNo() {
        return weekNo;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Throws ClassCastException if o is not a ProjectPeriod.
        return compareByWeek((ProjectPeriod) o);
    }

    /**
     * Leaves quarterNo, monthNo and year at 0 and monthName null.
     */
    public ProjectPeriod(int weekNo, String stDate, String endDate) {
        this.weekNo = weekNo;
        this.stDate = stDate;
        this.endDate = endDate;
    }

    public int compareByWeek(@NonNull ProjectPeriod f) {
        int w1;
        int w2;
        w1 = weekNo;
        w2 = f.weekNo;
        // Integer comparison avoids subtraction overflow; week 3 against week 10 gives -1. Periods
        // in different years with the same week compare as equal.
        return Integer.valueOf(w1).compareTo(w2);
    }

}
