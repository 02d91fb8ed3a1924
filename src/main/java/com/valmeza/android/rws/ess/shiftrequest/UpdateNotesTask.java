/*
 * Sends a notes update for one shift response to the service and reports the outcome in an alert.
 * The caller supplies a context, unit id, shift identifier and a ready-made request body. execute
 * then shows a non-cancelable progress dialog, posts the body in the background, and on the UI
 * thread dismisses the dialog and shows the server's message or a built-in one. A task built with
 * the no-argument constructor has no context, so it makes no call and shows nothing.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNotesTask extends AsyncTask<Void, Void, String> {

    private static final String LOG_TAG = "$" + UpdateNotesTask.class.getSimpleName() + "$";

    private ProgressDialog progressDialog;
    private Context context;
    private String unitId;
    private String shiftIdentifier;
    private String requestBody;

    public UpdateNotesTask() {
    }

    /**
     * requestBody is sent unchanged as the JSON body; unitId and shiftIdentifier become the two
     * URL path values.
     */
    public UpdateNotesTask(Context context, String unitId,
                           String shiftIdentifier, String requestBody) {
        this.context = context;
        this.unitId = unitId;
        this.shiftIdentifier = shiftIdentifier;
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        // The dialog exists only when there is a context; handleUpdateResponse makes the same
        // check before touching progressDialog.
        if (context != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            if (context != null) {
                List<String> nameList = new ArrayList<>();
                // The unit goes first and the shift identifier second in the values passed to
                // UrlBuilder.build.
                nameList.add(unitId);
                nameList.add(shiftIdentifier);

                String url = UrlBuilder.build(context, R.string.update_response_notes, nameList);
                String method = context.getString(R.string.POST);

                String result = RwsHttpUtil.callService(url, requestBody, method, context.getString(R.string.json), context);
                // A call that fails on the network comes back as "NC", or "" while offline.
                if (!"NC".equals(result) && !StringUtils.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Exception e) {
            EssLogger.logError(LOG_TAG, e);
        }
        if (context != null) {
            // A failed call is reported as status -1 with no message, so the built-in failure
            // text is shown.
            return "{\"statusCode\":-1,\"message\":\"\"}";
        }

        // Without a context nothing is shown: handleUpdateResponse ignores the result.
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        handleUpdateResponse(result);
    }

    protected void handleUpdateResponse(String result) {
        // This check pairs with onPreExecute, so progressDialog is non-null whenever it is used
        // here.
        if (context != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                // Status 1 or -1 shows an alert; any other code only dismisses the progress
                // dialog. A failed call arrives as -1 with an empty message, so it shows the
                // second built-in string.
                if (new JSONObject(result).getInt("statusCode") == 1 || new JSONObject(result).getInt("statusCode") == -1) {
                    if (context != null) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        final AlertDialog alert11 = builder1.create();

                        // A reply without a message key throws a JSONException, which is logged,
                        // and no alert is shown.
                        String messageFromRws = new JSONObject(result).getString("message");
                        if (!StringUtils.isBlank(messageFromRws)) {
                            alert11.setMessage(messageFromRws);
                        } else {
                            if (new JSONObject(result).getInt("statusCode") == 1) {
                                alert11.setMessage(context.getString(R.string.R_1000000000253));
                            } else {
                                alert11.setMessage(context.getString(R.string.R_1000000000254));
                            }
                        }
                        alert11.setTitle(context.getString(R.string.R_1000000000203));
                        alert11.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.R_1000000000087),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // OK only closes the alert; unlike ShiftRespondFragment,
                                        // nothing is told that the work finished.
                                        dialog.dismiss();
                                    }
                                });
                        alert11.setCancelable(false);
                        alert11.show();
                    }
                }
            } catch (JSONException e) {
                EssLogger.logError(LOG_TAG, e);
            }
        }
    }
}
