/*
 * Collects an alternate work location request (description, start and end dates, notes and stores)
 * and posts it as JSON. Notes are edited in ESSAddShareRequestContents under request code 10, and
 * stores are picked in ESSSelectAlternateStoreActivity under request code 12. onActivityResult
 * copies each result back into the form. The store map travels both ways through RfxGlobalData
 * under SessionKey.SELECTED_STORES, so it is stored before the picker starts and read again when
 * the picker returns. Submit runs validateForm; SubmitRequestTask then builds the body from the
 * views, posts it off the UI thread and reports the outcome in a dialog.
 */
package com.valmeza.android.rws.ess.alternateworklocation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.reflexisutils.datamanager.RfxGlobalData;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.DatePicker2;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class shows the screen for creating a Alternate Work Location request.
 */
public class ESSAddAlternateWorkLocationRequestActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "$" + ESSAddAlternateWorkLocationRequestActivity.class.getSimpleName() + "$";

    /**
     * Form inputs. Their text at submit time is what buildRequestBody sends, and the two date
     * views also drive DateSyncWatcher.
     */
    private EditText descriptionField;
    private TextView startDateView, endDateView, storeSelectionView, notesView;
    /**
     * Application object that shows and dismisses the progress dialog around SubmitRequestTask.
     */
    private ESSApplication application;

    /**
     * Chosen stores, keyed by unit id, with the display name as the value. The keys ALL and NONE
     * may also appear and are skipped wherever stores are listed or sent. The whole map is
     * replaced by the one read back from RfxGlobalData when the picker returns.
     */
    private HashMap<String, String> selectedStores = new HashMap<String, String>();

    /**
     * Called whenever this is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ess_add_alternate_work_location_request);

        this.application = (ESSApplication) getApplicationContext();

        initViews();

        initCommonViews();
    }

    /**
     * Initialize the controls
     */
    private void initViews() {

        final Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        final Button btnSubmit = (Button) findViewById(R.id.btn_submit);

        this.descriptionField = (EditText) findViewById(R.id.et_description);
        this.startDateView = (TextView) findViewById(R.id.tv_start_dt);
        // The date and store rows are tapped through their enclosing LinearLayouts, not the text
        // views, so onClick matches the ll_ ids for them.
        final LinearLayout llStartDate = (LinearLayout) findViewById(R.id.ll_start_dt);

        this.endDateView = (TextView) findViewById(R.id.tv_end_dt);
        final LinearLayout llEndDate = (LinearLayout) findViewById(R.id.ll_end_dt);
        this.storeSelectionView = (TextView) findViewById(R.id.tv_store_selection);
        final LinearLayout llStoreSelection = (LinearLayout) findViewById(R.id.ll_store_selection);

        this.notesView = (TextView) findViewById(R.id.tv_my_notes);

        // Assign the listeners
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        llStartDate.setOnClickListener(this);
        llEndDate.setOnClickListener(this);
        llStoreSelection.setOnClickListener(this);

        // Notes open the editor when the notes text itself is tapped, while the description is
        // typed directly into its EditText.
        this.notesView.setOnClickListener(this);

        // Each date view gets its own watcher instance. Both run the same check, so editing either
        // date can rewrite the end date.
        this.startDateView.addTextChangedListener(new DateSyncWatcher());
        this.endDateView.addTextChangedListener(new DateSyncWatcher());
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id to the date picker, editor, store selector or submit
        // path.
        if (v.getId() == R.id.btn_cancel) {
            // Cancel - go back
            onBackPressed();
        } else if (v.getId() == R.id.ll_start_dt) {
            // Open Start Date Picker
            pickDate(this.startDateView, true);
        } else if (v.getId() == R.id.ll_end_dt) {
            // Open End Date Picker
            pickDate(this.endDateView, false);
        } else if (v.getId() == R.id.tv_my_notes) {
            // Open My Notes Screen
            openNotesEditor(true);
        } else if (v.getId() == R.id.tv_description) {
            // Open Description Editor
            openNotesEditor(false);
        } else if (v.getId() == R.id.ll_store_selection) {
            // Open Store Selection Screen
            openStoreSelector();
        } else if (v.getId() == R.id.btn_submit) {
            // Submit the Request
            if (validateForm()) {
                // A fresh task is created for each submission because an AsyncTask instance can be
                // executed only once.
                new SubmitRequestTask().execute();
            }
        }
    }

    /**
     * Open the Store Selection screen
     */
    private void openStoreSelector() {
        Intent intent = new Intent(ESSAddAlternateWorkLocationRequestActivity.this, ESSSelectAlternateStoreActivity.class);

        // Put the selected stores to Global Data Manager
        Type typeJSONObject = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // Publishes the current selection under the key the picker reads, so it opens from these
        // stores.
        RfxGlobalData.getInstance().put(typeJSONObject, SessionKey.SELECTED_STORES.name(), selectedStores);

        // Request code 12 is what onActivityResult matches to read the selection back.
        startActivityForResult(
                intent,
                12);
        ESSAddAlternateWorkLocationRequestActivity.this.overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows the Date Picker
     *
     * @param view           View on which the Datepicker needs to be set, also used to set the selected date
     * @param isStartDatePkr - true in case of the 'From' date picker, false on from 'To' date picker
     */
    public void pickDate(final View view, final boolean isStartDatePkr) {
        // The callback does nothing. Any text DatePicker2 writes into the passed TextView reaches
        // DateSyncWatcher through that view's text listener.
        new DatePicker2(ESSAddAlternateWorkLocationRequestActivity.this,
                (TextView) view,
                isStartDatePkr,
                2, new DatePicker2.DateSelectionCallback() {
            @Override
            public void onDateSelected(String selDate) {
            }
        });
    }

    /**
     * Open the Editor screen for taking inputs
     *
     * @param isMyNotes - true in case My Notes, else false in case Description
     */
    private void openNotesEditor(boolean isMyNotes) {
        Intent intent = new Intent(ESSAddAlternateWorkLocationRequestActivity.this, ESSAddShareRequestContents.class);
        // The editor reads IS_MY_NOTES only to choose its title.
        intent.putExtra("IS_MY_NOTES", isMyNotes);

        if (isMyNotes) {
            // The current notes go out as MY_CONTENTS so the editor starts from them, and request
            // code 10 routes its reply back to notesView.
            intent.putExtra("MY_CONTENTS", this.notesView.getText().toString());
            startActivityForResult(intent, 10);
        }

        ESSAddAlternateWorkLocationRequestActivity.this.overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /**
     * Validating the form
     *
     * @return Returns true if the form is valid, else false
     */
    private boolean validateForm() {

        // Check if the Description is empty
        if (StringUtils.isEmpty(descriptionField.getText()
                .toString())) {
            // Show the Alert Dialog
            showAlert(getString(R.string.R_1000000000379),
                    getString(R.string.R_1000000000895));

            // Checks stop at the first failure, so the user sees one alert at a time, in the order
            // description, start date, end date, store.
            return false;
        }

        // Start Date is Empty
        if (StringUtils.isEmpty(startDateView.getText()
                .toString())) {
            // Show the Alert Dialog
            showAlert(getString(R.string.R_1000000000379),
                    getString(R.string.R_1000000000184));
            return false;
        }

        // End Date is empty
        if (StringUtils.isEmpty(endDateView.getText()
                .toString())) {
            // Show the Alert Dialog
            showAlert(getString(R.string.R_1000000000379),
                    getString(R.string.R_1000000000185));
            return false;
        }

        // Store selection is Empty
        if (StringUtils.isEmpty(storeSelectionView.getText()
                .toString())) {
            // Show the Alert Dialog
            showAlert(getString(R.string.R_1000000000379),
                    getString(R.string.R_1000000000408));
            // Store presence is judged by the label text, which onActivityResult clears when only
            // ALL or NONE, or nothing, was chosen.
            return false;
        }

        // Parse the Start Date
        final SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());

        // If parsing fails, dt keeps the current time from new Date() and the warning is only
        // logged, so the comparison below still runs.
        Date dt = new Date();
        try {
            dt = sdf.parse(startDateView.getText()
                    .toString());
        } catch (final ParseException e) {
            EssLogger.logWarning(TAG, e);
        }

        // To Date is less than From Date
        Date dt2 = new Date();
        try {
            dt2 = sdf.parse(endDateView.getText()
                    .toString());
        } catch (final ParseException e) {
            EssLogger.logWarning(TAG, e);
        }

        // Equal start and end dates pass because after() is strict. Only a start later than the
        // end is rejected.
        if (dt.after(dt2)) {
            // Show the Alert Dialog
            showAlert(getString(R.string.R_1000000000379),
                    getString(R.string.R_1000000000896));
            return false;
        }

        return true;

    }

    /**
     * Builds the POST body: requestNo 0, the associate's personId from AppConfig.config, the
     * description as shareGroupDesc, and one shareRequestDetails entry per selected store. Every
     * store entry repeats the same notes and date range. Any exception, such as a missing
     * associateBasicDetailsBO, is logged, and the partly filled object is still returned. For
     * example, the map {ALL: x, 101: Store A} yields a single detail with unitId 101.
     */
    private JSONObject buildRequestBody() {
        // Build Request Body
        final JSONObject request = new JSONObject();
        try {
            String associatePersonId = AppConfig.config.getJSONObject("associateBasicDetailsBO")
                    .getString("personId");
            request.put("requestNo", 0);
            request.put("personId", associatePersonId);

            request.put("shareGroupDesc", this.descriptionField.getText()
                    .toString());

            JSONArray requestDetails = new JSONArray();
            // With no stores, shareRequestDetails is still sent, as an empty array.
            if (!RfxCollectionUtils.isEmpty(this.selectedStores)) {
                for (final Map.Entry<String, String> entry : this.selectedStores.entrySet()) {
                    // ALL and NONE keys are not stores and get no entry.
                    if ("ALL".equals(entry.getKey()) || "NONE".equals(entry.getKey())) {
                        continue;
                    }
                    JSONObject storeObj = new JSONObject();
                    // The source store status is always N. The destination status is N when
                    // AppConfig.destStoreApprovalRequired is set, otherwise A.
                    storeObj.put("sourceStoreStatus", "N");

                    if (AppConfig.destStoreApprovalRequired) {
                        storeObj.put("destStoreStatus", "N");
                    } else {
                        storeObj.put("destStoreStatus", "A");
                    }

                    storeObj.put("empComment", this.notesView.getText()
                            .toString());
                    // unitId is the map key. The display name held in the value is not sent.
                    storeObj.put("unitId", entry.getKey());
                    // Dates go from AppConfig.displayDateFormat to yyyyMMdd, an eight-digit year, month,
                    // day string.
                    storeObj.put("effDateSkey",
                            DateUtils.convertFormat(this.startDateView.getText()
                                            .toString(),
                                    AppConfig.displayDateFormat, "yyyyMMdd", ESSAddAlternateWorkLocationRequestActivity.this));
                    storeObj.put("endDateSkey",
                            DateUtils.convertFormat(this.endDateView.getText()
                                            .toString(),
                                    AppConfig.displayDateFormat, "yyyyMMdd", ESSAddAlternateWorkLocationRequestActivity.this));

                    requestDetails.put(storeObj);
                }
            }
            request.put("shareRequestDetails", requestDetails);
        } catch (final Exception e) {
            EssLogger.logWarning(TAG, e);
        }
        return request;
    }

    /**
     * Displays the custom alert dialog
     *
     * @param title         - dialog title
     * @param message       - dialog message
     * @param finishOnClose - true if the dialog should finish on close, else false
     */
    public void showAlert(final String title, final String message, final boolean finishOnClose) {

        // No dialog is shown once the activity is finishing, because showing a window for a
        // finishing activity can fail. Any other failure here is only logged.
        try {
            if (!ESSAddAlternateWorkLocationRequestActivity.this.isFinishing()) {
                final AlertDialog alertDialog = new AlertDialog.Builder(ESSAddAlternateWorkLocationRequestActivity.this)
                        .create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                                // Only the OK button path finishes the screen. Dismissing the
                                // dialog another way, such as with back, leaves the screen open.
                                if (finishOnClose) {
                                    finishWithResult();
                                }
                            }
                        });
                alertDialog.show();
            }
        } catch (final Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }

    /**
     * Finish the screen showing the result on close
     */
    protected void finishWithResult() {
        // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so a caller must
        // test for 1 to see a completed request.
        setResult(1);
        finish();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Bundle bundle = null;

        // Code 10 is the notes editor. A missing MY_CONTENTS extra sets notesView to empty rather
        // than keeping the old text.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                String contents = "";
                bundle = intent.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("MY_CONTENTS")) {
                        contents = bundle.getString("MY_CONTENTS");
                    }
                }

                this.notesView.setText(contents);
            }
        } else if (requestCode == 12) {
            // Code 12 is the store picker. A cancel does not return RESULT_OK, so selectedStores
            // and the label stay as they were.
            if (resultCode == RESULT_OK) {
                // Set the Select Store text
                bundle = intent.getExtras();

                // Get the Selected Stores from Global Data Manager
                Type typeJSONObject = new TypeToken<HashMap<String, String>>() {
                }.getType();
                // Reads the key the picker wrote on Done and replaces the local map reference with
                // that map.
                this.selectedStores = (HashMap<String, String>) RfxGlobalData.getInstance()
                        .get(typeJSONObject, SessionKey.SELECTED_STORES.name());

                // Generate the display text combining all the selected units
                StringBuilder store = new StringBuilder("");
                if (!RfxCollectionUtils.isEmpty(this.selectedStores)) {
                    for (final Map.Entry<String, String> unitName : this.selectedStores.entrySet()) {
                        // ALL and NONE are markers, not stores, so they add nothing to the label.
                        if (!"ALL".equals(unitName.getKey()) && !"NONE".equals(unitName.getKey())) {
                            store.append(unitName.getValue());
                            store.append(", ");
                        }
                    }

                    // Set the Store Name to the view
                    if (store.length() > 0) {
                        // Removes the last comma. For example, "A, B, " becomes "A, B ", and the
                        // replace below turns it into "A,\nB ", one store per line.
                        store.deleteCharAt(store.length() - 2);

                        this.storeSelectionView.setText(store.toString()
                                .replace(", ", ",\n"));
                    } else {
                        this.storeSelectionView.setText("");
                    }
                } else {
                    this.storeSelectionView.setText("");
                }

            }
        }
    }

    /**
     * Save the Request and show the result
     */
    private class SubmitRequestTask extends AsyncTask<Void, Void, ESSStandardResponse> {

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected ESSStandardResponse doInBackground(Void... params) {
            // fetchResponse runs here on the background thread, so buildRequestBody reads the form
            // views from that thread.
            return fetchResponse(params);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(ESSStandardResponse result) {
            // Runs on the UI thread, which lets showResult open dialogs.
            showResult(result);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {

            // No progress dialog is shown if the screen is already closing. showResult dismisses
            // it only under the same check.
            if (!ESSAddAlternateWorkLocationRequestActivity.this.isFinishing()) {
                application.showProgressDialog(ESSAddAlternateWorkLocationRequestActivity.this);
            }
        }

        /**
         * Fetch the response
         *
         * @param params - Nothing
         * @return Returns ESSStandardResponse response
         */
        protected ESSStandardResponse fetchResponse(Void... params) {
            // Fetch the response
            try {
                // Nothing is sent once the screen is finishing, and the method then returns null.
                if (!ESSAddAlternateWorkLocationRequestActivity.this.isFinishing()) {
                    JSONObject reqbody = buildRequestBody();

                    // There are no path parameters, so the URL comes from the
                    // add_alternate_work_location_request resource alone.
                    final ArrayList<String> pathParams = new ArrayList<String>();
                    final String addRequestURL = UrlBuilder.buildUrl(ESSAddAlternateWorkLocationRequestActivity.this,
                            R.string.add_alternate_work_location_request, pathParams);

                    // Call the service
                    final String json = RwsHttpUtil.sendRequest(addRequestURL, reqbody.toString(),
                            getString(R.string.POST), getString(R.string.json),
                            ESSAddAlternateWorkLocationRequestActivity.this, false);

                    // A reply of exactly NC is turned into null, which showResult reports the same
                    // way as a failed call.
                    if ("NC".equals(json)) {
                        return null;
                    }

                    // Parse the response
                    return (ESSStandardResponse) new ResponseParser().parse(json,
                            17, "JSON",
                            ESSAddAlternateWorkLocationRequestActivity.this);
                }
            } catch (Exception ex) {
                // Any failure while building, sending or parsing is logged and becomes a null
                // result.
                EssLogger.logError(TAG, ex);
            }
            return null;
        }

        /**
         * Show the result in UI
         *
         * @param result - Saved response
         */
        protected void showResult(ESSStandardResponse result) {
            // The progress dialog is dismissed only when the screen is not finishing, matching the
            // condition under which onPreExecute showed it.
            if (!ESSAddAlternateWorkLocationRequestActivity.this.isFinishing()) {
                application.dismissProgressDialog();

                try {
                    if (result != null) {
                        // Status 1 counts as success and -1 as a handled failure. A server message
                        // is shown for either, but only status 1 closes the screen with result
                        // code 1. Without a message, status 1 shows a success text and finishes,
                        // while -1 shows the failure text and stays open.
                        if ("1".equals(result.getStatusCode()) || "-1".equals(result.getStatusCode())) {
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                showAlert(getString(R.string.R_1000000000884),
                                        result.getMessage(), "1".equals(result.getStatusCode()));
                                return;
                            } else {
                                if ("1".equals(result.getStatusCode())) {
                                    showAlert(getString(R.string.R_1000000000884),
                                            getString(R.string.R_1000000000897),
                                            true);
                                    return;
                                } else {
                                    showAlert(getString(R.string.R_1000000000884),
                                            getString(R.string.R_1000000000898),
                                            false);
                                    return;
                                }
                            }
                        } else {
                            // Any other status code, such as 0, gets the generic failure text.
                            showAlert(getString(R.string.R_1000000000884),
                                    getString(R.string.R_1000000000898));
                            return;
                        }
                    } else {
                        // A null result covers several cases: no response, the NC reply, a
                        // finishing screen, or any exception in fetchResponse.
                        showAlert(getString(R.string.R_1000000000884),
                                getString(R.string.R_1000000000898));
                        return;
                    }
                } catch (final Exception ex) {
                    EssLogger.logWarning(TAG, ex);

                    showAlert(getString(R.string.R_1000000000884),
                            getString(R.string.R_1000000000898));

                    return;
                }
            }
        }

    }

    /**
     * TextWatcher to sync the start and end dates
     */
    private class DateSyncWatcher implements TextWatcher {
        /* (non-Javadoc)
         * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
         */
        @Override
        public void afterTextChanged(Editable s) {

            // Both views are read fresh on every change, so the same logic runs whichever date was
            // edited. If both dates are set and the start is after the end, the end is replaced by
            // DateUtils.getEndDateFor(start). If only the start is set, the end is filled the same
            // way. Setting endDateView re-enters this method through that view's watcher, which
            // then compares the new pair.
            try {
                String strCurSel = ESSAddAlternateWorkLocationRequestActivity.this.startDateView
                        .getText()
                        .toString();
                String strEndSel = ESSAddAlternateWorkLocationRequestActivity.this.endDateView
                        .getText()
                        .toString();

                try {
                    if (!StringUtils.isEmpty(strCurSel) && !StringUtils.isEmpty(strEndSel)) {
                        final SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.displayDateFormat,
                                Locale.getDefault());
                        Date dtCurSel = sdf.parse(strCurSel);
                        Date dtEndSel = sdf.parse(strEndSel);

                        if (dtCurSel.after(dtEndSel)) {
                            dtEndSel = DateUtils.getEndDateFor(dtCurSel);
                            strEndSel = sdf.format(dtEndSel);
                            endDateView.setText(strEndSel);
                        }
                    } else if (!StringUtils.isEmpty(strCurSel)) {
                        final SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.displayDateFormat,
                                Locale.getDefault());
                        Date dtCurSel = sdf.parse(strCurSel);
                        Date dtEndSel = DateUtils.getEndDateFor(dtCurSel);
                        strEndSel = sdf.format(dtEndSel);
                        endDateView.setText(strEndSel);
                    }
                } catch (Exception ex) {
                    EssLogger.logWarning(TAG, ex);
                }
            } catch (Exception ex) {
                EssLogger.logWarning(TAG, ex);
            }
        }

        /* (non-Javadoc)
         * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /* (non-Javadoc)
         * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
