/*
 * Dialog fragment that collects a manager's badge id for an override. onCreateView inflates the
 * popup, sets its texts, centres the window and wires Cancel to dismiss and OK to applyOverride.
 * applyOverride rejects an empty badge with an alert; otherwise it writes the override id to the
 * shared AppConfig, dismisses, and calls the target fragment's onActivityResult. Callers should
 * set the location with withLocation, and a target fragment, before showing. Any exception in
 * setup or in applying is logged and swallowed.
 */
package com.valmeza.android.rws.ess.timeclock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseDialogFragment;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.views.ButtonStyler;
import com.valmeza.android.rws.ess.views.MyButton;
import com.reflexisinc.dasess4110.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The manager override: a manager enters their badge id. On OK the override transaction id, the
 * manager's badge id and the time of the location fix (yyyyMMddHHmmss, like the punch key), goes
 * into AppConfig.overrideTranId, which the next punch carries with the override flag, and the
 * target fragment is notified with result code 1111.
 */
public class ManagerOverrideDialog2 extends BaseDialogFragment {

    /**
     * Logging tag for EssLogger warnings, the class name wrapped in dollar signs.
     */
    private static final String TAG = "$" + ManagerOverrideDialog2.class.getSimpleName() + "$";
    /**
     * Null unless withLocation was called, in which case applyOverride stamps the override with
     * the current time.
     */
    private Location location;

    /**
     * The last accepted location fix; its time stamps the override. Without one the current time
     * is used.
     */
    public ManagerOverrideDialog2 withLocation(Location location) {
        // Returns this so the call chains between construction and show.
        this.location = location;
        return this;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ess_manager_override_badge_popup, container, false);
        // If any lookup or setting fails, for example a missing view id or a null dialog, the
        // error is logged and the inflated view is still returned, possibly with no listeners
        // attached.
        try {
            Button cancelButton = rootView.findViewById(R.id.btn_override_cancel);
            MyButton okButton = rootView.findViewById(R.id.btn_override_ok);
            final EditText badgeView = rootView.findViewById(R.id.et_manager_badge);
            ((TextView) rootView.findViewById(R.id.tv_popup_title)).setText(getString(R.string.manager_override_title));
            badgeView.setHint(getString(R.string.manager_override_badge_hint));
            cancelButton.setText(getString(R.string.R_1000000000097));
            okButton.setText(getString(R.string.R_1000000000087));

            // getDialog() is non-null only when the fragment is shown as a dialog; the window is
            // centred after the texts are set.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(params);
            ButtonStyler.getInstance().style(getActivity(), okButton);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trimming makes a badge of spaces count as empty in applyOverride.
                    applyOverride(badgeView.getText().toString().trim());
                }
            });
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
        return rootView;
    }

    private void applyOverride(String managerBadgeId) {
        try {
            // On an empty badge, only an alert is shown. The method returns before overrideTranId
            // is touched, and the override dialog stays open for another try.
            if (StringUtils.isEmpty(managerBadgeId)) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle(getString(R.string.R_1000000000379));
                alertDialog.setMessage(getString(R.string.manager_override_badge_required));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
                return;
            }
            // Location.getTime is milliseconds since the epoch; SimpleDateFormat renders it in the
            // device's default time zone. Locale.US keeps the digits ASCII. Example: badge "B12"
            // gives "B12_" followed by 14 digits, year through seconds.
            Date fixTime = location != null ? new Date(location.getTime()) : new Date();
            AppConfig.overrideTranId = managerBadgeId + "_"
                    + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(fixTime);
            // The dialog is dismissed before the target is told. The target receives result code
            // 1111 and the hosting activity's intent, not a new result intent.
            dismiss();
            // Needs a target fragment set beforehand; without one, the resulting
            // NullPointerException is caught and logged, and overrideTranId is already set while
            // no one is notified.
            getTargetFragment().onActivityResult(getTargetRequestCode(), 1111, getActivity().getIntent());
        } catch (Exception e) {
            EssLogger.logWarning(TAG, e);
        }
    }
}
