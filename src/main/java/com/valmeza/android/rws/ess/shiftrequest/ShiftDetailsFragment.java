/*
 * Shows the details of one shift request in a scrolling screen and lets the user withdraw the
 * request or edit and save their notes on it. Almost all input comes from static fields of
 * ESSMainMyShiftRequest (the selected meeting/task, the swap request, events, notes, unit ids,
 * request type), so those must be filled before the fragment's view is created. onCreateView looks
 * up the views and calls bindShiftDetails, which fills the date, time, role, requester, events,
 * store hours, blackout, time off, release target, notes and location sections; for advanced shift
 * requests it also adds a request-details block built by inflateRequestDetails. Two AsyncTasks
 * fetch shift notes and, when a non-home unit's coordinates are not cached, its location, then
 * apply their results on the UI thread. Clicks open a notes editor whose result comes back through
 * onActivityResult, save the notes, or confirm and run a withdrawal.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.model.ESSDisplayEventsData;
import com.valmeza.android.rws.ess.model.ESSGeoLocation;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSNonHomeUnitDetailsData;
import com.valmeza.android.rws.ess.model.ESSShiftNotes;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsData;
import com.valmeza.android.rws.ess.shiftrequest.storeselect.ShiftRowViews;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShiftDetailsFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Tag passed to EssLogger for every error and warning logged in this class; the dollar signs
     * wrap the simple class name.
     */
    private static final String logTag = "$" + ShiftDetailsFragment.class.getSimpleName() + "$";
    /**
     * Coordinates parsed by LocationTask; the map-link listener that task installs reads this
     * field when clicked, so it holds the last parsed value.
     */
    ESSGeoLocation geoLocation;
    // UI references.
    private TextView dateText, timeText, deptText, roleText, requestedByText, requestedOnText, locationText, mapLinkText, myNotesText;

    /**
     * Section containers that bindShiftDetails switches between VISIBLE and GONE;
     * requesterNotesTextLayout receives one inflated row per matching schedule note and
     * shiftDetailsLayout receives the task rows from showTasks.
     */
    private LinearLayout shiftDetailsLayout, locationLayout, requestedLayout, myShiftDetailsLayout,
            storeHoursLayout, specialEventsLayout, blackoutLayout, requesterNotesLayout,
            requesterNotesTextLayout;
    private TextView specialEventsText, storeHoursText, storeHoursDetailText, blackoutText;
    private LinearLayout timeOffLayout, releasedToLayout;
    private TextView timeOffText, releasedToText, releasedToLabel;
    private LinearLayout shiftNotesLayout;
    private TextView shiftNotesText;
    /**
     * updateButton leads to saveMyNotes and withdrawButton to confirmWithdraw through onClick;
     * bindShiftDetails decides their visibility from isShiftAdv and isPastDateShift.
     */
    private MyButton updateButton;
    private Button withdrawButton;

    /**
     * The shift being shown, copied from ESSMainMyShiftRequest.selectedMeetingTask at the start of
     * bindShiftDetails and read afterwards by inflateRequestDetails, showTasks and ShiftNotesTask.
     */
    private ESSMeetingAndTasksBO meetingAndTasks;
    /**
     * True for the MySWO and MyEWO request types; set in onCreateView before bindShiftDetails so
     * the header of the inflated request-details block can be hidden.
     */
    private boolean hideHeader = false;

    /**
     * Inflates the layout without attaching it to the container, looks up every view and fills
     * them. Lookups and binding run only while the fragment is attached to an activity; any
     * exception is logged and the inflated view is still returned, so a failed bind shows an
     * unfilled screen instead of crashing.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ess_fragment_my_shift_details, container, false);

        try {

            if (isAdded() && getActivity() != null) {
                ScrollView scrollView = view.findViewById(R.id.my_shift_details_scroll_view);

                dateText = view.findViewById(R.id.tv_shift_date);
                timeText = view.findViewById(R.id.tv_shift_time);
                deptText =  view.findViewById(R.id.tv_dept);
                roleText =  view.findViewById(R.id.tv_role);
                requestedByText =  view.findViewById(R.id.tv_requested_by);
                requestedOnText =  view.findViewById(R.id.tv_requested_on);
                locationText = view.findViewById(R.id.tv_shift_location);
                mapLinkText =  view.findViewById(R.id.tv_map_it);
                shiftDetailsLayout =  view.findViewById(R.id.tv_shift_details);
                locationLayout =  view.findViewById(R.id.ll_loc);
                updateButton =  view.findViewById(R.id.BTN_update);
                withdrawButton =  view.findViewById(R.id.BTN_withdraw);

                requestedLayout =  view.findViewById(R.id.ll_requested);

                myShiftDetailsLayout =  view.findViewById(R.id.ll_my_shift_details);

                storeHoursLayout =  view.findViewById(R.id.ll_store_hours);
                specialEventsLayout =  view.findViewById(R.id.ll_special_events);
                blackoutLayout =  view.findViewById(R.id.ll_blackout);
                requesterNotesLayout =  view.findViewById(R.id.ll_requester_notes);
                requesterNotesTextLayout =  view.findViewById(R.id.ll_requester_notes_tv);
                specialEventsText =  view.findViewById(R.id.tv_special_events);
                storeHoursText =  view.findViewById(R.id.tv_store_hours);
                storeHoursDetailText =  view.findViewById(R.id.tv_store_hours_text);
                blackoutText =  view.findViewById(R.id.tv_blackout);
                timeOffLayout =  view.findViewById(R.id.ll_time_off);
                timeOffText =  view.findViewById(R.id.tv_time_off);

                releasedToLayout =  view.findViewById(R.id.ll_released_to);
                releasedToText =  view.findViewById(R.id.tv_released_to);
                releasedToLabel =  view.findViewById(R.id.tv_released_to_label);

                shiftNotesLayout =  view.findViewById(R.id.ll_shift_notes);
                shiftNotesText =  view.findViewById(R.id.tv_shift_notes);


                hideHeader = "MySWO".equals(ESSMainMyShiftRequest.requestType) || "MyEWO".equals(ESSMainMyShiftRequest.requestType) ? true : false;
                updateButton.setOnClickListener(this);
                withdrawButton.setOnClickListener(this);

                // Styling is applied to the update button only; the withdraw button keeps its
                // layout style.
                ButtonStyler.getInstance().applyStyle(getActivity(), updateButton);

                // Runs after every view field is assigned, because bindShiftDetails writes into
                // them directly.
                bindShiftDetails();
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }

        return view;

    }

    /**
     * Fills every section from the shared static request state. The outer try logs unexpected
     * failures as errors and the inner try logs as warnings; since all sections share the inner
     * try, an exception in one section (for example a start date that fails to parse) skips every
     * section after it, including the notes fetch, the task rows and the location.
     */
    @SuppressWarnings("deprecation")
    private void bindShiftDetails() {
        try {
            if (isAdded() && getActivity() != null) {
                // Assigned before inflateRequestDetails runs, because that method reads
                // meetingAndTasks for the other person's role line.
                meetingAndTasks = ESSMainMyShiftRequest.selectedMeetingTask;
                // Only advanced shift requests get the request-details block and the withdraw
                // button; past-dated ones get the block but no buttons. The update button is set
                // GONE in every branch here.
                if (ESSMainMyShiftRequest.isShiftAdv) {
                    View requestDetails = inflateRequestDetails(R.layout.ess_my_shift_request_details);
                    if (hideHeader) {
                        requestDetails.findViewById(R.id.header).setVisibility(View.GONE);
                    }
                    myShiftDetailsLayout.addView(requestDetails);
                    if (ESSMainMyShiftRequest.isPastDateShift) {
                        withdrawButton.setVisibility(View.GONE);
                        updateButton.setVisibility(View.GONE);
                    } else {
                        withdrawButton.setVisibility(View.VISIBLE);
                        updateButton.setVisibility(View.GONE);
                    }
                } else {
                    updateButton.setVisibility(View.GONE);
                    withdrawButton.setVisibility(View.GONE);
                }

                //set layout content

                //set Date
                try {
                    // getStartDate is treated as an eight-digit yyyyMMdd number; concatenating it
                    // with an empty string gives the text that SimpleDateFormat parses, and the
                    // parsed date is reformatted with AppConfig.displayDateFormat.
                    SimpleDateFormat uiFormat = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
                    SimpleDateFormat systemFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    Date date = systemFormat.parse("" + meetingAndTasks.getStartDate());
                    dateText.setText(uiFormat.format(date));

                    //set Time

                    int endTime = meetingAndTasks.getStartTime() + meetingAndTasks.getDuration();
                    // Times are minutes from midnight. An end past 1440 wraps into the next day:
                    // start 1320 with duration 180 gives 1500, shown as ending at 60. An end of
                    // exactly 1440 is not wrapped.
                    if (endTime > 24 * 60) {
                        endTime = endTime - (24 * 60);
                    }
                    timeText.setText(DateUtils.formatTimeRange(meetingAndTasks.getStartTime(), endTime, getActivity()));

                    //set Role/Dept
                    String deptName = EssCacheReader.getDeptNameByStaffGroup(meetingAndTasks.getStaffGroupId());
                    // The role line becomes "staff group, department" when the staff group maps to
                    // a department name, otherwise just the staff group name; deptText gets the
                    // department name alone either way.
                    if(!StringUtils.isEmpty(deptName)){
                        roleText.setText(EssCacheReader.getStaffGroupName(meetingAndTasks.getStaffGroupId()) + ", " + deptName);
                    }else{
                        roleText.setText(EssCacheReader.getStaffGroupName(meetingAndTasks.getStaffGroupId()));
                    }
                    deptText.setText(EssCacheReader.getDeptNameByStaffGroup(meetingAndTasks.getStaffGroupId()));



                    //set requested by/on details
                    if (ESSMainMyShiftRequest.swapShiftRequests != null) {
                        // The requested-by/on section appears only when a swap request object
                        // exists; requestedByText keeps its layout text when the requestor name is
                        // empty.
                        requestedLayout.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(ESSMainMyShiftRequest.swapShiftRequests.getRequestorName())) {
                            requestedByText.setText(ESSMainMyShiftRequest.swapShiftRequests.getRequestorName());
                        }
                        // getRequestedOn is a boxed epoch-millisecond value; null or 0 clears the
                        // requested-on text. Otherwise the text is the display-format date, a
                        // resource word and the time, separated by spaces.
                        if (ESSMainMyShiftRequest.swapShiftRequests.getRequestedOn() != null && ESSMainMyShiftRequest.swapShiftRequests.getRequestedOn() != 0) {
                            Date requestedOn = new Date();
                            requestedOn.setTime(ESSMainMyShiftRequest.swapShiftRequests.getRequestedOn());
                            SimpleDateFormat sfd = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
                            String reqestedDate = sfd.format(requestedOn);

                            String timeString;
                            // USE_24HR_FMT set to Y gives HH:mm; any other value gives a 12-hour
                            // time with lower-case am/pm markers forced through DateFormatSymbols,
                            // so 14:05 becomes 02:05 pm.
                            if ("Y".equals(AppConfig.properties.getProperty(getString(R.string.USE_24HR_FMT)))) {
                                sfd = new SimpleDateFormat("HH:mm", Locale.getDefault());
                                timeString = sfd.format(requestedOn);
                            } else {
                                sfd = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                                DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
                                symbols.setAmPmStrings(new String[]{"am", "pm"});
                                sfd.setDateFormatSymbols(symbols);
                                timeString = sfd.format(requestedOn);
                            }

                            requestedOnText.setText(reqestedDate + " " + getString(R.string.R_1000000000484) + " " + timeString);
                        } else {
                            requestedOnText.setText("");
                        }
                    } else {
                        requestedLayout.setVisibility(View.GONE);
                    }

                    // Events are looked up with ESSMainMyShiftRequest.date as a string key; with
                    // no map or no entry for that date, all three event sections are hidden in the
                    // else branch below.
                    if (ESSMainMyShiftRequest.eventsMap != null && ESSMainMyShiftRequest.eventsMap.containsKey(String.valueOf(ESSMainMyShiftRequest.date))) {
                        ArrayList<ESSDisplayEventsData> eventCat = ESSMainMyShiftRequest.eventsMap.get(String.valueOf(ESSMainMyShiftRequest.date));
                        boolean isSplEvents = false;
                        // Special events: the first category A event wins and ends the loop. A
                        // holiday that is not a blackout also shows the section, but the loop
                        // continues, so a later such holiday overwrites its text and a later A
                        // event replaces it. An empty category name falls back to a default
                        // resource string.
                        for (int j = 0; j < eventCat.size(); j++) {
                            ESSDisplayEventsData evd = eventCat.get(j);
                            if (evd.getCategory().equals("A")) {
                                if (!StringUtils.isEmpty(evd.getCategoryName())) {
                                    specialEventsText.setText(evd.getCategoryName());
                                } else {
                                    specialEventsText.setText(getString(R.string.R_1000000000721));
                                }
                                specialEventsLayout.setVisibility(View.VISIBLE);
                                isSplEvents = true;
                                break;
                            } else if (evd.isHoliday() && !evd.isBlackout()) {
                                if (!StringUtils.isEmpty(evd.getCategoryName())) {
                                    specialEventsText.setText(evd.getCategoryName());
                                } else {
                                    specialEventsText.setText(getString(R.string.R_1000000000721));
                                }
                                specialEventsLayout.setVisibility(View.VISIBLE);
                                isSplEvents = true;
                            }
                        }

                        if (!isSplEvents) {
                            specialEventsLayout.setVisibility(View.GONE);
                        }


                        //set Store Hours details
                        boolean isStoreEvent = false;
                        // Store hours: among category E events, the last one with store event
                        // category ST01 becomes strhr and the last with any other value becomes
                        // othstoreEvent; isStoreEvent records that at least one E event was seen.
                        ESSDisplayEventsData strhr = null, othstoreEvent = null;
                        for (int j = 0; j < eventCat.size(); j++) {
                            ESSDisplayEventsData evd = eventCat.get(j);
                            if (evd.getCategory().equals("E")) {
                                if ("ST01".equals(evd.getStoreEventCategory())) {
                                    strhr = evd;
                                } else {
                                    othstoreEvent = evd;
                                }
                                isStoreEvent = true;
                            }
                        }
                        if (isStoreEvent) {
                            if (strhr == null && othstoreEvent == null) {
                                storeHoursLayout.setVisibility(View.GONE);
                            } else {
                                int startTime;
                                storeHoursLayout.setVisibility(View.VISIBLE);
                                // The ST01 event takes priority. Start 0 with duration 1440 shows
                                // the full-day resource text; a start other than 0 whose end is
                                // not 1440 shows the wrapped time range. Any other ST01 shape,
                                // such as start 0 with duration 600, falls through to the
                                // othstoreEvent checks.
                                if (strhr != null) {
                                    startTime = strhr.getStartTime();
                                    if (startTime == 0 && (strhr.getStartTime() + strhr.getDuration() == 24 * 60)) {
                                        storeHoursText.setText(getString(R.string.R_1000000000430));
                                        storeHoursDetailText.setText(getString(R.string.R_1000000000724));
                                    } else if (strhr.getStartTime() != 0 && (strhr.getStartTime() + strhr.getDuration() != 24 * 60)) {
                                        endTime = startTime + strhr.getDuration();
                                        if (endTime > 24 * 60) {
                                            endTime = endTime - (24 * 60);
                                        }
                                        storeHoursText.setText(DateUtils.formatTimeRange(strhr.getStartTime(), endTime, getActivity()));
                                        storeHoursDetailText.setText(getString(R.string.R_1000000000724));
                                    } else if (othstoreEvent != null) {
                                        // The other store event follows the same two shape checks
                                        // with its own resource strings; when neither shape
                                        // matches, the section is hidden.
                                        startTime = othstoreEvent.getStartTime();
                                        if (startTime == 0 && (othstoreEvent.getStartTime() + othstoreEvent.getDuration() == 24 * 60)) {
                                            storeHoursText.setText(getString(R.string.R_1000000000348));
                                            storeHoursDetailText.setText(getString(R.string.R_1000000000725));
                                        } else if (othstoreEvent.getStartTime() != 0 && (othstoreEvent.getStartTime() + othstoreEvent.getDuration() != 24 * 60)) {
                                            endTime = startTime + othstoreEvent.getDuration();
                                            if (endTime > 24 * 60) {
                                                endTime = endTime - (24 * 60);
                                            }
                                            storeHoursText.setText(DateUtils.formatTimeRange(othstoreEvent.getStartTime(), endTime, getActivity()));
                                            storeHoursDetailText.setText(getString(R.string.R_1000000000725));
                                        } else {
                                            storeHoursLayout.setVisibility(View.GONE);
                                        }
                                    }
                                } else if (othstoreEvent != null) {
                                    // Reached when no ST01 event exists; it applies the same two
                                    // shape checks to the other store event as the fallback above.
                                    startTime = othstoreEvent.getStartTime();
                                    if (startTime == 0 && (othstoreEvent.getStartTime() + othstoreEvent.getDuration() == 24 * 60)) {
                                        storeHoursText.setText(getString(R.string.R_1000000000348));
                                        storeHoursDetailText.setText(getString(R.string.R_1000000000725));
                                    } else if (othstoreEvent.getStartTime() != 0 && (othstoreEvent.getStartTime() + othstoreEvent.getDuration() != 24 * 60)) {
                                        endTime = startTime + othstoreEvent.getDuration();
                                        if (endTime > 24 * 60) {
                                            endTime = endTime - (24 * 60);
                                        }
                                        storeHoursText.setText(DateUtils.formatTimeRange(othstoreEvent.getStartTime(), endTime, getActivity()));
                                        storeHoursDetailText.setText(getString(R.string.R_1000000000725));
                                    }
                                }
                            }
                        } else {
                            storeHoursLayout.setVisibility(View.GONE);
                        }

                        //set Blackout details
                        boolean isBlackoutEvent = false;
                        // Blackout: the first event that is either category B or a holiday flagged
                        // as blackout fills the section and stops the loop; an empty name falls
                        // back to a default resource string, and no match hides the section.
                        for (int j = 0; j < eventCat.size(); j++) {
                            ESSDisplayEventsData evd = eventCat.get(j);
                            if (evd.getCategory().equals("B")) {
                                blackoutLayout.setVisibility(View.VISIBLE);
                                if (!StringUtils.isEmpty(evd.getCategoryName())) {
                                    blackoutText.setText(evd.getCategoryName());
                                } else {
                                    blackoutText.setText(getString(R.string.R_1000000000720));
                                }
                                isBlackoutEvent = true;
                                break;
                            } else if (evd.isHoliday() && evd.isBlackout()) {
                                blackoutLayout.setVisibility(View.VISIBLE);
                                if (!StringUtils.isEmpty(evd.getCategoryName())) {
                                    blackoutText.setText(evd.getCategoryName());
                                } else {
                                    blackoutText.setText(getString(R.string.R_1000000000720));
                                }
                                isBlackoutEvent = true;
                                break;
                            }
                        }
                        if (!isBlackoutEvent) {
                            blackoutLayout.setVisibility(View.GONE);
                        }
                    } else {
                        specialEventsLayout.setVisibility(View.GONE);
                        storeHoursLayout.setVisibility(View.GONE);
                        blackoutLayout.setVisibility(View.GONE);
                    }

                    // timeOff is a preformatted string from the shared state and is shown as is;
                    // empty or null hides the row.
                    if (!StringUtils.isEmpty(ESSMainMyShiftRequest.timeOff)) {
                        timeOffText.setText(ESSMainMyShiftRequest.timeOff);
                        timeOffLayout.setVisibility(View.VISIBLE);
                    } else {
                        timeOffLayout.setVisibility(View.GONE);
                    }

                    // Release target: when releaseToStoreMap has entries, its keys are joined in
                    // the map's iteration order, so keys 101 and 205 give "101, 205". Otherwise a
                    // non-empty transferUnit is shown and the label is switched to a different
                    // resource string; with neither, the section is hidden.
                    if (AppConfig.releaseToStoreMap != null && AppConfig.releaseToStoreMap.size() > 0) {
                        String unitNames = "";
                        for (Map.Entry entry : AppConfig.releaseToStoreMap.entrySet()) {
                            // The first key is taken without a separator; each later key is
                            // appended after ", ".
                            if (StringUtils.isEmpty(unitNames)) {
                                unitNames = (String) entry.getKey();
                            } else {
                                unitNames = unitNames + ", " + (String) entry.getKey();
                            }
                        }

                        if (!StringUtils.isEmpty(unitNames)) {
                            releasedToLayout.setVisibility(View.VISIBLE);
                            releasedToText.setText(unitNames);
                        } else {
                            releasedToLayout.setVisibility(View.GONE);
                        }
                    } else if (!StringUtils.isEmpty(AppConfig.transferUnit)) {
                        releasedToLayout.setVisibility(View.VISIBLE);
                        releasedToText.setText(AppConfig.transferUnit);
                        releasedToLabel.setText(getString(R.string.R_1000000000852));
                    } else {
                        releasedToLayout.setVisibility(View.GONE);
                    }


                    //bind schedule notes
                    if (EssCacheReader.isFlagSet("NOTES", "READ")) {
                        // Schedule notes are shown only when the NOTES READ flag is set and the
                        // shared list is non-empty. Notes whose day equals the shift start date
                        // are inflated into requesterNotesTextLayout; a note for any other day
                        // sets requesterNotesLayout to GONE.
                        if (!StringUtils.isListEmpty(ESSMainMyShiftRequest.shiftNotes)) {
                            requesterNotesLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < ESSMainMyShiftRequest.shiftNotes.size(); i++) {
                                if (ESSMainMyShiftRequest.shiftNotes.get(i).getNoteDay() == meetingAndTasks.getStartDate()) {
                                    View view = inflateNoteItem(R.layout.ess_sch_details_note_item, ESSMainMyShiftRequest.shiftNotes.get(i));
                                    requesterNotesTextLayout.addView(view);
                                } else {
                                    requesterNotesLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            requesterNotesLayout.setVisibility(View.GONE);
                        }
                    } else {
                        requesterNotesLayout.setVisibility(View.GONE);
                    }


                    //show shift notes from API
                    new ShiftNotesTask().execute();

                    //show task views
                    showTasks();

                    //set location details
                    boolean unitIdNamePart = EssCacheReader.getUicBoolean("essSchCommonConfig", "IS_UNIT_ID_PART_OF_UNIT_NAME", true);
                    // By this point the notes fetch has been started and the task rows added just
                    // above. IS_UNIT_ID_PART_OF_UNIT_NAME is read with a default of true.
                    // homeUnitId comes from the associateBasicDetailsBO object in
                    // AppConfig.config; getJSONObject and getString throw when either is missing,
                    // which the inner catch logs and which skips the location section.
                    String homeUnit = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                    // The request's own shiftUnitId takes priority over the unit id of
                    // meetingAndTasks; with neither, the location row is hidden.
                    if (!StringUtils.isEmpty(ESSMainMyShiftRequest.shiftUnitId)) {
                        if (homeUnit.equals(ESSMainMyShiftRequest.shiftUnitId)) {
                            //show shift unit id as Home Unit ID
                            ESSUnitBasicDetailsData unitBasicDetailsData = EssCacheReader.getUnitBasicDetails();
                            if (!StringUtils.isEmpty(unitBasicDetailsData.getUnitName())) {
                                // When the unit id is already part of the unit name (the default)
                                // only the name is shown, otherwise "id - name"; an empty name
                                // shows the id alone. The home unit gets no map link.
                                if (unitIdNamePart) {
                                    locationText.setText(unitBasicDetailsData.getUnitName());
                                } else {
                                    locationText.setText(unitBasicDetailsData.getUnitId() + " - " + unitBasicDetailsData.getUnitName());
                                }
                            } else {
                                locationText.setText(unitBasicDetailsData.getUnitId());
                            }

                            mapLinkText.setVisibility(View.GONE);
                        } else if (ESSMainMyShiftRequest.scheduleContextData != null &&
                                ESSMainMyShiftRequest.scheduleContextData.getNonHomeStoreDetailsMap() != null) {
                            // For a non-home unit with cached details the text is "id - name", and
                            // the map link appears only when the device is online and location
                            // services are enabled.
                            HashMap<String, ESSNonHomeUnitDetailsData> nonHomeUnitDetailsDataMap =
                                    ESSMainMyShiftRequest.scheduleContextData.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap();
                            if (nonHomeUnitDetailsDataMap != null && nonHomeUnitDetailsDataMap.size() > 0 &&
                                    nonHomeUnitDetailsDataMap.containsKey(ESSMainMyShiftRequest.shiftUnitId)) {
                                final ESSNonHomeUnitDetailsData nonHomeUnit = nonHomeUnitDetailsDataMap.get(ESSMainMyShiftRequest.shiftUnitId);
                                locationText.setText(nonHomeUnit.getUnitId() + " - " + nonHomeUnit.getUnitName());

                                if (StringUtils.isOnline(getActivity())) {
                                    if (StringUtils.isLocationEnabled(getActivity())) {
                                        mapLinkText.setVisibility(View.VISIBLE);
                                        mapLinkText.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Coordinates are narrowed to float and formatted
                                                // with Locale.ENGLISH so the decimal separator is a
                                                // dot; %f gives six decimals, so 12.5 and -3.25
                                                // become geo:12.500000,-3.250000, which ACTION_VIEW
                                                // hands to an app that handles geo URIs.
                                                final float lat = (float) nonHomeUnit.getLatitude();
                                                final float lon = (float) nonHomeUnit.getLongitude();

                                                final String format = String.format(Locale.ENGLISH, "geo:%f,%f", lat, lon);
                                                final Intent ll = new Intent(Intent.ACTION_VIEW, Uri.parse(format));
                                                getActivity().startActivity(ll);
                                            }
                                        });
                                    } else {
                                        mapLinkText.setVisibility(View.GONE);
                                    }
                                } else {
                                    mapLinkText.setVisibility(View.GONE);
                                }
                            } else {//fetch location
                                // Non-home unit missing from the cached map: LocationTask fetches
                                // coordinates for shiftUnitId and sets the text and map link when
                                // it finishes.
                                new LocationTask().execute();
                            }
                        } else {
                            //just show the unit id
                            locationText.setText(ESSMainMyShiftRequest.shiftUnitId);
                            // Without schedule context data only the unit id is shown, with no map
                            // link.
                            mapLinkText.setVisibility(View.GONE);
                        }
                    } else if (!StringUtils.isEmpty(meetingAndTasks.getUnitId())) {
                        // Same resolution for the shift's own unit id, with two differences: the
                        // home unit shows only its name regardless of the unit-name config, and a
                        // non-home unit missing from the cached map shows its id instead of
                        // starting LocationTask.
                        if (homeUnit.equals(meetingAndTasks.getUnitId())) {
                            //show shift unit id as Home Unit ID
                            ESSUnitBasicDetailsData unitBasicDetailsData = EssCacheReader.getUnitBasicDetails();
                            if (!StringUtils.isEmpty(unitBasicDetailsData.getUnitName())) {
                                locationText.setText(unitBasicDetailsData.getUnitName());
                            } else {
                                locationText.setText(unitBasicDetailsData.getUnitId());
                            }

                            mapLinkText.setVisibility(View.GONE);
                        } else if (ESSMainMyShiftRequest.scheduleContextData != null &&
                                ESSMainMyShiftRequest.scheduleContextData.getNonHomeStoreDetailsMap() != null) {
                            HashMap<String, ESSNonHomeUnitDetailsData> nonHomeUnitDetailsDataMap =
                                    ESSMainMyShiftRequest.scheduleContextData.getNonHomeStoreDetailsMap().getNonHomeUnitDetailsDataMap();
                            if (nonHomeUnitDetailsDataMap != null && nonHomeUnitDetailsDataMap.size() > 0 &&
                                    nonHomeUnitDetailsDataMap.containsKey(meetingAndTasks.getUnitId())) {
                                final ESSNonHomeUnitDetailsData nonHomeUnit = nonHomeUnitDetailsDataMap.get(meetingAndTasks.getUnitId());
                                locationText.setText(nonHomeUnit.getUnitId() + " - " + nonHomeUnit.getUnitName());

                                if (StringUtils.isOnline(getActivity())) {
                                    if (StringUtils.isLocationEnabled(getActivity())) {
                                        mapLinkText.setVisibility(View.VISIBLE);
                                        mapLinkText.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                final float lat = (float) nonHomeUnit.getLatitude();
                                                final float lon = (float) nonHomeUnit.getLongitude();

                                                final String format = String.format(Locale.ENGLISH, "geo:%f,%f", lat, lon);
                                                final Intent ll = new Intent(Intent.ACTION_VIEW, Uri.parse(format));
                                                getActivity().startActivity(ll);
                                            }
                                        });
                                    } else {
                                        mapLinkText.setVisibility(View.GONE);
                                    }
                                } else {
                                    mapLinkText.setVisibility(View.GONE);
                                }
                            } else {
                                //just show that unit ID
                                locationText.setText(meetingAndTasks.getUnitId());
                                mapLinkText.setVisibility(View.GONE);
                            }
                        } else {
                            //just show that unit ID
                            locationText.setText(meetingAndTasks.getUnitId());
                            mapLinkText.setVisibility(View.GONE);
                        }
                    } else {
                        // Neither id is known, so the whole location row is hidden.
                        locationLayout.setVisibility(View.GONE);
                    }
                } catch (Exception exc1) {
                    EssLogger.logWarning(logTag, exc1);
                }
            }
        } catch (Exception exc) {
            EssLogger.logError(logTag, exc);
        }
    }

    /**
     * Inflates one note row without a parent and sets its text. The first pattern matches a
     * newline character and the second a literal backslash followed by n, so text holding an
     * escaped newline sequence shows on two lines. A null note or empty text leaves the row's
     * layout text.
     */
    private View inflateNoteItem(int layoutId, ESSShiftNotes note) {
        View layout = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        layout = (LinearLayout) layout;
        try {
            TextView noteText = layout.findViewById(R.id.TV_note);

            if (note != null && !StringUtils.isEmpty(note.getNoteText())) {
                noteText.setText(note.getNoteText().replaceAll("\\n", System.getProperty("line.separator")).replaceAll("\\\\n", System.getProperty("line.separator")));
            }
        } catch (Exception exc) {
            EssLogger.logError(logTag, exc);
        }
        return layout;
    }

    /**
     * Adds one view per task of the shift to shiftDetailsLayout through
     * ShiftRowViews.addTaskViews, passing the unwrapped shift end (start plus duration, which can
     * exceed 1440) and the shared meetings details map.
     */
    private void showTasks() {
        //it carry a list of views for each task
        ShiftRowViews.addTaskViews(
                shiftDetailsLayout, meetingAndTasks.getwTasks(), meetingAndTasks.getStartTime() + meetingAndTasks.getDuration(),
                ESSMainMyShiftRequest.meetingsDetailsMap, getContext());
    }

    /**
     * Builds the request-details block for advanced shift requests and assigns myNotesText, which
     * onClick, saveMyNotes and onActivityResult later use. A SW request with a non-zero other
     * person id shows that person's shift; a SW request with id 0 shows the preferred shift
     * window, length range and days; other types show neither. The notes section depends on
     * request type and comment flag, and the outer block is hidden unless one of the three
     * sections is visible.
     */
    private View inflateRequestDetails(int layoutId) {
        View layout = LayoutInflater.from(getActivity()).inflate(layoutId, null);
        layout = (LinearLayout) layout;

        try {
            LinearLayout requestDetailsLayout = layout.findViewById(R.id.ll_request_details);
            myNotesText = layout.findViewById(R.id.tv_my_notes);
            LinearLayout myNotesLayout = layout.findViewById(R.id.ll_my_notes);


            LinearLayout associateSpecificLayout = layout.findViewById(R.id.ll_associate_specific_details);
            LinearLayout multipleAssociateLayout = layout.findViewById(R.id.ll_multiple_associate_details);
            LinearLayout otherPersonLayout = layout.findViewById(R.id.tv_other_person_shift_details);

            TextView otherPersonNameText = layout.findViewById(R.id.tv_other_person_name);
            TextView otherPersonShiftText = layout.findViewById(R.id.tv_other_person_shift);
            TextView otherPersonDeptText = layout.findViewById(R.id.tv_other_person_dept);
            TextView otherPersonRoleText = layout.findViewById(R.id.tv_other_person_role);

            TextView preferredShiftText = layout.findViewById(R.id.tv_other_person_preferred_shift);
            TextView preferredLengthText = layout.findViewById(R.id.tv_other_person_preferred_length);
            TextView preferredDaysText = layout.findViewById(R.id.tv_other_person_preferred_days);

            try {
                if (ESSMainMyShiftRequest.swapShiftRequests != null) {
                    if ("SW".equals(ESSMainMyShiftRequest.swapShiftRequests.getRequestType())) {
                        // A zero other-person id selects the multiple-associate branch instead of
                        // the associate-specific one.
                        if (ESSMainMyShiftRequest.swapShiftRequests.getOtherPersonId() != 0l) {
                            associateSpecificLayout.setVisibility(View.VISIBLE);
                            multipleAssociateLayout.setVisibility(View.GONE);

                            otherPersonNameText.setText(ESSMainMyShiftRequest.swapShiftRequests.getOtherPersonName());
                            // The role line uses the staff group of this fragment's shift, while
                            // the department line uses the other person's department id.
                            String deptName = EssCacheReader.getDeptNameByStaffGroup(meetingAndTasks.getStaffGroupId());
                            if(!StringUtils.isEmpty(deptName)){
                                otherPersonRoleText.setText(EssCacheReader.getStaffGroupName(meetingAndTasks.getStaffGroupId()) + ", " + deptName);
                            }else{
                                otherPersonRoleText.setText(EssCacheReader.getStaffGroupName(meetingAndTasks.getStaffGroupId()));
                            }

                            otherPersonDeptText.setText(EssCacheReader.getDeptName(ESSMainMyShiftRequest.swapShiftRequests.getOtherPersonDepartment()));

                            SimpleDateFormat uiFormat = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
                            SimpleDateFormat systemFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                            Date date = systemFormat.parse("" + ESSMainMyShiftRequest.swapShiftRequests.getOtherPersonShiftStartDate());
                            String otherPersonShiftDate = uiFormat.format(date);

                            // Same midnight wrap as the main shift; here the wrapped end is also
                            // what addTaskViews receives, whereas showTasks passes the raw end.
                            int endTime = ESSMainMyShiftRequest.swapShiftRequests.getOtherPersonShiftStartTime() + ESSMainMyShiftRequest.swapShiftRequests.getOtherPersonShiftDuration();
                            if (endTime > 24 * 60) {
                                endTime = endTime - (24 * 60);
                            }

                            otherPersonShiftText.setText(otherPersonShiftDate + " " + DateUtils.formatTimeRange(ESSMainMyShiftRequest.swapShiftRequests.getOtherPersonShiftStartTime(), endTime, getActivity()));

                            ShiftRowViews.addTaskViews(otherPersonLayout, ESSMainMyShiftRequest.swapShiftRequests.getOtherPersonTasks(),
                                    endTime, ESSMainMyShiftRequest.meetingsDetailsMap, getContext());
                        } else {
                            associateSpecificLayout.setVisibility(View.GONE);
                            multipleAssociateLayout.setVisibility(View.VISIBLE);

                            // The preferred end time is passed without wrapping. The length line
                            // is a prefix resource, the minimum, a joining resource and the
                            // maximum, each duration formatted by DateUtils.formatDuration.
                            String preferredShift = DateUtils.formatTimeRange(ESSMainMyShiftRequest.swapShiftRequests.getPreferredShiftStartTime(), ESSMainMyShiftRequest.swapShiftRequests.getPreferredShiftEndTime(), getActivity());
                            preferredShiftText.setText(getString(R.string.R_1000000000482) + " " + preferredShift);

                            String mindurationStr = DateUtils.formatDuration(ESSMainMyShiftRequest.swapShiftRequests.getPreferredMinDuration());
                            String maxdurationStr = DateUtils.formatDuration(ESSMainMyShiftRequest.swapShiftRequests.getPreferredMaxDuration());

                            String preferredLengthStr = getString(R.string.R_1000000000482) + " " + mindurationStr +
                                    " " + getString(R.string.R_1000000000483) + " " + maxdurationStr;
                            preferredLengthText.setText(preferredLengthStr);

                            String daysStr = EssCacheReader.formatWeekDays(ESSMainMyShiftRequest.swapShiftRequests.getShiftDays());
                            preferredDaysText.setText(daysStr);
                        }
                    } else {
                        associateSpecificLayout.setVisibility(View.GONE);
                        multipleAssociateLayout.setVisibility(View.GONE);
                    }

                    // Requestor notes get the same newline handling as inflateNoteItem; they are
                    // set even when the notes section is hidden below.
                    if (!StringUtils.isEmpty(ESSMainMyShiftRequest.swapShiftRequests.getRequestorNotes())) {
                        String notes = ESSMainMyShiftRequest.swapShiftRequests.getRequestorNotes().replaceAll("\\n", System.getProperty("line.separator")).
                                replaceAll("\\\\n", System.getProperty("line.separator"));
                        myNotesText.setText(notes);
                    }

                    // The notes section is visible only for MySWO or MySW with SWAPSHIFT_COMMENTS,
                    // MyEWO with XTRASHIFT_COMMENTS, or MyAD with ADVSHIFT_COMMENTS, each checked
                    // for READ through isFlagEnabled.
                    if (("MySWO".equals(ESSMainMyShiftRequest.requestType) || "MySW".equals(ESSMainMyShiftRequest.requestType)) && EssCacheReader.isFlagEnabled("SWAPSHIFT_COMMENTS", "READ")) {
                        myNotesLayout.setVisibility(View.VISIBLE);
                    } else if ("MyEWO".equals(ESSMainMyShiftRequest.requestType) && EssCacheReader.isFlagEnabled("XTRASHIFT_COMMENTS", "READ")) {
                        myNotesLayout.setVisibility(View.VISIBLE);
                    } else if ("MyAD".equals(ESSMainMyShiftRequest.requestType) && EssCacheReader.isFlagEnabled("ADVSHIFT_COMMENTS", "READ")) {
                        myNotesLayout.setVisibility(View.VISIBLE);
                    } else {
                        myNotesLayout.setVisibility(View.GONE);
                    }
                } else {
                    //hide all the layouts
                    associateSpecificLayout.setVisibility(View.GONE);
                    multipleAssociateLayout.setVisibility(View.GONE);
                    myNotesLayout.setVisibility(View.GONE);
                }
                // Evaluated after both branches so the wrapper collapses when every inner section
                // is GONE; an exception in the inner try skips this and leaves the wrapper's
                // layout visibility.
                if (associateSpecificLayout.getVisibility() == View.VISIBLE || multipleAssociateLayout.getVisibility() == View.VISIBLE
                        || myNotesLayout.getVisibility() == View.VISIBLE) {
                    requestDetailsLayout.setVisibility(View.VISIBLE);
                } else {
                    requestDetailsLayout.setVisibility(View.GONE);
                }
            } catch (Exception exc1) {
                EssLogger.logWarning(logTag, exc1);
            }
        } catch (Exception exc) {
            EssLogger.logError(logTag, exc);
        }

        return layout;
    }

    /**
     * Dispatches on the clicked view id to the notes editor, the notes save or the withdraw
     * confirmation; exceptions are logged as warnings.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.tv_shift_notes:
                    openNotesEditor();
                    break;
                case R.id.BTN_update:
                    saveMyNotes();
                    break;
                case R.id.BTN_withdraw:
                    confirmWithdraw();
                    break;
                default:
            }
        } catch (Exception exc) {
            EssLogger.logWarning(logTag, exc);
        }
    }

    /**
     * Request code 1 matches openNotesEditor. On RESULT_OK the MY_NOTES extra replaces the notes
     * text, and a result without that extra clears it to empty; other result codes leave the text
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String myNotesStr = "";
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("MY_NOTES")) {
                        myNotesStr = bundle.getString("MY_NOTES");
                    }
                    myNotesText.setText(myNotesStr);
                } catch (Exception exc) {
                    try {
                        EssLogger.logError(logTag, exc);
                    } catch (Exception e) {
                        EssLogger.logWarning(logTag, e);
                    }
                }
            }
        }
    }

    /**
     * Starts UpdateNotesTask with the shared request number, the string "0" and the current notes
     * text; it reads myNotesText, which is assigned only once inflateRequestDetails has run.
     */
    private void saveMyNotes() {
        try {
            UpdateNotesTask task = new UpdateNotesTask(getActivity(), ESSMainMyShiftRequest.requestNo, String.valueOf(0), myNotesText.getText().toString());
            task.execute(new Void[0]);
        } catch (Exception exc) {
            EssLogger.logError(logTag, exc);
        }
    }

    /**
     * Opens ESSAddMyNotes with the current notes and request type; request code 1 routes its
     * result to onActivityResult. The slide animation is applied to the activity right after the
     * start call.
     */
    private void openNotesEditor() {
        try {
            if (isAdded() && getActivity() != null) {
                Intent intent = new Intent(getActivity(), ESSAddMyNotes.class);
                intent.putExtra("MY_NOTES", myNotesText.getText().toString());
                intent.putExtra("REQUEST_TYPE", ESSMainMyShiftRequest.requestType);
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        } catch (Exception exc) {
            EssLogger.logError(logTag, exc);
        }
    }

    /**
     * Asks for confirmation; only the positive button runs DeleteShiftRequestTask with the shared
     * request number and type, and both buttons dismiss the dialog first.
     */
    private void confirmWithdraw() {
        try {
            if (isAdded() && getActivity() != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle(getString(R.string.R_1000000000108));
                alertDialog.setMessage(getString(R.string.R_1000000000386));


                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000088), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DeleteShiftRequestTask task = new DeleteShiftRequestTask(getActivity(), ESSMainMyShiftRequest.requestNo, ESSMainMyShiftRequest.requestType);
                        task.execute(new Void[0]);
                    }
                });

                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.R_1000000000089), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog.show();
            }
        } catch (Exception exc) {
            EssLogger.logError(logTag, exc);
        }
    }

    /**
     * Fetches notes for the shown shift off the UI thread and writes them into shiftNotesText on
     * completion; bindShiftDetails starts a new one each time the view is bound.
     */
    private class ShiftNotesTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchShiftNotes(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showShiftNotes(result);
        }

        /**
         * Builds a GET URL from three path parts: the unit id, the iteration type followed by the
         * week indicator (2 and 1 give "21"), and the shift sequence number. If reading them
         * fails, the remaining parts stay null and are still added. Any exception, including a
         * missing activity, yields an empty string, as does a finishing activity.
         */
        protected String fetchShiftNotes(Void... args) {
            String jsonResult = "";
            try {
                if (!getActivity().isFinishing()) {
                    String unit = null, iterType = null, shiftSeqNo = null;
                    try {
                        unit = meetingAndTasks.getUnitId();
                        iterType = String.valueOf(meetingAndTasks.getIterationType()) + String.valueOf(meetingAndTasks.getWeekInd());
                        shiftSeqNo = String.valueOf(meetingAndTasks.getShiftSeqNo());
                    } catch (Exception exc) {
                        EssLogger.logError(logTag, exc);
                    }
                    ArrayList<String> pathVariablesList = new ArrayList<>();
                    pathVariablesList.add(unit);
                    pathVariablesList.add(iterType);
                    pathVariablesList.add(shiftSeqNo);
                    String url = UrlBuilder.buildUrl(getActivity(), R.string.fetch_shift_notes, pathVariablesList);
                    String urlParams = "";

                    String method = getString(R.string.GET);
                    String mimeType = getString(R.string.json);

                    jsonResult = RwsHttpUtil.callService(url, urlParams, method, mimeType, getActivity());
                }
            } catch (Exception exc) {
                EssLogger.logWarning(logTag, exc);
            }
            return jsonResult;
        }

        /**
         * Skips work once the fragment is detached. Each non-empty noteText is appended with a
         * trailing newline, so notes "a", "" and "b" give "a\nb\n"; an empty array sets empty text
         * and an empty response leaves the text unchanged. A missing noteText key throws and is
         * logged.
         */
        protected void showShiftNotes(String response) {
            if (!isAdded() || getActivity() == null) {
                return;
            }

            try {
                if (!StringUtils.isEmpty(response)) {
                    JSONArray jsonArray = new JSONArray(response);
                    String shiftNotes = "";
                    if (jsonArray.length() != 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (!StringUtils.isEmpty(jsonObject.getString("noteText"))) {
                                sb.append(jsonObject.getString("noteText"));
                                sb.append("\n");
                            }
                        }
                        shiftNotes = sb.toString();
                    }
                    shiftNotesText.setText(shiftNotes);
                }
            } catch (Exception exc) {

                EssLogger.logWarning(logTag, exc);
            }
        }
    }

    /**
     * Fetches coordinates for ESSMainMyShiftRequest.shiftUnitId when that non-home unit is missing
     * from the cached details map, then updates the location text and map link.
     */
    private class LocationTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            return fetchDaywiseLocation(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showDaywiseLocation(result);
        }

        /**
         * Returns null when building the URL or the service call throws, which showDaywiseLocation
         * treats as nothing to show; the last argument of callServiceMode is passed as false.
         */
        protected String fetchDaywiseLocation(Void... args) {
            String jsonResult = null;
            try {
                //build url
                List<String> pathVariables = new ArrayList<>();
                pathVariables.add(ESSMainMyShiftRequest.shiftUnitId);

                String url = UrlBuilder.buildUrl(getActivity(), R.string.fetch_daywise_location, pathVariables);

                String urlParams = "";
                String method = getString(R.string.GET);
                String mimeType = getString(R.string.json);
                jsonResult = RwsHttpUtil.callServiceMode(url, urlParams, method, mimeType, getActivity(), false);
            } catch (Exception exc) {
                EssLogger.logWarning(logTag, exc);
            }
            return jsonResult;
        }

        protected void showDaywiseLocation(String response) {
            // A null result or the NC response leaves the text and link as bindShiftDetails set
            // them.
            if (response == null || response.equals("NC")) {
                return;
            }
            try {
                ResponseParser parser = new ResponseParser();
                // The parsed object is kept in the geoLocation field; a latitude or longitude of
                // exactly 0 counts as no coordinates and hides the map link, while the unit id is
                // shown either way.
                geoLocation = (ESSGeoLocation) parser.parse(response, 48, "JSON", getContext());

                if (geoLocation != null && geoLocation.getLatitude() != 0 && geoLocation.getLongitude() != 0) {
                    locationText.setText(ESSMainMyShiftRequest.shiftUnitId);

                    mapLinkText.setVisibility(View.VISIBLE);
                    mapLinkText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads geoLocation at click time and builds the same geo URI as the
                            // cached-unit links, without the float narrowing used there.
                            final String geoUri = String.format(Locale.ENGLISH, "geo:%f,%f", geoLocation.getLatitude(), geoLocation.getLongitude());
                            final Intent ll = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                            getActivity().startActivity(ll);
                        }
                    });
                } else {
                    locationText.setText(ESSMainMyShiftRequest.shiftUnitId);
                    mapLinkText.setVisibility(View.GONE);
                }
            } catch (Exception exc) {
                EssLogger.logWarning(logTag, exc);
            }
        }
    }
}
