/*
 * Builds the row views shown in schedule, shift and task-detail lists from day summaries, shifts,
 * tasks, events and notes. Most public builders inflate the layout id they are given, look up
 * child views by fixed ids, fill in text, colors and visibility, and return the inflated root; any
 * failure inside is logged through EssLogger and the partly filled row is still returned, while
 * buildEventTimeRow alone may return null. Times are minutes from midnight, split by 60 and
 * wrapped once past 1440, and the 12- or 24-hour choice and description lookups come from the
 * static AppConfig properties and config JSON. The private apply helpers set legend colors and
 * request labels from the summary's request lists, and the schedule rows then read the label's
 * visibility to decide whether the request container shows. addTaskViews walks a task list in
 * order and appends rows from the detail builders to a caller's LinearLayout.
 */
package com.valmeza.android.rws.ess.shiftrequest.storeselect;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.model.ESSAdvancedDaySummary;
import com.valmeza.android.rws.ess.model.ESSAdvertisedShiftRequest;
import com.valmeza.android.rws.ess.model.ESSDisplayEventsData;
import com.valmeza.android.rws.ess.model.ESSExtraWorkRequests;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSMeetingTask;
import com.valmeza.android.rws.ess.model.ESSMeetingsDetailsData;
import com.valmeza.android.rws.ess.model.ESSMeetingsDetailsMap;
import com.valmeza.android.rws.ess.model.ESSNonHomeUnitDetailsData;
import com.valmeza.android.rws.ess.model.ESSReleaseToStore;
import com.valmeza.android.rws.ess.model.ESSScheduleContextData;
import com.valmeza.android.rws.ess.model.ESSShiftNotes;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsMap;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static row builders; the only field is the log tag, so the methods share
 * nothing but the AppConfig statics and the EssLogger sink.
 */
public class ShiftRowViews {
    /**
     * Tag passed to every EssLogger call in this class: the simple class name wrapped in dollar
     * signs.
     */
    private static final String TAG = "$"+ShiftRowViews.class.getSimpleName()+"$";

    /**********
     * task row
     **********/
    public static View buildTaskRow(int layout_id,  ESSAdvancedDaySummary summary, ESSMeetingTask mTask, Boolean show, ESSMeetingAndTasksBO shift, ESSMeetingsDetailsMap meetingsdetailsmap, Context mContext) {

        // Fills one task line: the time columns show either the task's duration or its start clock
        // time, the activity column shows a description found by task id or by activity type, and
        // the break icon appears for M, L, B and R tasks. Inflating with a null root means no
        // LayoutParams are generated from the root's layout attributes; the caller adds the row to
        // its container. The cast to LinearLayout sits outside the try, so a layout with another
        // root type throws to the caller.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout mTaskTable = (LinearLayout) inflater.inflate(layout_id, null, false);
        TextView mTV_hrs, mTV_mins, mTV_ampm, mTV_activity, mTV_dept;
        ImageView mTV_break;
        Button mTV_color;

        try {

            // Each lookup returns null when the layout lacks that id; the first use of a null view
            // throws, and the outer catch logs it and returns the row as filled up to that point.
            mTV_hrs      =  mTaskTable.findViewById(R.id.TV_hrs);
            mTV_mins     =  mTaskTable.findViewById(R.id.TV_mins);
            mTV_ampm     =  mTaskTable.findViewById(R.id.TV_ampm);
            mTV_activity =  mTaskTable.findViewById(R.id.TV_activity);
            mTV_dept     =  mTaskTable.findViewById(R.id.TV_dept);
            mTV_break    =  mTaskTable.findViewById(R.id.IV_meal_break);
            mTV_color    =  mTaskTable.findViewById(R.id.legend_color);

            /* apply color for swapshifts or advertised shifts  to legend table */
            applyRequestColor(mTV_color, summary, mTask, mContext);

            // getStartTime is read as minutes from midnight: 570 gives hours 9 and mins 30. Starts
            // of 1440 or more give hours of 24 or more, which the formatting branches below handle
            // separately.
            int hours = mTask.getStartTime() / 60;
            int mins = mTask.getStartTime() % 60;
            // Set when the duration form is written, so the clock-time formatting below is skipped
            // and does not overwrite the duration texts.
            boolean noAmPmFlag = false;

            /* check for duration flag for meal break and rest break rows*/
            if (EssCacheReader.isShiftDispMealVisible("SHOWMEALDURATION") &&
                    (mTask.getActivityType().equalsIgnoreCase("M") ||
                            mTask.getActivityType().equalsIgnoreCase("L") ||
                            mTask.getActivityType().equalsIgnoreCase("B") ||
                            mTask.getActivityType().equalsIgnoreCase("R"))
            ) {
                noAmPmFlag = true;
                // Duration split into whole hours and leftover minutes: 90 gives 1h, 30 and m in
                // the three views; 45 gives 0h, 45 and m.
                int hoursV = mTask.getDuration()/60;
                int minsV = mTask.getDuration()%60;

                // With at least one whole hour the minutes view is also forced visible; with zero
                // hours it keeps whatever visibility the layout gave it.
                if (hoursV != 0) {
                    mTV_hrs.setText(hoursV + "h");
                    mTV_mins.setVisibility(View.VISIBLE);
                    mTV_ampm.setVisibility(View.VISIBLE);
                    // Minutes below 10 get a leading 0 so they always take two digits, e.g. 5
                    // shows as 05.
                    mTV_mins.setText((minsV < 10 ? "0" : "") + minsV);
                    mTV_ampm.setText("m");
                } else {
                    mTV_hrs.setText(hoursV + "h");
                    mTV_mins.setText((minsV < 10 ? "0" : "") + minsV);
                    mTV_ampm.setVisibility(View.VISIBLE);
                    mTV_ampm.setText("m");
                }

            }
            // Clock-time formatting runs only when the duration form above was not used.
            if (noAmPmFlag) {
                // do nothing
            } else {
                // The 24-hour switch is the AppConfig property keyed by the USE_24HR_FMT string
                // resource; any value other than exactly Y, including a missing one, selects the
                // 12-hour branch.
                String use24HrFlag = AppConfig.properties.getProperty(mContext.getString(R.string.USE_24HR_FMT));
                if ("Y".equals(use24HrFlag)) {
                    // Wraps overnight starts back into 0-23, so a start of 1500 minutes (hours 25)
                    // shows 01; values below 10 get the ess_zero string in front.
                    hours = hours % 24;
                    if (hours >= 0 && hours < 10) {
                        mTV_hrs.setText(mContext.getString(R.string.ess_zero) + hours);
                    } else {
                        mTV_hrs.setText(hours + "");
                    }
                    if (mins < 10) {
                        mTV_mins.setText(mContext.getString(R.string.ess_zero) + mins);
                    } else {
                        mTV_mins.setText(mins + "");
                    }
                    // INVISIBLE hides the 12-hour marker while keeping its space in the layout,
                    // unlike GONE.
                    mTV_ampm.setVisibility(View.INVISIBLE);
                } else {
                    // Starts on the following day: hours 24 shows 12, hours 25 shows 01, and the
                    // R_1000000000085 marker is used, the same as for hours 0 to 11.
                    if (hours >= 24) {
                        int hrs = hours - 24;
                        if (hrs == 0) {
                            mTV_hrs.setText("12");
                        } else if (hrs < 10) {
                            mTV_hrs.setText(mContext.getString(R.string.ess_zero) + hrs);
                        } else {
                            mTV_hrs.setText(hrs + "");
                        }

                        mTV_ampm.setText(mContext.getString(R.string.R_1000000000085));
                    } else if (hours > 12) {
                        int hrs = hours - 12;
                        if (hrs < 10) {
                            mTV_hrs.setText(mContext.getString(R.string.ess_zero) + hrs);
                        } else {
                            mTV_hrs.setText(hrs + "");
                        }

                        mTV_ampm.setText(mContext.getString(R.string.R_1000000000086));
                    } else if (hours == 12) {
                        mTV_hrs.setText(hours + "");

                        mTV_ampm.setText(mContext.getString(R.string.R_1000000000086));
                    } else {
                        // Hours 0 to 11: hour 0 shows as 12, hours 1 to 9 get the ess_zero prefix,
                        // and all take the R_1000000000085 marker.
                        if (hours == 0) {
                            mTV_hrs.setText("12");
                        } else if (hours < 10) {
                            mTV_hrs.setText(mContext.getString(R.string.ess_zero) + hours);
                        } else {
                            mTV_hrs.setText(hours + "");
                        }

                        mTV_ampm.setText(mContext.getString(R.string.R_1000000000085));
                    }

                    // Minutes are padded the same way in the 12-hour form as in the 24-hour form.
                    if (mins < 10) {
                        mTV_mins.setText(mContext.getString(R.string.ess_zero) + mins);
                    } else {
                        mTV_mins.setText(mins + "");
                    }
                }
            }

            // Starts empty, so a task whose id is found in neither map ends up with an empty
            // activity text once the lookup below runs.
            String taskDesc = "";
            // Task id 0 skips the id lookup entirely; the activity text then stays as inflated
            // unless the activity-type block further down sets it.
            if (mTask.getTaskId() != 0) {
                try {

                    // The config map taskIdVsDescriptionMap, keyed by the id as a string, is
                    // checked first; only when it has no entry are P, T and N tasks looked up in
                    // the meetings details map under the same key, taking its getPreAsgnName
                    // value.
                    if (AppConfig.config.getJSONObject("taskIdVsDescriptionMap").has("" + mTask.getTaskId())) {
                        taskDesc = AppConfig.config.getJSONObject("taskIdVsDescriptionMap").getString("" + mTask.getTaskId());

                    } else {

                        if (mTask.getActivityType().equalsIgnoreCase("P") ||
                                mTask.getActivityType().equalsIgnoreCase("T") ||
                                mTask.getActivityType().equalsIgnoreCase("N")
                        ) {
                            // A null meetingsdetailsmap or a null inner map counts as no match
                            // here rather than throwing.
                            HashMap<String, ESSMeetingsDetailsData> map = meetingsdetailsmap != null ? meetingsdetailsmap.getMeetingsDetailsMap() : null;

                            if (map != null && map.containsKey("" + mTask.getTaskId())) {
                                taskDesc = (map.get("" + mTask.getTaskId())).getPreAsgnName();
                            }
                        }
                    }

                    // The description is parsed as HTML, so markup in config or meeting names is
                    // rendered rather than shown as raw tags.
                    mTV_activity.setText(Html.fromHtml(taskDesc));
                } catch (JSONException e) {
                    EssLogger.logError(TAG, e);
                }

            }

            // Task rows never show the department view.
            mTV_dept.setVisibility(View.GONE);


            // Types U, M, L, B and R overwrite any id-based description with the entry for the
            // type letter in the RWS_TASK_GROUP_SEC codeset from config. The key passed to
            // getString is the type exactly as returned, so its case must match the config key
            // even though the type test ignores case.
            if (mTask.getActivityType().equalsIgnoreCase("U")){
                try {
                    mTV_activity.setText(Html.fromHtml(AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap")
                            .getJSONObject("RWS_TASK_GROUP_SEC").getString(mTask.getActivityType())));
                } catch (JSONException e) {
                    EssLogger.logError(TAG, e);
                }
            }
            else if (mTask.getActivityType().equalsIgnoreCase("M") ||
                    mTask.getActivityType().equalsIgnoreCase("L") ||
                    mTask.getActivityType().equalsIgnoreCase("B")){
                try {
                    mTV_activity.setText(Html.fromHtml(AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap")
                            .getJSONObject("RWS_TASK_GROUP_SEC").getString(mTask.getActivityType())));
                } catch (JSONException e) {
                    EssLogger.logError(TAG, e);
                }
                // M, L and B show the ess_ess_meal_break_grey drawable; R uses ess_break_grey.
                mTV_break.setVisibility(View.VISIBLE);
                mTV_break.setBackground(mContext.getResources().getDrawable(R.drawable.ess_ess_meal_break_grey));

            }else if (mTask.getActivityType().equalsIgnoreCase("R")){
                try {
                    mTV_activity.setText(Html.fromHtml(AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap")
                            .getJSONObject("RWS_TASK_GROUP_SEC").getString(mTask.getActivityType())));
                } catch (JSONException e) {
                    EssLogger.logError(TAG, e);
                }
                mTV_break.setVisibility(View.VISIBLE);
                mTV_break.setBackground(mContext.getResources().getDrawable(R.drawable.ess_break_grey));
            }else {
                // All other types hide the break icon, so it shows for M, L, B and R alone.
                mTV_break.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            // Any failure, such as a null activity type or a missing view, is logged here and the
            // partly filled row is still returned below.
            EssLogger.logError(TAG, e);
        }

        return mTaskTable;
    }

    /*********
     * meeting
     **********/
    public static View buildMeetingRow(int layout_id,  ESSAdvancedDaySummary summary,  ESSMeetingAndTasksBO shift, Context mContext) {

        // Builds a closing row for a shift: its time columns show the shift's end time and the
        // activity text is the fixed R_1000000000590 string. The legend color is taken from the
        // shift's first task, so getwTasks must hold at least one task or the exception ends
        // filling right after the views are found.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout mTaskTable = (LinearLayout) inflater.inflate(layout_id, null, false);
        TextView mTV_hrs, mTV_mins, mTV_ampm, mTV_activity, mTV_dept;
        ImageView mTV_break;
        Button mTV_color;

        try {


            mTV_hrs      =  mTaskTable.findViewById(R.id.TV_hrs);
            mTV_mins     =  mTaskTable.findViewById(R.id.TV_mins);
            mTV_ampm     =  mTaskTable.findViewById(R.id.TV_ampm);
            mTV_activity =  mTaskTable.findViewById(R.id.TV_activity);
            mTV_dept     =  mTaskTable.findViewById(R.id.TV_dept);
            mTV_break    =  mTaskTable.findViewById(R.id.IV_meal_break);
            mTV_color    =  mTaskTable.findViewById(R.id.legend_color);

            /**
             * set color to legend table
             */
            applyRequestColor(mTV_color, summary, shift.getwTasks().get(0), mContext);

            // End is start plus duration in minutes, wrapped once past a day: start 1320 with
            // duration 240 gives 1560, then 120, shown as 02 and 00 in 24-hour form. An end of
            // exactly 1440 is not wrapped.
            int endtime = (shift.getStartTime() + shift.getDuration());

            if (endtime > 1440) {
                endtime -= 1440;
            }
            int hours = endtime / 60;
            int mins = endtime % 60;
            String use24HrFlag = AppConfig.properties.getProperty(mContext.getString(R.string.USE_24HR_FMT));
            // Same formatting rules as buildTaskRow, but the 24-hour branch applies no % 24 here,
            // so an unwrapped end of exactly 1440 shows hours 24 in that form and 12 in the
            // 12-hour form.
            if ("Y".equals(use24HrFlag)) {
                if (hours >= 0 && hours < 10) {
                    mTV_hrs.setText(mContext.getString(R.string.ess_zero) + hours);
                } else {
                    mTV_hrs.setText(hours + "");
                }
                if (mins < 10) {
                    mTV_mins.setText(mContext.getString(R.string.ess_zero) + mins);
                } else {
                    mTV_mins.setText(mins + "");
                }
                mTV_ampm.setVisibility(View.INVISIBLE);
            } else {
                // Hours 24 or more (only an end of exactly 1440 reaches it after the wrap) show as
                // 12 with the R_1000000000085 marker.
                if (hours >= 24) {
                    int hrs = hours - 24;
                    if (hrs == 0) {
                        mTV_hrs.setText("12");
                    } else if (hrs < 10) {
                        mTV_hrs.setText(mContext.getString(R.string.ess_zero) + hrs);
                    } else {
                        mTV_hrs.setText(hrs + "");
                    }

                    mTV_ampm.setText(mContext.getString(R.string.R_1000000000085));
                } else if (hours > 12) {
                    int hrs = hours - 12;
                    if (hrs < 10) {
                        mTV_hrs.setText(mContext.getString(R.string.ess_zero) + hrs);
                    } else {
                        mTV_hrs.setText(hrs + "");
                    }
                    mTV_ampm.setText(mContext.getString(R.string.R_1000000000086));
                } else if (hours == 12) {
                    mTV_hrs.setText(hours + "");
                    mTV_ampm.setText(mContext.getString(R.string.R_1000000000086));
                } else {
                    if (hours == 0) {
                        mTV_hrs.setText("12");
                    } else if (hours < 10) {
                        mTV_hrs.setText(mContext.getString(R.string.ess_zero) + hours);
                    } else {
                        mTV_hrs.setText(hours + "");
                    }
                    mTV_ampm.setText(mContext.getString(R.string.R_1000000000085));
                }

                if (mins < 10) {
                    mTV_mins.setText(mContext.getString(R.string.ess_zero) + mins);
                } else {
                    mTV_mins.setText(mins + "");
                }
            }


            // Meeting rows always carry the same activity text, independent of the shift's tasks.
            mTV_activity.setText(mContext.getString(R.string.R_1000000000590));

            // Department and break views are hidden for every meeting row.
            mTV_dept.setVisibility(View.GONE);
            mTV_break.setVisibility(View.GONE);


        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }

        return mTaskTable;
    }

    /**********
     * header row
     ***********/
    public static View buildHeaderRow(int layout_id, ESSAdvancedDaySummary summary, String header, Boolean show, Context mContext, boolean getshiftAndTasks, Boolean availabilityHeader) {

        // Builds a section header with the caller's text. The tableRowHeader row is hidden
        // whatever getshiftAndTasks is, and the legend color follows availability when
        // availabilityHeader is true and extra-work requests otherwise. A null availabilityHeader
        // throws on unboxing, which is logged after the header text is already set.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout mTaskTable = (LinearLayout) inflater.inflate(layout_id, null, false);
        TextView mTV_activity;
        Button mTV_color;
        TableRow mTableRowHeaderColor;


        try {


            mTV_activity         =  mTaskTable.findViewById(R.id.TV_activity);
            mTV_color            =  mTaskTable.findViewById(R.id.legend_color);
            mTableRowHeaderColor =  mTaskTable.findViewById(R.id.tableRowHeader);


            // The header text is set before any color work so it shows even when a later step
            // fails.
            mTV_activity.setText(header);

            if (getshiftAndTasks) {
                mTableRowHeaderColor.setVisibility(View.GONE);
            } else {
                mTableRowHeaderColor.setVisibility(View.GONE);
            }

            // Both color helpers catch their own exceptions, so a bad summary leaves the legend as
            // inflated without affecting the text.
            if (availabilityHeader) {
                applyAvailabilityColor(mTV_color, summary, mContext);
            } else {
                applyExtraWorkColor(mTV_color, summary, mContext);
            }

        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }

        return mTaskTable;
    }

    /***************************
     * displayEventData -- event
     ****************************/
    public static View buildEventRow(int layout_id,  ESSDisplayEventsData displayEvent, Context mContext) {

        // Builds one event line inside a RelativeLayout root; the cast and the inflation sit
        // outside the try, so a wrong root type throws to the caller instead of being logged.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RelativeLayout mTaskTable = (RelativeLayout) inflater.inflate(layout_id, null, false);
        TextView mTV_event_desc, mTV_event_duration;
        Button legend_color;

        try {


            mTV_event_desc     =  mTaskTable.findViewById(R.id.TV_event_desc);
            mTV_event_duration =  mTaskTable.findViewById(R.id.TV_event_duration);
            legend_color       =  mTaskTable.findViewById(R.id.legend_color);

            // A non-empty category name always wins and hides the duration; otherwise the
            // single-letter category picks the text. Categories other than B, A, M and E leave
            // both views as inflated.
            if (StringUtils.isEmpty(displayEvent.getCategoryName())) {

                // getCategory is compared by calling equals on it, so a null category throws and
                // is logged by the outer catch, leaving the row without text.
                if (displayEvent.getCategory().equals("B")) {
                    // B and A rows show a fixed string resource and hide the duration view.
                    mTV_event_desc.setText(mContext.getString(R.string.R_1000000000719));
                    mTV_event_duration.setVisibility(View.GONE);
                } else if (displayEvent.getCategory().equals("A")) {
                    mTV_event_desc.setText(mContext.getString(R.string.R_1000000000721));
                    mTV_event_duration.setVisibility(View.GONE);
                } else if (displayEvent.getCategory().equals("M")) {
                    // M rows show the event's pre-assigned name and a start-to-end range in the
                    // duration view.
                    mTV_event_desc.setText(displayEvent.getPreAsgnName());
                    mTV_event_duration.setVisibility(View.VISIBLE);

                    // Same one-day wrap as the other rows: start 1380 with duration 120 gives
                    // 1500, passed on as 60. The start itself is passed unwrapped.
                    int endiff = (displayEvent.getStartTime() + displayEvent.getDuration());
                    if (endiff > 1440) {
                        endiff = endiff - 1440;
                    }
                    mTV_event_duration.setText(DateUtils.formatTimeRange(displayEvent.getStartTime(), endiff, mContext));
                } else if (displayEvent.getCategory().equals("E")) {
                    // E rows show a fixed string with the event's time range.
                    mTV_event_desc.setText(mContext.getString(R.string.R_1000000000724));
                    mTV_event_duration.setVisibility(View.VISIBLE);

                    int endiff = (displayEvent.getStartTime() + displayEvent.getDuration());
                    if (endiff > 1440) {
                        endiff = endiff - 1440;
                    }
                    mTV_event_duration.setText(DateUtils.formatTimeRange(displayEvent.getStartTime(), endiff, mContext));
                }

            } else {
                // The category name replaces any letter-based text and the duration is hidden.
                mTV_event_desc.setText(displayEvent.getCategoryName());

                mTV_event_duration.setVisibility(View.GONE);
            }
            // The legend square is hidden but keeps its space for every event row.
            legend_color.setVisibility(View.INVISIBLE);


        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }

        return mTaskTable;
    }

    /*********
     * notes
     *********/
    public static View buildNotesRow(int layout_id,  ESSShiftNotes notes, Context mContext) {

        // Sets the note text only for a non-null note with text; otherwise the layout's own text
        // stays and the row is still returned.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout mTaskTable = (LinearLayout) inflater.inflate(layout_id, null, false);
        TextView mTV_note;

        try {


            mTV_note =  mTaskTable.findViewById(R.id.TV_note);

            if (notes != null && !StringUtils.isEmpty(notes.getNoteText())) {
                // The first pattern, the regex \n, matches real newline characters; the second,
                // \\n, matches a literal backslash followed by n. Both become the system line
                // separator, so a note holding the escaped two characters between two words is
                // shown on two lines, the same as one with real line breaks.
                mTV_note.setText(notes.getNoteText().replaceAll("\\n", System.getProperty("line.separator"))
                        .replaceAll("\\\\n", System.getProperty("line.separator")));
            }

        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }

        return mTaskTable;
    }

    /***************************
     * event times
     ****************************/
    public static View buildEventTimeRow(int layout_id,  ESSDisplayEventsData displayEvent,
                                         ESSDisplayEventsData seconddisplayEvent, Context mContext) {

        // Builds a row describing the time span of one or two events, testing each for covering
        // the whole day (start 0 and end exactly 1440), touching one day edge (start 0 or end
        // 1440), or lying inside the day. It returns null in two cases, so callers must check the
        // result before adding it.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RelativeLayout mTaskTable = (RelativeLayout) inflater.inflate(layout_id, null, false);
        TextView mTV_event_desc, mTV_event_duration;
        Button legend_color;

        try {


            mTV_event_desc =  mTaskTable.findViewById(R.id.TV_event_desc);
            mTV_event_duration =  mTaskTable.findViewById(R.id.TV_event_duration);
            legend_color =  mTaskTable.findViewById(R.id.legend_color);

            // The duration view is made visible and the legend hidden up front; the branches below
            // only set texts.
            mTV_event_duration.setVisibility(View.VISIBLE);
            legend_color.setVisibility(View.INVISIBLE);

            if (displayEvent != null) {
                // A first event running from 0 to exactly 1440 covers the whole day: duration text
                // R_1000000000348 and description R_1000000000724, and the second event is
                // ignored.
                if (displayEvent.getStartTime() == 0 && ((displayEvent.getStartTime() + displayEvent.getDuration()) == 1440)) {
                    mTV_event_duration.setText(mContext.getString(R.string.R_1000000000348));
                    mTV_event_desc.setText(mContext.getString(R.string.R_1000000000724));
                } else if (displayEvent.getStartTime() == 0 || ((displayEvent.getStartTime() + displayEvent.getDuration()) == 1440)) {
                    if (seconddisplayEvent != null) {
                        // A full-day second event gets the same R_1000000000348 duration text but
                        // the R_1000000000725 description.
                        if (seconddisplayEvent.getStartTime() == 0 && ((seconddisplayEvent.getStartTime() + seconddisplayEvent.getDuration()) == 1440)) {
                            mTV_event_duration.setText(mContext.getString(R.string.R_1000000000348));
                            mTV_event_desc.setText(mContext.getString(R.string.R_1000000000725));
                        } else if (seconddisplayEvent.getStartTime() == 0 || ((seconddisplayEvent.getStartTime() + seconddisplayEvent.getDuration()) == 1440)) {
                            // When both events touch a day edge without the second covering the
                            // whole day, there is no row: null is returned.
                            return null;
                        } else {
                            // Second event inside the day: its range is shown with the
                            // R_1000000000725 description, wrapping an end past 1440 as elsewhere,
                            // e.g. start 1200 with duration 300 gives 1500, passed as 60.
                            int endiff = (seconddisplayEvent.getStartTime() + seconddisplayEvent.getDuration());
                            if (endiff > 1440) {
                                endiff = endiff - 1440;
                            }
                            mTV_event_duration.setText(DateUtils.formatTimeRange(seconddisplayEvent.getStartTime(), endiff, mContext));
                            mTV_event_desc.setText(mContext.getString(R.string.R_1000000000725));
                        }
                    }
                } else {
                    // First event inside the day: its own range is shown with R_1000000000724 and
                    // the second event is not looked at.
                    int endiff = (displayEvent.getStartTime() + displayEvent.getDuration());
                    if (endiff > 1440) {
                        endiff = endiff - 1440;
                    }
                    mTV_event_duration.setText(DateUtils.formatTimeRange(displayEvent.getStartTime(), endiff, mContext));
                    mTV_event_desc.setText(mContext.getString(R.string.R_1000000000724));
                }
            } else {
                // Without a first event, a full-day second event gets R_1000000000348; a second
                // event with start not 0 and end not 1440 gets its range; one touching a single
                // edge leaves the row returned without texts.
                if (seconddisplayEvent != null) {
                    if (seconddisplayEvent.getStartTime() == 0 && ((seconddisplayEvent.getStartTime() + seconddisplayEvent.getDuration()) == 1440)) {
                        mTV_event_duration.setText(mContext.getString(R.string.R_1000000000348));
                        mTV_event_desc.setText(mContext.getString(R.string.R_1000000000725));
                    } else if (seconddisplayEvent.getStartTime() != 0 && ((seconddisplayEvent.getStartTime() + seconddisplayEvent.getDuration()) != 1440)) {
                        int endiff = (seconddisplayEvent.getStartTime() + seconddisplayEvent.getDuration());
                        if (endiff > 1440) {
                            endiff = endiff - 1440;
                        }
                        mTV_event_duration.setText(DateUtils.formatTimeRange(seconddisplayEvent.getStartTime(), endiff, mContext));
                        mTV_event_desc.setText(mContext.getString(R.string.R_1000000000725));
                    }
                } else {
                    // With neither event there is nothing to describe, so null is returned instead
                    // of the inflated row.
                    return null;
                }
            }
        } catch (Exception e) {
            // A failure after the views are found is logged and the row is returned, so null comes
            // only from the two explicit returns.
            EssLogger.logError(TAG, e);
        }

        return mTaskTable;
    }

    /**
     *
     * ---- schedule
     */

    /***********************
     * schedule -- day view
     ***********************/
    public static View buildScheduleDayRow(int layout_id,  ESSAdvancedDaySummary summary, ViewGroup parent, Context mContext, boolean getshiftAndTasks) {

        // Builds a day line of the schedule: the date, a status or store text in the shift-time
        // view, an optional store line, the extra-work response count and label, and the legend
        // color. Inflating with the parent gives the root LayoutParams from that parent, while
        // attachToRoot false leaves adding the row to the caller. The three top-level cases are
        // day off, time off and a working day, tested in that order.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RelativeLayout mTaskTable = (RelativeLayout) inflater.inflate(layout_id, parent, false);
        TextView mTV_sch_day, mTV_shift_time, mTV_store, mTV_response_count, mTV_shift_req_label;
        Button mTV_color;
        LinearLayout mLL_shift_request;


        try {

            mTV_sch_day         =  mTaskTable.findViewById(R.id.TV_sch_day);
            mTV_shift_time      =  mTaskTable.findViewById(R.id.TV_shift_time);
            mTV_color           =  mTaskTable.findViewById(R.id.legend_color);
            mTV_store           =  mTaskTable.findViewById(R.id.TV_store);
            mTV_response_count  =  mTaskTable.findViewById(R.id.tv_response_count);
            mTV_shift_req_label =  mTaskTable.findViewById(R.id.TV_shift_request);
            mLL_shift_request   =  mTaskTable.findViewById(R.id.ll_shift_request);
            String shiftTime ="";

            // Long store and shift-time texts are cut with an ellipsis at the end rather than
            // wrapping.
            mTV_store.setEllipsize(TextUtils.TruncateAt.END);
            mTV_shift_time.setEllipsize(TextUtils.TruncateAt.END);


            // A day off takes precedence over time off even when both are set; both then fill the
            // store line in the same way, while a working day puts its text into the shift-time
            // view and always hides the store line.
            if (summary.isDayOff()) {
                mTV_shift_time.setText(mContext.getString(R.string.R_1000000000180));

                // With exactly one release-to-store entry its unit name, or its map key when the
                // name is empty, follows the R_1000000000274 text; with several entries
                // R_1000000000272 is shown alone. The key comes from the HashMap's key set, which
                // holds a single key when size is 1.
                if (summary.getReleaseToStore() != null && summary.getReleaseToStore().size() > 0) {
                    if (summary.getReleaseToStore().size() == 1) {
                        HashMap<String, ESSReleaseToStore> srelasemap = summary.getReleaseToStore();
                        Object homeKey = srelasemap.keySet().toArray()[0];
                        ESSReleaseToStore essreltostore = srelasemap.get(homeKey);

                        if (!StringUtils.isEmpty(essreltostore.getUnitName())) {
                            mTV_store.setText(mContext.getString(R.string.R_1000000000274) + " " + essreltostore.getUnitName());
                        } else {
                            mTV_store.setText(mContext.getString(R.string.R_1000000000274) + " " + srelasemap.keySet().toArray()[0]);
                        }
                        mTV_store.setVisibility(View.VISIBLE);
                    } else {
                        mTV_store.setText(mContext.getString(R.string.R_1000000000272));
                        mTV_store.setVisibility(View.VISIBLE);
                    }
                } else if (summary.isReleased() && !StringUtils.isEmpty(summary.getUnitId())) {
                    mTV_store.setText(summary.getUnitId());
                    mTV_store.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(summary.getTransferUnit())) {
                    shiftTime = mContext.getString(R.string.R_1000000000851);
                    mTV_store.setText(shiftTime + " " + summary.getTransferUnit());
                    mTV_store.setVisibility(View.VISIBLE);
                } else {
                    mTV_store.setVisibility(View.GONE);
                }
            }else if (summary.getTimeOff() != null){
                // Time off writes R_1000000000181 in the shift-time view and then picks the store
                // line by the same rules as a day off.
                mTV_shift_time.setText(mContext.getString(R.string.R_1000000000181));
                if (summary.getReleaseToStore() != null && summary.getReleaseToStore().size() > 0) {
                    if (summary.getReleaseToStore().size() == 1) {
                        HashMap<String, ESSReleaseToStore> srelasemap = summary.getReleaseToStore();
                        Object homeKey = srelasemap.keySet().toArray()[0];
                        ESSReleaseToStore essreltostore = srelasemap.get(homeKey);

                        if (!StringUtils.isEmpty(essreltostore.getUnitName())) {
                            mTV_store.setText(mContext.getString(R.string.R_1000000000274) + " " + essreltostore.getUnitName());
                        } else {
                            mTV_store.setText(mContext.getString(R.string.R_1000000000274) + " " + srelasemap.keySet().toArray()[0]);
                        }
                        mTV_store.setVisibility(View.VISIBLE);
                    } else {
                        mTV_store.setText(mContext.getString(R.string.R_1000000000272));
                        mTV_store.setVisibility(View.VISIBLE);
                    }
                } else if (summary.isReleased() && !StringUtils.isEmpty(summary.getUnitId())) {
                    mTV_store.setText(summary.getUnitId());
                    mTV_store.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(summary.getTransferUnit())) {
                    shiftTime = mContext.getString(R.string.R_1000000000851);
                    mTV_store.setText(shiftTime + " " + summary.getTransferUnit());
                    mTV_store.setVisibility(View.VISIBLE);
                } else {
                    mTV_store.setVisibility(View.GONE);
                }
            } else {

                // Working day: the release, unit and transfer texts go into the shift-time view
                // instead of the store line.
                if (summary.getReleaseToStore() != null && summary.getReleaseToStore().size() > 0) {
                    if (summary.getReleaseToStore().size() == 1) {
                        HashMap<String, ESSReleaseToStore> srelasemap = summary.getReleaseToStore();
                        Object homeKey = srelasemap.keySet().toArray()[0];
                        ESSReleaseToStore essreltostore = srelasemap.get(homeKey);

                        if (!StringUtils.isEmpty(essreltostore.getUnitName())) {
                            mTV_shift_time.setText(mContext.getString(R.string.R_1000000000274) + " " + essreltostore.getUnitName());
                        } else {
                            mTV_shift_time.setText(mContext.getString(R.string.R_1000000000274) + " " + srelasemap.keySet().toArray()[0]);
                        }
                        mTV_store.setVisibility(View.GONE);
                    } else {
                        mTV_shift_time.setText(mContext.getString(R.string.R_1000000000272));
                        mTV_store.setVisibility(View.GONE);
                    }
                } else if (!summary.isSchedule() && summary.isReleased() && !StringUtils.isEmpty(summary.getUnitId())) {
                    shiftTime = mContext.getString(R.string.R_1000000000274);
                    mTV_shift_time.setText(shiftTime + " " + summary.getUnitId());
                    mTV_store.setVisibility(View.GONE);
                } else if (!StringUtils.isEmpty(summary.getTransferUnit())) {
                    shiftTime = mContext.getString(R.string.R_1000000000851);
                    mTV_shift_time.setText(shiftTime + " " + summary.getTransferUnit());
                    mTV_store.setVisibility(View.GONE);
                } else {
                    // With no release, unit or transfer to show, the shift-time view gets the
                    // plain R_1000000000267 text.
                    shiftTime = mContext.getString(R.string.R_1000000000267);
                    mTV_shift_time.setText(shiftTime);
                    mTV_store.setVisibility(View.GONE);
                }
            }

            // The count comes from the first extra-work request alone and is hidden when zero;
            // other entries in the list are not added in. The list test uses StringUtils.isEmpty
            // on the list itself.
            if (!StringUtils.isEmpty(summary.getExtraWorkRequests())) {
                if (summary.getExtraWorkRequests().get(0).getNumResponses() != 0) {
                    mTV_response_count.setText(summary.getExtraWorkRequests().get(0).getNumResponses() + "");
                    mTV_response_count.setVisibility(View.VISIBLE);
                } else {
                    mTV_response_count.setVisibility(View.GONE);
                }

            } else {
                mTV_response_count.setVisibility(View.GONE);
            }

            // The label's visibility is settled here and read by the container check below, so
            // this call must stay before that check.
            applyExtraWorkLabel(mTV_shift_req_label, summary, mContext);

            // The legend view is optional in this layout; day-off and time-off days use the
            // availability color, every other day the extra-work color.
            if (mTV_color != null) {
                if (summary.isDayOff() || summary.getTimeOff() != null) {
                    applyAvailabilityColor(mTV_color, summary, mContext);
                } else {
                    applyExtraWorkColor(mTV_color, summary, mContext);
                }
            }

            // The request container shows when any of its three children is VISIBLE. The INVISIBLE
            // label left by applyExtraWorkLabel counts as not visible, so a day with no extra
            // work, no store line and no count hides the whole container.
            if (mTV_shift_req_label.getVisibility() == View.VISIBLE || mTV_store.getVisibility() == View.VISIBLE || mTV_response_count.getVisibility() == View.VISIBLE) {
                mLL_shift_request.setVisibility(View.VISIBLE);
            } else {
                mLL_shift_request.setVisibility(View.GONE);
            }


            // getStartDate is turned into a string and parsed as yyyyMMdd with Locale.US, then
            // written with AppConfig.shortDayMonthFormat in the device locale. A parse failure is
            // logged as a warning and leaves the day text as inflated while the rest of the row
            // stays filled.
            try {
                SimpleDateFormat dateformat = new SimpleDateFormat(AppConfig.shortDayMonthFormat,
                        Locale.getDefault());
                SimpleDateFormat dateformat_from = new SimpleDateFormat("yyyyMMdd", Locale.US);
                Date date = dateformat_from.parse(summary.getStartDate() + "");

                mTV_sch_day.setText(dateformat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
                EssLogger.logWarning(TAG, e);
            }

        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }

        return mTaskTable;
    }

    /**************************
     * schedule --- shift view
     ****************************/

    public static View buildScheduleShiftRow(int layout_id,  ESSAdvancedDaySummary summary, ESSMeetingAndTasksBO shift, ESSUnitBasicDetailsMap unitBasicDetailsMap, ESSScheduleContextData scheduleContextData, Context mContext, ViewGroup parent) {

        // Builds one shift line: the store line, the request response count and label, the legend
        // color, the date, and the shift's time range with a day-flip marker for early starts.
        // Everything runs inside the JSON try, because homeUnitId is read from
        // associateBasicDetailsBO first; if that read fails, none of the row's texts are set.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RelativeLayout mTaskTable = (RelativeLayout) inflater.inflate(layout_id, parent, false);
        TextView mTV_sch_day, mTV_shift_time, mTV_store, mTV_response_count, mTV_shift_req_label;
        Button mTV_color;
        LinearLayout mLL_shift_request;

        try {

            mTV_sch_day         =  mTaskTable.findViewById(R.id.TV_sch_day);
            mTV_shift_time      =  mTaskTable.findViewById(R.id.TV_shift_time);
            mTV_color           =  mTaskTable.findViewById(R.id.legend_color);
            mTV_store           =  mTaskTable.findViewById(R.id.TV_store);
            mTV_response_count  =  mTaskTable.findViewById(R.id.tv_response_count);
            mTV_shift_req_label =  mTaskTable.findViewById(R.id.TV_shift_request);
            mLL_shift_request   =  mTaskTable.findViewById(R.id.ll_shift_request);
            String shiftTime ="";

            // Only the store line is ellipsized here; the shift-time view keeps the layout's
            // setting.
            mTV_store.setEllipsize(TextUtils.TruncateAt.END);


            JSONObject uicMapAssociatedetailBO;
            String homeUnitId = "";

            try {
                // homeUnitId decides whether a unit counts as away from home; a missing key throws
                // JSONException and skips the rest of this block.
                uicMapAssociatedetailBO = AppConfig.config.getJSONObject("associateBasicDetailsBO");
                homeUnitId = uicMapAssociatedetailBO.getString("homeUnitId");


                // Store line priority: a released day with a shift unit, then a transfer unit,
                // then a shift unit other than home, then a released summary unit other than home.
                // At each home-unit step time off shows R_1000000000181 and otherwise the line is
                // hidden.
                if (summary.isReleased() && !StringUtils.isEmpty(shift.getUnitId())) {

                    mTV_store.setVisibility(View.VISIBLE);
                    if (summary.getReleaseToStore() != null && summary.getReleaseToStore().size() > 0) {
                        // The release map is keyed by unit id, so the shift's own unit picks its
                        // entry; a missing entry or an empty name falls back to the raw unit id
                        // after R_1000000000274.
                        ESSReleaseToStore essreltostore = summary.getReleaseToStore().get(shift.getUnitId());

                        if (essreltostore != null && !StringUtils.isEmpty(essreltostore.getUnitName())) {
                            mTV_store.setText(mContext.getString(R.string.R_1000000000274) + " " + essreltostore.getUnitName());
                        } else {
                            mTV_store.setText(mContext.getString(R.string.R_1000000000274) + " " + shift.getUnitId());
                        }
                    } else {
                        mTV_store.setText(mContext.getString(R.string.R_1000000000274) + " " + shift.getUnitId());
                    }
                } else if (!StringUtils.isEmpty(summary.getTransferUnit())) {
                    shiftTime = mContext.getString(R.string.R_1000000000851);
                    mTV_store.setText(shiftTime + " " + summary.getTransferUnit());
                    mTV_store.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(shift.getUnitId())) {
                    // A shift at a unit other than home shows that unit, named from the schedule
                    // context's non-home map when it holds a non-empty name for the id, otherwise
                    // the raw id. scheduleContextData must be non-null on this path.
                    if (!homeUnitId.equals(shift.getUnitId())) {
                        mTV_store.setVisibility(View.VISIBLE);

                        if (scheduleContextData.getNonHomeStoreDetailsMap() != null && scheduleContextData.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap() != null && scheduleContextData.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap().size() > 0) {
                            ESSNonHomeUnitDetailsData essNonHomeUnitDetailsData = scheduleContextData.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap().get(shift.getUnitId());

                            if (essNonHomeUnitDetailsData != null) {
                                if (!StringUtils.isEmpty(essNonHomeUnitDetailsData.getUnitName())) {
                                    mTV_store.setText(essNonHomeUnitDetailsData.getUnitName());
                                } else {
                                    mTV_store.setText(shift.getUnitId());
                                }
                            } else {
                                mTV_store.setText(shift.getUnitId());
                            }
                        } else {
                            mTV_store.setText(shift.getUnitId());
                        }

                    } else if (summary.getTimeOff() != null){
                        mTV_store.setVisibility(View.VISIBLE);
                        mTV_store.setText(mContext.getString(R.string.R_1000000000181));
                    } else {
                        mTV_store.setVisibility(View.GONE);
                    }
                } else if (summary.isReleased() && !StringUtils.isEmpty(summary.getUnitId())) {
                    if (!homeUnitId.equals(summary.getUnitId())) {
                        mTV_store.setVisibility(View.VISIBLE);
                        mTV_store.setText(summary.getUnitId());
                    } else if (summary.getTimeOff() != null){
                        mTV_store.setVisibility(View.VISIBLE);
                        mTV_store.setText(mContext.getString(R.string.R_1000000000181));
                    } else {
                        mTV_store.setVisibility(View.GONE);
                    }
                } else if (summary.getTimeOff() != null){
                    mTV_store.setVisibility(View.VISIBLE);
                    mTV_store.setText(mContext.getString(R.string.R_1000000000181));
                } else {
                    mTV_store.setVisibility(View.GONE);
                }

                /***************
                 * advertise shift responses
                 ********************/
                if (!StringUtils.isEmpty(summary.getAdvertisedShiftRequests())) {
                    // Advertised requests take precedence over swap requests; only the first
                    // entry's response count is shown, and it is hidden when zero.
                    if (summary.getAdvertisedShiftRequests().get(0).getNumResponses() != 0) {
                        mTV_response_count.setText(summary.getAdvertisedShiftRequests().get(0).getNumResponses() + "");
                        mTV_response_count.setVisibility(View.VISIBLE);
                    } else {
                        mTV_response_count.setVisibility(View.GONE);
                    }
                } else if (!StringUtils.isEmpty(summary.getSwapShiftRequest())) {
                    if (summary.getSwapShiftRequest().get(0).getNumResponses() != 0) {
                        mTV_response_count.setText(summary.getSwapShiftRequest().get(0).getNumResponses() + "");
                        mTV_response_count.setVisibility(View.VISIBLE);
                    } else {
                        mTV_response_count.setVisibility(View.GONE);
                    }
                } else {
                    mTV_response_count.setVisibility(View.GONE);
                }


                // The label is set before the container check below so its visibility is final
                // when read.
                applyShiftRequestLabel(mTV_shift_req_label, summary, shift, mContext);

                if (mTV_color != null) {
                    // Day-off or time-off days use the availability color and force the legend
                    // visible; other days color it by the requests matching the shift's first
                    // task, which needs getwTasks to hold at least one task.
                    if (summary.isDayOff() || summary.getTimeOff() != null) {
                        applyAvailabilityColor(mTV_color, summary, mContext);
                        mTV_color.setVisibility(View.VISIBLE);
                    } else {
                        applyRequestColor(mTV_color, summary, shift.getwTasks().get(0), mContext);
                    }
                }

                // As in the day row, the container shows only when label, store line or count is
                // VISIBLE.
                if (mTV_shift_req_label.getVisibility() == View.VISIBLE || mTV_store.getVisibility() == View.VISIBLE || mTV_response_count.getVisibility() == View.VISIBLE) {
                    mLL_shift_request.setVisibility(View.VISIBLE);
                } else {
                    mLL_shift_request.setVisibility(View.GONE);
                }

                try {
                    SimpleDateFormat dateformat = new SimpleDateFormat(AppConfig.shortDayMonthFormat,
                            Locale.getDefault());
                    SimpleDateFormat dateformat_from = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    // Same yyyyMMdd parse as the day row, but a failure here is logged as an
                    // error; the time range below is still set.
                    Date date = dateformat_from.parse(summary.getStartDate() + "");

                    mTV_sch_day.setText(dateformat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                    EssLogger.logError(TAG, e);
                }

                // End wraps once past a day: start 1260 with duration 300 gives 1560, passed as
                // 120. The start is passed unwrapped to formatTimeRange.
                int endiff = (shift.getStartTime() + shift.getDuration());
                if (endiff > 1440) {
                    endiff = endiff - 1440;
                }
                int stime = 0;
                // The start taken modulo 1440 and below AppConfig.dayStartTime marks a shift that
                // begins before the configured day start, so dayFlipIV is shown; e.g. with a day
                // start of 360, a start of 1500 reduces to 60 and shows the marker. The marker is
                // only ever made visible here.
                stime = (shift.getStartTime() % 1440);
                if (stime < AppConfig.dayStartTime) {
                    View dayFlip = mTaskTable.findViewById(R.id.dayFlipIV);
                    dayFlip.setVisibility(View.VISIBLE);
                }
                mTV_shift_time.setText(DateUtils.formatTimeRange(shift.getStartTime(), endiff, mContext));


            } catch (JSONException e) {
                EssLogger.logError(TAG, e);
            }


        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }

        return mTaskTable;
    }

    /*********
     * day off
     **********/

    public static View buildDayOffRow(int layout_id,  ESSAdvancedDaySummary summary, ViewGroup parent, Context mContext) {

        // Builds a day-off style row: the shift-time view always shows R_1000000000268, the count,
        // label and detail block are hidden, and the store line carries the time-off or day-off
        // text. Time off is tested before day off here, the reverse of buildScheduleDayRow.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RelativeLayout mTaskTable = (RelativeLayout) inflater.inflate(layout_id, parent, false);
        TextView mTV_sch_day, mTV_shift_time, mTV_store, mTV_response_count, mTV_shift_req_label;
        Button mTV_color;
        LinearLayout mLL_shift_request,mLL_shift_request_details;

        try {


            mTV_sch_day                =  mTaskTable.findViewById(R.id.TV_sch_day);
            mTV_shift_time             =  mTaskTable.findViewById(R.id.TV_shift_time);
            mTV_color                  =  mTaskTable.findViewById(R.id.legend_color);
            mTV_store                  =  mTaskTable.findViewById(R.id.TV_store);
            mTV_response_count         =  mTaskTable.findViewById(R.id.tv_response_count);
            mTV_shift_req_label        =  mTaskTable.findViewById(R.id.TV_shift_request);
            mLL_shift_request          =  mTaskTable.findViewById(R.id.ll_shift_request);
            mLL_shift_request_details  =  mTaskTable.findViewById(R.id.ll_shift_request_details);


            // The legend is optional in this layout and, when present, gets the availability
            // color.
            if (mTV_color != null) {
                applyAvailabilityColor(mTV_color, summary, mContext);
            }
            mTV_response_count.setVisibility(View.GONE);
            mTV_shift_req_label.setVisibility(View.GONE);
            mLL_shift_request_details.setVisibility(View.GONE);


            mTV_shift_time.setText(mContext.getString(R.string.R_1000000000268));

            // The request container is shown only when the store line has a time-off or day-off
            // text to carry.
            if(summary.getTimeOff() != null){
                mTV_store.setText(mContext.getString(R.string.R_1000000000181));
                mTV_store.setVisibility(View.VISIBLE);
                mLL_shift_request.setVisibility(View.VISIBLE);
            } else if (summary.isDayOff() ) {
                mTV_store.setText(mContext.getString(R.string.R_1000000000180));
                mTV_store.setVisibility(View.VISIBLE);
                mLL_shift_request.setVisibility(View.VISIBLE);
            } else {
                mTV_store.setVisibility(View.GONE);
                mLL_shift_request.setVisibility(View.GONE);
            }

            // Here and in buildSimpleDayRow the output date format uses Locale.US, while the
            // schedule day and shift rows use the device locale.
            try {
                SimpleDateFormat dateformat = new SimpleDateFormat(AppConfig.shortDayMonthFormat,
                        Locale.US);
                SimpleDateFormat dateformat_from = new SimpleDateFormat("yyyyMMdd", Locale.US);
                Date date = dateformat_from.parse(summary.getStartDate() + "");

                mTV_sch_day.setText(dateformat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
                EssLogger.logWarning(TAG, e);
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }

        return mTaskTable;
    }

    /******************************
     * day row without shift details
     *******************************/

    public static View buildSimpleDayRow(int layout_id,  ESSAdvancedDaySummary summary, ViewGroup parent, Context mContext) {

        // Builds a day row with only the date, the R_1000000000268 text and the availability
        // color; the store line, label and request container keep their inflated visibility and
        // only the response count is hidden.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RelativeLayout mTaskTable = (RelativeLayout) inflater.inflate(layout_id, parent, false);
        TextView mTV_sch_day, mTV_shift_time, mTV_store, mTV_response_count, mTV_shift_req_label;
        Button mTV_color;
        LinearLayout mLL_shift_request;

        try {


            mTV_sch_day         =  mTaskTable.findViewById(R.id.TV_sch_day);
            mTV_shift_time      =  mTaskTable.findViewById(R.id.TV_shift_time);
            mTV_color           =  mTaskTable.findViewById(R.id.legend_color);
            mTV_store           =  mTaskTable.findViewById(R.id.TV_store);
            mTV_response_count  =  mTaskTable.findViewById(R.id.tv_response_count);
            mTV_shift_req_label =  mTaskTable.findViewById(R.id.TV_shift_request);
            mLL_shift_request   =  mTaskTable.findViewById(R.id.ll_shift_request);


            if (mTV_color != null) {
                applyAvailabilityColor(mTV_color, summary, mContext);
            }

            mTV_shift_time.setText(mContext.getString(R.string.R_1000000000268));

            try {
                SimpleDateFormat dateformat = new SimpleDateFormat(AppConfig.shortDayMonthFormat,
                        Locale.US);
                SimpleDateFormat dateformat_from = new SimpleDateFormat("yyyyMMdd", Locale.US);
                Date date = dateformat_from.parse(summary.getStartDate() + "");

                mTV_sch_day.setText(dateformat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
                EssLogger.logWarning(TAG, e);
            }
            // Hidden after the date step, so a date parse failure still hides the count, while an
            // exception earlier in the method skips this.
            mTV_response_count.setVisibility(View.GONE);
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }

        return mTaskTable;
    }

    /**********
     * plain header row
     ***********/
    public static View buildPlainHeaderRow(int layout_id, Context mContext) {

        // Builds a header showing R_1000000000268 with its tableRowHeader row hidden and a
        // transparent legend; it needs no summary and so shows the same for every day.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout mTaskTable = (LinearLayout) inflater.inflate(layout_id, null, false);
        TextView mTV_activity;
        Button mTV_color;
        TableRow mTableRowHeaderColor;

        try {

            mTV_activity         =  mTaskTable.findViewById(R.id.TV_activity);
            mTV_color            =  mTaskTable.findViewById(R.id.legend_color);
            mTableRowHeaderColor =  mTaskTable.findViewById(R.id.tableRowHeader);

            mTV_activity.setText(mContext.getString(R.string.R_1000000000268));
            mTableRowHeaderColor.setVisibility(View.GONE);
            mTV_color.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }

        return mTaskTable;
    }

    /******************
     *  Apply label and
     *  colors for
     * Advertised shifts, swap shifts and extra work
     ******************/

    private static void applyExtraWorkLabel(TextView mTV_shift_req_label, ESSAdvancedDaySummary summary, Context mContext) {

        // Makes the label visible and sets R_1000000000466 when the day has any extra-work
        // request; otherwise it becomes INVISIBLE, which the callers' container check treats as
        // not visible. A null summary throws after the label is already visible, and is logged.
        try {
            mTV_shift_req_label.setVisibility(View.VISIBLE);
            if (summary.getExtraWorkRequests() != null && summary.getExtraWorkRequests().size() > 0) {
                mTV_shift_req_label.setText(mContext.getResources().getString(R.string.R_1000000000466));
            } else {
                mTV_shift_req_label.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    private static void applyShiftRequestLabel(TextView mTV_shift_req_label, ESSAdvancedDaySummary summary, ESSMeetingAndTasksBO shift, Context mContext) {

        // Picks the label by the first rule that holds: an advertised request for this shift, any
        // extra-work request, a swap request for this shift, any response to extra work, any
        // response to a swap. Only the first advertised or swap entry is compared with the shift's
        // sequence number, so a match in a later entry is not labelled.
        try {
            mTV_shift_req_label.setVisibility(View.VISIBLE);
            if (summary.getAdvertisedShiftRequests() != null && summary.getAdvertisedShiftRequests().size() > 0
                && summary.getAdvertisedShiftRequests().get(0).getShiftSequenceNo() == shift.getShiftSeqNo()) {

                mTV_shift_req_label.setText(mContext.getResources().getString(R.string.R_1000000000476));
            } else if (summary.getExtraWorkRequests() != null && summary.getExtraWorkRequests().size() > 0) {
                mTV_shift_req_label.setText(mContext.getResources().getString(R.string.R_1000000000466));
            } else if (summary.getSwapShiftRequest() != null && summary.getSwapShiftRequest().size() > 0
                    && summary.getSwapShiftRequest().get(0).getShiftSequenceNo() == shift.getShiftSeqNo()) {

                mTV_shift_req_label.setText(mContext.getResources().getString(R.string.R_1000000000474));
            } else if (summary.getResponsesToExtraWorkRequests() != null && summary.getResponsesToExtraWorkRequests().size() > 0) {
                mTV_shift_req_label.setText(mContext.getResources().getString(R.string.R_1000000000471));
            } else if (summary.getResponsesToSwapShiftRequests() != null && summary.getResponsesToSwapShiftRequests().size() > 0) {
                mTV_shift_req_label.setText(mContext.getResources().getString(R.string.R_1000000000471));
            } else {
                // With no request or response the label turns INVISIBLE, keeping its space while
                // hiding it.
                mTV_shift_req_label.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    private static void applyAvailabilityColor(Button mTV_color, ESSAdvancedDaySummary summary, Context mContext) {


        // Day off or time off gives the ess_avail_day_off color; every other day gets transparent.
        // Visibility is left as the caller set it.
        try {
            if (!summary.isDayOff() && summary.getTimeOff() == null) {
                mTV_color.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            } else {
                mTV_color.setBackgroundColor(mContext.getResources().getColor(R.color.ess_avail_day_off));
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }

    }

    private static void applyExtraWorkColor(Button mTV_color, ESSAdvancedDaySummary summary, Context mContext) {


        // Any extra-work request on the day gives ess_extra_work_color, whichever shift it belongs
        // to; otherwise transparent.
        try {
            if (summary.getExtraWorkRequests() != null && summary.getExtraWorkRequests().size() > 0) {
                mTV_color.setBackgroundColor(mContext.getResources().getColor(R.color.ess_extra_work_color));
            } else {
                mTV_color.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }

    }

    private static void applyRequestColor(Button mTV_color, ESSAdvancedDaySummary summary, ESSMeetingTask mTask, Context mContext) {

        // Resets the legend to visible and transparent, then colors it by the first non-empty list
        // in order: advertised, extra work, swap. Within that list any entry with the task's shift
        // sequence number sets the color, but a non-empty list without a match stays transparent
        // and does not fall through to later lists. Only when all three are empty do the response
        // lists color it; with none, the legend is hidden.
        try {

            mTV_color.setVisibility(View.VISIBLE);
            mTV_color.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

            // These three lists are read without null checks, so a null list throws and the legend
            // stays visible and transparent from the reset above, with the error logged.
            if (summary.getAdvertisedShiftRequests().size() > 0) {
                for (int j = 0; j < summary.getAdvertisedShiftRequests().size(); j++) {
                    if (mTask.getShiftSeqNo() == summary.getAdvertisedShiftRequests().get(j).getShiftSequenceNo()) {
                        mTV_color.setBackgroundColor(mContext.getResources().getColor(R.color.ess_advertised_color));

                    }
                }

            } else if (summary.getExtraWorkRequests().size() > 0) {
                for (int k = 0; k < summary.getExtraWorkRequests().size(); k++) {
                    if (mTask.getShiftSeqNo() == summary.getExtraWorkRequests().get(k).getShiftSequenceNo()) {
                        mTV_color.setBackgroundColor(mContext.getResources().getColor(R.color.ess_extra_work_color));
                    }
                }
            } else if (summary.getSwapShiftRequest().size() > 0) {
                for (int i = 0; i < summary.getSwapShiftRequest().size(); i++) {
                    if (mTask.getShiftSeqNo() == summary.getSwapShiftRequest().get(i).getShiftSequenceNo()) {
                        mTV_color.setBackgroundColor(mContext.getResources().getColor(R.color.ess_swap_shift_color));
                    }
                }
            } else if (summary.getResponsesToExtraWorkRequests() != null && summary.getResponsesToExtraWorkRequests().size() > 0) {
                mTV_color.setBackgroundColor(mContext.getResources().getColor(R.color.ess_offered_color));
            } else if (summary.getResponsesToSwapShiftRequests() != null && summary.getResponsesToSwapShiftRequests().size() > 0) {
                mTV_color.setBackgroundColor(mContext.getResources().getColor(R.color.ess_offered_color));
            } else {
                mTV_color.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                // INVISIBLE keeps the legend's space in the row while hiding it.
                mTV_color.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
    }

    /*****
     * build task details views
     *****/

    public static void addTaskViews(LinearLayout tasksView, ArrayList<ESSMeetingTask> meetingTasks , int time, ESSMeetingsDetailsMap meetingsDetailsMap, Context con) {
        // Appends rows for meetingTasks to tasksView in list order. Normally each task gets a
        // detail row and a final row from TaskTimeRowInflater for time follows; with
        // SHOWMEALDURATION, shown M, L, B and R rows are held back and added after that final row.
        // When hideTaskDetails is true, runs of other tasks are merged into R_1000000000174 range
        // rows, break tasks get their own range rows and no final row is added.
        try {
            ArrayList<ESSMeetingTask> mealTasks = new ArrayList<ESSMeetingTask>();
            boolean hideTimeDetails = false;
            // hideTaskDetails is read only when both shiftDetailsConfig and its key exist; a
            // config without uicMap throws, is logged, and leaves details shown.
            try {
                if (AppConfig.config.getJSONObject("uicMap").has("shiftDetailsConfig") && AppConfig.config.getJSONObject("uicMap").
                        getJSONObject("shiftDetailsConfig").has("hideTaskDetails")) {
                    hideTimeDetails = AppConfig.config.getJSONObject("uicMap").getJSONObject("shiftDetailsConfig").getBoolean("hideTaskDetails");
                }
            } catch (JSONException e) {
                EssLogger.logError(TAG, e);
            }
            // duration and start of consecutive work tasks merged into one hidden row
            int hiddenDuration = 0;
            // hiddenStart is set by the first task of each merged run before any row reads it;
            // -1 only holds before the first run begins.
            int hiddenStart=-1;
            for (int i = 0; i < meetingTasks.size(); i++) {
                ESSMeetingTask essMeetingTask = meetingTasks.get(i);

                // hiding details
                if(hideTimeDetails) {
                    // An M or L task first flushes any pending merged run as its own row, then
                    // adds a row for itself labelled R_1000000000997, keeping rows in time order.
                    if ((essMeetingTask.getActivityType().equalsIgnoreCase("M")
                            || essMeetingTask.getActivityType().equalsIgnoreCase("L"))) {
                        // A run is flushed only when its summed duration is non-zero: work tasks
                        // at 480 for 60 and 540 for 120 followed by an M task give one row from
                        // 480 to 660, then the M row.
                        if ((hiddenDuration!=0)) {
                            View hiddentaskView = ShiftRowViews.buildTimeRangeRow(R.layout.ess_shift_task_hidden_item,hiddenStart,hiddenDuration,R.string.R_1000000000174, con);
                            tasksView.addView(hiddentaskView);
                            hiddenDuration=0;
                        }
                        View hiddentaskView = ShiftRowViews.buildTimeRangeRow(R.layout.ess_shift_task_hidden_item,essMeetingTask.getStartTime(),essMeetingTask.getDuration(),R.string.R_1000000000997, con);
                        tasksView.addView(hiddentaskView);

                    } else if((essMeetingTask.getActivityType().equalsIgnoreCase("B")
                            || essMeetingTask.getActivityType().equalsIgnoreCase("R"))) {

                        // B and R tasks follow the same flush-then-add order but are labelled
                        // R_1000000000991.
                        if ((hiddenDuration!=0)) {
                            View hiddentaskView = ShiftRowViews.buildTimeRangeRow(R.layout.ess_shift_task_hidden_item,hiddenStart,hiddenDuration,R.string.R_1000000000174, con);
                            tasksView.addView(hiddentaskView);
                            hiddenDuration=0;
                        }
                        View hiddentaskView = ShiftRowViews.buildTimeRangeRow(R.layout.ess_shift_task_hidden_item,essMeetingTask.getStartTime(),essMeetingTask.getDuration(),
                                R.string.R_1000000000991, con);
                        tasksView.addView(hiddentaskView);
                    }

                    else {
                        // Any other task extends the current run: the run's start comes from its
                        // first task and durations are summed, so gaps are not counted. Tasks at
                        // 480 for 60 and 600 for 60 give one row from 480 to 600.
                        if (hiddenDuration == 0) {
                            hiddenStart = essMeetingTask.getStartTime();
                        }
                        hiddenDuration +=essMeetingTask.getDuration();
                    }

                } else {

                    // Lowercasing the type and testing it against mlbr selects M, L, B and R tasks
                    // for the flag checks below.
                    if ("mlbr".contains(essMeetingTask.getActivityType().toLowerCase())) {
                        // M and L show only with SHOWMEALBREAK, R only with SHOWRESTPERIOD, and B
                        // always; an M, L or R task whose flag is off gets no row at all.
                        if((EssCacheReader.isShiftDispMealVisible("SHOWMEALBREAK")
                                && (essMeetingTask.getActivityType().equalsIgnoreCase("M")
                                || essMeetingTask.getActivityType().equalsIgnoreCase("L")))

                                ||(EssCacheReader.isShiftDispMealVisible("SHOWRESTPERIOD")
                                && (essMeetingTask.getActivityType().equalsIgnoreCase("R")))

                                ||(essMeetingTask.getActivityType().equalsIgnoreCase("B"))){

                            // With SHOWMEALDURATION the task is held in mealTasks so its duration
                            // row appears after the end-time row instead of in time order.
                            if (EssCacheReader.isShiftDispMealVisible("SHOWMEALDURATION")){
                                mealTasks.add(essMeetingTask);
                            } else{
                                View taskView = ShiftRowViews.buildTaskDetailRow(R.layout.ess_swap_shift_task_details, essMeetingTask, meetingsDetailsMap, con);
                                tasksView.addView(taskView);
                            }
                        }
                    }  else if("u".contains(essMeetingTask.getActivityType().toLowerCase())){

                        View taskView = ShiftRowViews.buildTaskDetailRow(R.layout.ess_swap_shift_task_details, essMeetingTask, meetingsDetailsMap, con);
                        tasksView.addView(taskView);
                    }else {
                        View taskView = ShiftRowViews.buildTaskDetailRow(R.layout.ess_swap_shift_task_details, essMeetingTask, meetingsDetailsMap, con);
                        tasksView.addView(taskView);
                    }
                }
            }
            // In hidden mode the last open run is flushed after the loop, since no later break
            // task flushed it; no end-time row is added.
            if (hideTimeDetails) {
                if (hiddenDuration !=0 ) {
                    View hiddentaskView = ShiftRowViews.buildTimeRangeRow(R.layout.ess_shift_task_hidden_item,hiddenStart,hiddenDuration,R.string.R_1000000000174, con);
                    tasksView.addView(hiddentaskView);
                }
            } else {
                // The end-time row follows all immediate task rows and precedes the deferred ones.
                View endtaskView = TaskTimeRowInflater.createTaskRow(R.layout.ess_swap_shift_task_details, time, con);
                tasksView.addView(endtaskView);
                // Deferred rows keep the order in which their tasks appeared in meetingTasks.
                if (EssCacheReader.isShiftDispMealVisible("SHOWMEALDURATION") && mealTasks.size() > 0){
                    for (int j = 0; j < mealTasks.size(); j++) {
                        View taskView = ShiftRowViews.buildTaskDetailRow(R.layout.ess_swap_shift_task_details, mealTasks.get(j), meetingsDetailsMap, con);
                        tasksView.addView(taskView);
                    }
                }
            }
        }catch (Exception e){
            // A failure partway is logged as a warning and the rows already added stay in
            // tasksView.
            EssLogger.logWarning(TAG, e);
        }

    }

    public static View buildTimeRangeRow(int layout_id, int time, int duration, int hiddenbreak, Context mContext){

        // Builds one hidden-detail line as start - end (label), where end is time plus duration,
        // passed unwrapped to DateUtils.formatTime, and the label is the string resource whose id
        // is hiddenbreak. There is no try here: a missing tv_task_time view throws to the caller,
        // and in addTaskViews that is caught and ends the list.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout shiftItemView = (LinearLayout) inflater.inflate(layout_id, null, false);
        TextView mTV_task_time;

        mTV_task_time = (TextView) shiftItemView.findViewById(R.id.tv_task_time);
        // E.g. time 480 with duration 180 formats 480 and 660 around a dash, with the label in
        // parentheses after them.
        mTV_task_time.setText(DateUtils.formatTime(time, mContext) + " - " + DateUtils.formatTime(time + duration, mContext) + " " + "(" + mContext.getString(hiddenbreak) + ")");

        return shiftItemView;
    }

    private static View buildTaskDetailRow(int layout_id, ESSMeetingTask essMeetingTask, ESSMeetingsDetailsMap meetingsDetailsMap, Context mContext) {

        // Detail-list counterpart of buildTaskRow: the time view shows the duration for M, L, B
        // and R when SHOWMEALDURATION is on, otherwise the start time, and the description follows
        // the same id-then-type lookup. For P, T and N tasks missing from the config map,
        // meetingsDetailsMap must be non-null or the exception is logged as a warning and the row
        // keeps no description.
        String taskDesc = "";
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout shiftItemView = (LinearLayout) inflater.inflate(layout_id, null, false);
        TextView mTV_task_time, mTV_task_desc;
        try {
            mTV_task_time = (TextView) shiftItemView.findViewById(R.id.tv_task_time);
            mTV_task_desc = (TextView) shiftItemView.findViewById(R.id.tv_task_desc);

            if (EssCacheReader.isShiftDispMealVisible("SHOWMEALDURATION")&&
                    (essMeetingTask.getActivityType().equalsIgnoreCase("M")
                            || essMeetingTask.getActivityType().equalsIgnoreCase("L")
                            || essMeetingTask.getActivityType().equalsIgnoreCase("B")
                            || essMeetingTask.getActivityType().equalsIgnoreCase("R"))) {
                // The duration is formatted without the context, while the start time goes through
                // the context-aware formatter.
                mTV_task_time.setText(DateUtils.formatDuration(essMeetingTask.getDuration()));
            } else {
                mTV_task_time.setText(DateUtils.formatTime(essMeetingTask.getStartTime(), mContext));
            }

            // Task id 0 skips the id lookup, leaving the description as inflated unless the type
            // block below sets it.
            if (essMeetingTask.getTaskId() != 0) {
                try {

                    if (AppConfig.config.getJSONObject("taskIdVsDescriptionMap").has("" + essMeetingTask.getTaskId())) {
                        taskDesc = AppConfig.config.getJSONObject("taskIdVsDescriptionMap").getString("" + essMeetingTask.getTaskId());

                    } else {

                        if (essMeetingTask.getActivityType().equalsIgnoreCase("P") ||
                                essMeetingTask.getActivityType().equalsIgnoreCase("T") ||
                                essMeetingTask.getActivityType().equalsIgnoreCase("N")
                                ) {
                            HashMap<String, ESSMeetingsDetailsData> map = meetingsDetailsMap.getMeetingsDetailsMap();

                            if (map.containsKey("" + essMeetingTask.getTaskId())) {
                                taskDesc = (map.get("" + essMeetingTask.getTaskId())).getPreAsgnName();
                            }
                        }
                    }

                    // The found text, or an empty one when nothing matched, is parsed as HTML
                    // before display.
                    mTV_task_desc.setText(Html.fromHtml(taskDesc));
                } catch (JSONException e) {
                    EssLogger.logError(TAG, e);
                }

            }


            // U, M, L, R and B overwrite the description with the RWS_TASK_GROUP_SEC codeset entry
            // for the type letter, whatever the id lookup found; the key is the type exactly as
            // returned.
            if(essMeetingTask.getActivityType().equalsIgnoreCase("U")) {
                try{
                    mTV_task_desc.setText(Html.fromHtml(AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap")
                            .getJSONObject("RWS_TASK_GROUP_SEC").getString(essMeetingTask.getActivityType())));
                } catch (JSONException e) {
                    EssLogger.logError(TAG, e);
                }
            } else if (essMeetingTask.getActivityType().equalsIgnoreCase("M")
                    || essMeetingTask.getActivityType().equalsIgnoreCase("L")
                    || essMeetingTask.getActivityType().equalsIgnoreCase("R")
                    || essMeetingTask.getActivityType().equalsIgnoreCase("B")) {
                try{
                    mTV_task_desc.setText(Html.fromHtml(AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap")
                            .getJSONObject("RWS_TASK_GROUP_SEC").getString(essMeetingTask.getActivityType())));
                } catch (JSONException e) {
                    EssLogger.logError(TAG, e);
                }
            }

        } catch (Exception e){
            // Failures here are logged as warnings, not errors, and the partly filled row is still
            // returned.
            EssLogger.logWarning(TAG, e);
        }

        return shiftItemView;
    }
}
