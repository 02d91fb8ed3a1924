/*
 * Shows one extra work request of the user's own and lets the user withdraw it. onCreateView reads
 * the static ESSMainMyShiftRequest.extraWorkRequests once and fills in the requestor, time range,
 * length, request date and notes, and it always hides the location row. When no request is set,
 * the layout is returned unfilled. The withdraw button appears only for shifts not in the past,
 * and a click asks for confirmation before DeleteShiftRequestTask runs with the request number and
 * the "MyEW" type.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.valmeza.android.rws.ess.model.ESSExtraWorkRequests;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Page 0 of ESSMainMyShiftRequest for "MyEW": the user's own request for additional work, read from
 * the static ESSMainMyShiftRequest.extraWorkRequests, with Withdraw (delete_extra_work_request_url).
 */
public class MyEWShiftFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Log tag passed to EssLogger with every caught exception.
     */
    private static final String TAG = "$" + MyEWShiftFragment.class.getSimpleName() + "$";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ess_fragment_other_extra_work_shift_details, container, false);
        try {
            ESSExtraWorkRequests request = ESSMainMyShiftRequest.extraWorkRequests;
            // Nothing is filled unless the fragment is attached and a request is set, so the
            // layout's defaults remain.
            if (isAdded() && getActivity() != null && request != null) {
                ((TextView) view.findViewById(R.id.tv_requested_by)).setText(request.getRequestorName());
                // Times are minutes from midnight; an end past 1440 is on the next day.
                int endTime = request.getEndTime() > 1440 ? request.getEndTime() - 1440 : request.getEndTime();
                ((TextView) view.findViewById(R.id.tv_shift_date_time)).setText(
                        DateUtils.formatTime(Integer.valueOf(request.getStartTime()).longValue(), getActivity()) + " "
                                + getString(R.string.R_1000000000483) + " "
                                + DateUtils.formatTime(Integer.valueOf(endTime).longValue(), getActivity()));
                ((TextView) view.findViewById(R.id.tv_shift_length)).setText(DateUtils.formatDuration(Integer.valueOf(request.getDuration()).longValue()));
                // requestedOn is in epoch milliseconds, as new Date expects. Null or 0 leaves the
                // field as laid out.
                if (request.getRequestedOn() != null && request.getRequestedOn() != 0) {
                    ((TextView) view.findViewById(R.id.tv_requested_on)).setText(
                            new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(new Date(request.getRequestedOn())));
                }
                LinearLayout notesLayout = (LinearLayout) view.findViewById(R.id.ll_shift_notes);
                // Notes appear only when the XTRASHIFT_COMMENTS feature grants READ and the text
                // is non-empty. The regex turns each literal backslash-n pair into a real line
                // break.
                if (EssCacheReader.isFlagEnabled("XTRASHIFT_COMMENTS", "READ") && !StringUtils.isEmpty(request.getRequestorNotes())) {
                    ((TextView) view.findViewById(R.id.tv_requester_notes)).setText(request.getRequestorNotes()
                            .replaceAll("\\\\n", System.getProperty("line.separator")));
                    notesLayout.setVisibility(View.VISIBLE);
                } else {
                    notesLayout.setVisibility(View.GONE);
                }
                // The location row is always hidden for an extra work request.
                view.findViewById(R.id.ll_shift_location).setVisibility(View.GONE);
                Button withdrawButton = (Button) view.findViewById(R.id.BTN_withdraw);
                // The button shows the withdraw caption, the same one used as the confirmation
                // title.
                withdrawButton.setText(getString(R.string.R_1000000000108));
                // A past request cannot be withdrawn.
                withdrawButton.setVisibility(ESSMainMyShiftRequest.isPastDateShift ? View.GONE : View.VISIBLE);
                withdrawButton.setOnClickListener(this);
            }
        } catch (Exception e) {
            EssLogger.logError(TAG, e);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.BTN_withdraw && isAdded() && getActivity() != null) {
                // A confirmation comes first, and only its positive button starts the delete.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle(getString(R.string.R_1000000000108));
                alertDialog.setMessage(getString(R.string.R_1000000000386));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000088), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The request number is read from the static field when OK is tapped, not
                        // when the view was built.
                        new DeleteShiftRequestTask(getActivity(), String.valueOf(ESSMainMyShiftRequest.extraWorkRequests.getRequestNo()), "MyEW").execute();
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.R_1000000000089), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The negative button only dismisses, and nothing is sent.
                alertDialog.show();
            }
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }
}
