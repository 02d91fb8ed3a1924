/*
 * Shows the signed-in user's own response to another user's shift request, held in the static
 * ESSMainOtherShiftRequest.shiftRequest, and lets them edit their notes, send them again or
 * withdraw. onCreateView binds the views and uses the request type and a comments flag to decide
 * whether the notes row and update button appear. It then calls showResponse to fill in the notes,
 * status and response time. Clicks go through onClick to three actions: the notes editor activity,
 * whose result returns in onActivityResult under request code 1; a withdraw confirmation that
 * starts DeleteShiftRequestTask; and submitUpdate, which sends the current notes text with the
 * responder id cached by showResponse.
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
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class OtherShiftMyResponseFragment extends BaseFragment2 implements View.OnClickListener {

    private static final String logTag = "$"+OtherShiftMyResponseFragment.class.getSimpleName()+ "$";

    private TextView responseTimeView;
    private TextView approvalStatusView;
    private TextView notesView;
    /**
     * Set by showResponse from the shared request, and read by submitUpdate for the responder id,
     * so an update needs showResponse to have run first.
     */
    private ESSLoggedInUserResponseShift loggedInResponse;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ess_fragment_other_shift_my_resonse, container, false);
        try {
            // When the fragment is detached, the bare inflated view is returned, so every view
            // field stays null and no click listener is attached.
            if (!isAdded() || getActivity() == null) {
                return view;
            }

            responseTimeView = (TextView) view.findViewById(R.id.tv_response_status);
            approvalStatusView = (TextView) view.findViewById(R.id.tv_approval_status);
            LinearLayout myNotesLayout = (LinearLayout) view.findViewById(R.id.ll_my_notes);
            notesView = (TextView) view.findViewById(R.id.tv_my_notes);
            MyButton update = (MyButton) view.findViewById(R.id.BTN_update);
            Button withdraw = (Button) view.findViewById(R.id.BTN_withdraw);

            ButtonStyler.getInstance().applyStyle(getActivity(), update);

            update.setOnClickListener(this);
            withdraw.setOnClickListener(this);
            // The notes text itself is the tap target that opens the editor.
            notesView.setOnClickListener(this);

            // Java binds && tighter than ||, so this reads as (AD with ADVSHIFT_COMMENTS READ) or
            // (AV with OPENSHIFT_COMMENTS READ). Any other request type takes the else branch,
            // which hides both the notes row and the update button.
            if (ESSMainOtherShiftRequest.shiftRequest.getRequestType().equals("AD") &&
                    (EssCacheReader.isFlagEnabled("ADVSHIFT_COMMENTS", "READ")) ||
                    ESSMainOtherShiftRequest.shiftRequest.getRequestType().equals("AV") &&
                            (EssCacheReader.isFlagEnabled("OPENSHIFT_COMMENTS", "READ"))) {

                // Blank requestor notes leave the notes row at its inflated visibility, while the
                // update button is still made visible.
                if (!StringUtils.isBlank(ESSMainOtherShiftRequest.shiftRequest.getRequestorNotes())) {
                    notesView.setText(ESSMainOtherShiftRequest.shiftRequest.getRequestorNotes());
                    myNotesLayout.setVisibility(View.VISIBLE);
                }
                update.setVisibility(View.VISIBLE);
            } else {
                myNotesLayout.setVisibility(View.GONE);
                update.setVisibility(View.GONE);
            }

            // This runs after the requestor notes are placed, so non-blank responder notes
            // overwrite them in the same text view.
            showResponse();
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return view;
    }

    private void showResponse() {

        try {
            loggedInResponse = ESSMainOtherShiftRequest.shiftRequest.getLoggedInUserResponseObj();
            if (loggedInResponse != null && !StringUtils.isBlank(loggedInResponse.getResponderNotes())) {

                // The first pattern matches real newline characters and the second the
                // two-character text backslash-n. Both become the platform line separator, so
                // notes stored with escaped newlines still show on separate lines.
                String str = loggedInResponse.getResponderNotes()
                        .replaceAll("\\n", System.getProperty("line.separator"))
                        .replaceAll("\\\\n", System.getProperty("line.separator"));
                notesView.setText(str);
            }

            if (loggedInResponse != null) {

                // getString throws JSONException when the status code has no entry under
                // RWS_REQ_STATUS. The catch below then also skips the response time, which is set
                // after this.
                String status = AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap")
                        .getJSONObject("RWS_REQ_STATUS")
                        .getString(loggedInResponse.getResponseStatus());
                approvalStatusView.setText(status);
                // A status of R replaces the codeset description with a fixed string resource.
                if ("R".equals(loggedInResponse.getResponseStatus())) {
                    approvalStatusView.setText(getString(R.string.R_1000000000223));
                }

                String time = DateUtils.formatMinutes(loggedInResponse.getResponseTimeInMins(), getActivity());
                // The response date key is an eight-digit yyyyMMdd number. It is parsed,
                // reformatted with AppConfig.displayDateFormat and followed by the formatted response
                // time.
                String date = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(
                        new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(loggedInResponse.getResponseDateSkey() + "")) + " " + time;
                responseTimeView.setText(date);
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Only the three views given this listener in onCreateView are routed; any other id
            // does nothing.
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
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    private void openNotesEditor() {
        try {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), ESSAddMyNotes.class);
            // The editor opens with whatever the notes view shows now, which after showResponse is
            // the responder notes when they are non-blank.
            intent.putExtra("MY_NOTES", notesView.getText().toString());
            intent.putExtra("REQUEST_TYPE", ESSMainOtherShiftRequest.shiftRequest.getRequestType());
            // Request code 1 is the value onActivityResult checks before taking the edited notes
            // back.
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
                    // The dialog is dismissed before the task starts, and the withdrawal is keyed
                    // by the request number as text plus the request type.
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


    private void submitUpdate() {

        // If showResponse found no response object, loggedInResponse is null, so the exception is
        // only logged and nothing is sent.
        try {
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
                    EssLogger.logWarning(logTag, e);
                }
            }
        }
    }


}
