/*
 * Builds the legend popup and places its window at the top-end corner of the screen, a little
 * below the top edge. It then reads TCARD_APPROVAL_MODE from the productFeatures object of
 * AppConfig.config and hides the second-signature row unless the mode is B, in any letter case.
 * Any failure is logged as a warning and the inflated view is returned anyway, so the popup still
 * shows the layout.
 */
package com.valmeza.android.rws.ess.timecard;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseDialogFragment;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

import org.json.JSONException;

/**
 * Popup explaining the timecard icons: the sign status icons and the punch type icons. The row
 * for the round (second signature) icons shows only when the approval mode needs both
 * signatures.
 */
public class LegendDialogFragment extends BaseDialogFragment {

    private static final String logTag = "$" + LegendDialogFragment.class.getSimpleName() + "$";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ess_timecard_legend_popup, container, false);
        // When the fragment is detached or has no activity, the plain layout is returned with no
        // row hidden and the window left as it is.
        if (isAdded() && getActivity() != null) {
            try {
                if (getDialog() != null && getDialog().getWindow() != null) {
                    WindowManager.LayoutParams lParams = getDialog().getWindow().getAttributes();
                    lParams.gravity = Gravity.TOP | Gravity.END;
                    // verticalMargin is a fraction of the screen height, so 0.05 puts the popup 5%
                    // down on tablets and 0.09 puts it 9% down on phones.
                    lParams.verticalMargin = getResources().getBoolean(R.bool.is_tablet) ? 0.05f : 0.09f;
                    getDialog().getWindow().setAttributes(lParams);
                }
                // Same rule as TimecardFragment: only mode "B" asks for the second signature.
                boolean bothSigns = false;
                // has() is checked first, so a missing key leaves bothSigns false without an
                // exception. A missing productFeatures object throws JSONException, which is
                // logged and also leaves the row hidden.
                try {
                    bothSigns = AppConfig.config.getJSONObject("productFeatures").has("TCARD_APPROVAL_MODE")
                            && "B".equalsIgnoreCase(AppConfig.config.getJSONObject("productFeatures").getString("TCARD_APPROVAL_MODE"));
                } catch (JSONException e) {
                    EssLogger.logWarning(logTag, e);
                }
                if (!bothSigns) {
                    rootView.findViewById(R.id.tv_legend_other_sign).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
        }
        return rootView;
    }
}
