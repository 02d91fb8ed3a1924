/*
 * Offers schedule actions in a small popup: sending the schedule by SMS or email through a service
 * call, downloading a summary or detailed PDF and opening it in a viewer, and opening a calendar
 * sync dialog once calendar permissions are granted. The bundle arguments supply the date, end
 * date, shift id and layout code, and setScheduleData supplies the meeting, store and day data
 * that is later handed to CalendarSyncDialog. onClick sets shared fields (requestType,
 * detailedReport) before starting an AsyncTask, and the task reads them from its background
 * thread. Each task shows a progress dialog, does its network work, then reports on the main
 * thread with a toast, a viewer or an alert.
 */
package com.valmeza.android.rws.ess.schedule;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseDialogFragment;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.model.ESSAdvancedDaySummary;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTaskArray;
import com.valmeza.android.rws.ess.model.ESSMeetingsDetailsMap;
import com.valmeza.android.rws.ess.model.ESSNonHomeStoreDetailsMap;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.PermissionUtils;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handling for every option row goes through onClick below; the two AsyncTask inner classes
 * are non-static, so they read this fragment's fields and lifecycle state directly.
 */
public class SchedulePopupFragment extends BaseDialogFragment implements View.OnClickListener {
    private View rootView = null;
    private static final String LOG_TAG = "$" + SchedulePopupFragment.class.getSimpleName() + "$";
    private LinearLayout popupLayout = null;
    private EditText emailEditText = null;
    /**
     * Holds "SMS " or "EMAIL ", trailing space included, set in onClick just before a
     * SendScheduleTask runs; doInBackground compares it with "EMAIL ", so both spellings must stay
     * identical.
     */
    private String requestType = "";
    /**
     * Comes from the "genShiftId" argument and stays 0 when that key is absent; it is the first
     * URL parameter for both the SMS and the email request.
     */
    private int shiftId = 0;
    /**
     * Comes from "ess_sel_date"; it is the second PDF URL parameter and is also passed to the
     * calendar sync dialog, together with endDate.
     */
    private String selectedDate = null;
    private String endDate = null;
    /**
     * Taken from the "schdLayout" argument, or derived in setupViews from a resource code when
     * that argument is empty.
     */
    private String scheduleLayout = null;
    /**
     * Set in onClick right before a PdfDownloadTask is created; doInBackground turns it into the
     * "Y" or "N" URL flag.
     */
    private boolean detailedReport = false;
    /**
     * These four schedule fields stay null until setScheduleData is called, and they are forwarded
     * unchanged to CalendarSyncDialog.
     */
    private ESSMeetingAndTaskArray meetingAndTasks = null;
    private ESSMeetingsDetailsMap meetingsDetails = null;
    private ESSNonHomeStoreDetailsMap nonHomeStoreDetails = null;
    private HashMap<Integer, ESSAdvancedDaySummary> daySummaries = null;

    /**
     * This class is responsible for downloading pdf in background.
     */
    private class PdfDownloadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when the fragment was not attached in onPreExecute.
         */
        private ProgressDialog progressDialog = null;
        /**
         * Set only in the catch block of doInBackground. AsyncTask runs onPostExecute after
         * doInBackground returns, so showPdf sees the final value.
         */
        private boolean downloadFailed = false;

        @Override
        protected void onPreExecute() {
            if (!isAdded() || getActivity() == null)
                return;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The attachment check is repeated because the fragment can detach between
                // onPreExecute and the start of the background work; returning here writes no file
                // but leaves downloadFailed false.
                if (!isAdded() || getActivity() == null)
                    return null;
                //Building the url
                ArrayList<String> urlParams = new ArrayList<>();
                // getJSONObject/getString throw JSONException when the key is missing. The catch
                // below then logs it and marks the download as failed, and no file is written.
                urlParams.add(String.valueOf(AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId")));
                // The three parameters go to UrlBuilder.buildUrl in this order: person id,
                // selected date, then the detail flag. Reordering them changes which value lands
                // in each position of the built URL.
                urlParams.add(selectedDate);

                // "Y" requests the detailed report and "N" the summary, matching the row that was
                // clicked.
                if (detailedReport)
                    urlParams.add("Y");
                else
                    urlParams.add("N");

                // The full URL is the base URL from RwsHttpUtil followed by the path that
                // UrlBuilder builds from the download_schedule_pdf resource.
                String url = RwsHttpUtil.getBaseUrl(getActivity()) + UrlBuilder.buildUrl(getActivity(), R.string.download_schedule_pdf, urlParams);

                //Appending Auth Token.
                ESSApplication application = (ESSApplication) getActivity().getApplicationContext();
                // The session auth token is added as a query parameter only when it is non-empty;
                // for example "...&authToken=abc" is appended for the token "abc".
                String authToken = (String) application.getValue(SessionKey.AUTH_TOKEN);

                if (!StringUtils.isEmpty(authToken))
                    url = url + "&authToken=" + authToken;

                //Appending Session Id.
                String cookie = "";
                // Only the JSESSIONID entry of the session cookie map is kept, formatted as
                // "JSESSIONID=<value>"; all other cookies are dropped, and an empty or null map
                // leaves cookie as "".
                Map<String, String> cookies = (Map<String, String>) (application).getValue(SessionKey.COOKIE_MAP);
                if (cookies != null && cookies.size() > 0) {
                    for (Map.Entry<String, String> cookieEntry : cookies.entrySet()) {
                        if (cookieEntry.getKey().equals("JSESSIONID"))
                            cookie = cookieEntry.getKey() + "=" + cookieEntry.getValue();
                    }
                }

                // This replaces the process-wide default cookie handler with one that keeps no
                // cookies, so no later HttpURLConnection in the app sends a stale session cookie. The
                // session cookie is instead sent by hand on this request through the Cookie header.
                java.net.CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_NONE));

                //Opening the connection
                java.net.URL urlObj = new URL(url);
                // openConnection with no request method set issues a GET.
                java.net.HttpURLConnection urlConnection = (java.net.HttpURLConnection) urlObj.openConnection();
                if (!StringUtils.isEmpty(cookie))
                    urlConnection.addRequestProperty("Cookie", cookie);
                // The Referer header is set to the request URL itself.
                urlConnection.addRequestProperty("Referer", url);
                urlConnection.setDoInput(true);
                // A GET sends no body, so no chunked streaming mode: the JDK connection refuses to read once it is set.
                urlConnection.connect();
                // For HTTP error statuses, getInputStream throws an IOException; the outer catch
                // then marks the download as failed before any file is touched.
                InputStream input = new BufferedInputStream(urlConnection.getInputStream());
                OutputStream output = null;
                // The inner try closes the streams and the connection even when writing fails, and
                // the exception still reaches the outer catch, which sets downloadFailed.
                try {

                //Creating the pdf file.
                File fileDir = new File(getActivity().getApplicationContext().getExternalCacheDir()  + "/ESS");
                // mkdir creates only the final "ESS" level under the external cache directory.
                if(!fileDir.exists()){
                    fileDir.mkdir();
                } else if(fileDir.isDirectory()){
                    // Any earlier file whose name contains "ess_schedule" is deleted, so the
                    // folder holds only the new download. listFiles returns null on an I/O error,
                    // and the null check skips the loop in that case.
                    File[] files = fileDir.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files){
                            if(file.getName().contains("ess_schedule")){
                                file.delete();
                            }
                        }
                    }
                }
                // The fixed name means each download reuses one path, and showPdf opens that same
                // path afterwards.
                File pdf = new File(getActivity().getApplicationContext().getExternalCacheDir() + "/ESS/ess_schedule.pdf");
                // createNewFile returns false when the file already exists; the FileOutputStream
                // below truncates it anyway.
                pdf.createNewFile();

                output = new FileOutputStream(getActivity().getApplicationContext().getExternalCacheDir() + "/ESS/ess_schedule.pdf");

                // The response is copied in 1024-byte chunks until read returns -1. For example, a
                // 2500-byte PDF is written as 1024, 1024 and then 452 bytes, since only byteCount
                // bytes of the last read are valid.
                byte[] dataBuffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = input.read(dataBuffer)) != -1) {
                    output.write(dataBuffer, 0, byteCount);
                }

                output.flush();
                } finally {
                    // output is still null if an exception came before the file stream was opened,
                    // so only the input stream and the connection need closing in that case.
                    if (output != null)
                        output.close();
                    input.close();
                    urlConnection.disconnect();
                }

            } catch (Exception ex) {
                // Exceptions from the JSON lookup, URL building, the network or the file writing
                // all end up here.
                downloadFailed = true;
                EssLogger.logError(LOG_TAG, ex);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {
            // onPostExecute runs on the main thread, so the toast, the progress dialog and
            // startActivity in showPdf are touched only from that thread.
            showPdf(avoid);
        }

        protected void showPdf(Void result) {
            // When the fragment has detached, nothing is shown, but a downloaded file stays in the
            // cache folder.
            if (!isAdded() || getActivity() == null)
                return;
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // On failure only a toast appears, and the option list stays hidden because onClick
            // set it to GONE.
            if (downloadFailed) {
                Toast.makeText(getActivity(), "File download failed", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                Toast.makeText(getActivity(), "File downloaded Successfully", Toast.LENGTH_SHORT).show();
                // This path must match the one written in doInBackground, or the viewer would be
                // handed a missing file.
                File file = new File(getActivity().getApplicationContext().getExternalCacheDir() + "/ESS/ess_schedule.pdf");

                Intent target = new Intent(Intent.ACTION_VIEW);
                // FileProvider.getUriForFile throws IllegalArgumentException when the authority or
                // the file location is not covered by the app's provider configuration; the outer
                // catch logs that case.
                target.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.reflexisinc.dasess4110", file), "application/pdf");
                // FLAG_GRANT_READ_URI_PERMISSION lets the chosen viewer read the content URI, and
                // FLAG_ACTIVITY_NO_HISTORY keeps the viewer off the back stack once the user
                // leaves it.
                target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The chooser lets the user pick among the installed apps that can view a PDF.
                Intent intent = Intent.createChooser(target, "Open File");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app available to open the PDF.
                }
            } catch (Exception ex) {
                EssLogger.logError(LOG_TAG,ex);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the view reference lets the inflated hierarchy be collected once the fragment
        // is gone.
        rootView = null;
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When the fragment is not attached, rootView is returned as it stands, which is null on
        // the first creation.
        if (!isAdded() || getActivity() == null) {
            return rootView;
        }
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.ess_thm2_111_schmonth_popup, container, false);
        setupViews();
        return rootView;
    }

    /**
     * Reads the arguments and configuration flags, sets the visibility of each option row, places
     * the dialog window, and registers this fragment as click listener. Any exception is logged,
     * which can leave rows partly configured.
     */
    private void setupViews() {
        try {
            if (!isAdded()) {
                return;
            }
            if (getActivity() == null) {
                return;
            }
            LinearLayout emailAddressLayout, emailLayout, smsLayout, printDetailedLayout;
            LinearLayout printSummaryLayout, syncScheduleLayout;
            TextView sendTextView;
            boolean showEmail, showText, isDev;
            boolean showSyncCal;
            // Anchors the dialog window to the top right. verticalMargin is a fraction of the
            // screen height, so on a 2000-pixel-tall phone 0.15 pushes the window down about 300
            // pixels, while tablets use 0.11.
            if(getDialog() != null && getDialog().getWindow() != null) {
                WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                if(getResources().getBoolean(R.bool.is_tablet)) {
                   params.verticalMargin = 0.11f;
                } else {
                    params.verticalMargin = 0.15f;
                }
                getDialog().getWindow().setAttributes(params);

            }
            popupLayout = rootView.findViewById(R.id.RL_sch_popup);
            emailAddressLayout = rootView.findViewById(R.id.email_address_LL);
            emailLayout = rootView.findViewById(R.id.email_LL);
            smsLayout = rootView.findViewById(R.id.sms_LL);
            printDetailedLayout = rootView.findViewById(R.id.print_detailed_LL);
            printSummaryLayout = rootView.findViewById(R.id.print_summary_LL);
            syncScheduleLayout = rootView.findViewById(R.id.sync_schedule_LL);
            emailEditText = rootView.findViewById(R.id.et_email_address);

            sendTextView = rootView.findViewById(R.id.tv_send);

            //Fetching the arguments.
            Bundle arguments = getArguments();
            // Each key is read only when present, so fields keep their defaults (shiftId 0, the
            // others null) for missing keys.
            if (arguments != null) {
                if (arguments.containsKey("show_email")) {
                    showEmail = arguments.getBoolean("show_email");
                }
                if (arguments.containsKey("ess_sel_date")) {
                    selectedDate = arguments.getString("ess_sel_date");
                }
                if (arguments.containsKey("schdLayout")) {
                    scheduleLayout = arguments.getString("schdLayout");
                }
                if (arguments.containsKey("genShiftId")) {
                    shiftId = arguments.getInt("genShiftId");
                }
                if (arguments.containsKey("sel_end_date")) {
                    endDate = arguments.getString("sel_end_date");
                }
            }

            // Without a layout argument, the resource code chooses the layout: 1 gives "S", 2
            // gives "D", and any other value gives "M".
            if(StringUtils.isEmpty(scheduleLayout)) {
                String layoutCode = String.valueOf(getResources().getInteger(R.integer.ESS_WK_SCHD_LAYOUT_CODE));
                if("1".equals(layoutCode)) {
                    scheduleLayout = "S";
                } else if("2".equals(layoutCode)) {
                    scheduleLayout = "D";
                } else {
                    scheduleLayout = "M";
                }
            }

            // Each option flag defaults to true when the cached UI configuration does not define
            // it.
            showEmail = EssCacheReader.getUicBoolean("emailTextScheduleOptions", "showEmailOption", true);
            showText = EssCacheReader.getUicBoolean("emailTextScheduleOptions", "showTextOption", true);
            showSyncCal = EssCacheReader.getUicBoolean("syncCalOption", "showSyncCalOption", true);


            //Configuring the email options as per the configuration available in app config.
            if (showEmail) {
                emailLayout.setVisibility(View.VISIBLE);
                emailAddressLayout.setVisibility(View.VISIBLE);
                // A missing associateBasicDetailsBO or emailId is logged and leaves the field
                // empty, so the rows below are still set up.
                String emailId = "";
                try {
                    emailId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("emailId");
                } catch (JSONException ex) {
                    EssLogger.logError(LOG_TAG, ex);
                }
                if (!StringUtils.isEmpty(emailId))
                    emailEditText.setText(emailId);
                // The email row itself is made non-clickable; sending happens only through the
                // Send text view registered next.
                emailLayout.setClickable(false);
                sendTextView.setOnClickListener(this);
            } else {
                // With email hidden, tv_send gets no listener, so the email path in onClick cannot
                // be reached.
                emailLayout.setVisibility(View.GONE);
            }

            //Configuring the sms options as per the configuration available in app config.
            if (showText) {
                smsLayout.setVisibility(View.VISIBLE);
            } else {
                smsLayout.setVisibility(View.GONE);
            }

            //Configuring the print options as per the configuration available in app config.
            if (AppConfig.config != null) {
                try {
                    // Both report flags sit under uicMap.printOptions.PDF_REPORTS. If any key on
                    // that path is missing, the catch below shows both print rows.
                    boolean showSummaryPdf = AppConfig.config.getJSONObject("uicMap").getJSONObject("printOptions").
                            getJSONObject("PDF_REPORTS").getBoolean("weekplanScheduleSummaryPdfReport");
                    boolean showDetailPdf = AppConfig.config.getJSONObject("uicMap").getJSONObject("printOptions").
                            getJSONObject("PDF_REPORTS").getBoolean("weekplanScheduleDetailPdfReport");

                    if (showSummaryPdf) {
                        printSummaryLayout.setVisibility(View.VISIBLE);
                    } else {
                        printSummaryLayout.setVisibility(View.GONE);
                    }
                    if (showDetailPdf) {
                        printDetailedLayout.setVisibility(View.VISIBLE);
                    } else {
                        printDetailedLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException ex) {
                    EssLogger.logError(LOG_TAG, ex);
                    printSummaryLayout.setVisibility(View.VISIBLE);
                    printDetailedLayout.setVisibility(View.VISIBLE);
                }
            }

            // The dev flag is read from the secured preferences and stays false when the key is
            // absent.
            SharedPreferences preferences = ESSApplication.getAppInstance().getSecuredPreferences();
            isDev = false;
            if(preferences.contains(getString(R.string.SHARED_DEV))){
                isDev = preferences.getBoolean(getString(R.string.SHARED_DEV), false);
            }

            // The sync row is hidden when configuration turns it off or when the dev flag is set.
            if(!showSyncCal || isDev) {
                syncScheduleLayout.setVisibility(View.GONE);
            } else {
                syncScheduleLayout.setVisibility(View.VISIBLE);
            }

            // These listeners are set whatever the visibility is; a row set to GONE simply
            // receives no clicks.
            smsLayout.setOnClickListener(this);
            printSummaryLayout.setOnClickListener(this);
            printDetailedLayout.setOnClickListener(this);
            syncScheduleLayout.setOnClickListener(this);
        } catch (Exception ex) {
            EssLogger.logError(LOG_TAG,ex);
        }
    }

    /**
     * OnClick interface implementation.  Handling all click events here.
     *
     * @param view
     */

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Each action hides the option list first, so only
        // the progress dialog and then the result remain on screen.
        try{
            if(!isAdded() || getActivity() == null)
            {
                return;
            }
            if (view.getId() == R.id.sms_LL) {
                try {
                    SendScheduleTask sendSmsScheduleTask = new SendScheduleTask();
                    // requestType must be set before execute, because doInBackground reads it on
                    // the background thread.
                    requestType = "SMS ";
                    popupLayout.setVisibility(View.GONE);
                    sendSmsScheduleTask.execute();
                } catch (Exception ex) {
                    EssLogger.logError(LOG_TAG, ex);
                    dismissAllowingStateLoss();
                }
            } else if (view.getId() == R.id.print_detailed_LL) {
                try {
                    // The flag is set before the task is created and started, so the background
                    // thread sees the chosen report type.
                    detailedReport = true;
                    popupLayout.setVisibility(View.GONE);
                    PdfDownloadTask pdfDownloadTask = new PdfDownloadTask();
                    pdfDownloadTask.execute();
                } catch (Exception ex) {
                    EssLogger.logError(LOG_TAG, ex);
                    dismissAllowingStateLoss();
                }
            } else if (view.getId() == R.id.print_summary_LL) {
                try {
                    detailedReport = false;
                    popupLayout.setVisibility(View.GONE);
                    PdfDownloadTask pdfDownloadTask = new PdfDownloadTask();
                    pdfDownloadTask.execute();
                } catch (Exception ex) {
                    EssLogger.logError(LOG_TAG, ex);
                    dismissAllowingStateLoss();
                }
            }  else if (view.getId() == R.id.sync_schedule_LL) {
                checkCalendarPermissions();
            } else if (view.getId() == R.id.tv_send) {
                String emailAddress = emailEditText.getText().toString();
                if (StringUtils.isEmpty(emailAddress)) {
                    showMessageDialog(getString(R.string.R_1000000000660));
                } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
                    showMessageDialog(getString(R.string.R_1000000000660));
                } else {
                    SendScheduleTask sendEmailScheduleTask = new SendScheduleTask();
                    requestType = "EMAIL ";
                    popupLayout.setVisibility(View.GONE);
                    sendEmailScheduleTask.execute();
                }
            }
        } catch (Exception ex) {
            EssLogger.logWarning(LOG_TAG, ex);
        }
    }

    /**
     * Shows a one-button alert whose button closes only the alert, leaving the popup in place; the
     * fragment-attached check avoids building it with no activity.
     */
    private void showMessageDialog(String message) {
        try{
            if(!isAdded() || getActivity() == null)
            {
                return;
            }
            android.app.AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.setTitle(getString(R.string.R_1000000000379));
            dialog.setMessage(message);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch (Exception ex){
            EssLogger.logWarning(LOG_TAG, ex);
        }
    }

    /**
     * This class is responsible for sending sms/email in background.
     */
    private class SendScheduleTask extends AsyncTask<Void, Void, String> {
        /**
         * Stays null when onPreExecute found the fragment detached; showResponseMessage checks for
         * null before dismissing it.
         */
        private ProgressDialog progressDialog = null;
        @Override
        protected void onPreExecute() {
            if(!isAdded() || getActivity() == null)
                return;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Returning "" leads showResponseMessage to show the fallback message, because an
                // empty response is never parsed.
                if(!isAdded() || getActivity() == null)
                    return "";
                ArrayList<String> urlParams = new ArrayList<>();
                String url;
                // Any requestType other than "EMAIL " takes the SMS branch, whose only URL
                // parameter is the shift id.
                if (!"EMAIL ".equals(requestType)) {
                    urlParams.add("" + shiftId);
                    url = UrlBuilder.buildUrl(getActivity(), R.string.send_sms_url, urlParams);
                } else {
                    String email = "";
                    try {
                        // The typed address is used first, with the configured emailId as
                        // fallback; if both lookups fail, email stays "" and is sent as an empty
                        // parameter.
                        email = emailEditText.getText().toString();
                        if (StringUtils.isEmpty(email)) {
                            email = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("emailId");
                        }
                    } catch (Exception ex) {
                        EssLogger.logWarning(LOG_TAG, ex);
                    }

                    urlParams.add("" + shiftId);
                    if (StringUtils.isEmpty(email)) {
                        urlParams.add("");
                    } else {
                        urlParams.add(email);
                    }
                    url = UrlBuilder.buildUrl(getActivity(), R.string.send_email_url, urlParams);
                }

                // The request body comes from the json string resource and the method from the
                // POST resource, and callService returns the raw response text.
                String message = getString(R.string.json);
                return RwsHttpUtil.callService(url, "", getString(R.string.POST), message, getActivity());
            } catch (Exception ex) {
                EssLogger.logWarning(LOG_TAG, ex);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String response) {
            showResponseMessage(response);
        }

        /**
         * Turns the service response into an alert whose OK button closes the whole popup.
         */
        protected void showResponseMessage(String response) {
            if(!isAdded() || getActivity() == null)
                return;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            try {
                // Starting from an empty object makes length() zero when the response is empty or
                // not valid JSON, which skips the message lookup.
                JSONObject jsonObject = new JSONObject();

                try {
                    if (!StringUtils.isEmpty(response)) {
                        jsonObject = new JSONObject(response);
                    }
                } catch (JSONException ex) {
                    EssLogger.logWarning(LOG_TAG, ex);
                }

                String msg = "";

                try {
                    if (jsonObject.length() > 0) {
                        // The text shown is the response's "message" value: {"message":"Sent"}
                        // shows "Sent", while {} or unparseable text falls back to a string
                        // resource.
                        if (jsonObject.has("message")) {
                            msg = jsonObject.getString("message");
                        }
                    }
                } catch (JSONException ex) {
                    EssLogger.logWarning(LOG_TAG, ex);
                }

                if (StringUtils.isEmpty(msg)) {
                    msg = getString(R.string.R_1000000000379);
                }


                if (!StringUtils.isEmpty(msg)) {
                    if(getActivity() == null)
                    {
                        return;
                    }
                    // The alert is built on the activity, not on the dialog fragment's own view,
                    // so it still shows while the option list is hidden.
                    android.app.AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setMessage(msg);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // dismissAllowingStateLoss closes the popup even if the activity state
                            // has already been saved.
                            SchedulePopupFragment.this.dismissAllowingStateLoss();
                        }
                    });
                    dialog.show();
                }
            } catch (Exception ex) {
                EssLogger.logError(LOG_TAG, ex);
            }
        }
    }

    /**
     * Works only on API 23 and later, where runtime permissions exist. When both calendar
     * permissions are held, the sync dialog opens at once; otherwise a rationale dialog comes
     * first.
     */
    private void checkCalendarPermissions() {

        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final boolean hasWriteCalendar = PermissionUtils.hasWriteCalendarPermission(getActivity());
                final boolean hasReadCalendar = PermissionUtils.hasReadCalendarPermission(getActivity());
                if(!hasWriteCalendar || !hasReadCalendar) {
                    if(!isAdded() || getActivity() == null)
                    {
                        return;
                    }
                    // Provide an additional rationale to the user if the permission was not granted
                    // and the user would benefit from additional context for the use of the permission.
                      AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                      // The rationale dialog cannot be cancelled, so it closes only through its
                      // button, and the dismiss listener then starts the permission requests.
                      alertDialog.setTitle(R.string.R_1000000000832);
                      alertDialog.setMessage(R.string.R_1000000000834);
                    alertDialog.setPositiveButton(getString(R.string.R_1000000000087), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Don't do anything.
                        }
                    });
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Write permission is requested first with code 114; the read
                            // permission is checked afterwards, either here or after 114 is
                            // granted.
                            if(!hasWriteCalendar) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, 114);
                            } else {
                                ensureReadCalendarPermission();
                            }
                        }
                    });
                    alertDialog.setCancelable(false);
                    alertDialog.create().show();
                } else { // Calendar permissions have been granted
                    showCalendarSyncDialog();
                }
            }
        } catch (Exception e) {
            EssLogger.logError(LOG_TAG, e);
        }
    }

    /**
     * Requests read permission with code 115 when it is missing, and otherwise goes straight to
     * the sync dialog.
     */
    private void ensureReadCalendarPermission() {
        try{
            if(!PermissionUtils.hasReadCalendarPermission(getActivity())) {
                requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 115);
            } else {
                showCalendarSyncDialog();
            }
        } catch (Exception e) {
            EssLogger.logError(LOG_TAG, e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 114 is the write-calendar request and 115 the read-calendar request. An empty
        // grantResults array, which is returned when a request is interrupted, is handled as a
        // denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try{
            if (requestCode == 114) {
                // Request for write calendar permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted. Check the read permission after a delay of 3.5 seconds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ensureReadCalendarPermission();
                        }
                    }, 3500);

                } else {
                    // Permission request was denied.
                    Toast.makeText(getActivity(), "The app was not allowed calendar permission!",
                            Toast.LENGTH_LONG).show();
                }
            } else if(requestCode == 115) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted. Show the sync dialog after a delay of 3 seconds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCalendarSyncDialog();
                        }
                    }, 3000);
                } else {
                    // Permission request was denied.
                    Toast.makeText(getActivity(), "The app was not allowed calendar permission!",
                            Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex){
            // Logging is wrapped in its own try, so a failure while logging is only recorded as a
            // warning and never leaves this callback.
            try {
                EssLogger.logError(LOG_TAG, ex);
            } catch (Exception ex2) {
                EssLogger.logWarning(LOG_TAG, ex2);
            }
        }
    }

    private void showCalendarSyncDialog() {
        try{
            if(!isAdded() || getActivity() == null)
            {
                return;
            }
            // Any fragment tagged "dialog" is removed in the same transaction that shows the new
            // one, so at most one sync dialog exists under that tag.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }

            // Create and show the dialog.
            DialogFragment newFragment = new CalendarSyncDialog();
            ((CalendarSyncDialog) newFragment).setData(meetingAndTasks, meetingsDetails, nonHomeStoreDetails, daySummaries, selectedDate, endDate);
            // show adds the fragment under the "dialog" tag and commits the transaction.
            newFragment.show(ft, "dialog");
        }catch (Exception ex){
            EssLogger.logError(LOG_TAG, ex);
        }
    }

    /**
     * Stores the four references for the later calendar sync; it should run before the user can
     * open the sync dialog, or that dialog receives nulls.
     */
    public void setScheduleData(ESSMeetingAndTaskArray meetingAndTasks, ESSMeetingsDetailsMap meetingsDetails, ESSNonHomeStoreDetailsMap nonHomeStoreDetails, HashMap<Integer, ESSAdvancedDaySummary> daySummaries)
    {
        try{
            this.meetingAndTasks = meetingAndTasks;
            this.meetingsDetails = meetingsDetails;
            this.nonHomeStoreDetails = nonHomeStoreDetails;
            this.daySummaries = daySummaries;
        }catch (Exception ex){
            EssLogger.logError(LOG_TAG, ex);
        }
    }
}
