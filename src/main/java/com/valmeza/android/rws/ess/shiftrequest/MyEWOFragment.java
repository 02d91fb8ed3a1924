package com.valmeza.android.rws.ess.shiftrequest;

import android.view.View;

import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.model.ESSExtraWorkRequests;
import com.valmeza.android.rws.ess.util.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Page 1 of ESSMainMyShiftRequest for "MyEWO": the colleague's extra work request this shift was
 * offered for (ESSMainMyShiftRequest.extraWorkRequests), with Withdraw to take the offer back.
 */
public class MyEWOFragment extends MySWOFragment {

    @Override
    protected void showRequest() throws Exception {
        ESSExtraWorkRequests request = ESSMainMyShiftRequest.extraWorkRequests;
        if (request == null) {
            return;
        }
        // The requested time is on the shift's own day; an end past 1440 is on the next day.
        String date = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(
                new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(ESSMainMyShiftRequest.date));
        int endTime = request.getEndTime() > 1440 ? request.getEndTime() - 1440 : request.getEndTime();
        shiftView.setText(date + " " + DateUtils.formatTimeRange(request.getStartTime(), endTime, getActivity()));
        // An extra work request names no role.
        roleView.setVisibility(View.GONE);
        deptView.setVisibility(View.GONE);
        showRequestor(request.getRequestorName(), request.getRequestedOn() == null ? 0 : request.getRequestedOn(),
                request.getRequestorNotes(), "XTRASHIFT_COMMENTS");
    }
}
