/*
 * Shows the logged-in user's response state for the shift request held in
 * ESSMainOtherShiftRequest.shiftRequest and lets them send a response with optional notes.
 * onCreateView wires the views, registers a keyboard-detecting layout listener that onDestroyView
 * removes, and calls refreshStatusViews to fill the status rows. Pressing Save starts
 * SubmitRequestTask, which picks a URL and JSON body by request type, calls the service off the UI
 * thread, then shows the result in an alert whose OK button calls the host activity's onFinish.
 * The shared shiftRequest must be set before the view is created, and onActivityResult can replace
 * the notes text.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSLoggedInUserResponseShift;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shift request respond fragment
 */
public class ShiftRespondFragment extends BaseFragment2 implements View.OnClickListener {
    private static final String LOG_TAG = "$" + ShiftRespondFragment.class.getSimpleName() + "$";

    private TextView statusText;
    private TextView approvalText;
    private EditText notesInput;
    private MyButton saveButton;
    private View rootView;
    private LinearLayout approvalLayout;
    /**
     * Both are set by refreshStatusViews and read by SubmitRequestTask; the task re-reads unitId
     * from shiftRequest before using it.
     */
    private String iterationAndWeek;
    private String unitId;
    private ESSApplication app;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance it added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View toReturn = inflater.inflate(R.layout.ess_fragment_shift_respond, container, false);
        try {
            // When the fragment is not attached, the bare inflated layout is returned with no
            // fields set. An exception partway through setup is logged and the partly wired view
            // is still returned.
            if (isAdded() && getActivity() != null) {
                ScrollView scrollView = toReturn.findViewById(R.id.respond_scroll_view);
                statusText = toReturn.findViewById(R.id.tv_response_status);
                approvalText = toReturn.findViewById(R.id.tv_approval_status);
                approvalLayout = toReturn.findViewById(R.id.ll_approval_status);
                notesInput = toReturn.findViewById(R.id.tv_my_notes);
                saveButton = toReturn.findViewById(R.id.BTN_save);
                Button declineButton = toReturn.findViewById(R.id.BTN_decline);
                LinearLayout myNotesLayout = toReturn.findViewById(R.id.ll_my_notes);

                ButtonStyler.getInstance().apply(getActivity(), saveButton);
                // The application object is kept to show and dismiss the progress dialog around
                // the submission.
                app = (ESSApplication) getActivity().getApplicationContext();
                // The Done key this requests is handled by the editor action listener below, which
                // calls onDoneAction.
                notesInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                saveButton.setOnClickListener(this);
                declineButton.setOnClickListener(this);
                notesInput.setOnClickListener(this);
                ButtonStyler.getInstance().apply(getActivity(), saveButton);

                // The notes section is visible only for request type AD when the ADVSHIFT_COMMENTS
                // flag is readable; every other case hides it.
                if(ESSMainOtherShiftRequest.shiftRequest.getRequestType().equals("AD") && EssCacheReader.isFlagEnabled("ADVSHIFT_COMMENTS", "READ")) {
                    myNotesLayout.setVisibility(View.VISIBLE);
                }else {
                    myNotesLayout.setVisibility(View.GONE);
                }
                // Let the scroll view intercept touches again
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Re-enabling interception lets the scroll view scroll again after a
                        // gesture on the notes field; returning false leaves the event to normal
                        // handling.
                        notesInput.getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                });

                // Keep the scroll view from intercepting touches on the notes field
                notesInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Disallowing interception lets the notes field scroll its own text (see
                        // the ScrollingMovementMethod below) instead of the outer scroll view;
                        // returning false still lets the field take focus and place the cursor.
                        notesInput.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });

                // The activity's content view is observed because its visible display frame
                // shrinks when the soft keyboard opens.
                rootView = getActivity().getWindow().findViewById(android.R.id.content);
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        // The height hidden below the visible frame: with a 2000 px root view and
                        // a visible frame ending at 1200 px the difference is 800.
                        int heightDiff = rootView.getRootView().getHeight() - r.bottom;
                        Log.d(LOG_TAG, "keypadHeight = " + heightDiff);
                        // The threshold is 15% of the root height, 300 px for a 2000 px screen, so
                        // 800 hides Save while a small difference such as 100 px shows it again.
                        if (heightDiff > rootView.getRootView().getHeight() * 0.15) { // if more than 15% of the screen, its probably a keyboard...
                            saveButton.setVisibility(View.GONE);
                        } else {
                            saveButton.setVisibility(View.VISIBLE);
                        }
                    }
                };
                // The listener is registered on the activity's view tree, not this fragment's
                // view, so it must be removed in onDestroyView.
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

                notesInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;

                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            // Done only hides the keyboard; returning true marks the action as
                            // consumed.
                            onDoneAction();
                            handled = true;
                        }

                        return handled;
                    }
                });

                notesInput.setMovementMethod(new ScrollingMovementMethod());
                refreshStatusViews();
            }
        } catch(Exception e){
            EssLogger.logError(LOG_TAG, e);
        }
        return toReturn;
    }

    @Override
    public void onDestroyView() {
        // The activity's view tree outlives this fragment's view, so without removal the listener
        // would keep firing and toggling the old saveButton. The null checks cover an early return
        // from onCreateView, and clearing the field stops a second removal.
        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Fills the response and approval rows from shiftRequest, and stores iterationAndWeek and
     * unitId for the submit task.
     */
    private void refreshStatusViews() {
        try {
            if (isAdded() && getActivity() != null) {
                ESSLoggedInUserResponseShift responseObj = ESSMainOtherShiftRequest.shiftRequest.getLoggedInUserResponseObj();
                // The leading empty string forces string concatenation, so iteration type 2 and
                // week 1 give "21" rather than 3.
                iterationAndWeek = "" + ESSMainOtherShiftRequest.shiftRequest.getIterationType() + ESSMainOtherShiftRequest.shiftRequest.getWeekInd();
                unitId = ESSMainOtherShiftRequest.shiftRequest.getUnitId();
                // A null response object means the user has no response yet, so only the response
                // status text is shown and the approval row is hidden.
                if (responseObj == null) {
                    statusText.setText(getString(R.string.R_1000000000223));
                    approvalLayout.setVisibility(View.GONE);
                } else {
                    String respStatusStr;
                    statusText.setText(getString(R.string.R_1000000000229));
                    approvalLayout.setVisibility(View.VISIBLE);
                    // The approval text comes from the codesetIdVsValueVsDescriptionMap, then
                    // ESS_REQ_STATUS, then request status lookup in AppConfig; a missing level
                    // throws a JSONException that is logged as a warning, leaving approvalText
                    // unchanged.
                    JSONObject codesetsObj = AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap");

                    JSONObject codesetDetails = codesetsObj.getJSONObject("ESS_REQ_STATUS");
                    respStatusStr = codesetDetails.getString(ESSMainOtherShiftRequest.shiftRequest.getRequestStatus());

                    approvalText.setText(respStatusStr);
                }
            }
        } catch(Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only Save starts a submission; clicks on the decline button and the notes field also
            // arrive here and do nothing.
            if (v.getId() == R.id.BTN_save) {
                submitResponse();
            }
        } catch(Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    /**
     * Done on the notes keyboard only closes the keyboard; the notes are sent with Save.
     */
    private void onDoneAction() {
        try {
            // If the fragment has no activity, the call here throws and the exception is logged as
            // a warning.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(notesInput.getWindowToken(), 0);
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
    }

    private void submitResponse() {
        try {
            // A new task is built for each press because an AsyncTask instance can be executed
            // only once.
            new SubmitRequestTask().execute();
        } catch (Exception e) {
            EssLogger.logError(LOG_TAG, e);
        }
    }

    /**
     * Runs one submission: shows the progress dialog, builds and sends the request in the
     * background, and reports the result on the UI thread.
     */
    private class SubmitRequestTask extends AsyncTask<Void, Void, String> {

        /**
         * The initializer runs when submitResponse constructs the task on the UI thread, so the
         * notes are captured before doInBackground and the background thread never reads the
         * EditText.
         */
        String notesText = notesInput.getText().toString();

        @Override
        protected void onPreExecute() {
            try {
                if (ShiftRespondFragment.this.isAdded() && getActivity() != null) {
                    // The dialog shown here is dismissed at the end of handleResponse.
                    app.showProgressDialog(getActivity());
                }
            } catch (Exception e) {
                EssLogger.logError(LOG_TAG, e);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // If the fragment is detached by the time the background work starts, no call is
                // made and null is returned.
                if (ShiftRespondFragment.this.isAdded() && getActivity() != null) {
                    List<String> nameList = new ArrayList<>();
                    String url = null;
                    String method;

                    // This overwrites the value stored by refreshStatusViews; a blank unit falls
                    // back to the home unit in the associate details, and if that lookup fails
                    // unitId stays blank.
                    unitId = ESSMainOtherShiftRequest.shiftRequest.getUnitId();

                    if (StringUtils.isBlank(unitId)) {
                        try {
                            unitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                        } catch (JSONException e) {
                            EssLogger.logError(LOG_TAG, e);
                        }
                    }

                    // POST is the default; only EW switches to PUT, and TS sets POST again
                    // explicitly.
                    method = getString(R.string.POST);

                    // This notes-only object is the body for AV, AD and EW; MyAD, MyEW and TS
                    // build their own bodies.
                    JSONObject respObject = new JSONObject();
                    try {
                        respObject.put("notes", notesText);
                    } catch (JSONException e) {
                        EssLogger.logError(LOG_TAG, e);
                    }

                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    String dateFormat = sdf.format(cal.getTime());
                    // Minutes since midnight: at 14:35 this is 14 * 60 = 840, plus 35 gives 875.
                    int time = cal.get(Calendar.HOUR_OF_DAY) * 60;
                    time += cal.get(Calendar.MINUTE);
                    String respObjStr = "";
                

                    // The type is compared as "X".equals(...), so a null type matches no branch;
                    // then url stays null and the body stays empty, and both are still passed to
                    // callService.
                    if("AV".equals(ESSMainOtherShiftRequest.shiftRequest.getRequestType())){
                        // AV, AD and EW each add six values: unit, iteration-and-week, two request
                        // identifiers, the date and the minute count; EW puts requestNo before
                        // shiftSeqNo, the reverse of AV and AD.
                        nameList.add(unitId);
                        nameList.add(iterationAndWeek);
                        nameList.add(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getShiftSeqNo()));
                        nameList.add(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getRequestNo()));
                        nameList.add(dateFormat);
                        nameList.add(time + "");

                        url = UrlBuilder.build(getActivity(), R.string.add_avail_shift_request_new_url, nameList);
                        respObjStr = respObject.toString();

                    } else if("AD".equals(ESSMainOtherShiftRequest.shiftRequest.getRequestType())){
                        nameList.add(unitId);
                        nameList.add(iterationAndWeek);
                        nameList.add(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getShiftSeqNo()));
                        nameList.add(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getRequestNo()));
                        nameList.add(dateFormat);
                        nameList.add(time + "");

                        url = UrlBuilder.build(getActivity(), R.string.add_advert_shift_request_url, nameList);
                        respObjStr = respObject.toString();

                    } else if ("MyAD".equals(ESSMainOtherShiftRequest.shiftRequest.getRequestType())) {
                        // Add my advertised shift response
                        nameList.add(unitId);
                        // MyAD sends only three path values, with no date or time, and a body
                        // holding just the notes.
                        nameList.add(iterationAndWeek);
                        nameList.add(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getShiftSeqNo()));

                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("notes", notesText);
                        } catch (JSONException e) {
                            EssLogger.logError(LOG_TAG, e);
                        }

                        respObjStr = obj.toString();

                        url = UrlBuilder.build(getActivity(), R.string.add_my_advertised_shift_request_url, nameList);

                    } else if("EW".equals(ESSMainOtherShiftRequest.shiftRequest.getRequestType())){
                        nameList.add(unitId);
                        nameList.add(iterationAndWeek);
                        nameList.add(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getRequestNo()));
                        nameList.add(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getShiftSeqNo()));
                        nameList.add(dateFormat);
                        nameList.add(time + "");

                        url = UrlBuilder.build(getActivity(), R.string.add_offered_shift_request_url, nameList);
                        respObjStr = respObject.toString();

                        // EW is the only branch that sends with PUT.
                        method = getString(R.string.PUT);


                    } else if("MyEW".equals(ESSMainOtherShiftRequest.shiftRequest.getRequestType())){
                        // MyEW sends two path values; its body carries the shift's start time, end
                        // time and duration as strings, the notes under requestorNotes, and the
                        // shift date.
                        nameList.add(unitId);
                        nameList.add(iterationAndWeek);

                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("startTime", String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getStartTime()));
                            obj.put("endTime", String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getEndTime()));
                            obj.put("duration", String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getDuration()));
                            obj.put("requestorNotes", notesText);
                            obj.put("shiftDate", ESSMainOtherShiftRequest.shiftRequest.getShiftDate());
                        } catch (JSONException e) {
                            EssLogger.logError(LOG_TAG, e);
                        }

                        url = UrlBuilder.build(getActivity(), R.string.add_extra_work_request_url, nameList);
                        respObjStr = obj.toString();

                    } else if("TS".equals(ESSMainOtherShiftRequest.shiftRequest.getRequestType())){
                        // TS uses the home unit from the associate details instead of unitId and
                        // places it last; if the lookup fails, null is added to nameList.
                        String homeUnitId = null;
                        try {
                            homeUnitId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("homeUnitId");
                        } catch (Exception e) {
                            EssLogger.logWarning(LOG_TAG, e);
                        }

                        nameList.add(iterationAndWeek);
                        nameList.add(String.valueOf(ESSMainOtherShiftRequest.shiftRequest.getShiftSeqNo()));
                        nameList.add(homeUnitId);

                        url = UrlBuilder.build(getActivity(), R.string.raise_swap_shift, nameList);
                        method = getString(R.string.POST);

                        // The TS body comes from buildDefaultRequest, whose notes field is always
                        // empty regardless of what notesInput holds.
                        JSONObject reqObj = buildDefaultRequest();
                        if (reqObj != null) {
                            respObjStr = reqObj.toString();
                        }
                    }

                    // The raw service reply is returned unchanged and parsed in handleResponse.
                    return RwsHttpUtil.callService(url, respObjStr, method, getString(R.string.json), getActivity());
                }
            } catch (Exception e) {
                EssLogger.logError(LOG_TAG, e);
            }

            // Null is returned when the fragment was detached or an exception was thrown above.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        /**
         * Shows an alert for status 1 or -1 and then always dismisses the progress dialog,
         * provided the fragment is still attached.
         */
        protected void handleResponse(String result) {
            if (isAdded() && getActivity() != null) {

                try {
                    // Any other status code shows no alert. A null or non-JSON result throws here;
                    // the exception is logged and the dialog is still dismissed below.
                    if (new JSONObject(result).getInt("statusCode") == 1 || new JSONObject(result).getInt("statusCode") == -1) {
                        if (isAdded() && getActivity() != null) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                            final AlertDialog alert11 = builder1.create();

                            // A reply without a message key throws and no alert is shown; a blank
                            // message falls back to a built-in string chosen by status, 1 or
                            // otherwise -1.
                            String messageFromRws = new JSONObject(result).getString("message");
                            if (!StringUtils.isBlank(messageFromRws)) {
                                alert11.setMessage(messageFromRws);
                            } else {
                                if (new JSONObject(result).getInt("statusCode") == 1) {
                                    alert11.setMessage(getString(R.string.R_1000000000239));
                                } else {
                                    alert11.setMessage(getString(R.string.R_1000000000240));
                                }
                            }
                            alert11.setTitle(getString(R.string.R_1000000000165));
                            alert11.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                                    new DialogInterface.OnClickListener() {
                                        // The cast requires the host activity to implement
                                        // FinishCallback.
                                        public void onClick(DialogInterface dialog, int id) {
                                            ((FinishCallback) getActivity()).onFinish();
                                        }
                                    });
                            // Not cancelable, so only the OK button closes the alert, and it
                            // always triggers onFinish.
                            alert11.setCancelable(false);
                            alert11.show();
                        }
                    }
                } catch (Exception e) {
                    EssLogger.logError(LOG_TAG, e);
                }

                // Reached after the alert is shown and also after a parse failure, so the progress
                // dialog does not stay on screen in those cases.
                app.dismissProgressDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled. The MY_NOTES extra replaces the notes
        // text, and an absent extra clears it; a null data intent throws, and the exception is
        // logged.
        if(requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bundle bundle = data.getExtras();
                    String text = "";
                    if(bundle != null && bundle.containsKey("MY_NOTES")){
                        text = bundle.getString("MY_NOTES");
                    }

                    notesInput.setText(text);
                } catch (Exception e) {
                    try {
                        EssLogger.logError(LOG_TAG, e);
                    } catch (Exception e1) {
                        EssLogger.logWarning(LOG_TAG, e1);
                    }
                }
            }
        }
    }

    /**
     * Builds the TS body: a requestDetailsObj with the person id from the associate details, an
     * empty shiftDays, and iterationType and weekInd of 0, plus empty notes. If the person id
     * lookup fails, putting null removes the key, so personId is left out. The returned object is
     * never null but may be partly filled if a later put fails.
     */
    private JSONObject buildDefaultRequest() {
        JSONObject reqObj = new JSONObject();
        JSONObject requestDetailsObj = new JSONObject();
        try {
            String personId = null;
            try {
                personId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");
            } catch (JSONException e) {
                EssLogger.logError(LOG_TAG, e);
            }
            requestDetailsObj.put("personId", personId);
            requestDetailsObj.put("shiftDays", "");
            requestDetailsObj.put("iterationType", 0);
            requestDetailsObj.put("weekInd", 0);
            reqObj.put("requestDetailsObj", requestDetailsObj);
            reqObj.put("notes", "");
        } catch (Exception e) {
            EssLogger.logWarning(LOG_TAG, e);
        }
        return reqObj;
    }
}
