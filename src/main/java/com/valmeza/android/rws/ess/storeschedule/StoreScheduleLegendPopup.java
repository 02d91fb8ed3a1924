/*
 * Dialog fragment that shows the store schedule legend, pinned to the top end corner of the
 * screen. The dialog window is adjusted only while the fragment is attached to an activity. The
 * day-flip section is hidden when AppConfig.dayFlipMode is 0.
 */
package com.valmeza.android.rws.ess.storeschedule;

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

public class StoreScheduleLegendPopup extends BaseDialogFragment {

    private static final String logTag = "$" + StoreScheduleLegendPopup.class.getSimpleName() + "$";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ess_store_schedule_legend_popup,
                container, false);

        if (isAdded() && getActivity() != null) {
            try {
                if (getDialog() != null && getDialog().getWindow() != null) {
                    WindowManager.LayoutParams lParams = getDialog().getWindow().getAttributes();
                    lParams.gravity = Gravity.TOP | Gravity.END;
                    if (getResources().getBoolean(R.bool.is_tablet)) {
                        // The vertical margin is a fraction of the screen height: 0.05 on tablets
                        // and 0.09 otherwise. On a 2000 px tall screen that is 100 px or 180 px.
                        lParams.verticalMargin = 0.05f;
                    } else {
                        lParams.verticalMargin = 0.09f;
                    }
                    // The edited parameters take effect only once they are set back on the window.
                    getDialog().getWindow().setAttributes(lParams);
                }

                if (AppConfig.dayFlipMode == 0) {
                    rootView.findViewById(R.id.ll_day_flip).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Errors are logged, and the inflated view is still returned.
                EssLogger.logWarning(logTag, e);
            }
        }

        return rootView;
    }

}
