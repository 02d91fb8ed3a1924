/*
 * Shows a small dialog that asks for an email address and requests a password email from the
 * server for it. The view is inflated and set up only while the fragment is attached: the window
 * is anchored top-right, the send button is wired and the field is prefilled from the stored
 * profile. Tapping send checks the text against the standard email pattern and, if it passes,
 * starts a SendPasswordTask. The task shows a progress dialog, calls the service off the main
 * thread, then shows an alert with the outcome and dismisses both this dialog and the progress
 * dialog.
 */
package com.valmeza.android.rws.ess.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseDialogFragment;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.valmeza.android.rws.ess.views.MyEditText;
import com.reflexisinc.dasess4110.R;

import java.util.ArrayList;
import java.util.List;

public class EmailPasswordFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String logTag = "$" + EmailPasswordFragment.class.getSimpleName() + "$";

    /**
     * Inflated layout; null when the fragment was not attached at onCreateView and after
     * onDestroy.
     */
    private View rootView;
    private MyEditText emailInput;
    /**
     * Application object used to show and hide the shared progress dialog around the request.
     */
    private ESSApplication app;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference so the destroyed fragment no longer holds the inflated views.
        rootView = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When the fragment is not attached nothing is inflated and the current rootView, null on
        // a first call, is returned.
        if (isAdded() && getActivity() != null) {
            rootView = inflater.inflate(R.layout.email_pass_popup, container, false);
            setupView();
        }
        return rootView;
    }

    private void setupView() {
        try {
            if (isAdded() && getActivity() != null) {
                app = (ESSApplication) getActivity().getApplicationContext();
                if(getDialog() != null && getDialog().getWindow() != null) {
                    WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
                    // verticalMargin is a fraction of the screen height: 0.11 of a 2000-pixel-high
                    // screen pushes the dialog 220 pixels down from the top.
                    wlp.gravity = Gravity.TOP | Gravity.RIGHT;
                    if(getResources().getBoolean(R.bool.is_tablet)) {
                        wlp.verticalMargin = (float) 0.11;
                    } else {
                        wlp.verticalMargin = (float) 0.10;
                    }
                    getDialog().getWindow().setAttributes(wlp);
                }

                TextView sendBtn = rootView.findViewById(R.id.tv_send);
                emailInput = rootView.findViewById(R.id.et_email_pass);
                sendBtn.setOnClickListener(this);
                // Prefills the field with the profile's email so the user usually only has to tap
                // send.
                if (!StringUtils.isEmpty(AppConfig.profileData.getEmailId())) {
                    emailInput.setText(AppConfig.profileData.getEmailId());
                }
            }
        } catch (Exception e) {
            EssLogger.logError(logTag, e);
        }
    }

    @Override
    public void onClick(View v) {
        if (isAdded() && getActivity() != null) {
            int id = v.getId();
            if (id == R.id.tv_send) {
                String email = emailInput.getText().toString();
                // An empty field and a malformed address both show the same alert, and no request
                // is sent.
                if (StringUtils.isEmpty(email)) {
                    showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000660));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    showAlert(getString(R.string.R_1000000000379), getString(R.string.R_1000000000660));
                } else {
                    // A new task is made on each tap because an AsyncTask instance can be executed
                    // only once.
                    new SendPasswordTask().execute();
                }
            }
        }
    }

    public void showAlert(String title, String message) {
        try {
            if (isAdded() && getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The dialog is created first so the title, message and button can be set on the
                // AlertDialog itself.
                AlertDialog alert = builder.create();
                alert.setTitle(title);
                alert.setMessage(message);
                alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                alert.show();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Runs the password request: onPreExecute and onPostExecute run on the main thread,
     * requestPassword runs on a worker thread.
     */
    private class SendPasswordTask extends AsyncTask<Void, Void, ESSStandardResponse> {

        @Override
        protected void onPreExecute() {
            if (isAdded() && getActivity() != null) {
                // The progress dialog stays up until handleResponse dismisses it.
                app.showProgressDialog(getActivity());
            }
        }

        @Override
        protected ESSStandardResponse doInBackground(Void... params) {
            return requestPassword(params);
        }

        @Override
        protected void onPostExecute(final ESSStandardResponse response) {
            handleResponse(response);
        }

        /**
         * Returns null when the fragment is detached, when the service returns "NC", or when the
         * call or parsing throws; handleResponse treats each of these as a failure.
         */
        protected ESSStandardResponse requestPassword(Void... params) {
            ESSStandardResponse response = null;

            try {
                if (isAdded() && getActivity() != null) {
                    List<String> urlParams = new ArrayList<>();
                    // The typed email is the only URL parameter, read again here rather than taken
                    // from the validation in onClick.
                    urlParams.add(emailInput.getText().toString());

                    String url = UrlBuilder.build(getActivity(),
                            R.string.email_my_pass, urlParams);

                    ResponseParser responseParser;
                    String responseType;
                    String responseData;

                    try {
                        responseType = getActivity().getResources().getString(R.string.json);
                        responseParser = new ResponseParser();
                        responseData = RwsHttpUtil.callService(url, "",
                                getActivity().getResources()
                                        .getString(R.string.GET), responseType, getActivity());

                        if ("NC".equals(responseData)) {
                            return null;
                        }

                        // The raw text is parsed with the parser's type 17 and the "JSON" format
                        // into a standard response.
                        response = (ESSStandardResponse) responseParser
                                .parse(responseData, 17,
                                        "JSON", getActivity());
                    } catch (Exception exp) {
                        EssLogger.logError(logTag, exp);
                    }
                }
            } catch (Exception ex) {
                EssLogger.logError(logTag, ex);
            }

            return response;
        }

        protected void handleResponse(ESSStandardResponse response) {
            if (isAdded()&& getActivity() != null) {
                if (response != null) {
                    // Status "1" and "-1" both show the server's own message; any other status
                    // shows the fixed failure text.
                    if ("1".equals(response.getStatusCode()) || "-1".equals(response.getStatusCode())) {
                        showAlert(getString(R.string.R_1000000002045), response.getMessage());
                    } else {
                        showAlert(getString(R.string.R_1000000002045), getString(R.string.R_1000000002047));
                    }
                } else {
                    showAlert(getString(R.string.R_1000000002045), getString(R.string.R_1000000002047));
                }
                // The alert was built on the activity, not on this dialog, so dismissing the
                // dialog right after showing the alert leaves the alert on screen.
                dismiss();
                app.dismissProgressDialog();
            }
        }
    }
}
