/*
 * The settings tab where the server URL is set and saved. onCreateView fills the field with the
 * current URL, and onClick handles Home, Save and Scan. The static register method is shared with
 * ESSBarcodeReaderActivity. It stores the URL, resets the HTTP client, opens the sign-in and
 * finishes the calling activity, so it must be the caller's last step.
 */
package com.valmeza.android.rws.ess.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.activity.ESSLoginActivity;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.util.PermissionUtils;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.reflexisinc.dasess4110.R;

/**
 * The settings' Registration tab: the server the app signs in to, typed in or read from a QR code
 * (ESSBarcodeReaderActivity, after the camera permission that ESSSettingsView's result opens it
 * for).
 */
public class RegistrationFragment extends Fragment implements View.OnClickListener {

    /**
     * The request goes through ActivityCompat on the activity, so the grant comes back to the
     * activity's permission callback, not to this fragment.
     */
    private static final int CAMERA_REQUEST = 1;
    /**
     * Set only through newInstance, so a fragment created any other way has none, and Home then
     * does nothing.
     */
    private HomeListener homeListener;
    private EditText serverUrlField;

    public static RegistrationFragment newInstance(HomeListener listener) {
        RegistrationFragment fragment = new RegistrationFragment();
        fragment.homeListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ess_settings_registration, container, false);
        serverUrlField = rootView.findViewById(R.id.ET_server_url);
        // The field starts with the URL saved now, so Save without edits registers it again.
        serverUrlField.setText(RwsHttpUtil.getAppUrl(getActivity()));
        rootView.findViewById(R.id.BTN_home).setOnClickListener(this);
        rootView.findViewById(R.id.BTN_save).setOnClickListener(this);
        rootView.findViewById(R.id.BTN_scan).setOnClickListener(this);
        ButtonStyler.getInstance().applyStyle(getActivity(), rootView.findViewById(R.id.BTN_save));
        ButtonStyler.getInstance().applyStyle(getActivity(), rootView.findViewById(R.id.BTN_scan));
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.BTN_home) {
            if (homeListener != null) {
                homeListener.onHome();
            }
        } else if (view.getId() == R.id.BTN_save) {
            String url = serverUrlField.getText().toString().trim();
            // Only a blank field is rejected. The URL format is not checked.
            if (StringUtils.isEmpty(url)) {
                Toast.makeText(getActivity(), R.string.ess_settings_server_url_missing, Toast.LENGTH_SHORT).show();
            } else {
                register(getActivity(), url);
            }
        } else if (view.getId() == R.id.BTN_scan) {
            // With the permission already granted the scanner opens at once. Otherwise only the
            // request is made here.
            if (PermissionUtils.hasCameraPermission(getActivity())) {
                startActivity(new Intent(getActivity(), ESSBarcodeReaderActivity.class));
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
            }
        }
    }

    /** Keeps the server URL for the sign-in and opens the sign-in on it. */
    static void register(Activity activity, String url) {
        // apply() writes in the background. The stored key is the AppUrl string resource.
        ESSApplication.getAppInstance().getSecuredPreferences().edit()
                .putString(activity.getString(R.string.AppUrl), url).apply();
        // Done after the new URL is stored and before the sign-in starts.
        RwsHttpUtil.resetHttpClient();
        Intent intent = new Intent(activity, ESSLoginActivity.class);
        // CLEAR_TOP finishes any activities above an existing sign-in activity in the task and
        // brings it to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Finishes the caller: the settings host when called from Save, or the scanner when called
        // from a scan.
        activity.finish();
    }
}
