/*
 * Shows one alternate work location request handed in through the launching Intent, lists its
 * units, and lets the user edit the request, delete all of it, or withdraw or delete a single unit
 * by swiping its row. Data flows from onCreate to initViews, which reads the serializable extra
 * into requestData, then to populateFields, which fills the views, sorts the units by name, sets
 * which buttons are visible, and attaches the adapter and swipe handling. A swipe sends the row to
 * confirmWithdraw or confirmDeleteSpecific depending on the unit's source status, and the delete
 * button goes to confirmDelete; each confirmation starts an AsyncTask that calls a service through
 * RwsHttpUtil and reports the result in onPostExecute. The tasks share requestData and
 * adapter.items with the UI and use the row position captured at swipe time to update or remove
 * that item. Result code 1 followed by finish() tells the caller that something changed, whether
 * the change came from this screen or from the edit screen.
 */
package com.valmeza.android.rws.ess.alternateworklocation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.alternateworklocation.adapter.AlternateLocationAdapter;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSEmployeeShareRequestsData;
import com.valmeza.android.rws.ess.model.ESSShareRequestDetailsData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ESSAlternateWorkLocationRequestDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag wrapped in dollar signs; every log call in this activity and its inner tasks uses it.
     */
    private final static String logTag = "$" + ESSAlternateWorkLocationRequestDetailsActivity.class.getSimpleName()
            + "$";

    /**
     * Application object that owns the shared progress dialog; each background task shows it
     * before the call and dismisses it afterwards.
     */
    private ESSApplication app;
    /**
     * Shown only when at least one unit has source status "N". It stays hidden in every other
     * case, including when the request has no units.
     */
    private Button editButton;
    /**
     * Shown when any unit's source status is not "A". A successful withdraw also makes it visible,
     * because the withdrawn unit then has status "W".
     */
    private LinearLayout buttonsLayout;
    private TextView descriptionView, startDateView, endDateView, notesView;
    private RecyclerView recyclerView;
    private AlternateLocationAdapter adapter;
    /**
     * Set once in initViews and stays null if the extra is missing. populateFields,
     * openEditScreen, WithdrawTask (personId) and DeleteRequestTask (requestNo) all read it.
     */
    private ESSEmployeeShareRequestsData requestData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView, and the layout must be set before
        // initViews looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ess_alternate_work_location_request_details);
        // The cast only works if the manifest's application class is ESSApplication. Otherwise it
        // throws before any views are bound.
        app = (ESSApplication) getApplicationContext();
        initViews();
    }

    /**
     * Binds the views, wires the click listeners, reads the request extra, and populates the
     * screen. Any exception is logged and leaves the screen only partly set up.
     */
    private void initViews() {
        try {
            ImageButton homeButton = findViewById(R.id.btn_home);
            editButton = findViewById(R.id.btn_edit);
            Button deleteButton = findViewById(R.id.btn_delete_request);
            buttonsLayout = findViewById(R.id.ll_buttons);
            descriptionView = findViewById(R.id.tv_description);
            startDateView = findViewById(R.id.tv_start_dt);
            endDateView = findViewById(R.id.tv_end_dt);
            notesView = findViewById(R.id.tv_my_notes);
            recyclerView = findViewById(R.id.share_data_recycler_view);
            // The vertical layout manager has to be set before the adapter is attached in
            // populateFields, or RecyclerView lays out no rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            homeButton.setOnClickListener(this);
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            Bundle bundle = getIntent().getExtras();
            // Without the extra, requestData stays null and populateFields is skipped. The views
            // then keep their layout defaults, but the buttons still respond to clicks.
            if (bundle != null && bundle.containsKey("EMPLOYEE_SHARE_REQUEST_DATA")) {
                requestData = (ESSEmployeeShareRequestsData) bundle.getSerializable("EMPLOYEE_SHARE_REQUEST_DATA");
            }
            if (requestData != null) {
                populateFields();
            }
            EssLogger.logDebug(logTag, getString(R.string.R_1000000000937));
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Dispatches on the clicked view's id, and only the three ids registered in initViews are
     * handled. Exceptions from the handlers are logged, not rethrown.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.btn_home) {
                // The home button behaves exactly like the system back action.
                onBackPressed();
            } else if (view.getId() == R.id.btn_edit) {
                openEditScreen();
            } else if (view.getId() == R.id.btn_delete_request) {
                confirmDelete();
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Opens the edit screen for the request.
     */
    private void openEditScreen() {
        try {
            Intent intent = new Intent(this, ESSEditAlternateWorkLocationRequestActivity.class);
            intent.putExtra("EMPLOYEE_SHARE_REQUEST_DATA", requestData);
            // onActivityResult checks for request code 0. If the edit screen returns result 1,
            // this screen closes with the same result.
            startActivityForResult(intent, 0);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * The description is always set. Dates, notes, buttons and the list are only filled when the
     * details map has at least one entry, so an empty map leaves them untouched.
     */
    private void populateFields() {
        try {
            descriptionView.setText(requestData.getShareGroupDesc());
            if (requestData.getShareRequestDetailsMap() != null
                    && requestData.getShareRequestDetailsMap().size() > 0) {
                HashMap<String, ESSShareRequestDetailsData> map = requestData
                        .getShareRequestDetailsMap();
                // Takes the dates and comment from whichever entry the HashMap yields first.
                // HashMap gives no defined key order, so this is only deterministic if every entry
                // carries the same values.
                ESSShareRequestDetailsData data = map.get(map.keySet().toArray()[0]);
                // The numeric date key is turned into a string, parsed as yyyyMMdd, and rendered
                // in AppConfig.displayDateFormat.
                String startDate = DateUtils.formatDate(String.valueOf(data.getEffDateSkey()), "yyyyMMdd",
                        AppConfig.displayDateFormat, this);
                String endDate = DateUtils.formatDate(String.valueOf(data.getEndDateSkey()), "yyyyMMdd",
                        AppConfig.displayDateFormat, this);
                startDateView.setText(startDate);
                endDateView.setText(endDate);
                if (!StringUtils.isEmpty(data.getEmpComment())) {
                    // The first regex matches real newline characters. The second matches a
                    // literal backslash followed by n, so a stored two-character escape becomes a
                    // line break. For example, the text a, backslash, n, b displays as a and b on
                    // separate lines.
                    String notes = data.getEmpComment().replaceAll("\\n", System.getProperty("line.separator"))
                            .replaceAll("\\\\n", System.getProperty("line.separator"));
                    notesView.setText(notes);
                }
                ArrayList<ESSShareRequestDetailsData> list = new ArrayList<>();
                // showButtons and the list are built in the same pass over the map.
                boolean showButtons = false;
                for (Map.Entry<String, ESSShareRequestDetailsData> entry : map.entrySet()) {
                    ESSShareRequestDetailsData requestDetailsData = entry.getValue();
                    // Buttons show when any unit has a source status other than "A"
                    if (!"A".equals(requestDetailsData.getSourceStoreStatus())) {
                        showButtons = true;
                    }
                    list.add(requestDetailsData);
                }
                // Sorting fixes the adapter positions in ascending unit-name order, and the swipe
                // callbacks and tasks rely on those positions. A null unit name throws here, and
                // the outer catch then skips attaching the adapter.
                Collections.sort(list, new UnitNameComparator());
                boolean enableEdit = false;
                // Stops at the first "N". For example, statuses [A, N] give enableEdit true and
                // showButtons true, while [A, A] leave both false and hide both controls. A null
                // status throws here, unlike the null-tolerant check above.
                for (ESSShareRequestDetailsData requestDetailsData : list) {
                    if (requestDetailsData.getSourceStoreStatus().equals("N")) {
                        enableEdit = true;
                        break;
                    }
                }
                if (enableEdit) {
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    editButton.setVisibility(View.GONE);
                }
                if (showButtons) {
                    buttonsLayout.setVisibility(View.VISIBLE);
                } else {
                    buttonsLayout.setVisibility(View.GONE);
                }
                // From here on, the adapter's items list is the list that the withdraw task
                // changes and the removal dialog shrinks.
                adapter = new AlternateLocationAdapter(list, this);
                recyclerView.setAdapter(adapter);
                // start - Swipe to delete/withdraw
                if (adapter != null) {
                    // The listener receives the adapter position of the swiped row and looks up
                    // that unit in adapter.items.
                    final SwipeCallback swipeCallback = new SwipeCallback(
                            getApplicationContext(), adapter, false, new ItemRemoveListener() {
                        @Override
                        public void onItemRemoved(int position) {
                            ESSShareRequestDetailsData detailsData = adapter.items.get(position);
                            // Units with status "A" are offered a withdraw. Any other status,
                            // including null, is offered deletion of that unit alone.
                            if ("A".equals(detailsData.getSourceStoreStatus())) {
                                confirmWithdraw(detailsData, position);
                            } else {
                                confirmDeleteSpecific(detailsData, position);
                            }
                        }
                    });
                    final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
                    // Attaching the helper is what enables swipe gestures on the rows.
                    itemTouchHelper.attachToRecyclerView(recyclerView);
                    // The decoration's onDraw runs on every redraw of the list and hands the
                    // canvas to swipeCallback.draw, so the callback can paint beneath the rows.
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                            swipeCallback.draw(c);
                        }
                    });
                }
                // end - Swipe to delete/withdraw
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    /**
     * Orders units by String.compareTo, which compares UTF-16 code units and is case-sensitive.
     * "Zeta" therefore sorts before "alpha".
     */
    private class UnitNameComparator implements Comparator<ESSShareRequestDetailsData> {
        @Override
        public int compare(ESSShareRequestDetailsData data1,
                           ESSShareRequestDetailsData data2) {
            return data1.getUnitName().compareTo(data2.getUnitName());
        }
    }

    /**
     * POSTs one unit's JSON to the withdraw endpoint. It keeps the unit and its row position as
     * captured at confirmation time, so onPostExecute can update that row.
     */
    private class WithdrawTask extends AsyncTask<Void, Void, String> {

        private ESSShareRequestDetailsData requestDetails;
        private int position;

        private WithdrawTask(ESSShareRequestDetailsData requestDetails, int position) {
            this.requestDetails = requestDetails;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // When the activity is finishing, no dialog is shown. onPostExecute then also skips
            // its dismiss.
            if (!isFinishing()) {
                app.showProgressDialog(ESSAlternateWorkLocationRequestDetailsActivity.this);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // A finishing activity skips the call and falls through to the final return null.
                if (!isFinishing()) {
                    JSONObject jsonRequest = toJson(requestDetails);
                    ArrayList<String> uriParamList = new ArrayList<>();
                    // The person id comes from the whole request and the end date key comes from
                    // the unit. They are added in this order to fill the URL template named by the
                    // string resource.
                    uriParamList.add(String.valueOf(requestData.getPersonId()));
                    uriParamList.add(String.valueOf(requestDetails.getEndDateSkey()));
                    String url = UrlBuilder.buildUrl(ESSAlternateWorkLocationRequestDetailsActivity.this,
                            R.string.withdraw_specific_alternate_work_location, uriParamList);
                    String jsonStr = jsonRequest.toString();
                    String contentType = getString(R.string.json);
                    String response = RwsHttpUtil
                            .callServiceMode(url, jsonStr, getString(R.string.POST),
                                    contentType,
                                    ESSAlternateWorkLocationRequestDetailsActivity.this, false);
                    // A response of "NC" is mapped to null, so onPostExecute shows the generic
                    // failure text, just as it does for an empty response.
                    if ("NC".equals(response)) {
                        return null;
                    } else {
                        return response;
                    }
                }
            } catch (Exception e) {
                // Any exception in building the body, the URL or the call also ends in a null
                // result.
                EssLogger.logError(logTag, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // When the activity is finishing, all UI work is skipped, including dismissing the
            // progress dialog.
            if (!isFinishing()) {
                app.dismissProgressDialog();
                try {
                    if (!StringUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // JSONObject.get throws JSONException for a missing key instead of
                        // returning null. A response without statusCode therefore ends up in the
                        // catch below with the generic failure message.
                        if (jsonObject.get("statusCode") != null) {
                            // getString throws if "message" is absent. A success response without
                            // a message is therefore handled by the catch as a failure, and the
                            // row is not updated.
                            String message = jsonObject.getString("message");
                            String statusCode = jsonObject.getString("statusCode");
                            // Only status code "1" counts as success. The unit is then marked "W"
                            // locally instead of reloading the request from the service.
                            if ("1".equals(statusCode)) {
                                adapter.items.get(position).setSourceStoreStatus("W");
                                // Rebinds every row from the withdrawn position to the end,
                                // because the count passed here covers at least the remaining
                                // rows.
                                adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                                // Keeps the rule used in populateFields: a status other than "A"
                                // now exists, so the button row must be visible.
                                if (buttonsLayout.getVisibility() != View.VISIBLE) {
                                    buttonsLayout.setVisibility(View.VISIBLE);
                                }
                                if (!StringUtils.isEmpty(message)) {
                                    showAlert(getString(R.string.R_1000000000884), message);
                                } else {
                                    showAlert(getString(R.string.R_1000000000884),
                                            getString(R.string.R_1000000000905));
                                }
                            } else {
                                if (!StringUtils.isEmpty(message)) {
                                    showAlert(getString(R.string.R_1000000000884), message);
                                } else {
                                    showAlert(getString(R.string.R_1000000000884),
                                            getString(R.string.R_1000000000906));
                                }
                            }
                        } else {
                            showAlert(getString(R.string.R_1000000000884),
                                    getString(R.string.R_1000000000906));
                        }
                    } else {
                        showAlert(getString(R.string.R_1000000000884),
                                getString(R.string.R_1000000000906));
                    }
                } catch (JSONException e) {
                    EssLogger.logError(logTag, e);
                    showAlert(getString(R.string.R_1000000000884),
                            getString(R.string.R_1000000000906));
                }
            }
        }
    }

    /**
     * Deletes a single unit from the request with a GET carrying the request number and the
     * mapping number, and an empty body. The row position is kept so the row can be removed after
     * the user acknowledges.
     */
    private class DeleteSpecificTask extends AsyncTask<Void, Void, JSONObject> {

        private ESSShareRequestDetailsData requestDetails;
        private int position;

        private DeleteSpecificTask(ESSShareRequestDetailsData requestDetails, int position) {
            this.requestDetails = requestDetails;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            if (!isFinishing()) {
                app.showProgressDialog(ESSAlternateWorkLocationRequestDetailsActivity.this);
            }
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                if (!isFinishing()) {
                    ArrayList<String> uriParamList = new ArrayList<>();
                    uriParamList.add(String.valueOf(requestDetails.getRequestNo()));
                    uriParamList.add(String.valueOf(requestDetails.getMappingNo()));
                    String url = UrlBuilder.buildUrl(ESSAlternateWorkLocationRequestDetailsActivity.this,
                            R.string.delete_specific_alternate_work_location, uriParamList);
                    String contentType = getString(R.string.json);
                    String response = RwsHttpUtil
                            .callServiceMode(url, "", getString(R.string.GET),
                                    contentType,
                                    ESSAlternateWorkLocationRequestDetailsActivity.this, false);
                    // "NC" becomes null. A body that is not JSON makes the JSONObject constructor
                    // throw, and the catch below then also returns null.
                    if ("NC".equals(response)) {
                        return null;
                    } else {
                        return new JSONObject(response);
                    }
                }
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (!isFinishing()) {
                app.dismissProgressDialog();
                try {
                    // A null result or a missing statusCode key leads to the same failure alert.
                    // The missing key is reported through the JSONException catch.
                    if (result != null && result.get("statusCode") != null) {
                        String message = result.getString("message");
                        String statusCode = result.getString("statusCode");
                        // On success the row is not removed yet. showRemovalMessage removes it
                        // only when the user presses the dialog's positive button.
                        if ("1".equals(statusCode)) {
                            if (!StringUtils.isEmpty(message)) {
                                showRemovalMessage(getString(R.string.R_1000000000884),
                                        message, position);
                            } else {
                                showRemovalMessage(getString(R.string.R_1000000000884),
                                        getString(R.string.R_1000000000903), position);
                            }
                        } else {
                            if (!StringUtils.isEmpty(message)) {
                                showAlert(getString(R.string.R_1000000000884), message);
                            } else {
                                showAlert(getString(R.string.R_1000000000884),
                                        getString(R.string.R_1000000000904));
                            }
                        }
                    } else {
                        showAlert(getString(R.string.R_1000000000884),
                                getString(R.string.R_1000000000904));
                    }
                } catch (JSONException e) {
                    EssLogger.logError(logTag, e);
                    showAlert(getString(R.string.R_1000000000884),
                            getString(R.string.R_1000000000904));
                }
            }
        }
    }

    /**
     * Deletes the whole request, identified only by requestData's request number, with a GET and
     * an empty body.
     */
    private class DeleteRequestTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            if (!isFinishing()) {
                app.showProgressDialog(ESSAlternateWorkLocationRequestDetailsActivity.this);
            }
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                if (!isFinishing()) {
                    ArrayList<String> uriParamList = new ArrayList<>();
                    uriParamList.add(String.valueOf(requestData.getRequestNo()));
                    String url = UrlBuilder.buildUrl(ESSAlternateWorkLocationRequestDetailsActivity.this,
                            R.string.delete_alternate_work_location_request, uriParamList);
                    String contentType = getString(R.string.json);
                    String response = RwsHttpUtil
                            .callServiceMode(url, "", getString(R.string.GET),
                                    contentType,
                                    ESSAlternateWorkLocationRequestDetailsActivity.this, false);
                    if ("NC".equals(response)) {
                        return null;
                    } else {
                        return new JSONObject(response);
                    }
                }
            } catch (Exception e) {
                EssLogger.logError(logTag, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (!isFinishing()) {
                app.dismissProgressDialog();
                try {
                    if (result != null && result.get("statusCode") != null) {
                        String message = result.getString("message");
                        String statusCode = result.getString("statusCode");
                        // Both "1" and "-1" go to showMessage, which closes the screen with result
                        // 1 once acknowledged. Only the fallback text differs. Any other code
                        // shows an alert and keeps the screen open.
                        if ("1".equals(statusCode)) {
                            if (!StringUtils.isEmpty(message)) {
                                showMessage(getString(R.string.R_1000000000884), message);
                            } else {
                                showMessage(getString(R.string.R_1000000000884),
                                        getString(R.string.R_1000000000901));
                            }
                        } else if ("-1".equals(statusCode)) {
                            if (!StringUtils.isEmpty(message)) {
                                showMessage(getString(R.string.R_1000000000884), message);
                            } else {
                                showMessage(getString(R.string.R_1000000000884),
                                        getString(R.string.R_1000000000902));
                            }
                        } else {
                            showAlert(getString(R.string.R_1000000000884),
                                    getString(R.string.R_1000000000902));
                        }
                    } else {
                        showAlert(getString(R.string.R_1000000000884),
                                getString(R.string.R_1000000000902));
                    }
                } catch (JSONException e) {
                    EssLogger.logError(logTag, e);
                    showAlert(getString(R.string.R_1000000000884),
                            getString(R.string.R_1000000000902));
                }
            }
        }
    }

    /**
     * Confirms if the request has to be deleted.
     */
    private void confirmDelete() {
        // Only the positive button starts DeleteRequestTask. The negative button just dismisses,
        // and nothing is sent.
        try {
            if (!isFinishing()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // The dialog is created from an empty builder and then configured directly through
                // AlertDialog setters before show().
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(getString(R.string.R_1000000000093));
                alertDialog.setMessage(getString(R.string.R_1000000000384));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000088),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DeleteRequestTask deleteRequestTask = new DeleteRequestTask();
                                deleteRequestTask.execute();
                            }
                        });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.R_1000000000089),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Confirms if the request has to be withdrawn from a specific unit.
     */
    private void confirmWithdraw(ESSShareRequestDetailsData requestDetails, int position) {
        try {
            if (!isFinishing()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(getString(R.string.R_1000000000108));
                alertDialog.setMessage(getString(R.string.R_1000000000909) + " " + requestDetails.getUnitName()
                        + "?");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000088),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A new task is created for each confirmation, because an
                                // AsyncTask instance can only be executed once.
                                WithdrawTask withdrawTask = new WithdrawTask(requestDetails, position);
                                withdrawTask.execute();
                            }
                        });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.R_1000000000089),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Confirms if a specific unit has to be deleted from the request.
     */
    private void confirmDeleteSpecific(ESSShareRequestDetailsData requestDetails, int position) {
        try {
            if (!isFinishing()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(getString(R.string.R_1000000000094));
                alertDialog.setMessage(
                        getString(R.string.R_1000000000094) + " " + requestDetails.getUnitName() + "?");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000088),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position passed here is the one reported by the swipe. The
                                // unit is not removed from adapter.items until after the service
                                // succeeds and the user acknowledges.
                                DeleteSpecificTask deleteSpecificTask = new DeleteSpecificTask(requestDetails, position);
                                deleteSpecificTask.execute();
                            }
                        });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.R_1000000000089),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Converts ESSShareRequestDetailsData object to a JSON object
     *
     * @param shareRequestDetailsData
     * @return object - JSON representation of ESSShareRequestDetailsData object
     */
    private JSONObject toJson(ESSShareRequestDetailsData shareRequestDetailsData) {
        JSONObject shareDetails = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key rather than storing null, so null
            // fields are left out of the body.
            shareDetails.put("requestNo", shareRequestDetailsData.getRequestNo());
            shareDetails.put("mappingNo", shareRequestDetailsData.getMappingNo());
            shareDetails.put("unitId", shareRequestDetailsData.getUnitId());
            shareDetails.put("unitName", shareRequestDetailsData.getUnitName());
            shareDetails.put("effDateSkey", shareRequestDetailsData.getEffDateSkey());
            shareDetails.put("endDateSkey", shareRequestDetailsData.getEndDateSkey());
            shareDetails.put("sourceStoreStatus", shareRequestDetailsData.getSourceStoreStatus());
            shareDetails.put("destStoreStatus", shareRequestDetailsData.getDestStoreStatus());
            shareDetails.put("sourceStoreLastUpdateTime", shareRequestDetailsData.getSourceStoreLastUpdateTime());
            shareDetails.put("destStoreLastUpdateTime", shareRequestDetailsData.getDestStoreLastUpdateTime());
            shareDetails.put("sourceStoreLastUser", shareRequestDetailsData.getSourceStoreLastUser());
            shareDetails.put("destStoreLastUser", shareRequestDetailsData.getDestStoreLastUser());
            shareDetails.put("empComment", shareRequestDetailsData.getEmpComment());
            shareDetails.put("sourceStoreComment", shareRequestDetailsData.getSourceStoreComment());
            shareDetails.put("destStoreComment", shareRequestDetailsData.getDestStoreComment());
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return shareDetails;
    }

    /**
     * Method to show messages after removing a particular unit from the request.
     *
     * @param title
     * @param message
     * @param position
     */
    public void showRemovalMessage(String title, String message, final int position) {
        try {
            if (!isFinishing()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Removes the item from the same list the adapter displays, then
                                // sends both notifications so the rows after it are rebound with
                                // their new positions.
                                adapter.items.remove(position);
                                adapter.notifyItemRemoved(position);
                                // For example, with three units, removing position 1 leaves two,
                                // and rows from position 1 onward are rebound. Removing the only
                                // remaining unit makes the size 0 and ends the activity.
                                adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                                if (adapter.items.size() < 1) {
                                    setResult(1);
                                    finish();
                                }
                            }
                        });
                alertDialog.show();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Method to show messages after removing the request data.
     *
     * @param title
     * @param message
     */
    public void showMessage(String title, String message) {
        try {
            if (!isFinishing()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setResult(1);
                                finish();
                            }
                        });
                alertDialog.show();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Only request code 0 (the edit screen) together with result 1 is acted on, and it passes
     * result 1 on and closes this screen. Any other combination leaves the screen showing the data
     * it loaded at start, because populateFields is not run again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {
            try {
                setResult(1);
                finish();
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
        }
    }
}
