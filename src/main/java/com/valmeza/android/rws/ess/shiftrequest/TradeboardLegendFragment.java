/*
 * Shows the trade board legend as a dialog anchored to the top end of the screen, choosing which
 * legend rows appear from two fragment arguments and two configuration settings. isMyRequests
 * switches between the rows for the user's own requests and the rows for open shifts, and
 * isDetailed trims the own-request rows further. AppConfig.dayFlipMode gates the day-flip row and
 * a UIC flag gates the extra-work row. Missing arguments default to false, so a dialog without
 * arguments shows the open-shift rows.
 */
package com.valmeza.android.rws.ess.shiftrequest;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseDialogFragment;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.reflexisinc.dasess4110.R;

public class TradeboardLegendFragment extends BaseDialogFragment {

    private static final String LOG_TAG = "$" + TradeboardLegendFragment.class.getSimpleName() + "$";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                @Nullable Bundle savedInstanceState) {

        View toReturn = inflater.inflate(R.layout.ess_fragment_shift_tradeboard_legend, container, false);
        boolean isMyRequests = false;
        boolean isDetailed = false;

        try {
            if (isAdded() && getActivity() != null) {
                // The window is null when the fragment is not shown as a dialog, and then
                // positioning is skipped. verticalMargin is a fraction of the screen height, so
                // 0.1 places the dialog a tenth of the height below the top.
                if (getDialog() != null && getDialog().getWindow() != null) {
                    WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
                    wlp.gravity = Gravity.END | Gravity.TOP;
                    wlp.verticalMargin = 0.1f;
                    getDialog().getWindow().setAttributes(wlp);
                }
                LinearLayout availableShiftLL = toReturn.findViewById(R.id.ll_available_shift);
                LinearLayout offeredShiftLL = toReturn.findViewById(R.id.offeredShiftLL);
                LinearLayout respondedLL = toReturn.findViewById(R.id.respondedLL);
                LinearLayout dayOffLL = toReturn.findViewById(R.id.ll_day_off);
                LinearLayout timeOffLL = toReturn.findViewById(R.id.ll_time_off);
                LinearLayout mealbreakLL = toReturn.findViewById(R.id.mealBreakLL);
                LinearLayout restPeriodLL = toReturn.findViewById(R.id.restPeriodLL);
                LinearLayout noteLL = toReturn.findViewById(R.id.shiftNoteLL);
                LinearLayout locationLL = toReturn.findViewById(R.id.locationLL);
                LinearLayout addWorkLL = toReturn.findViewById(R.id.LL_extra_work);

                Bundle bundle = this.getArguments();

                if (bundle != null) {
                    if (bundle.containsKey("isMyRequests")) {
                        isMyRequests = bundle.getBoolean("isMyRequests");
                    }

                    if (bundle.containsKey("isDetailed")) {
                        isDetailed = bundle.getBoolean("isDetailed");
                    }
                }

                // The day-flip row stays only when dayFlipMode is nonzero and isMyRequests is
                // true; for example, dayFlipMode 1 with isMyRequests false hides it.
                if (AppConfig.dayFlipMode == 0 || !isMyRequests) {
                    toReturn.findViewById(R.id.ll_day_flip).setVisibility(View.GONE);
                }

                // The flag defaults to false, so the extra-work row is shown unless the setting
                // explicitly hides it.
                if (!EssCacheReader.getUicBoolean("HideAdditionalWorkRequests", "HIDE_ADDITIONAL_WORK_TAB", false)) {
                    addWorkLL.setVisibility(View.VISIBLE);
                } else {
                    addWorkLL.setVisibility(View.GONE);
                }

                if (isMyRequests) {
                    offeredShiftLL.setVisibility(View.VISIBLE);
                    dayOffLL.setVisibility(View.VISIBLE);
                    timeOffLL.setVisibility(View.VISIBLE);
                    mealbreakLL.setVisibility(View.VISIBLE);
                    restPeriodLL.setVisibility(View.VISIBLE);
                    noteLL.setVisibility(View.VISIBLE);
                    availableShiftLL.setVisibility(View.GONE);
                    respondedLL.setVisibility(View.GONE);
                    // This runs after the VISIBLE calls above so that it overrides them for a
                    // non-detailed view. locationLL is only ever hidden in this method, so in
                    // detailed mode it keeps the visibility set in the layout.
                    if(!isDetailed) {
                        mealbreakLL.setVisibility(View.GONE);
                        restPeriodLL.setVisibility(View.GONE);
                        noteLL.setVisibility(View.GONE);
                        locationLL.setVisibility(View.GONE);
                    }
                } else {
                    offeredShiftLL.setVisibility(View.GONE);
                    availableShiftLL.setVisibility(View.VISIBLE);
                    respondedLL.setVisibility(View.VISIBLE);
                    dayOffLL.setVisibility(View.GONE);
                    timeOffLL.setVisibility(View.GONE);
                    mealbreakLL.setVisibility(View.GONE);
                    restPeriodLL.setVisibility(View.GONE);
                    noteLL.setVisibility(View.GONE);
                    locationLL.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the inflated layout is returned as far as it was
            // configured.
            EssLogger.logError(LOG_TAG, e);
        }

        return toReturn;
    }
}
