/*
 * Shows the signed-in user's response to a swap or extra-shift request, held in the static
 * ESSMainOtherShiftRequest.shiftRequest, along with the shift's date and time, role, department,
 * location and task rows. onCreateView binds every view to a field and then calls
 * showShiftDetails. That method fills the shift line, sets the visibility of the notes row and
 * update button from the request type and a comments flag, and loads loggedInResponse with its
 * status, time and notes. It finishes by calling showShiftTasks. Clicks go through onClick to the
 * notes editor activity, whose edited text returns in onActivityResult under request code 1, to a
 * withdraw confirmation that starts DeleteShiftRequestTask, or to submitUpdate, which sends the
 * notes with the responder id.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.model.ESSLoggedInUserResponseShift;
import com.valmeza.android.rws.ess.model.ESSUnitBasicDetailsData;
import com.valmeza.android.rws.ess.shiftrequest.storeselect.ShiftRowViews;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class OtherSwapShiftMyResponseFragment extends BaseFragment2 implements View.OnClickListener {

    private static final String logTag = "$"+OtherSwapShiftMyResponseFragment.class.getSimpleName()+ "$";

    private TextView notesView;
    private TextView responseTimeView;
    private TextView approvalStatusView;
    private TextView shiftView;
    private TextView deptView;
    private TextView roleView;
    private TextView locationView;
    private LinearLayout shiftDetailsLayout;
    private LinearLayout locationLayout;
    private LinearLayout notesLayout;
    private MyButton updateButton;
    private Button withdrawButton;
    private ESSLoggedInUserResponseShift loggedInResponse;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated before the attachment check, so a view is returned even when
        // nothing below runs.
        View view = inflater.inflate(R.layout.ess_fragment_other_swap_shift_my_response, container, false);

        try {
            // A detached fragment returns the bare view, with every field null and no listeners
            // attached.
            if (!isAdded() || getActivity() == null) {
                return view;
            }

            notesView = (TextView) view.findViewById(R.id.tv_my_notes);
            responseTimeView = (TextView) view.findViewById(R.id.tv_response_status);
            approvalStatusView = (TextView) view.findViewById(R.id.tv_approval_status);

            updateButton = (MyButton) view.findViewById(R.id.BTN_update);
            withdrawButton = (Button) view.findViewById(R.id.BTN_withdraw);

            shiftView = (TextView) view.findViewById(R.id.tv_select_shift);
            deptView = (TextView) view.findViewById(R.id.tv_dept);
            roleView = (TextView) view.findViewById(R.id.tv_role);
            locationView = (TextView) view.findViewById(R.id.tv_shift_location);
            // This container receives the task rows added by showShiftTasks.
            shiftDetailsLayout = (LinearLayout) view.findViewById(R.id.tv_shift_details);
            locationLayout = (LinearLayout) view.findViewById(R.id.ll_loc);
            notesLayout = (LinearLayout) view.findViewById(R.id.ll_my_notes);

            notesView.setOnClickListener(this);
            updateButton.setOnClickListener(this);
            withdrawButton.setOnClickListener(this);

            ButtonStyler.getInstance().applyStyle(getActivity(), updateButton);

            // Every view field above must be bound before this call, because showShiftDetails and
            // the click handlers read them.
            showShiftDetails();
        }catch (Exception e){
            EssLogger.logWarning(logTag, e);
        }
        return view;
    }


    private void showShiftDetails() {

        // This guard sits outside any try because it only checks the fragment's state.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        try {
            int duration = ESSMainOtherShiftRequest.shiftRequest.getDuration();
            int shiftStartTime = ESSMainOtherShiftRequest.shiftRequest.getStartTime();
            // Start and duration are minutes of the day, and an end past 1440 wraps into the next
            // day. For example, start 1320 plus duration 180 gives 1500, which is shown as 60. An
            // end of exactly 1440 is kept as is.
            int shiftEndTime = shiftStartTime + duration;
            if(shiftEndTime>1440) {
                shiftEndTime = shiftEndTime -1440;
            }
            // formatTimeRange gets the original start and the possibly wrapped end.
            String time = DateUtils.formatTimeRange(ESSMainOtherShiftRequest.shiftRequest.getStartTime(),shiftEndTime,
                    getActivity());
            // The shift date is an eight-digit yyyyMMdd number. It is reformatted with
            // AppConfig.displayDateFormat and followed by the time range.
            String date = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(
                new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(ESSMainOtherShiftRequest.shiftRequest.getShiftDate()+"")) + " " + time;

            shiftView.setText(date);
        }catch (ParseException e) {
            EssLogger.logWarning(logTag, e);
        }

        // Java binds && tighter than ||, so this reads as (SW with SWAPSHIFT_COMMENTS READ) or (EW
        // with XTRASHIFT_COMMENTS READ). Other types hide the notes row and the update button.
        if(ESSMainOtherShiftRequest.shiftRequest.getRequestType().equals("SW") &&
                (EssCacheReader.isFlagEnabled("SWAPSHIFT_COMMENTS", "READ")) ||
                ESSMainOtherShiftRequest.shiftRequest.getRequestType().equals("EW") &&
                        (EssCacheReader.isFlagEnabled("XTRASHIFT_COMMENTS", "READ"))) {
            notesLayout.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.VISIBLE);
        } else {
            notesLayout.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
        }
        // Withdraw is shown for every request type, unlike update.
        withdrawButton.setVisibility(View.VISIBLE);
        try{
            String staffGroupId = ESSMainOtherShiftRequest.shiftRequest.getStaffGrpId();
            // A request with no staff group falls back to the user's primary staff group from the
            // cached associate details.
            if(StringUtils.isBlank(staffGroupId)) {
                staffGroupId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("primaryStaffGroupId");
            }
            String departmentName=EssCacheReader.getDeptNameByStaffGroup(staffGroupId);
            // With a department name, the role reads as the group name, a comma and the
            // department. Otherwise it is just the group name.
            if (!StringUtils.isBlank(departmentName)) {
                String value=EssCacheReader.getStaffGroupName(staffGroupId)+", "+departmentName;
                roleView.setText(value);
            }else {
                roleView.setText(EssCacheReader.getStaffGroupName(staffGroupId));
            }

            // The department view gets the same lookup, and it is set even when the result is
            // blank.
            deptView.setText(EssCacheReader.getDeptNameByStaffGroup(staffGroupId));

            // submitUpdate uses this assignment. If anything above throws, loggedInResponse stays
            // null and submitUpdate reads the response from the request itself.
            loggedInResponse = ESSMainOtherShiftRequest.shiftRequest.getLoggedInUserResponseObj();

            if (loggedInResponse != null) {
                // getString throws JSONException when the status code is missing from
                // RWS_REQ_STATUS. The catch at the end then skips the response time, notes,
                // location and task rows.
                String status = AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap")
                        .getJSONObject("RWS_REQ_STATUS")
                        .getString(loggedInResponse.getResponseStatus());
                approvalStatusView.setText(status);
                // A status of R replaces the codeset description with a fixed string resource.
                if ("R".equals(loggedInResponse.getResponseStatus())) {
                    approvalStatusView.setText(getString(R.string.R_1000000000223));
                }

                String time = DateUtils.formatMinutes(loggedInResponse.getResponseTimeInMins(), getActivity());
                String date = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(
                        new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(loggedInResponse.getResponseDateSkey() + "")) + " " + time;
                responseTimeView.setText(date);

                // The first pattern turns real newline characters, and the second the literal text
                // backslash-n, into the platform line separator.
                if (!StringUtils.isBlank(loggedInResponse.getResponderNotes()))  {
                    String str = loggedInResponse.getResponderNotes()
                            .replaceAll("\\n", System.getProperty("line.separator"))
                            .replaceAll("\\\\n", System.getProperty("line.separator"));
                    notesView.setText(str);
                }
            }

            // A missing homeUnitId throws here, which skips the location and the task rows.
            String homeUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO")
                    .getString("homeUnitId");

            if (!StringUtils.isBlank(ESSMainOtherShiftRequest.shiftRequest.getUnitId())) {

                // Only a request in the user's home unit gets location text, taken from the cached
                // unit details: the unit name, or the unit id when the name is blank. A request
                // from another unit leaves the text as inflated.
                if (homeUnitId.equals(ESSMainOtherShiftRequest.shiftRequest.getUnitId())) {
                    //its my store
                    ESSUnitBasicDetailsData bo = EssCacheReader
                            .getUnitBasicDetails();
                    if (!StringUtils.isBlank(bo.getUnitName())) {
                        locationView.setText(bo.getUnitName());
                    } else {
                        locationView.setText(bo.getUnitId());
                    }
                }
            }else {
                locationLayout.setVisibility(View.GONE);
            }


            locationLayout.setVisibility(View.GONE);

            // Task rows are added last, so any earlier exception in this try leaves the shift
            // details without them.
            showShiftTasks();

        }catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }

    }


    private void showShiftTasks() {

        try {

            // The end passed here is start plus duration with no 1440 wrap, unlike the shift line
            // built in showShiftDetails.
            ShiftRowViews.addTaskViews(shiftDetailsLayout,
                    ESSMainOtherShiftRequest.meetingAndTasks.getwTasks(),
                    ESSMainOtherShiftRequest.shiftRequest.getStartTime()+ESSMainOtherShiftRequest.shiftRequest.getDuration(),
                    ESSMainOtherShiftRequest.meetingsDetails,
                    getContext());
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }


    @Override
    public void onClick(View view) {
        // No try wraps this switch; each method it calls catches and logs its own exceptions.
        switch (view.getId()) {

            case R.id.tv_my_notes:
                openNotesEditor();
                break;

            case R.id.BTN_withdraw:
                showWithdrawDialog();
                break;

            case R.id.BTN_update:
                submitUpdate();
                break;
        }
    }

    /**
     * This mirrors the single-shift screen: the current notes text and the request type go to
     * ESSAddMyNotes.
     */
    private void openNotesEditor() {
        try {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), ESSAddMyNotes.class);
            intent.putExtra("MY_NOTES", notesView.getText().toString());
            intent.putExtra("REQUEST_TYPE", ESSMainOtherShiftRequest.shiftRequest.getRequestType());
            // Request code 1 is the value onActivityResult checks before applying the edited
            // notes.
            startActivityForResult(intent, 1);
            getActivity().overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }


    private void showWithdrawDialog() {

        try {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            // Building with create() and then calling setButton adds both buttons to the finished
            // dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

            alertDialog.setTitle(getString(R.string.R_1000000000108));
            alertDialog.setMessage(getString(R.string.R_1000000000386));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000088), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The dialog is dismissed first, then the withdrawal runs, keyed by the
                    // request number as text and the request type.
                    new DeleteShiftRequestTask(getActivity(), String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getRequestNo()), ESSMainOtherShiftRequest.shiftRequest.getRequestType()).execute();
                }
            });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.R_1000000000089), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.show();
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }


    }


    /**
     * Uses loggedInResponse from showShiftDetails, or reads it from the request when it is null.
     * When the request has no logged-in response, nothing is sent and the update failure text is
     * shown.
     */
    private void submitUpdate() {

        try {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            if (loggedInResponse == null) {
                loggedInResponse = ESSMainOtherShiftRequest.shiftRequest.getLoggedInUserResponseObj();
            }
            if (loggedInResponse == null) {
                new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.R_1000000000203))
                        .setMessage(getString(R.string.R_1000000000254))
                        .setPositiveButton(getString(R.string.R_1000000000087), null).show();
                return;
            }
            (new UpdateNotesTask(getActivity(), String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getRequestNo()), String.valueOf(loggedInResponse.getResponderId()), notesView.getText().toString()))
                    .execute();
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the editor started with code 1 is applied; a cancelled editor
        // leaves the notes unchanged.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

                try {
                    // An OK result without a MY_NOTES extra clears the notes text to empty.
                    String myNotes = "";
                    Bundle b = data.getExtras();
                    if (b != null && b.containsKey("MY_NOTES")) {
                        myNotes = b.getString("MY_NOTES");
                    }
                    notesView.setText(myNotes);

                } catch (Exception e) {
                    // Logging happens inside its own try, so an exception thrown while logging is
                    // caught and logged once more.
                    try {
                        EssLogger.logWarning(logTag, e);
                    }catch (Exception e1) {
                        EssLogger.logWarning(logTag, e1);                    }
                }
            }
        }
    }





}
