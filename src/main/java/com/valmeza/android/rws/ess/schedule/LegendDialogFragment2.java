/*
 * Shows the schedule icon legend as a popup at the top end corner. Rows are hidden by three
 * switches: the detailed flag, the day-flip mode and the additional-work setting.
 */
package com.valmeza.android.rws.ess.schedule;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseDialogFragment;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

/**
 * Legend of the schedule icons. The detailed form, from the "isDetailed" argument or the
 * constructor, also explains the meal break and rest period rows that only the detailed week and
 * the month calendar draw.
 */
public class LegendDialogFragment2 extends BaseDialogFragment {

    private static final String logTag = "$" + LegendDialogFragment2.class.getSimpleName() + "$";
    /**
     * Re-read from the arguments in each onCreateView, and false without them, which gives the
     * shorter legend.
     */
    private boolean isDetailed = false;

    public LegendDialogFragment2() {
    }

    /**
     * The flag lives in the arguments, so it survives when the system recreates the fragment
     * through the no-argument constructor.
     */
    public LegendDialogFragment2(boolean isDetailed) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDetailed", isDetailed);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ess_schedule_legend_popup, container, false);
        try {
            if (getDialog() != null && getDialog().getWindow() != null) {
                WindowManager.LayoutParams lParams = getDialog().getWindow().getAttributes();
                lParams.gravity = Gravity.TOP | Gravity.END;
                // verticalMargin is a fraction of the screen height: 5% on tablets and 10% on
                // phones.
                lParams.verticalMargin = getResources().getBoolean(R.bool.is_tablet) ? 0.05f : 0.1f;
                getDialog().getWindow().setAttributes(lParams);
            }
            if (getArguments() != null) {
                isDetailed = getArguments().getBoolean("isDetailed", false);
            }
            if (!isDetailed) {
                rootView.findViewById(R.id.mealBreakLL).setVisibility(View.GONE);
                rootView.findViewById(R.id.restPeriodLL).setVisibility(View.GONE);
            }
            // The same switches the schedule screens use for these rows.
            if (AppConfig.dayFlipMode == 0) {
                rootView.findViewById(R.id.ll_day_flip).setVisibility(View.GONE);
            }
            // When the setting is missing this defaults to false, so the extra work row stays
            // visible.
            if (EssCacheReader.getUicBoolean("HideAdditionalWorkRequests", "HIDE_ADDITIONAL_WORK_TAB", false)) {
                rootView.findViewById(R.id.LL_extra_work).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return rootView;
    }
}
