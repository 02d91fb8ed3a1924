/*
 * Lets the user answer another associate's shift request of type "SW" or "EW", using the request
 * held in the static ESSMainOtherShiftRequest.shiftRequest. onCreateView starts LoadShiftsTask,
 * which fetches shifts in the background, keeps those dated today or later and sorts them by
 * start. It then passes them to applyShiftSelection, which either fixes one shift or leaves the
 * selector open for ShiftSelectBottomSheet. showShiftDetails fills the detail views and records
 * selectedSeqNo and selectedUnitSkey, which the submit tasks read later. Save runs
 * SwapResponseTask for "SW" and AddOfferedShiftTask otherwise, or asks to cancel the request when
 * the withdraw flag is set. Notes come back from ESSAddMyNotes through onActivityResult and go
 * into each request body as JSON.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTaskArray;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTasksBO;
import com.valmeza.android.rws.ess.model.ESSMeetingTask;
import com.valmeza.android.rws.ess.model.ESSSwapShiftRequestDetails;
import com.valmeza.android.rws.ess.shiftrequest.storeselect.ShiftRowViews;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for its own buttons, the selector and the notes text. It also implements
 * OnShiftSelectedListener, so the bottom sheet it opens, with this fragment as target, can hand
 * back the chosen shift.
 */
public class SwapShiftRespondFragment extends BaseFragment2 implements View.OnClickListener,ShiftSelectBottomSheet.OnShiftSelectedListener {

    /**
     * Unit of the request being answered, read from shiftRequest. When empty, LoadShiftsTask
     * queries the home unit from config instead, and AddOfferedShiftTask overwrites this field
     * with the home unit, so later calls reuse that value.
     */
    private String unitId;
    /**
     * Unit key of the shift currently shown, set by showShiftDetails and sent as the last URL
     * argument of AddOfferedShiftTask; null until a shift has been shown.
     */
    private String selectedUnitSkey;
    private TextView selectShiftText;
    private LinearLayout shiftDetailsContainer;
    /**
     * Sequence number of the shift currently shown, set by showShiftDetails. AddOfferedShiftTask
     * sends it, and SwapResponseTask uses it whenever requestedSeqNo is empty or "0".
     */
    private String selectedSeqNo;
    /**
     * Candidate shifts starting today or later, sorted by date and then start time. The picker
     * opens only when this holds more than one entry.
     */
    private ArrayList<ESSMeetingAndTasksBO> shiftOptions;
    /**
     * Written by LoadShiftsTask.doInBackground on the worker thread and read in onPostExecute on
     * the UI thread, which AsyncTask runs after the background step has finished. It stays null
     * when the fetch, parse or cast fails, and then nothing is shown.
     */
    private ESSMeetingAndTaskArray meetingAndTaskArray;
    private LinearLayout notesLayout;
    private TextView roleText;
    /**
     * Filled lazily from config the first time SwapResponseTask runs, then kept for any later
     * submit.
     */
    private String homeUnitId;
    /**
     * Sequence number of the shift named in the request, as text. Empty or "0" means no particular
     * shift, and SwapResponseTask then falls back to selectedSeqNo. applyShiftSelection resets it
     * to "0" when the named shift is not among the options.
     */
    private String requestedSeqNo;
    /**
     * Iteration type and week indicator joined as text, sent as a path argument by the load, swap
     * and decline calls.
     */
    private String iterationKey;
    private LinearLayout locationLayout;
    private LinearLayout shiftDetailsLayout;
    private ESSApplication app;
    private TextView myNotesText;
    private LinearLayout buttonsLayout;
    private ESSSwapShiftRequestDetails requestDetails;
    /**
     * Log tag: the simple class name wrapped in "$" on both sides.
     */
    private static final String TAG = "$" + SwapShiftRespondFragment.class.getSimpleName() + "$";
    /**
     * Kept in a field so onShiftSelected can dismiss the same sheet that onClick opened.
     */
    private BottomSheetDialogFragment shiftPickerSheet;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ess_fragment_swap_respond, container, false);
        try {
            // Views are bound only while the fragment is attached to an activity. Otherwise the
            // inflated root is returned with every view field still null.
            if (isAdded()) {
                if (getActivity() != null) {
                    // The application object provides the shared progress dialog used by every
                    // task below.
                    app = (ESSApplication) getActivity().getApplicationContext();
                    selectShiftText = rootView.findViewById(R.id.tv_select_shift);
                    roleText = rootView.findViewById(R.id.tv_role);
                    shiftDetailsContainer = rootView.findViewById(R.id.tv_shift_details);
                    shiftDetailsLayout = rootView.findViewById(R.id.ll_shift_details);
                    notesLayout = rootView.findViewById(R.id.ll_my_notes);
                    locationLayout = rootView.findViewById(R.id.ll_loc);
                    buttonsLayout = rootView.findViewById(R.id.buttons);

                    myNotesText = rootView.findViewById(R.id.tv_my_notes);
                    Button saveButton = rootView.findViewById(R.id.BTN_save);
                    Button declineButton = rootView.findViewById(R.id.BTN_decline);
                    saveButton.setOnClickListener(this);
                    declineButton.setOnClickListener(this);
                    selectShiftText.setOnClickListener(this);
                    myNotesText.setOnClickListener(this);
                    // The leading "" makes each + a string join, not an addition. If both getters
                    // returned 1 and 2, the key would be "12", not "3".
                    iterationKey = "" + ESSMainOtherShiftRequest.shiftRequest.getIterationType() + ESSMainOtherShiftRequest.shiftRequest.getWeekInd();
                    unitId = ESSMainOtherShiftRequest.shiftRequest.getUnitId();
                    //get requested shift seq number
                    requestDetails = ESSMainOtherShiftRequest.shiftRequest.getRequestDetails();
                    // Without request details requestedSeqNo stays null. In that case
                    // applyShiftSelection shows no shift for several swap options, and
                    // SwapResponseTask sends selectedSeqNo.
                    if (requestDetails != null) {
                        requestedSeqNo = String.valueOf(requestDetails.getShiftSeqNo());
                    }
                    // The save label depends on the request type. Any other type keeps the label
                    // from the layout.
                    if ("SW".equals(ESSMainOtherShiftRequest.shiftRequest.getRequestType())) {
                        saveButton.setText(getString(R.string.R_1000000000116));
                    } else if ("EW".equals(ESSMainOtherShiftRequest.shiftRequest.getRequestType())) {
                        saveButton.setText(getString(R.string.R_1000000000114));
                    }
                    // The decline button is hidden at creation, so on this screen the user acts
                    // through save.
                    declineButton.setVisibility(View.GONE);
                    // Loading runs asynchronously. The view is returned first and filled once
                    // LoadShiftsTask reaches onPostExecute.
                    new LoadShiftsTask().execute();
                }
            }
        } catch (Exception ex) {
            // A failure anywhere in setup is logged, and the partly bound view is still returned,
            // so the screen opens without crashing.
            EssLogger.logWarning(TAG, ex);
        }
        return rootView;

    }

    @Override
    public void onClick(final View v) {

        try {
            // Branches on the id of the clicked view. Each case re-checks attachment before
            // building dialogs, because a click can arrive while the fragment is being detached.
            switch (v.getId()) {

                case R.id.BTN_save:
                    // The withdraw flag is checked first, so withdrawing skips the shift-selected
                    // check and only asks to cancel the request.
                    if (ESSMainOtherShiftRequest.withdraw) {
                        confirmCancelRequest();
                    } else if (StringUtils.isNullOrEmpty(selectShiftText.getText().toString())) {
                        if (isAdded()) {
                            if (getActivity() != null) {
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setTitle(getString(R.string.R_1000000000379));
                                alertDialog.setMessage(getString(R.string.R_1000000000479));
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialog.show();
                            }
                        }
                    } else if ("SW".equals(ESSMainOtherShiftRequest.shiftRequest.getRequestType())) {
                        new SwapResponseTask().execute();
                    } else {
                        new AddOfferedShiftTask().execute();
                    }
                    break;
                case R.id.tv_select_shift:
                    // With zero or one option the tap does nothing. A single swap shift is already
                    // fixed by applyShiftSelection.
                    if (shiftOptions != null && shiftOptions.size() > 1) {
                        if (isAdded()) {
                            if (getActivity() != null) {
                                shiftPickerSheet = ShiftSelectBottomSheet.newInstance(shiftOptions);
                                if (shiftPickerSheet != null) {
                                    // Makes this fragment the sheet's target (request code 100),
                                    // so the sheet can call onShiftSelected here. The code is not
                                    // checked anywhere in this class.
                                    shiftPickerSheet.setTargetFragment(this, 100);
                                    shiftPickerSheet.show(getFragmentManager(), shiftPickerSheet.getTag());
                                }

                            }
                        }
                    }
                    break;

                // Asks for confirmation first. The positive button starts DeclineRequestTask, and
                // the negative button only closes the dialog.
                case R.id.BTN_decline:
                    if (isAdded()) {
                        if (getActivity() != null) {
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle(getString(R.string.R_1000000000106));
                            alertDialog.setMessage(getString(R.string.R_1000000000501));
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000088),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            new DeclineRequestTask().execute();
                                        }
                                    });
                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.R_1000000000089),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            dialog.dismiss();

                                        }
                                    });

                            alertDialog.show();
                        }
                    }
                    break;
                // This case has no break of its own and falls through to default, whose break ends
                // the switch.
                case R.id.tv_my_notes:
                    openMyNotesEditor();
                default:
                    break;

            }
        } catch (Exception ex) {
            EssLogger.logWarning(TAG, ex);
        }

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the one used by openMyNotesEditor. Results for other codes are
        // ignored here.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Defaults to "", so an OK result without a MY_NOTES extra clears the notes
                    // text. If data is null, the call below throws, the exception is logged, and
                    // the text is left unchanged.
                    String myNotes = "";
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        if (extras.containsKey("MY_NOTES")) {
                            myNotes = extras.getString("MY_NOTES");
                        }
                    }
                    myNotesText.setText(myNotes);
                } catch (Exception ex) {
                    // The inner try keeps a failure inside the logger from escaping the callback.
                    try {
                        EssLogger.logWarning(TAG, ex);
                    } catch (Exception ex1) {
                        EssLogger.logWarning(TAG, ex1);
                    }
                }
            }
        }
    }

    /**
     * Opens ESSAddMyNotes with the current notes and the request type. The edited text returns
     * under the same "MY_NOTES" key to onActivityResult, matched by request code 1.
     */
    private void openMyNotesEditor() {
        try{
        if (isAdded()) {
            if (getActivity() != null) {
                Intent myNotesIntent = new Intent(getActivity(), ESSAddMyNotes.class);
                myNotesIntent.putExtra("MY_NOTES", myNotesText.getText().toString());
                myNotesIntent.putExtra("REQUEST_TYPE", ESSMainOtherShiftRequest.shiftRequest.getRequestType());
                startActivityForResult(myNotesIntent, 1);
                // Replaces the default activity transition with the platform slide-in and
                // slide-out animations.
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        }
    } catch (Exception ex) {
        EssLogger.logWarning(TAG, ex);
    }
    }

    @Override
    public void onShiftSelected(ESSMeetingAndTasksBO shift) {
        try {
            if (isAdded()) {
                if (getActivity() != null) {
                    shiftPickerSheet.dismiss();
                    if (shift != null) {
                        showShiftDetails(shift);
                        displayShiftDateTime(shift.getStartDate(), shift.getStartTime(), shift.getDuration());
                    }
                }
            }
        } catch (Exception ex) {
            EssLogger.logWarning(TAG, ex);
        }
    }

    /**
     * Fetches the shifts the user can offer, keeps future ones and hands them to
     * applyShiftSelection. Results come back through the meetingAndTaskArray field, not the
     * returned string.
     */
    private class LoadShiftsTask extends AsyncTask<Void, Integer, String> {
        /**
         * Shift date of the request, parsed from its yyyyMMdd number. Only the non-"SW" branch
         * sets and uses it.
         */
        private Date shiftDate;


        @Override
        protected void onPreExecute() {
            try {
                if (isAdded()) {
                    if (getActivity() != null) {
                        // The progress dialog opened here is closed at the end of onPostExecute.
                        app.showProgressDialog(getActivity());
                    }

                }
            } catch (Exception ex) {
                EssLogger.logWarning(TAG, ex);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            try {
                if (isAdded()) {
                    if (getActivity() != null) {
                        // The person id is read from the cached config. A missing key throws
                        // JSONException, which is logged at the end of this method.
                        String personId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");
                        String associateUnitId;
                        // The request's unit is preferred. The associate's home unit is used only
                        // when the request has none.
                        if (!StringUtils.isNullOrEmpty(unitId)) {
                            associateUnitId = unitId;
                        } else {
                            associateUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                        }
                        String serviceUrl;
                        // For "SW" the service is given five positional arguments: iteration key,
                        // requestor id, unit, the request's shift sequence number and this
                        // person's id.
                        if ("SW".equals(ESSMainOtherShiftRequest.shiftRequest.getRequestType())) {
                            ArrayList<String> arguments = new ArrayList<String>();
                            arguments.add(iterationKey);
                            arguments.add(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getRequestorId()));
                            arguments.add(associateUnitId);
                            arguments.add(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getShiftSeqNo()));
                            arguments.add(personId);
                            serviceUrl = UrlBuilder.buildUrl(getActivity(), R.string.fetch_associate_shifts, arguments);
                        } else {
                            // Other types load this person's whole week. The request's shift date
                            // is an eight-digit yyyyMMdd number, parsed here so DateUtils can find
                            // the week that contains it.
                            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMdd", Locale.US);
                            shiftDate = formatter1.parse(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getShiftDate()));
                            // Both week bounds are formatted back to yyyyMMdd, so the schedule
                            // query covers the full week around the requested shift.
                            Date startDate = DateUtils.getWeekStartDate(shiftDate);
                            Date endDate = DateUtils.getWeekEndDate(shiftDate);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                            String startD = dateFormat.format(startDate);
                            String endD = dateFormat.format(endDate);
                            ArrayList<String> arguments = new ArrayList<String>();
                            arguments.add(personId);
                            arguments.add(startD);
                            arguments.add(endD);
                            serviceUrl = UrlBuilder.buildUrl(getActivity().getApplicationContext(), R.string.weekly_schedule_url, arguments);
                        }
                        String requestMime = getString(R.string.json);
                        // GET with an empty body. The raw text is returned but only used through
                        // the parsed object.
                        response = RwsHttpUtil.callService(serviceUrl, "", getString(R.string.GET), requestMime, getActivity());
                        ResponseParser rp = new ResponseParser();
                        // The parser result is cast to ESSMeetingAndTaskArray. If the cast throws,
                        // the field keeps its earlier value (null on first load) and the exception
                        // is logged.
                        meetingAndTaskArray = (ESSMeetingAndTaskArray) rp.parse(response, 16, "JSON", getActivity());
                    }
                }
            } catch (Exception ex) {
                EssLogger.logWarning(TAG, ex);
            }
            return response;
        }

        @Override
        protected void onPostExecute(final String strFromDoInBg) {
            // If the fragment was detached meanwhile, nothing is shown and the progress dialog is
            // not dismissed here.
            if (isAdded()) {
                if (getActivity() != null) {
                    try {
                        if (meetingAndTaskArray != null) {
                            if (!StringUtils.isNullOrEmpty(meetingAndTaskArray.getMeetingAndTaskList())) {
                                shiftOptions = new ArrayList<ESSMeetingAndTasksBO>();
                                ESSMeetingAndTasksBO shift;
                                ArrayList<ESSMeetingAndTasksBO> meetingAndTaskList = meetingAndTaskArray.getMeetingAndTaskList();
                                // Today's date is rebuilt as a yyyyMMdd integer and compared with
                                // each shift's start date. Because yyyyMMdd numbers order the same
                                // way as the calendar, a shift dated yesterday has the smaller
                                // number and is dropped. A shift later today is kept whatever its
                                // start time.
                                for (int i = 0; i < meetingAndTaskArray.getMeetingAndTaskList().size(); i++) {
                                    Date date = new Date();
                                    String currentDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
                                    if (meetingAndTaskList.get(i).getStartDate() >= Integer.parseInt(currentDate)) {
                                        shift = meetingAndTaskList.get(i);
                                        shiftOptions.add(shift);
                                    }

                                }

                                // If every shift is in the past, shiftOptions is left empty.
                                // Nothing is shown and the picker will not open.
                                if (shiftOptions != null && !shiftOptions.isEmpty()) {
                                    // Sorting before applyShiftSelection matters: it shows index 0
                                    // as the earliest shift, and its date match keeps the last,
                                    // latest-starting candidate.
                                    Collections.sort(shiftOptions, new ShiftStartComparator());
                                    applyShiftSelection(shiftOptions);
                                }

                            }
                        }
                    } catch (Exception ex) {
                        EssLogger.logWarning(TAG, ex);
                    }
                    // Runs after the try block, so the dialog closes even when filtering or
                    // display fails.
                    app.dismissProgressDialog();
                }
            }
        }
    }

    /**
     * Decides which shift is shown first and whether the user may change it. The choice depends on
     * request type, the number of options and whether the request names a shift.
     */
    private void applyShiftSelection(List<ESSMeetingAndTasksBO> shiftsList) {
        try {

            if ("SW".equals(ESSMainOtherShiftRequest.shiftRequest.getRequestType())) {
                // A swap with a single option shows it, removes the selector's drawables and
                // disables the selector.
                if (shiftsList.size() == 1) {
                    showShiftDetails(shiftsList.get(0));
                    selectShiftText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    selectShiftText.setEnabled(false);
                } else {
                    // With several options, nothing is shown when there are no request details or
                    // no requested sequence number. The user must then pick through the sheet.
                    if (requestDetails != null && !StringUtils.isNullOrEmpty(requestedSeqNo)) {
                        if (!"0".equals(requestedSeqNo)) {
                            boolean hasShift = false;
                            ESSMeetingAndTasksBO shift = null;
                            // The loop does not stop at the first hit, so the last option with a
                            // matching sequence number is the one shown.
                            for (int i = 0; i < shiftsList.size(); i++) {
                                if (requestedSeqNo.equals(
                                        String.valueOf(shiftsList.get(i).getShiftSeqNo()))) {
                                    hasShift = true;
                                    shift = shiftsList.get(i);
                                }
                            }
                            // The requested shift is found: it is shown and locked. The selector
                            // is made unclickable, and the drawables are removed.
                            if (hasShift) {
                                showShiftDetails(shift);
                                selectShiftText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                selectShiftText.setClickable(false);
                            } else {
                                // The requested shift is not among the future options, so it is
                                // reset to "0". SwapResponseTask then sends whichever shift the
                                // user picks, and the selector stays open.
                                requestedSeqNo = "0";
                                selectShiftText.setClickable(true);
                            }
                        } else {
                            // No specific shift was requested: the earliest option is pre-shown
                            // but can still be changed.
                            showShiftDetails(shiftsList.get(0));
                            selectShiftText.setClickable(true);
                        }
                    }

                }

            } else {
                // Other request types match by date: the option whose start date equals the
                // request's shift date. Because the list is sorted, the last match is the latest
                // start. With starts 480 and 840 on that date, the 840 shift is shown.
                boolean hasShift = false;
                ESSMeetingAndTasksBO shift = null;
                for (int i = 0; i < shiftsList.size(); i++) {
                    if (ESSMainOtherShiftRequest.shiftRequest.getShiftDate() == shiftsList.get(i).getStartDate()) {
                        hasShift = true;
                        shift = shiftsList.get(i);
                    }
                }
                if (hasShift) {
                    showShiftDetails(shift);
                    selectShiftText.setClickable(false);
                    selectShiftText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                } else {
                    // No option on the requested date: nothing is shown and the user must pick
                    // from the sheet.
                    selectShiftText.setClickable(true);
                }
            }
        } catch (Exception ex) {
            EssLogger.logWarning(TAG, ex);
        }
    }

    /**
     * Shows the detail, notes and button sections and records the shift's sequence number and unit
     * key for the submit tasks. It then fills role, date and time, and task rows.
     */
    private void showShiftDetails(ESSMeetingAndTasksBO shift) {
        try {
            shiftDetailsLayout.setVisibility(View.VISIBLE);
            // The notes section appears only when the read flag for this request type is enabled:
            // SWAPSHIFT_COMMENTS for "SW", XTRASHIFT_COMMENTS for "EW". Other types always hide
            // it.
            if ((ESSMainOtherShiftRequest.shiftRequest.getRequestType().equals("SW")
                    && EssCacheReader.isFlagEnabled("SWAPSHIFT_COMMENTS", "READ"))
                    || (ESSMainOtherShiftRequest.shiftRequest.getRequestType().equals("EW") &&
                    EssCacheReader.isFlagEnabled("XTRASHIFT_COMMENTS", "READ"))) {
                notesLayout.setVisibility(View.VISIBLE);
            } else {
                notesLayout.setVisibility(View.GONE);
            }
            buttonsLayout.setVisibility(View.VISIBLE);
            selectedSeqNo = String.valueOf(shift.getShiftSeqNo());
            selectedUnitSkey = String.valueOf(shift.getUnitSkey());
            // Role text is the staff group name, followed by ", " and the department when one is
            // found. Without a staff group id, the previous role text stays.
            if (!StringUtils.isNullOrEmpty(shift.getStaffGroupId())) {
                String deptName = EssCacheReader.getDeptNameByStaffGroup(shift.getStaffGroupId());
                if (!StringUtils.isNullOrEmpty(deptName)) {
                    this.roleText.setText(EssCacheReader.getStaffGroupName(shift.getStaffGroupId()) + ", "
                            + deptName);
                } else {
                    this.roleText.setText(EssCacheReader.getStaffGroupName(shift.getStaffGroupId()));
                }
            }
            locationLayout.setVisibility(View.GONE);
            ArrayList<ESSMeetingTask> tasks = shift.getwTasks();
            // This end is not wrapped and can exceed 1440. displayShiftDateTime, by contrast,
            // wraps its own end time.
            int shiftEnd = shift.getStartTime() + shift.getDuration();
            displayShiftDateTime(shift.getStartDate(), shift.getStartTime(), shift.getDuration());
            // Old rows are cleared first so that picking another shift replaces the task views
            // instead of adding to them.
            shiftDetailsContainer.removeAllViews();
            ShiftRowViews.addTaskViews(shiftDetailsContainer, tasks, shiftEnd, ESSMainOtherShiftRequest.meetingsDetails,
                    getContext());
        } catch (Exception ex) {
            // On any failure the details, notes and buttons are hidden, so a half-filled shift is
            // not left with a save button.
            EssLogger.logWarning(TAG, ex);
            shiftDetailsLayout.setVisibility(View.GONE);
            notesLayout.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Writes "<date> <time range>" into the selector. onClick relies on this text being non-empty
     * to know a shift has been chosen.
     */
    private void displayShiftDateTime(int shiftDate, int startTime, int duration) {
        try {
            String timeStr;
            String serverTimeStr = "";
            if (isAdded()) {
                if (getActivity() != null) {
                    int endTime = startTime + duration;
                    // Start and duration are minutes of the day, and an end past 1440 moves into
                    // the next day. For example, start 1380 plus duration 120 gives 1500, shown as
                    // 60.
                    if (endTime > 1440) {
                        endTime = endTime - 1440;
                    }
                    timeStr = DateUtils.formatTimeRange(startTime, endTime, getActivity());
                    try {
                        // The date int is parsed as yyyyMMdd. On ParseException the date part
                        // stays empty, so the text is a leading space followed by the time range.
                        DateFormat serverFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        Date date = serverFormat.parse("" + shiftDate);
                        // The display pattern comes from AppConfig.displayDateFormat with the
                        // device locale, so the date text follows the app's configured format.
                        SimpleDateFormat modifiedDateFormat = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
                        serverTimeStr = modifiedDateFormat.format(date);
                    } catch (ParseException ex) {
                        EssLogger.logWarning(TAG, ex);
                    }
                    String shiftTime = serverTimeStr + " " + timeStr;
                    selectShiftText.setText(shiftTime);
                }
            }
        } catch (Exception ex) {
            EssLogger.logWarning(TAG, ex);
        }
    }

    /**
     * Orders shifts by start date and then start time, both ascending. Items are cast to
     * ESSMeetingAndTasksBO, so any other element type throws ClassCastException.
     */
    private class ShiftStartComparator implements Comparator<Object> {
        @Override
        public int compare(Object shift1, Object shift2) {
            return compareShifts((ESSMeetingAndTasksBO) shift1, (ESSMeetingAndTasksBO) shift2);
        }


        public int compareShifts(ESSMeetingAndTasksBO shift1, ESSMeetingAndTasksBO shift2) {
            int result = 0;
            // Compares boxed ints numerically. yyyyMMdd dates sort chronologically, and equal date
            // and time give 0, so Collections.sort keeps their list order.
            result = Integer.valueOf(shift1.getStartDate()).compareTo(Integer.valueOf(shift2.getStartDate()));
            if (result == 0) {
                result = Integer.valueOf(shift1.getStartTime()).compareTo(Integer.valueOf(shift2.getStartTime()));
            }
            return result;
        }
    }

    /**
     * Posts the user's answer to a swap request with the notes as body. It then shows the server's
     * outcome and lets the host activity finish.
     */
    private class SwapResponseTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            try {
                if (isAdded()) {
                    if (getActivity() != null) {

                        app.showProgressDialog(getActivity());
                    }

                }
            } catch (Exception ex) {
                EssLogger.logWarning(TAG, ex);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // If the fragment is detached or an exception is thrown before the call, "NC" is
            // returned unchanged. onPostExecute then fails to parse it as JSON and only logs.
            String response = "NC";
            try {
                if (isAdded()) {
                    if (getActivity() != null) {
                        Calendar cal = Calendar.getInstance();
                        int hours = cal.get(Calendar.HOUR_OF_DAY);
                        int minutes = cal.get(Calendar.MINUTE);
                        // Current time as minutes since midnight: 14:30 gives 14 * 60 + 30 = 870.
                        int mins = hours * 60 + minutes;
                        // The home unit is looked up once and cached in the field for later
                        // submits.
                        if (StringUtils.isNullOrEmpty(homeUnitId)) {
                            homeUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                        }
                        // An empty or "0" requested number is replaced by the shift shown on
                        // screen. For example, after applyShiftSelection reset it to "0" and the
                        // user picked sequence number 57, "57" is sent.
                        if (StringUtils.isNullOrEmpty(requestedSeqNo)) {
                            requestedSeqNo = selectedSeqNo;
                        } else if (!StringUtils.isNullOrEmpty(requestedSeqNo) && requestedSeqNo.equals("0")) {
                            requestedSeqNo = selectedSeqNo;

                        }
                        // Sent as the last path segment of the swap response URL.
                        String type = "false";
                        // This URL is joined by hand instead of through UrlBuilder: base string,
                        // then home unit, iteration key, sequence number, request number, today as
                        // yyyyMMdd, minutes and type, separated by "/".
                        String serviceUrl = getString(R.string.swap_shift_resp) + homeUnitId + "/" + iterationKey + "/" + requestedSeqNo + "/" + ESSMainOtherShiftRequest.shiftRequest.getRequestNo()
                                + "/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "/" + mins + "/" + type;
                        String requestMime = getString(R.string.json);
                        // POST whose body is the notes JSON built from the current notes text.
                        response = RwsHttpUtil.callService(serviceUrl, buildRequestNotesJson().toString(), getString(R.string.POST), requestMime, getActivity());
                        // A response of exactly "NC" becomes null, so onPostExecute shows no
                        // dialog.
                        if ("NC".equals(response)) {
                            response = null;
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                EssLogger.logWarning(TAG, ex);
            }
            return response;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            if (isAdded()) {
                if (getActivity() != null) {

                    app.dismissProgressDialog();
                    try {

                        // Only statusCode 1 or -1 produces a dialog. Any other code closes the
                        // progress dialog silently. The server's message is preferred, and a fixed
                        // string chosen by the status is the fallback.
                        if (response != null && (new JSONObject(response).getInt("statusCode") == 1 || new JSONObject(response).getInt("statusCode") == -1)) {
                            if (isAdded()) {
                                if (getActivity() != null) {

                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    // A response without a "message" key throws JSONException
                                    // here. It is logged, and no dialog appears.
                                    String message = new JSONObject(response).getString("message");
                                    if (!StringUtils.isNullOrEmpty(message)) {
                                        alertDialog.setMessage(message);
                                    } else if (new JSONObject(response).getInt("statusCode") == 1) {
                                        alertDialog.setMessage(getString(R.string.R_1000000000241));
                                    } else {
                                        alertDialog.setMessage(getString(R.string.R_1000000000242));
                                    }
                                    alertDialog.setTitle(getString(R.string.R_1000000000116));
                                    // The button casts the host activity to RequestSentListener
                                    // and calls onFinish. A host that does not implement it throws
                                    // ClassCastException.
                                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(final DialogInterface dialog, final int which) {
                                                    ((RequestSentListener) getActivity()).onFinish();
                                                }
                                            });
                                    // The dialog cannot be cancelled, so the only way out is the
                                    // button that finishes the flow.
                                    alertDialog.setCancelable(false);
                                    alertDialog.show();


                                }
                            }
                        }
                    } catch (JSONException jsonex) {
                        EssLogger.logError(TAG, jsonex);
                    }
                }
            }
        }
    }

    /**
     * Sends the chosen shift for a non-"SW" request via PUT with the notes body. It reports the
     * outcome the same way as SwapResponseTask.
     */
    private class AddOfferedShiftTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            try {
                if (isAdded()) {
                    if (getActivity() != null) {

                        app.showProgressDialog(getActivity());
                    }

                }
            } catch (Exception ex) {
                EssLogger.logWarning(TAG, ex);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // As in SwapResponseTask, "NC" is returned unchanged if the fragment is detached or an
            // exception is thrown before the call.
            String response = "NC";
            if (isAdded()) {
                if (getActivity() != null) {
                    try {
                        ArrayList<String> arguments = new ArrayList<String>();
                        // Missing unit falls back to the home unit. The assignment writes the
                        // field, so the value persists for later calls.
                        if (StringUtils.isNullOrEmpty(unitId)) {
                            try {
                                unitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                            } catch (JSONException ex) {
                                EssLogger.logError(TAG, ex);
                            }
                        }
                        Calendar c = Calendar.getInstance();
                        // Date and minutes are both taken from the same Calendar instance, so they
                        // describe the same moment.
                        String serverDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
                        int hours = c.get(Calendar.HOUR_OF_DAY);
                        int mins = c.get(Calendar.MINUTE) + hours * 60;
                        // Reads the installed app's versionName and passes it to
                        // EssCacheReader.parseYearPrefix. If getPackageInfo throws
                        // NameNotFoundException, it is caught below.
                        PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                        String version = pInfo.versionName;
                        EssCacheReader.parseYearPrefix(version);
                        // Seven positional arguments: unit, iteration key, request number,
                        // selected sequence number, server date, minutes since midnight and unit
                        // key.
                        arguments.add(unitId);
                        arguments.add(iterationKey);
                        arguments.add(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getRequestNo()));
                        arguments.add(selectedSeqNo);
                        arguments.add(serverDate);
                        arguments.add(String.valueOf(mins));
                        arguments.add(selectedUnitSkey);

                        String serviceUrl = UrlBuilder.buildUrl(getActivity(), R.string.add_offered_shift_request_new_url, arguments);
                        String requestMime = getString(R.string.json);
                        response = RwsHttpUtil.callService(serviceUrl, buildRequestNotesJson().toString(), getString(R.string.PUT), requestMime, getActivity());
                        if ("NC".equals(response)) {
                            response = null;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        EssLogger.logWarning(TAG, ex);
                    }
                }
            }
            return response;

        }


        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            if (isAdded()) {
                if (getActivity() != null) {
                    app.dismissProgressDialog();
                    try {

                        // Same status handling as the swap response: only statusCode 1 or -1 shows
                        // a dialog, with the server message or a fallback string chosen by status.
                        if (response != null && (new JSONObject(response).getInt("statusCode") == 1 || new JSONObject(response).getInt("statusCode") == -1)) {
                            if (isAdded()) {
                                if (getActivity() != null) {

                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    String message = new JSONObject(response).getString("message");
                                    if (!StringUtils.isNullOrEmpty(message)) {
                                        alertDialog.setMessage(message);
                                    } else if (new JSONObject(response).getInt("statusCode") == 1) {
                                        alertDialog.setMessage(getString(R.string.R_1000000000243));
                                    } else {
                                        alertDialog.setMessage(getString(R.string.R_1000000000244));
                                    }
                                    alertDialog.setTitle(getString(R.string.R_1000000000114));
                                    // The button calls onFinish on the host activity, which must
                                    // implement RequestSentListener.
                                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(final DialogInterface dialog, final int which) {
                                                    ((RequestSentListener) getActivity()).onFinish();
                                                }
                                            });
                                    alertDialog.setCancelable(false);
                                    alertDialog.show();

                                }
                            }


                        }
                    } catch (JSONException jsonex) {
                        EssLogger.logError(TAG, jsonex);
                    }
                }
            }
        }


    }

    /**
     * Declines the request after the confirmation in onClick. It posts the notes and then reports
     * the result.
     */
    private class DeclineRequestTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (isAdded()) {
                    if (getActivity() != null) {

                        app.showProgressDialog(getActivity());
                    }

                }
            } catch (Exception ex) {
                EssLogger.logWarning(TAG, ex);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = "NC";
            try {
                if (isAdded()) {
                    if (getActivity() != null) {

                        ArrayList<String> arguments = new ArrayList<String>();
                        Calendar cal = Calendar.getInstance();
                        int hours = cal.get(Calendar.HOUR_OF_DAY);
                        int minutes = cal.get(Calendar.MINUTE);
                        int mins = hours * 60 + minutes;
                        // Sends the request's own shift sequence number, not the one shown on
                        // screen, along with iteration key, request number, today's yyyyMMdd date
                        // and minutes since midnight.
                        arguments.add(iterationKey);
                        arguments.add(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getShiftSeqNo()));
                        arguments.add(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getRequestNo()));
                        arguments.add(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
                        arguments.add("" + mins);
                        String serviceUrl = UrlBuilder.buildUrl(getActivity(), R.string.swap_shift_decline, arguments);
                        String requestMime = getString(R.string.json);
                        // POST with the notes JSON as body. An "NC" reply is turned into null
                        // below, so no dialog follows.
                        response = RwsHttpUtil.callService(serviceUrl, buildRequestNotesJson().toString(), getString(R.string.POST), requestMime,
                                getActivity());
                        if ("NC".equals(response)) {
                            response = null;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                EssLogger.logWarning(TAG, ex);
            }
            return response;
        }


        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            if (isAdded()) {
                if (getActivity() != null) {

                    app.dismissProgressDialog();
                    try {

                        // Only statusCode 1 or -1 shows a dialog. Its message comes from the
                        // server or from a fixed string chosen by status.
                        if (response != null && (new JSONObject(response).getInt("statusCode") == 1 || new JSONObject(response).getInt("statusCode") == -1)) {
                            if (isAdded()) {
                                if (getActivity() != null) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle(getString(R.string.R_1000000000106));
                                    String message = new JSONObject(response).getString("message");
                                    if (!StringUtils.isNullOrEmpty(message)) {
                                        alertDialog.setMessage(message);
                                    } else if (new JSONObject(response).getInt("statusCode") == 1) {
                                        alertDialog.setMessage(getString(R.string.R_1000000000247));
                                    } else {
                                        alertDialog.setMessage(getString(R.string.R_1000000000248));
                                    }
                                    // Unlike the other two tasks, this button closes the dialog
                                    // first and then calls onFinish on the host activity.
                                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(final DialogInterface dialog, final int which) {
                                                    dialog.dismiss();
                                                    ((RequestSentListener) getActivity()).onFinish();
                                                }
                                            });
                                    alertDialog.setCancelable(false);
                                    alertDialog.show();

                                }
                            }

                        }
                    } catch (JSONException jsonex) {
                        EssLogger.logError(TAG, jsonex);
                    }
                }
            }
        }
    }

    /**
     * Builds the shared request body {"notes": <notes text>} for all three submit tasks. If
     * reading the text fails, an empty object is still returned and sent.
     */
    private JSONObject buildRequestNotesJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("notes", myNotesText.getText().toString());
        } catch (Exception ex) {
            EssLogger.logWarning(TAG, ex);
        }
        return json;
    }

    /**
     * Asks the user to confirm cancelling the whole request. The positive button starts
     * DeleteShiftRequestTask, and the negative button just closes the dialog.
     */
    private void confirmCancelRequest() {
        try {
            if (isAdded()) {
                if (getActivity() != null) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle(getString(R.string.R_1000000000108));
                    alertDialog.setMessage(getString(R.string.R_1000000000386));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000088),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // Receives the activity, the request number as text and the
                                    // request type.
                                    new DeleteShiftRequestTask(getActivity(), String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getRequestNo()),
                                            ESSMainOtherShiftRequest.shiftRequest.getRequestType()).execute();
                                }
                            });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.R_1000000000089),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            }
        } catch (Exception ex) {
            EssLogger.logWarning(TAG, ex);
        }
    }

}
