/*
 * Deletes or withdraws one shift request on the server in the background, then shows the server's
 * result in a dialog. onPreExecute shows a progress dialog. doInBackground picks a URL resource by
 * the requestType code and calls RwsHttpUtil.callService with the request id as the only URL
 * parameter. onPostExecute dismisses the progress dialog and, for statusCode 1 or -1, shows an
 * alert whose button calls onFinish on the context. The context must therefore implement
 * FinishCallback.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;

public class DeleteShiftRequestTask extends AsyncTask<Void, Void, String> {
    private static final String LOG_TAG = '$' + DeleteShiftRequestTask.class.getSimpleName() + '$';

    private Context context;
    private ProgressDialog progressDialog;
    private String requestId;
    private String requestType;

    /**
     * Leaves context null, so the task sends nothing and shows nothing: sendDeleteRequest returns
     * "" and both UI hooks skip their work.
     */
    public DeleteShiftRequestTask() {
    }

    public DeleteShiftRequestTask(Context context, String requestId, String requestType) {
        this.context = context;
        this.requestId = requestId;
        this.requestType = requestType;
    }

    @Override
    protected void onPreExecute() {
        if (context != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
            // The progress dialog cannot be dismissed by the user; only handleResponse removes it.
            progressDialog.setCancelable(false);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return sendDeleteRequest(params);
    }

    /**
     * Any exception, from URL building or the service call, is logged and turns into the
     * empty-string result below.
     */
    protected String sendDeleteRequest(Void... params) {
        try {
            if (context != null) {
                String url = null;
                ArrayList<String> parameters = new ArrayList<>();
                parameters.add(requestId);
                if ("AV".equals(requestType)) {
                    url = UrlBuilder.buildUrl(context, R.string.delete_avail_shift_request_url, parameters);
                } else if ("AD".equals(requestType)) {
                    url = UrlBuilder.buildUrl(context, R.string.delete_advert_shift_request_url, parameters);
                } else if ("EW".equals(requestType) || "MyEWO".equals(requestType) || "MySWO".equals(requestType)) {
                    url = UrlBuilder.buildUrl(context, R.string.delete_offered_shift_request_url, parameters);
                } else if ("MyAD".equals(requestType)) {
                    url = UrlBuilder.buildUrl(context, R.string.delete_my_advertised_shift_request_url, parameters);
                } else if ("MyEW".equals(requestType)) {
                    url = UrlBuilder.buildUrl(context, R.string.delete_extra_work_request_url, parameters);
                } else if ("SW".equals(requestType)) {
                    url = UrlBuilder.buildUrl(context, R.string.withdraw_swap_shift_request, parameters);
                } else if ("MySW".equals(requestType)) {
                    url = UrlBuilder.buildUrl(context, R.string.delete_my_swap_shift_request_url, parameters);
                }
                // The ESS_DELETE and json resource strings are passed with an empty body; the raw
                // response text goes back to onPostExecute.
                return RwsHttpUtil.callService(url, "", context.getString(R.string.ESS_DELETE), context.getString(R.string.json), context);
            }
        } catch (Exception e) {
            EssLogger.logError(LOG_TAG, e);
        }
        // An empty result makes handleResponse fail to parse JSON and log it, so the user sees
        // only the progress dialog close.
        return "";
    }

    @Override
    protected void onPostExecute(String responseString) {
        handleResponse(responseString);
    }

    /**
     * progressDialog is non-null here whenever context is set, because onPreExecute created it
     * before the background work ran.
     */
    protected void handleResponse(String responseString) {
        if (context != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // Only statusCodes 1 and -1 show a dialog; any other code just closes the progress
                // dialog.
                if (new JSONObject(responseString).getInt("statusCode") == 1 || new JSONObject(responseString).getInt("statusCode") == -1) {
                    if (context != null) {
                        AlertDialog deleteConfirmationAD = new AlertDialog.Builder(context).create();
                        String message = new JSONObject(responseString).getString("message");
                        // A non-blank server message wins; otherwise the fallback text is chosen
                        // by statusCode, one string for 1 and another for -1.
                        if (!StringUtils.isBlank(message)) {
                            deleteConfirmationAD.setMessage(message);
                        } else if (new JSONObject(responseString).getInt("statusCode") == 1) {
                            deleteConfirmationAD.setMessage(context.getString(R.string.R_1000000000255));
                        } else {
                            deleteConfirmationAD.setMessage(context.getString(R.string.R_1000000000256));
                        }
                        deleteConfirmationAD.setTitle(context.getString(R.string.R_1000000000109));
                        // The click casts context to FinishCallback, so a context that does not
                        // implement it throws here.
                        deleteConfirmationAD.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ((FinishCallback) context).onFinish();
                            }
                        });
                        // With no cancel, the button is the only way to close the alert, so
                        // onFinish is reached each time it is shown.
                        deleteConfirmationAD.setCancelable(false);
                        deleteConfirmationAD.show();
                    }
                }
            } catch (JSONException e) {
                EssLogger.logError(LOG_TAG, e);
            }
        }
    }
}
