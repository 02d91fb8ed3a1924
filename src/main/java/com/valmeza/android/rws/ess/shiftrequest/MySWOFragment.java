/*
 * Shows the colleague's request that the user's shift was offered for and lets the user withdraw
 * the offer. onCreateView inflates the response layout, stores its views in protected fields,
 * hides the location and update controls, shows withdraw only for shifts not in the past, and then
 * calls showRequest. Subclasses override showRequest and reuse showRole and showRequestor, so the
 * fields must be bound before showRequest runs. Withdraw asks for confirmation and then starts
 * DeleteShiftRequestTask with the request number and type held by ESSMainMyShiftRequest.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.model.ESSSwapShiftRequestsResponse;
import com.valmeza.android.rws.ess.shiftrequest.storeselect.ShiftRowViews;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Page 1 of ESSMainMyShiftRequest for "MySWO": the colleague's swap request this shift was offered
 * for (ESSMainMyShiftRequest.swapShiftRequestsResponse), with Withdraw to take the offer back.
 * MyEWOFragment shows an extra work request the same way.
 */
public class MySWOFragment extends BaseFragment2 implements View.OnClickListener {

    private static final String TAG = "$" + MySWOFragment.class.getSimpleName() + "$";

    /**
     * Bound in onCreateView before showRequest runs. A subclass's showRequest writes to them as
     * well.
     */
    protected TextView shiftView, roleView, deptView, requestedByView, requestedOnView, notesView;
    protected LinearLayout tasksLayout, notesLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ess_fragment_other_swap_shift_my_response, container, false);
        try {
            // Views are bound and the request shown only while the fragment is attached; otherwise
            // the bare layout is returned.
            if (isAdded() && getActivity() != null) {
                shiftView = (TextView) view.findViewById(R.id.tv_select_shift);
                roleView = (TextView) view.findViewById(R.id.tv_role);
                deptView = (TextView) view.findViewById(R.id.tv_dept);
                requestedByView = (TextView) view.findViewById(R.id.tv_response_status);
                requestedOnView = (TextView) view.findViewById(R.id.tv_approval_status);
                notesView = (TextView) view.findViewById(R.id.tv_my_notes);
                tasksLayout = (LinearLayout) view.findViewById(R.id.tv_shift_details);
                notesLayout = (LinearLayout) view.findViewById(R.id.ll_my_notes);
                view.findViewById(R.id.ll_loc).setVisibility(View.GONE);
                // The notes shown are the requestor's, so there is nothing to update here.
                view.findViewById(R.id.BTN_update).setVisibility(View.GONE);
                View withdrawButton = view.findViewById(R.id.BTN_withdraw);
                // Past-date shifts cannot be withdrawn, so the button is hidden for them.
                withdrawButton.setVisibility(ESSMainMyShiftRequest.isPastDateShift ? View.GONE : View.VISIBLE);
                withdrawButton.setOnClickListener(this);
                // Called last, because it writes to the fields bound above.
                showRequest();
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
        return view;
    }

    /**
     * Shows the swap request: the requestor, the requestor's shift with its tasks, role and notes.
     */
    protected void showRequest() throws Exception {
        ESSSwapShiftRequestsResponse request = ESSMainMyShiftRequest.swapShiftRequestsResponse;
        // Without a request, the views stay as laid out.
        if (request == null) {
            return;
        }
        // The end is the start plus the duration and may pass 1440; for example, 1320 + 240 =
        // 1560.
        int endTime = request.getRequestorShiftStartTime() + request.getRequestorShiftDuration();
        String date = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(
                new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse("" + request.getRequestorShiftStartDate()));
        // The displayed end wraps into the same clock day, so 1560 shows as 120.
        shiftView.setText(date + " " + DateUtils.formatTimeRange(request.getRequestorShiftStartTime(), endTime > 1440 ? endTime - 1440 : endTime, getActivity()));
        showRole(request.getRequestorStaffGroup());
        showRequestor(request.getRequestorName(), request.getRequestedOn(), request.getRequestorNotes(), "SWAPSHIFT_COMMENTS");
        // The task rows get the unwrapped end, 1560 in the example above, not the displayed 120.
        ShiftRowViews.addTaskViews(tasksLayout, request.getRequestorTasks(), endTime, ESSMainMyShiftRequest.meetingsDetailsMap, getContext());
    }

    /**
     * Writes the role as "staff group, department", or only the staff group name when no
     * department is found. An empty id leaves both views unchanged.
     */
    protected void showRole(String staffGroupId) {
        if (StringUtils.isEmpty(staffGroupId)) {
            return;
        }
        String deptName = EssCacheReader.getDeptNameByStaffGroup(staffGroupId);
        roleView.setText(StringUtils.isEmpty(deptName) ? EssCacheReader.getStaffGroupName(staffGroupId)
                : EssCacheReader.getStaffGroupName(staffGroupId) + ", " + deptName);
        // deptView gets the department name even when it is empty.
        deptView.setText(deptName);
    }

    /**
     * Fills the requestor block. commentsFeature chooses the feature flag that governs the notes,
     * so the extra work subclass passes XTRASHIFT_COMMENTS.
     */
    protected void showRequestor(String name, long requestedOn, String notes, String commentsFeature) {
        requestedByView.setText(name);
        // 0 means no request date and leaves the field unchanged; any other value is read as epoch
        // milliseconds.
        if (requestedOn != 0) {
            requestedOnView.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(new Date(requestedOn)));
        }
        if (EssCacheReader.isFlagEnabled(commentsFeature, "READ") && !StringUtils.isEmpty(notes)) {
            // Literal backslash-n pairs in the notes become real line breaks.
            notesView.setText(notes.replaceAll("\\\\n", System.getProperty("line.separator")));
            notesLayout.setVisibility(View.VISIBLE);
        } else {
            notesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.BTN_withdraw && isAdded() && getActivity() != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle(getString(R.string.R_1000000000108));
                alertDialog.setMessage(getString(R.string.R_1000000000386));
                // requestNo and requestType are read from ESSMainMyShiftRequest when OK is tapped.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000088), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // "MySWO" and "MyEWO" both withdraw through delete_offered_shift_request_url.
                        new DeleteShiftRequestTask(getActivity(), ESSMainMyShiftRequest.requestNo, ESSMainMyShiftRequest.requestType).execute();
                    }
                });
                // The negative button only dismisses, and nothing is sent.
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.R_1000000000089), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }
}
