/*
 * Builds the advertise tab's form and posts the user's shift offer in the background. onCreateView
 * inflates the respond layout, hides the decline button and both status rows, and shows the notes
 * row only when the ADVSHIFT_COMMENTS feature grants READ. A save click copies the notes text and
 * starts AdvertiseShiftTask. That task runs in order: onPreExecute shows the app-wide progress
 * dialog, doInBackground builds the URL from static selections on ESSMainMyShiftRequest and calls
 * the service, and onPostExecute dismisses the progress dialog and reports the answer. The host
 * activity must implement FinishCallback so that the result dialog's OK can close the screen.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Advertise tab of ESSMainMyShiftRequest: offers the user's own shift to colleagues. Save posts
 * add_my_advertised_shift_request_url[unit, iteration type + week, shift sequence] with the notes;
 * a status 1 or -1 answer is shown and its OK closes the screen.
 */
public class AdvertisedShiftFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Log tag, for example "$AdvertisedShiftFragment$", passed to EssLogger with every caught
     * exception in this class.
     */
    private static final String TAG = "$" + AdvertisedShiftFragment.class.getSimpleName() + "$";

    /**
     * Read only at save time, and its text is copied into the task, so later edits do not change a
     * request already in flight.
     */
    private EditText notesInput;
    /**
     * The application cast to ESSApplication, which owns the progress dialog shown and dismissed
     * around the request. It is set only in onCreateView, and only while the fragment is attached.
     */
    private ESSApplication app;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ess_fragment_shift_respond, container, false);
        try {
            // Views and listeners are wired only while the fragment is attached to an activity.
            // Otherwise the bare inflated layout is returned, and save has no listener.
            if (isAdded() && getActivity() != null) {
                app = (ESSApplication) getActivity().getApplicationContext();
                notesInput = (EditText) view.findViewById(R.id.tv_my_notes);
                MyButton saveButton = (MyButton) view.findViewById(R.id.BTN_save);
                ButtonStyler.getInstance().apply(getActivity(), saveButton);
                saveButton.setOnClickListener(this);
                // The respond layout's decline button and both status rows have no role in
                // advertising, so only the notes and save remain.
                view.findViewById(R.id.BTN_decline).setVisibility(View.GONE);
                view.findViewById(R.id.ll_approval_status).setVisibility(View.GONE);
                view.findViewById(R.id.tv_response_status).setVisibility(View.GONE);
                view.findViewById(R.id.ll_my_notes).setVisibility(
                        EssCacheReader.isFlagEnabled("ADVSHIFT_COMMENTS", "READ") ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            // A setup failure is logged, and the partly wired view is still returned.
            EssLogger.logError(TAG, e);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.BTN_save && isAdded() && getActivity() != null) {
                // The notes text is read here on the main thread, because doInBackground must not
                // touch views.
                new AdvertiseShiftTask(notesInput.getText().toString()).execute();
            }
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    /**
     * Each callback runs against the fragment's current state rather than a snapshot, so each one
     * rechecks isAdded and getActivity before using them.
     */
    private class AdvertiseShiftTask extends AsyncTask<Void, Void, String> {

        private final String notes;

        AdvertiseShiftTask(String notes) {
            this.notes = notes;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown only when attached; onPostExecute dismisses it under
            // the same check.
            if (isAdded() && getActivity() != null) {
                app.showProgressDialog(getActivity());
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (isAdded() && getActivity() != null) {
                    // The unit, week and shift sequence come from static fields on
                    // ESSMainMyShiftRequest, which must be set before save is tapped.
                    String unitId = ESSMainMyShiftRequest.shiftUnitId;
                    // A shift without a unit is in the user's home unit.
                    if (StringUtils.isBlank(unitId)) {
                        unitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                    }
                    List<String> nameList = new ArrayList<>();
                    nameList.add(unitId);
                    // The leading "" makes + concatenate instead of add, so an iteration type of 2
                    // and a week of 1 give "21" rather than 3.
                    nameList.add("" + ESSMainMyShiftRequest.selectedMeetingTask.getIterationType() + ESSMainMyShiftRequest.selectedMeetingTask.getWeekInd());
                    nameList.add(ESSMainMyShiftRequest.shiftSeqNo);
                    // The JSON body carries only the notes; everything that identifies the shift
                    // travels in the URL path.
                    JSONObject body = new JSONObject();
                    body.put("notes", notes);
                    String url = UrlBuilder.build(getActivity(), R.string.add_my_advertised_shift_request_url, nameList);
                    return RwsHttpUtil.callService(url, body.toString(), getString(R.string.POST), getString(R.string.json), getActivity());
                }
            } catch (Exception e) {
                // Any failure, including a missing homeUnitId in AppConfig.config, is logged and
                // makes the task return null.
                EssLogger.logError(TAG, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (isAdded() && getActivity() != null) {
                // The progress dialog is dismissed first, so every outcome below, including the
                // error dialog, appears without it.
                app.dismissProgressDialog();
                try {
                    // A null result from doInBackground fails to parse and falls into the catch,
                    // which shows the generic failure text.
                    JSONObject response = new JSONObject(result);
                    int statusCode = response.getInt("statusCode");
                    // Only codes 1 and -1 get a dialog. Any other code ends here, with just the
                    // progress dialog gone.
                    if (statusCode == 1 || statusCode == -1) {
                        AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
                        String message = response.optString("message");
                        if (!StringUtils.isBlank(message)) {
                            alert.setMessage(message);
                        } else {
                            // A blank server message falls back to a built-in text chosen by the
                            // code: 1 picks R_1000000000239 and -1 picks R_1000000000240.
                            alert.setMessage(getString(statusCode == 1 ? R.string.R_1000000000239 : R.string.R_1000000000240));
                        }
                        alert.setTitle(getString(R.string.R_1000000000470));
                        alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                new DialogInterface.OnClickListener() {
                                    // OK closes the screen through the host's FinishCallback for
                                    // both 1 and -1. The host activity must implement that
                                    // interface for the cast to succeed.
                                    public void onClick(DialogInterface dialog, int id) {
                                        ((FinishCallback) getActivity()).onFinish();
                                    }
                                });
                        // The dialog is not cancelable, so OK is the only way out and onFinish
                        // always runs once it is shown.
                        alert.setCancelable(false);
                        alert.show();
                    }
                } catch (Exception e) {
                    EssLogger.logError(TAG, e);
                    // Parse or display errors show the -1 fallback text with a plain OK that
                    // leaves the screen open.
                    new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.R_1000000000470))
                            .setMessage(getString(R.string.R_1000000000240))
                            .setPositiveButton(getString(R.string.R_1000000000087), null).show();
                }
            }
        }
    }
}
