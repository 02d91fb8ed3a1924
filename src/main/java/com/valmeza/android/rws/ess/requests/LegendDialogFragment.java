package com.valmeza.android.rws.ess.requests;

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
import com.reflexisinc.dasess4110.R;

/**
 * Legend of the status icons (approved, pending, declined, cancelled) shown by the request
 * screens, the open shift list and the timecard. A popup pinned to the top end corner.
 */
public class LegendDialogFragment extends BaseDialogFragment {

    private static final String logTag = "$" + LegendDialogFragment.class.getSimpleName() + "$";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ess_legend_popup, container, false);
        try {
            if (getDialog() != null && getDialog().getWindow() != null) {
                WindowManager.LayoutParams lParams = getDialog().getWindow().getAttributes();
                lParams.gravity = Gravity.TOP | Gravity.END;
                lParams.verticalMargin = getResources().getBoolean(R.bool.is_tablet) ? 0.05f : 0.1f;
                getDialog().getWindow().setAttributes(lParams);
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return rootView;
    }
}
