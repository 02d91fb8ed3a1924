/*
 * Shows a dialog that lets the user pick a primary device calendar and either write the schedule's
 * shifts into it as events, with an optional reminder, or remove events it wrote earlier. setData
 * must run before the view is created, because setupViews already queries by startDate and
 * endDate. onCreateView asks for calendar permission, then applyTheme fills the parallel calendar
 * ID and name arrays, and setupViews binds them to the spinners. onClick then routes to
 * addShiftEvents or deleteCalendarEvents. A sync first deletes the matching events in the date
 * range and then inserts one event per shift, so repeated syncs replace rather than duplicate.
 */
package com.valmeza.android.rws.ess.schedule;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.core.BaseDialogFragment;
import com.valmeza.android.rws.ess.model.ESSAdvancedDaySummary;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTaskArray;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSMeetingTask;
import com.valmeza.android.rws.ess.model.ESSMeetingsDetailsMap;
import com.valmeza.android.rws.ess.model.ESSNonHomeStoreDetailsMap;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.PermissionUtils;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Acts as the single click listener for the sync button, the delete button and the reminder
 * checkbox, and onClick tells them apart by view id.
 */
public class CalendarSyncDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String logTag = "$" + CalendarSyncDialog.class.getSimpleName() + "$";
    /**
     * Keyed by the same yyyyMMdd integer that each shift returns from getStartDate(), and read
     * only to resolve an event location.
     */
    HashMap<Integer, ESSAdvancedDaySummary> daySummaries;
    private View dialogView;
    private Spinner calendarSpinner, reminderUnitSpinner;
    private EditText reminderTimeInput;
    private CheckBox reminderCheckBox;
    /**
     * calendarNames and calendarIds are parallel arrays filled in the same loop by applyTheme. A
     * spinner position indexes both, so they must keep the same order and length.
     */
    private String[] calendarNames;
    private Integer[] calendarIds;
    /**
     * Strings in yyyyMMdd form. The range queries parse the first eight characters as year, month
     * and day, so a null, short or non-numeric value makes those queries throw, log the error and
     * match nothing.
     */
    private String startDate, endDate;
    /**
     * meetingTaskArray, meetingsDetails and nonHomeStoreDetails are supplied by setData and read
     * only inside addShiftEvents.
     */
    private ESSMeetingAndTaskArray meetingTaskArray;
    private ESSMeetingsDetailsMap meetingsDetails;
    private ESSNonHomeStoreDetailsMap nonHomeStoreDetails;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        dialogView = inflater.inflate(R.layout.ess_sync_calendar_popup, container, false);

        try {
            if (isAdded() && getActivity() != null) {
                // Permission is requested and then checked at once. If it is not granted at that
                // moment, the views are not wired and the bare inflated layout is returned.
                PermissionUtils.requestCalendarPermission(this.getActivity());
                if (PermissionUtils.hasCalendarPermission(getActivity())) {
                    // setupViews runs only when applyTheme found at least one calendar, which
                    // keeps calendarIds non-empty for the index lookup in setupViews.
                    if (applyTheme()) {
                        setupViews();
                    }
                }
            }
        } catch (Exception e) {
            // A failure here is logged, and the inflated view is still returned so the dialog can
            // show.
            EssLogger.logError(logTag, e);
        }
        return dialogView;
    }

    // Loads the primary calendars; shows an alert and returns false if none is available.
    private boolean applyTheme() {
        try {
            if (isAdded() && getActivity() != null) {
                ArrayList<Integer> ids = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                boolean atLeastOneCalendarFlag = false;

                String[] projection;

                // Up to API 19 only ID and name are fetched. Above it a third column, IS_PRIMARY,
                // is added so that non-primary calendars can be filtered out.
                if (Build.VERSION.SDK_INT <= 19) {

                    projection = new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME};
                } else {
                    projection = new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.IS_PRIMARY};

                }

                // Queries the calendar provider's calendars table directly through its content
                // URI.
                Uri calendars = Uri.parse("content://com.android.calendar/calendars");

                // Submit the query and get a Cursor object back.
                Cursor calCursor = getActivity().getContentResolver().query(calendars, projection, null, null, null);

                if (calCursor != null) {
                    try {
                    while (calCursor.moveToNext()) {
                        boolean isPrimaryCalendar;
                        // Column 2 exists only when the three-column projection was used, so this
                        // repeats the SDK test from the projection choice. A value of "1" marks a
                        // primary calendar, and on older levels every calendar is accepted.
                        if (Build.VERSION.SDK_INT > 19) {
                            isPrimaryCalendar = calCursor.getString(2).equals("1") ? true : false;
                        } else {
                            isPrimaryCalendar = true;
                        }

                        if (isPrimaryCalendar) {
                            ids.add(calCursor.getInt(0));
                            names.add(calCursor.getString(1));
                            atLeastOneCalendarFlag = true;
                        }
                    }
                    } finally {
                        // Closing in finally releases the cursor even when reading a row throws.
                        calCursor.close();
                    }
                }

                // With no usable calendar the sync dialog has nothing to offer. Both the alert's
                // button and its dismissal therefore close this fragment too.
                if (!atLeastOneCalendarFlag) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                    alertDialogBuilder.setTitle(R.string.R_1000000000835);

                    alertDialogBuilder.setMessage(R.string.R_1000000000836);

                    alertDialogBuilder.setPositiveButton(R.string.R_1000000000087, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dismiss();
                        }
                    });
                    // AlertDialog.Builder.setOnDismissListener exists only from API 17, hence the
                    // guard. On older levels only the button closes the fragment.
                    if (Build.VERSION.SDK_INT >= 17) {
                        alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dismiss();
                            }
                        });
                    }
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                // toArray fills the presized array and returns it. The fields are assigned even
                // when the lists are empty, so they are never left null after a successful query.
                calendarIds = new Integer[ids.size()];
                calendarIds = ids.toArray(calendarIds);
                calendarNames = new String[names.size()];
                calendarNames = names.toArray(calendarNames);
                return atLeastOneCalendarFlag;
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);

        }
        // Reached when the fragment is detached or the query threw, and the caller then skips
        // setupViews.
        return false;
    }

    private void setupViews() {

        try {
            if (isAdded() && getActivity() != null) {
                calendarSpinner = (Spinner) dialogView.findViewById(R.id.calendar_spinner);
                reminderUnitSpinner = (Spinner) dialogView.findViewById(R.id.reminder_unit_spinner);
                reminderTimeInput = (EditText) dialogView.findViewById(R.id.reminder_time);
                MyButton syncButton = (MyButton) dialogView.findViewById(R.id.sync_button);
                Button deleteSyncButton = (Button) dialogView.findViewById(R.id.delete_sync_button);
                ButtonStyler.getInstance().applyStyle(getActivity(), syncButton);
                reminderCheckBox = (CheckBox) dialogView.findViewById(R.id.set_reminder_checkbox);

                // On API 19 and below, the checkbox gets extra left padding of the horizontal
                // margin dimension scaled by screen density.
                if (Build.VERSION.SDK_INT <= 19) {
                    float scale = getResources().getDisplayMetrics().density;
                    reminderCheckBox.setPadding(reminderCheckBox.getPaddingLeft() + (int) (getResources().getDimension(R.dimen.ess_activity_horizontal_margin) * scale), reminderCheckBox.getPaddingTop(), reminderCheckBox.getPaddingRight(), reminderCheckBox.getPaddingBottom());
                }
                ArrayAdapter<String> calendarAdapter = new ArrayAdapter<>(getActivity(), R.layout.ess_thm2_111_spinner_item, calendarNames);
                calendarSpinner.setAdapter(calendarAdapter);

                // Right after setAdapter the selection is position 0. The delete button therefore
                // reflects only the first calendar, and choosing another calendar later does not
                // re-run this check.
                if (hasCalendarEvents(calendarIds[calendarSpinner.getSelectedItemPosition()], startDate, endDate, getActivity().getContentResolver())) {
                    deleteSyncButton.setVisibility(View.VISIBLE);
                } else {
                    deleteSyncButton.setVisibility(View.GONE);
                }

                // Order matters: onClick treats positions 0, 1 and 2 as multipliers of 1, 60 and
                // 60×24 on the entered number.
                String[] timeUnits = {getString(R.string.R_1000000000066), getString(R.string.R_1000000000065), getString(R.string.R_1000000000060)};

                ArrayAdapter<String> unitAdapter = new ArrayAdapter<>(getActivity(), R.layout.ess_thm2_111_spinner_item, timeUnits);
                reminderUnitSpinner.setAdapter(unitAdapter);

                // The unit spinner stays disabled until the reminder checkbox is clicked, and the
                // checkbox branch in onClick toggles both it and the time input.
                reminderUnitSpinner.setEnabled(false);
                syncButton.setOnClickListener(this);

                deleteSyncButton.setOnClickListener(this);

                reminderCheckBox.setOnClickListener(this);
            }

        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (isAdded() && getActivity() != null) {
                if (v.getId() == R.id.sync_button) {
                    try {
                        // Stays -1 when the reminder box is unchecked, and that value is passed
                        // unchanged to addShiftEvents.
                        int reminderTime = -1;
                        // getChildCount counts the spinner's views. With none, no events are
                        // added, but the dialog is still dismissed.
                        if (calendarSpinner.getChildCount() >= 1) {

                            int selectedCalendarId = calendarIds[calendarSpinner.getSelectedItemPosition()];

                            if (reminderCheckBox.isChecked()) {
                                // An empty or non-numeric entry throws NumberFormatException,
                                // which the catch below logs. dismiss is then skipped, so the
                                // dialog stays open.
                                reminderTime = Integer.parseInt(reminderTimeInput.getText().toString());

                                // Example: entering 2 with position 1 gives 2×60 = 120, and with
                                // position 2 gives 2×60×24 = 2880.
                                if (reminderUnitSpinner.getSelectedItemPosition() > 0) {
                                    reminderTime *= 60;

                                    if (reminderUnitSpinner.getSelectedItemPosition() > 1) {
                                        reminderTime *= 24;
                                    }
                                }
                            }

                            addShiftEvents(selectedCalendarId, reminderTime);
                        }
                        this.dismiss();
                    } catch (Exception e) {
                        EssLogger.logError(logTag, e);
                    }
                } else if (v.getId() == R.id.set_reminder_checkbox) {
                    try {
                        boolean set_reminder_checked = reminderCheckBox.isChecked();
                        reminderUnitSpinner.setEnabled(set_reminder_checked);
                        reminderTimeInput.setEnabled(set_reminder_checked);
                    } catch (Exception e) {

                        EssLogger.logError(logTag, e);
                    }
                } else if (v.getId() == R.id.delete_sync_button) {
                    try {
                        // Removes the synced events for the currently selected calendar and range,
                        // shows a toast and closes. An exception skips the toast and the
                        // dismissal.
                        deleteCalendarEvents(calendarIds[calendarSpinner.getSelectedItemPosition()], startDate, endDate, getActivity().getContentResolver());
                        Toast.makeText(getActivity(), getString(R.string.R_1000000000806), Toast.LENGTH_SHORT).show();
                        this.dismiss();
                    } catch (Exception e) {
                        EssLogger.logError(logTag, e);
                    }
                }
            }
        } catch (Exception e) {
            // Failures outside the per-button handlers are logged as warnings, not errors.
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Stores the references as given without copying. This must be called before the dialog's view
     * is created, since setupViews and both range queries read startDate and endDate.
     */
    public void setData(ESSMeetingAndTaskArray meetingAndTaskArray, ESSMeetingsDetailsMap meetingsDetails, ESSNonHomeStoreDetailsMap nonHomeStoreDetails, HashMap<Integer, ESSAdvancedDaySummary> daySummaries, String startDate, String endDate) {
        try {
            this.meetingTaskArray = meetingAndTaskArray;
            this.meetingsDetails = meetingsDetails;
            this.nonHomeStoreDetails = nonHomeStoreDetails;
            this.daySummaries = daySummaries;
            this.startDate = startDate;
            this.endDate = endDate;
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Finds non-deleted events in one calendar that start between midnight of startDate and the
     * last millisecond of endDate and carry either the sync title or the title 'Break'. It then
     * deletes each of them by its own ID URI.
     */
    private void deleteCalendarEvents(int calendarId, String startDate, String endDate, ContentResolver cr) {
        try {
            String[] projection = {
                    CalendarContract.Events._ID,
                    CalendarContract.Events.TITLE
            };

            // Construct the query with the desired date range.
            Calendar beginCal = Calendar.getInstance();
            // The month is reduced by 1 because Calendar months are zero-based, for example "03"
            // at positions 4–6 becomes index 2. MILLISECOND is zeroed because getInstance carries
            // the current milliseconds, which set() does not clear.
            beginCal.set(Integer.parseInt(startDate.substring(0, 4)), Integer.parseInt(startDate.substring(4, 6)) - 1, Integer.parseInt(startDate.substring(6, 8)), 0, 0, 0);
            beginCal.set(Calendar.MILLISECOND, 0);
            Calendar endCal = Calendar.getInstance();
            endCal.set(Integer.parseInt(endDate.substring(0, 4)), Integer.parseInt(endDate.substring(4, 6)) - 1, Integer.parseInt(endDate.substring(6, 8)), 0, 0, 0);
            endCal.set(Calendar.MILLISECOND, 0);
            // Adding a day and then subtracting one millisecond moves the bound to 23:59:59.999 on
            // endDate. Events starting any time that day are included, and the next day's midnight
            // is not.
            endCal.add(Calendar.DAY_OF_MONTH, 1);
            endCal.add(Calendar.MILLISECOND, -1);

            // The numeric bounds and calendarId are concatenated into the text, while the sync
            // title is bound through the ? argument. The literal 'Break' is matched as well.
            String selection = "(( " + CalendarContract.Events.DTSTART + " >= " + beginCal.getTimeInMillis() + " ) AND ( " + CalendarContract.Events.DTSTART + " <= " + endCal.getTimeInMillis() + " ) AND ( " + CalendarContract.Events.CALENDAR_ID + " = " + calendarId + " ) AND ( " + CalendarContract.Events.DELETED + " = 0 ) AND (( " + CalendarContract.Events.TITLE + " = ? )" + " OR " + "( " + CalendarContract.Events.TITLE + " = 'Break' )))";

            try {
                // Querying or deleting events needs the calendar permission; without it a SecurityException is caught here
                // The synced shifts carry the title addShiftEvents gives them.
                Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, projection, selection, new String[]{getString(R.string.R_1000000000810)}, null);

                if (cursor != null) {
                    try {
                    // Use the cursor to step through the returned records
                    while (cursor.moveToNext()) {
                        // Get the field values
                        int id = cursor.getInt(cursor.getColumnIndex(projection[0]));

                        // Each match is deleted one at a time through an ID-appended URI rather
                        // than with one bulk selection.
                        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);

                        cr.delete(deleteUri, null, null);
                    }
                    } finally {
                        cursor.close();
                    }
                }
            } catch (SecurityException e) {
                // A missing calendar permission at query or delete time is logged here, and the
                // deletion stops.
                EssLogger.logError(logTag, e);
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Replaces the range's synced events: it first calls deleteCalendarEvents over
     * startDate–endDate, then builds and inserts one event per shift, passing reminderMinutes
     * through to DateUtils.addCalendarEvent unchanged.
     */
    private void addShiftEvents(int calendarId, int reminderMinutes) {
        try {
            ArrayList<ESSMeetingAndTasksBO> meetingAndTasks = new ArrayList<>();
            // A null list is treated as empty: nothing is inserted, but the old events are still
            // deleted and the success toast still shows.
            if (meetingTaskArray.getMeetingAndTaskList() != null)
                meetingAndTasks = meetingTaskArray.getMeetingAndTaskList();

            String title;
            String location, eventDetails;
            ContentResolver cr = getContext().getContentResolver();
            //strategy is to delete the events from the given date range and then insert the new events
            deleteCalendarEvents(calendarId, startDate, endDate, cr);
            for (int i = 0; i < meetingAndTasks.size(); i++) {
                Calendar calStart = Calendar.getInstance();
                // For a value v of form yyyyMMdd, v/10000 keeps the year digits, (v%10000)/100
                // keeps the month digits and v%100 keeps the day.
                int year = meetingAndTasks.get(i).getStartDate() / 10000;
                int month = (meetingAndTasks.get(i).getStartDate() % 10000) / 100;
                int day = meetingAndTasks.get(i).getStartDate() % 100;
                calStart.set(year, month - 1, day, 0, 0, 0);
                // set() keeps the milliseconds of now: the event starts on the minute.
                calStart.set(Calendar.MILLISECOND, 0);
                // The start time is added as minutes past midnight, so 510 gives 08:30 on that
                // day.
                calStart.add(Calendar.MINUTE, meetingAndTasks.get(i).getStartTime());
                location = "Unknown";
                boolean isLocationNotAvailable = true;

                // First choice of location: if that day's summary is released and its
                // release-to-store map holds this shift's unit, the unit name is used.
                if (daySummaries != null && daySummaries.containsKey(meetingAndTasks.get(i).getStartDate())) {
                    ESSAdvancedDaySummary currentSummary = daySummaries.get(meetingAndTasks.get(i).getStartDate());

                    if (currentSummary.isReleased() && !RfxCollectionUtils.isEmpty(currentSummary.getReleaseToStore()) && currentSummary.getReleaseToStore().get(meetingAndTasks.get(i).getUnitId()) != null) {

                        isLocationNotAvailable = false;

                        location = currentSummary.getReleaseToStore().get(meetingAndTasks.get(i).getUnitId()).getUnitName();
                    }
                }

                // Second choice: the non-home store address, looked up with the unit ID converted
                // to a string key.
                if (isLocationNotAvailable) {
                    if (nonHomeStoreDetails != null && nonHomeStoreDetails.getNonHomeContactInfoDataMap() != null && nonHomeStoreDetails.getNonHomeContactInfoDataMap().containsKey(meetingAndTasks.get(i).getUnitId() + "")) {
                        isLocationNotAvailable = false;
                        location = nonHomeStoreDetails.getNonHomeContactInfoDataMap().get(meetingAndTasks.get(i).getUnitId() + "").getUnitCompleteAddress();
                    }
                }

                // Last choice: the configured unit address. If that config path is missing, the
                // location stays "Unknown".
                if (isLocationNotAvailable) {
                    try {
                        location = AppConfig.config.getJSONObject("unitContactInfoDetails").getString("unitCompleteAddress");
                    } catch (JSONException e) {
                        EssLogger.logWarning(logTag, e);
                    }
                }
                // Read again for each shift. A missing config path is logged and leaves the flag
                // false, which selects detailed mode.
                boolean hideTaskDetailsFlag = false;
                try {
                    hideTaskDetailsFlag = AppConfig.config.getJSONObject("uicMap").getJSONObject("shiftDetailsConfig").getBoolean("hideTaskDetails");
                } catch (JSONException e) {
                    EssLogger.logError(logTag, e);
                }


                // Per-shift accumulators: shiftTime holds the end of the last task, taskTime and
                // taskFromTime track a running block of plain tasks in compact mode, and
                // meetingBreakTime sums break minutes in detailed mode.
                int shiftTime = 0;
                int taskTime = 0;
                int meetingBreakTime = 0;
                int taskFromTime = -1;
                eventDetails = "";
                ESSMeetingTask meetingTask;
                for (int j = 0; j < meetingAndTasks.get(i).getwTasks().size(); j++) {
                    meetingTask = meetingAndTasks.get(i).getwTasks().get(j);

                    // Compact mode lists meals (M, L) and breaks (B, R) as their own start–end
                    // lines and merges runs of other tasks into one range line.
                    if (hideTaskDetailsFlag) {

                        if (meetingTask.getActivityType().equalsIgnoreCase("M") || meetingTask.getActivityType().equalsIgnoreCase("L")) {
                            // A pending task block is written out before the meal line so the
                            // lines stay in time order, and the block is then reset.
                            if (taskTime != 0) {
                                eventDetails += DateUtils.formatMinutes(taskFromTime, getContext()) + " - " + DateUtils.formatMinutes(taskFromTime + taskTime, getContext()) + "(" + getString((R.string.R_1000000000174)) + ")" + "\n";
                                taskTime = 0;
                            }
                            eventDetails += DateUtils.formatMinutes(meetingTask.getStartTime(), getContext()) + " - " + DateUtils.formatMinutes(meetingTask.getStartTime() + meetingTask.getDuration(), getContext()) + "(" + getString(R.string.R_1000000000651) + ")" + "\n";
                        } else if (meetingTask.getActivityType().equalsIgnoreCase("B") || meetingTask.getActivityType().equalsIgnoreCase("R")) {
                            if (taskTime != 0) {
                                eventDetails += DateUtils.formatMinutes(taskFromTime, getContext()) + " - " + DateUtils.formatMinutes(taskFromTime + taskTime, getContext()) + "(" + getString((R.string.R_1000000000174)) + ")" + "\n";
                                taskTime = 0;
                            }
                            eventDetails += DateUtils.formatMinutes(meetingTask.getStartTime(), getContext()) + " - " + DateUtils.formatMinutes(meetingTask.getStartTime() + meetingTask.getDuration(), getContext()) + "(" + getString(R.string.R_1000000000991) + ")" + "\n";
                        } else {
                            // The first task of a block fixes its start, and the end is that start
                            // plus the summed durations. Example: tasks at 480 for 60 and 540 for
                            // 30 give a range of 480–570, even if gaps lie between them.
                            if (taskTime == 0) {
                                taskFromTime = meetingTask.getStartTime();
                            }
                            taskTime = taskTime + meetingTask.getDuration();
                        }
                    } else {
                        // Detailed mode writes one "time : description" line per task, subject to
                        // the meal and break visibility rules.
                        String taskDesc = null;
                        try {

                            // The description is looked up first in the config map keyed by task
                            // ID. Failing that, for P, T and N it comes from the meeting details'
                            // pre-assigned name.
                            if (AppConfig.config.getJSONObject("taskIdVsDescriptionMap").has("" + meetingTask.getTaskId())) {
                                taskDesc = AppConfig.config.getJSONObject("taskIdVsDescriptionMap").getString("" + meetingTask.getTaskId());

                            } else if (meetingTask.getActivityType().equalsIgnoreCase("P") || meetingTask.getActivityType().equalsIgnoreCase("T") || meetingTask.getActivityType().equalsIgnoreCase("N")) {
                                taskDesc = meetingsDetails.getMeetingsDetailsMap().get(meetingTask.getTaskId() + "").getPreAsgnName();
                            }
                            //Task Group Description
                            if (meetingTask.getActivityType().equalsIgnoreCase("U") || meetingTask.getActivityType().equalsIgnoreCase("M") || meetingTask.getActivityType().equalsIgnoreCase("L") || meetingTask.getActivityType().equalsIgnoreCase("R") || meetingTask.getActivityType().equalsIgnoreCase("B")) {
                                // For U, M, L, R and B, the task-group description from the
                                // codeset map replaces any description found above.
                                taskDesc = AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap").getJSONObject("RWS_TASK_GROUP_SEC").getString(meetingTask.getActivityType());
                            }

                        } catch (JSONException e) {
                            EssLogger.logError(logTag, e);
                        }

                        // Overwritten on each task, so after the loop it holds the end of the last
                        // task in list order, not the latest end.
                        shiftTime = meetingTask.getStartTime() + meetingTask.getDuration();

                        if ("mlbr".contains(meetingTask.getActivityType().toLowerCase())) {
                            // Meals show only with SHOWMEALBREAK and rest periods only with
                            // SHOWRESTPERIOD, while breaks (B) always qualify.
                            if ((EssCacheReader.isShiftDispMealVisible("SHOWMEALBREAK") && (meetingTask.getActivityType().equalsIgnoreCase("M") || meetingTask.getActivityType().equalsIgnoreCase("L"))) || (EssCacheReader.isShiftDispMealVisible("SHOWRESTPERIOD") && meetingTask.getActivityType().equalsIgnoreCase("R")) || (meetingTask.getActivityType().equalsIgnoreCase("B"))) {
                                // With SHOWMEALDURATION the qualifying durations are summed into
                                // one total line instead of being listed one by one.
                                if (EssCacheReader.isShiftDispMealVisible("SHOWMEALDURATION")) {
                                    meetingBreakTime = meetingBreakTime + meetingTask.getDuration();
                                } else {
                                    eventDetails += DateUtils.formatMinutes(meetingTask.getStartTime(), getActivity()) + " : " + taskDesc + "\n";
                                }
                            }
                        } else if (meetingTask.getActivityType().equalsIgnoreCase("U")) {
                            eventDetails += DateUtils.formatMinutes(meetingTask.getStartTime(), getActivity()) + " : " + taskDesc + "\n";
                        } else {
                            eventDetails += DateUtils.formatMinutes(meetingTask.getStartTime(), getActivity()) + " : " + taskDesc + "\n";
                        }


                    }
                }

                // Writes out the last task block, which has no following meal or break to trigger
                // it. Unlike the other lines, this one has no trailing newline.
                if (hideTaskDetailsFlag) {

                    if (taskTime != 0) {
                        eventDetails += DateUtils.formatMinutes(taskFromTime, getContext()) + " - " + DateUtils.formatMinutes(taskFromTime + taskTime, getContext()) + "(" + getString((R.string.R_1000000000174)) + ")";
                    }
                } else {
                    // The closing line uses shiftTime and is added only when some detail line was
                    // written.
                    if (!StringUtils.isEmpty(eventDetails)) {
                        eventDetails += DateUtils.formatMinutes(shiftTime, getActivity()) + " : " + "Shift ends" + "\n";
                    }
                    if (meetingBreakTime > 0) {
                        // The total is formatted as two-digit hours and minutes: 75 minutes gives
                        // "01h 15m", and 600 gives "10h 00m".
                        eventDetails += (meetingBreakTime / 60 < 10 ? "0" : "") + meetingBreakTime / 60 + "h " + (meetingBreakTime % 60 < 10 ? "0" : "") + meetingBreakTime % 60 + "m" + " : " + getString(R.string.R_1000000000278) + "\n";
                    }
                }


                // The title must equal the ? argument in the delete and existence queries, so that
                // later syncs find and replace these events.
                title = getString(R.string.R_1000000000810);

                // A clone is used so calStart stays unchanged. The event ends at the shift start
                // plus the shift's duration in minutes.
                Calendar calEnd = (Calendar) calStart.clone();
                calEnd.add(Calendar.MINUTE, meetingAndTasks.get(i).getDuration());

                DateUtils.addCalendarEvent(calendarId, calStart.getTimeInMillis(), calEnd.getTimeInMillis(), title, eventDetails, location, getContext(), hostActivity, reminderMinutes);
            }
            // Shown once after all inserts. An exception anywhere in the loop skips it, leaving
            // any events inserted so far in place.
            Toast.makeText(getActivity(), getString(R.string.R_1000000000807), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Uses the same range and selection as deleteCalendarEvents, so the delete button appears
     * exactly when a delete would find something. Any failure returns false.
     */
    private boolean hasCalendarEvents(int calendarId, String startDate, String endDate, ContentResolver cr) {
        boolean hasEventFlag = false;
        try {
            String[] projection = {
                    CalendarContract.Events._ID,
                    CalendarContract.Events.TITLE
            };

            // Construct the query with the desired date range.
            Calendar beginCal = Calendar.getInstance();
            beginCal.set(Integer.parseInt(startDate.substring(0, 4)), Integer.parseInt(startDate.substring(4, 6)) - 1, Integer.parseInt(startDate.substring(6, 8)), 0, 0, 0);
            beginCal.set(Calendar.MILLISECOND, 0);
            Calendar endCal = Calendar.getInstance();
            endCal.set(Integer.parseInt(endDate.substring(0, 4)), Integer.parseInt(endDate.substring(4, 6)) - 1, Integer.parseInt(endDate.substring(6, 8)), 0, 0, 0);
            endCal.set(Calendar.MILLISECOND, 0);
            endCal.add(Calendar.DAY_OF_MONTH, 1);
            endCal.add(Calendar.MILLISECOND, -1);

            String selection = "(( " + CalendarContract.Events.DTSTART + " >= " + beginCal.getTimeInMillis() + " ) AND ( " + CalendarContract.Events.DTSTART + " <= " + endCal.getTimeInMillis() + " ) AND ( " + CalendarContract.Events.CALENDAR_ID + " = " + calendarId + " ) AND ( " + CalendarContract.Events.DELETED + " = 0 )" + " AND (( "
                    + CalendarContract.Events.TITLE + " = ? )" + " OR " + "( " + CalendarContract.Events.TITLE + " = 'Break' )" + "))";

            // Submit the query and get a Cursor object back.
            try {
                // Querying events needs the calendar permission; without it a SecurityException is caught here
                // The synced shifts carry the title addShiftEvents gives them.
                Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, projection, selection, new String[]{getString(R.string.R_1000000000810)}, null);

                if (cursor != null) {
                    // moveToNext returns true only if at least one row matched, so the rows
                    // themselves are never read.
                    hasEventFlag = cursor.moveToNext();
                    cursor.close();
                }
            } catch (SecurityException e) {
                EssLogger.logError(logTag, e);
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
        return hasEventFlag;
    }
}
