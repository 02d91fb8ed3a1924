/*
 * Logs the user out as an AsyncTask: onPreExecute shows a progress dialog, and doInBackground runs
 * performLogout, then onPostExecute runs onLogoutFinished on the UI thread. performLogout first
 * unregisters the device's push registration id (skipped in test mode), trying a primary endpoint
 * and then a fallback POST and DELETE. It then marks AppConfig.sessionActive false and posts the
 * auth token to the logout URL, returning that response. onLogoutFinished clears cached and
 * session state, broadcasts IS_LOGOUT to UtilsLogoutReceiver and, when asked, opens a redirect URL
 * two seconds later.
 */
package com.valmeza.android.rws.ess.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.storepulse.util.AppUtils;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The String result is the raw response of the logout call, or null when nothing was sent or the
 * call failed.
 */
public class LogoutTask extends AsyncTask<Void, Void, String> {

    private static final String logTag = "$" + LogoutTask.class.getSimpleName() + "$";

    private Context context;
    /**
     * Read only when openRedirect is true, which only the (context, redirectUrl, openRedirect)
     * constructor can set; the other constructors leave it false.
     */
    private String redirectUrl;
    private boolean openRedirect;

    private String payload;
    private String extra;

    private ESSApplication app;

    public LogoutTask(final Context context) {
        this.context = context;
        app = (ESSApplication) context.getApplicationContext();
    }

    public LogoutTask(final Context context, final String payload) {
        this.context = context;
        this.payload = payload;
        app = (ESSApplication) context.getApplicationContext();
    }

    public LogoutTask(final Context context, final String payload, final String extra) {
        this.context = context;
        this.payload = payload;
        this.extra = extra;
        app = (ESSApplication) context.getApplicationContext();
    }

    public LogoutTask(Context context, String redirectUrl, boolean openRedirect) {
        this.context = context;
        this.redirectUrl = redirectUrl;
        this.openRedirect = openRedirect;
        app = (ESSApplication) context.getApplicationContext();
    }

    @Override
    protected void onPreExecute() {
        if (context != null) {
            app.showProgressDialog(context);
        }
    }

    @Override
    protected String doInBackground(final Void... params) {
        return performLogout(params);
    }

    /**
     * Returns null at once when there is no context or the session is already inactive, so a
     * repeated logout sends nothing; onLogoutFinished still clears state.
     */
    protected String performLogout(final Void... params) {
        if (context == null || !AppConfig.sessionActive) {
            return null;
        }

        try {
            SharedPreferences sharedPref = ESSApplication.getAppInstance().getSecuredPreferences();
            // In test mode the device unregister is skipped and only the logout call below is
            // made.
            boolean isTest = sharedPref.contains(context.getString(R.string.SHARED_DEV)) ? sharedPref.getBoolean(context.getString(R.string.SHARED_DEV), false) : false;

            if (isTest) {
                // do nothing
            } else {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                // An empty string is sent as the id when no registration was stored.
                String regId = settings.getString("REGISTRATION_ID", "");
                List<String> paramlist = new ArrayList<String>();
                // A missing config or employeeId throws here; the catch below logs it and the
                // logout call still runs.
                String userName = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("employeeId");
                paramlist.add(userName);
                // Differentiate tablet from phone
                if (AppUtils.isTablet(context)) {
                    paramlist.add("ANDRIODTABLET");
                } else {
                    paramlist.add("ANDRIODPHONE");
                }
                String url = UrlBuilder.build(context, R.string.unregister_device_new, paramlist);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(context.getString(R.string.REGISTRATION_ID), regId);
                String inputMessage = jsonObject.toString();
                String contentType = context.getString(R.string.json);
                // Unregister by device id first; a parsed response with statusCode "1" counts as
                // success and ends the unregister step.
                String response = RwsHttpUtil.callServiceMode(url, inputMessage, context.getString(R.string.POST), contentType, context, false);
                EssLogger.logDebug(context.getString(R.string.R_1000000000538), context.getString(R.string.R_1000000000538) + " :" + response);
                Log.e(context.getString(R.string.R_1000000000538), String.valueOf(response));
                ESSStandardResponse resp = (ESSStandardResponse) new ResponseParser().parse(response, 17, "JSON", context);
                if (resp != null && resp.getStatusCode().equals("1")) {
                    // Unregister was successful
                } else {
                    try {
                        // Fallback: POST the same body to the employee-based endpoint; if the raw
                        // text lacks "statusCode":1, the same URL is retried with DELETE.
                        url = UrlBuilder.build(context, R.string.unregister_device_using_employee, paramlist);
                        contentType = context.getString(R.string.json);
                        response = RwsHttpUtil.callServiceMode(url, inputMessage, context.getString(R.string.POST), contentType, context, false);
                        if (!response.contains("\"statusCode\":1")) {
                            url = UrlBuilder.build(context, R.string.unregister_device_using_employee, paramlist);
                            response = RwsHttpUtil.callServiceMode(url, inputMessage, context.getString(R.string.DELETE), contentType, context, false);
                        }
                        EssLogger.logDebug(context.getString(R.string.R_1000000000538), context.getString(R.string.R_1000000000538) + " :" + response);
                        EssLogger.logWarning(context.getString(R.string.R_1000000000538), response);
                    } catch (Exception ex) {
                        // A failure in the fallback is only logged; logout continues either way.
                        EssLogger.logWarning(logTag, ex);
                    }
                    // Unregister failed
                }
            }
        } catch (Exception ec) {
            EssLogger.logWarning(logTag, ec);
        }

        try {
            final String inputMessage = "authToken=" + app.getValue(SessionKey.AUTH_TOKEN);
            final String url = UrlBuilder.buildUrl(context, R.string.logout_url);
            final String methodName = context.getString(R.string.POST);
            final String contentType = context.getString(R.string.json);
            // The session is marked inactive before the call, so it stays inactive even if the
            // call throws.
            AppConfig.sessionActive = false;
            return RwsHttpUtil.callServiceMode(url, inputMessage, methodName, contentType, context, false);
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(final String response) {
        onLogoutFinished(response);
    }

    /**
     * With no context it returns without dismissing the progress dialog or clearing anything.
     */
    protected void onLogoutFinished(final String response) {
        if (context == null) {
            return;
        }

        app.dismissProgressDialog();

        try {
            // Only when the logout call returned a response are the string cache, the PulseUrl
            // preference and the whole ClockStore preference file cleared.
            if (response != null) {
                // Clear the cached data
                StringUtils.clearCache();
                ESSApplication.getAppInstance().getSecuredPreferences().edit().putString(context.getString(R.string.PulseUrl), "").apply();
                SharedPreferences prefs = ESSApplication.getAppInstance().getSharedPreferences("ClockStore", 0);
                SharedPreferences.Editor editor = prefs.edit();
                // Clearing all data from SharedPreferences
                editor.clear();
                editor.apply();
                ((ESSApplication) context.getApplicationContext()).clearSessionValues();
                AppConfig.config = null;
            }

            ((ESSApplication) context.getApplicationContext()).clearSessionValues();
            AppConfig.config = null;

            // Notify the logout receiver
            EssLogger.logDebug(logTag, "Log Out from ESSLogOutTask.java");
            Intent logoutIntent = new Intent(context, UtilsLogoutReceiver.class);
            logoutIntent.setAction("IS_LOGOUT");
            // UtilsLogoutReceiver reacts to the "IS_LOGOUT" action sent here.
            context.sendBroadcast(logoutIntent);
            if (openRedirect) {
                // The Handler is created in onPostExecute, on the UI thread, so the redirect opens
                // there 2000 ms later, after the logout broadcast has gone out.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
                        context.startActivity(intent);
                    }
                }, 2000);
            }

            EssLogger.storeLogFilePaths();

        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }
}
