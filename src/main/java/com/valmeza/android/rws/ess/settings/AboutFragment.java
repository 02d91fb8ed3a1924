/*
 * Shows the about screen: title, app version and build label, plus a home button and a button that
 * opens an email chooser with a prefilled diagnostics report and any existing log files attached.
 * onCreateView reads the FROM_SLIDER argument before calling setupViews, because that flag decides
 * whether the drawer button or the home button is visible. onClick reads back the texts that
 * setupViews put into the views and the preferences it loaded, so it depends on setupViews having
 * completed. Home taps go to a listener kept in a static field, which every instance shares.
 */
package com.valmeza.android.rws.ess.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class AboutFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Log tag wrapped in dollar signs, giving "$AboutFragment$".
     */
    private static final String TAG = "$" + AboutFragment.class.getSimpleName() + "$";
    /**
     * Static, so the most recent listener passed to newInstance serves every instance, including
     * ones created without a listener.
     */
    private static HomeListener homeListener;
    TextView             titleText  = null;
    ImageButton          homeButton = null;
    private TextView     versionText;
    private TextView     buildDateText;
    private View rootView = null;
    private TextView buildText;
    /**
     * Stays false unless the FROM_SLIDER argument says otherwise; true shows the drawer button and
     * false shows the home button.
     */
    private Boolean      fromSlider = false;
    private MyButton emailLogButton;
    /**
     * Secured preferences loaded in setupViews; onClick reads the domain key from them for the
     * email subject.
     */
    private SharedPreferences prefs;
    /**
     * onActivityResult compares incoming request codes against this value to pick which success
     * message to show.
     */
    private int emailRequestCode = 10;
    boolean loggedIn;


    @Override
    public void onDestroy() {
        // Dropping the view references after destruction keeps this instance from holding on to
        // the released view hierarchy.
        super.onDestroy();
        titleText = null;
        homeButton = null;
        rootView = null;
    }

    /**
     * Sets only the FROM_SLIDER argument; the static listener keeps whatever value an earlier call
     * assigned.
     */
    public static AboutFragment newInstance(Boolean fromSlider) {
        Bundle args = new Bundle();
        args.putBoolean("FROM_SLIDER", fromSlider);
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static AboutFragment newInstance(Boolean fromSlider, HomeListener listener) {
        // Assigning the static field replaces the listener for every existing AboutFragment, not
        // just the one returned here.
        homeListener = listener;
        Bundle args = new Bundle();
        args.putBoolean("FROM_SLIDER", fromSlider);
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.ess_thm2_111_about, container, false);

        try {
            Bundle arguments = getArguments();
            // Instances made with the plain constructor have no arguments, so fromSlider stays
            // false and the home button is shown.
            if (arguments != null) {
                fromSlider = arguments.getBoolean("FROM_SLIDER");
            }
            setupViews();
            // default VM policy, so that file URIs of the log files can be shared
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // An empty builder enables no detections, so the policy set here checks nothing and
            // replaces whatever VM policy the process had before.
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {
            // Any setup failure is logged and the inflated view is still returned, possibly with
            // some views left unconfigured.
            EssLogger.logWarning(TAG, e);
        }

        return rootView;
    }

    private void setupViews() {
        try {
            titleText = (TextView) rootView.findViewById(R.id.ELTV_title);
            titleText.setText(R.string.R_1000000000033);

            homeButton = (ImageButton) rootView.findViewById(R.id.BTN_home);
            homeButton.setOnClickListener(this);

            emailLogButton = (MyButton) rootView.findViewById(R.id.BTN_email_log);
            emailLogButton.setOnClickListener(this);
            ButtonStyler.getInstance().applyStyle(getActivity(), emailLogButton);

            ImageButton navButton = (ImageButton) rootView.findViewById(R.id.ib_nav_lines);
            navButton.setOnClickListener(this);

            buildDateText = (TextView) rootView.findViewById(R.id.TV_build_date);
            versionText = (TextView) rootView.findViewById(R.id.TV_version_txt);
            buildText = (TextView) rootView.findViewById(R.id.TV_build_txt);

            // The label is a localized prefix followed by fixed text, so the view reads "<prefix>
            // 5204 (J - 88)"; the email body later copies this text back out of the view.
            String buildString = getString(R.string.R_1000000000006) + " " + "5204";
            buildString = buildString + " (J - 88)";
            buildText.setText(buildString);
            versionText.setText(ESSApplication.versionName);

            // Exactly one of the two navigation buttons is visible, and onClick relies on this
            // because a home tap acts only while the home button is visible.
            if (fromSlider) {
                navButton.setVisibility(View.VISIBLE);
                homeButton.setVisibility(View.GONE);
            } else {
                navButton.setVisibility(View.GONE);
                homeButton.setVisibility(View.VISIBLE);
            }

            prefs = ESSApplication.getAppInstance().getSecuredPreferences();
            loggedIn = prefs.getBoolean("isloggedin", false);

            emailLogButton.setVisibility(View.VISIBLE);

        }catch(Exception e)
        {
            EssLogger.logWarning(TAG, e);
        }
    }

    @Override
    public void onClick(View view) {
        // getString and getActivity need the fragment to be attached, so clicks that arrive after
        // detachment are ignored.
        if(isAdded()) {
            try {
                if (view.getId() == R.id.BTN_home) {
                    // Because of the visibility check, home taps act only when fromSlider was
                    // false.
                    if (homeButton != null && homeButton.getVisibility() == View.VISIBLE)
                        homeListener.onHome();
                } else if (view.getId() == R.id.BTN_email_log) {

                    try {

                        Calendar c = Calendar.getInstance();
                        String appName = StringUtils.getAppName(getContext());
                        // For example, app name "Ess", domain "d1" and build type "QA" give "Ess
                        // (ANDROID_ESS_d1_QA) " followed by the localized suffix; a missing domain
                        // defaults to empty, which leaves two underscores together.
                        String subject = appName + " (ANDROID_ESS_" + prefs.getString(getString(R.string.DomainKey), "")
                                + "_" + getString(R.string.APP_BUILD_TYPE) + ") " + getString(R.string.R_1000000000706);
                        SharedPreferences secured;
                        secured = ESSApplication.getAppInstance().getSecuredPreferences();
                        final Intent emailIntent = new Intent(
                                android.content.Intent.ACTION_SEND_MULTIPLE);
                        // The message/rfc822 type steers the chooser toward email apps, and
                        // ACTION_SEND_MULTIPLE allows several files in EXTRA_STREAM.
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                subject);
                        // Each recipient resource is a comma-separated list, split into the string
                        // array these extras expect; two entries separated by one comma become a
                        // two-element array.
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, getString(R.string.EMAIL_LOGS_TO_EMAIL_IDS).split(","));
                        emailIntent.putExtra(Intent.EXTRA_CC, getString(R.string.EMAIL_LOGS_CC_EMAIL_IDS).split(","));
                        emailIntent.putExtra(Intent.EXTRA_BCC, getString(R.string.EMAIL_LOGS_BCC_EMAIL_IDS).split(","));


                        // The body joins localized labels with the version, build date and build
                        // texts read back from the views, so setupViews must have filled those
                        // views first.
                        String bodyString = getString(R.string.R_1000000000707);
                        bodyString += "App Name:  " + appName ;
                        bodyString += getString(R.string.R_1000000000712) + " " + versionText.getText().toString();
                        bodyString += "\n";
                        // URL and domain default to null, so a missing preference appears as the
                        // text "null" in the body.
                        bodyString += "Server URL: " + secured.getString(getString(R.string.AppUrl), null) + "\n";
                        bodyString += getString(R.string.R_1000000000044) + ": " + secured.getString(getString(R.string.DomainKey), null);
                        bodyString += getString(R.string.R_1000000000708) + " "+ Build.MANUFACTURER + " " + Build.MODEL;
                        bodyString += getString(R.string.R_1000000000709) + " Android " + Build.VERSION.RELEASE;
                        bodyString += getString(R.string.R_1000000000711) + " "+ buildDateText.getText().toString();
                        bodyString += getString(R.string.R_1000000000710) + " " + buildText.getText().toString();
                        bodyString +=getString(R.string.R_1000000000714);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, bodyString);

                        ArrayList<Uri> uris = new ArrayList<>();

                        // attach the current log file and its rotated copies, where present
                        ArrayList<String> logPathList = new ArrayList<String>();
                        // Logs live in the ESS folder inside the external cache directory;
                        // getExternalCacheDir returns null when external storage is unavailable,
                        // and the resulting exception reaches the catch below, which shows the
                        // failure dialog.
                        if (new File(ESSApplication.getInstance()
                                .getExternalCacheDir().toString() + "/ESS/" + ESSApplication.getInstance()
                                .getString(R.string.ess_log_file_name)).exists()) {
                            logPathList.add(ESSApplication.getInstance()
                                    .getExternalCacheDir().toString() + "/ESS/"
                                    + ESSApplication.getInstance().getString(R.string.ess_log_file_name));
                        }
                        // Rotated copies use the suffixes .1 and .2; each is listed only if it
                        // exists, and the attachments keep the order current, .1, .2.
                        if (new File(ESSApplication.getInstance()
                                .getExternalCacheDir().toString() + "/ESS/" +ESSApplication.getInstance()
                                .getString(R.string.ess_log_file_name) + ".1").exists()) {
                            logPathList.add(ESSApplication.getInstance()
                                    .getExternalCacheDir().toString() + "/ESS/"
                                    + ESSApplication.getInstance().getString(R.string.ess_log_file_name) + ".1");
                        }
                        if (new File(ESSApplication.getInstance()
                                .getExternalCacheDir().toString() + "/ESS/" + ESSApplication.getInstance()
                                .getString(R.string.ess_log_file_name) + ".2").exists())
                        {
                            logPathList.add(ESSApplication.getInstance()
                                    .getExternalCacheDir().toString() + "/ESS/"
                                    + ESSApplication.getInstance().getString(R.string.ess_log_file_name) + ".2");
                        }


                        if (!StringUtils.isEmpty(logPathList)) {

                            for (String item : logPathList) {
                                uris.add(Uri.fromFile(new File(item)));
                            }

                            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                        }

                        // The chooser lets the user pick a mail app under a localized title.
                        Intent chooser = Intent.createChooser(emailIntent, getString(R.string.R_1000000000718));
                        startActivity(chooser);

                    } catch (Exception ee) {

                        // Any exception while building or launching the email is reported to the
                        // user with a dialog and also logged.
                        showMessage(getString(R.string.R_1000000000020), getString(R.string.R_1000000000717));
                        EssLogger.logWarning(TAG, ee);

                    }


                } else if (view.getId() == R.id.ib_nav_lines) {
                ((DrawerActivity) getActivity()).toggleDrawer(view);
            }
        }catch(Exception e)
        {
            // A host that is not a DrawerActivity makes the drawer cast fail; that failure and any
            // other click error is logged here instead of crashing.
            EssLogger.logWarning(TAG, e);
        }
        }
    }

    /**
     * Shows a confirmation only for RESULT_OK: request code 10, the value of emailRequestCode,
     * gets one message and any other code gets another, while other result codes show nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(isAdded()) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == emailRequestCode) {
                    showMessage(getString(R.string.R_1000000000020), getString(R.string.R_1000000000715));
                } else {
                    showMessage(getString(R.string.R_1000000000020), getString(R.string.R_1000000000716));
                }
            }
        }
    }

    /**
     * Shows a dialog whose single positive button only dismisses it; any failure while building or
     * showing it is logged instead of thrown.
     */
    public void showMessage(String title,String message){
        try{
            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }catch(Exception e)
        {
            EssLogger.logWarning(TAG, e);
        }

    }
}
