/*
 * Shows the absence calendar legend as a dialog pinned to the top right. onCreateView inflates the
 * legend and edits the dialog's window attributes, so the dialog must exist when the view is
 * created. The vertical margin is a fraction of the container height: 0.05 on tablets, 0.1
 * otherwise.
 */
package com.valmeza.android.rws.ess.absence;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.valmeza.android.rws.ess.core.BaseDialogFragment;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.reflexisinc.dasess4110.R;

public class AbsenceLegendDialog extends BaseDialogFragment {
    private View legendView;
    private ESSApplication app;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        legendView = inflater.inflate(R.layout.ess_absencecalendar_legend_popup, container, false);
        WindowManager.LayoutParams windowManager = getDialog().getWindow().getAttributes();
        windowManager.gravity = Gravity.TOP | Gravity.RIGHT;
        if (getResources().getBoolean(R.bool.is_tablet)) {
            windowManager.verticalMargin = 0.05f;
        } else {
            windowManager.verticalMargin = 0.1f;
        }
        // The edited attributes take effect only once written back here.
        getDialog().getWindow().setAttributes(windowManager);
        app = (ESSApplication) getContext().getApplicationContext();

        return legendView;
    }
}
