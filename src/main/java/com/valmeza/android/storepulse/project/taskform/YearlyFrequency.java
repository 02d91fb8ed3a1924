/*
 * Maps the yearly recurrence choices from JSON through Gson. Option lists for month, week of year,
 * weekday and year month sit beside sel* strings, and yearDayNo holds a day-number range. Getters
 * expose only the option lists and that range. The sel* selections and yearOptVal have no accessor
 * in this class.
 */
package com.valmeza.android.storepulse.project.taskform;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.model.addtask.SelectItem;

import java.util.List;

public class YearlyFrequency {

    @SerializedName("whichMonth")
    private List<SelectItem> whichMonth;
    /**
     * An OccurrenceRange gives its minimum, current and maximum day numbers through getters. The
     * field is null if the JSON omits it.
     */
    @SerializedName("yearDayNo")
    private OccurrenceRange yearDayNo;
    @SerializedName("whichYearWeek")
    private List<SelectItem> whichYearWeek;
    @SerializedName("whichYearWeekDay")
    private List<SelectItem> whichYearWeekDay;
    @SerializedName("yearMonth")
    private List<SelectItem> yearMonth;

    /**
     * The selected values are plain strings, apart from the lists they sit beside.
     */
    @SerializedName("selWhichMonth")
    private String selWhichMonth;
    @SerializedName("selWhichYearWeek")
    private String selWhichYearWeek;
    @SerializedName("selWhichYearWeekDay")
    private String selWhichYearWeekDay;
    @SerializedName("selYearMonth")
    private String selYearMonth;
    @SerializedName("yearOptVal")
    private String yearOptVal;
    @SerializedName("yearOptValsList")
    private List<SelectItem> yearOptValsList;

    public List<SelectItem> getYearOptValsList() {
        return yearOptValsList;
    }


    public List<SelectItem> getWhichMonth() {
        return whichMonth;
    }


    public OccurrenceRange getYearDayNo() {
        return yearDayNo;
    }

    public List<SelectItem> getWhichYearWeek() {
        return whichYearWeek;
    }


    public List<SelectItem> getWhichYearWeekDay() {
        return whichYearWeekDay;
    }


    public List<SelectItem> getYearMonth() {
        return yearMonth;
    }


}
