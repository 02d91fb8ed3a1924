/*
 * Shows one month's leave requests, and optionally its availability requests, as a sectioned list,
 * with the month chosen by an offset from the current month. Arrows, swipes, the month picker and
 * each normal resume all clear the availability buffers, refresh the title and run RequestListTask
 * to fetch the month's requests. When the availability read flag is set, that result is handed to
 * AvailabilityTask, which fetches and filters availability entries into availItems before
 * showRequests builds the rows and binds a RequestAdapter. Taps open detail screens with request
 * code 1233, whose results can move the month or skip the next reload.
 */
package com.valmeza.android.rws.ess.requests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.common.StringUtils;
import com.valmeza.android.common.SwipeGestureListener;
import com.valmeza.android.rws.ess.availibility.ESSWeekAvailDetialsActivity;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.data.BaseItem;
import com.valmeza.android.rws.ess.data.GlyphItem;
import com.valmeza.android.rws.ess.data.ShiftSwapData;
import com.valmeza.android.rws.ess.data.SlotData;
import com.valmeza.android.rws.ess.model.ESSRequestList;
import com.valmeza.android.rws.ess.model.ESSRequestResponse;
import com.valmeza.android.rws.ess.model.EssAvailMonthResponse;
import com.valmeza.android.rws.ess.model.EssAvailReqList;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.DatePickerHelper;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.reflexisinc.dasess4110.R;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Fragment that keeps the chosen month in monthOffset and the built rows in displayItems, shared
 * by the async tasks, the adapter and the click handlers.
 */
public class RequestListFragment extends BaseFragment2 {

    private static final String logTag = "$" + RequestListFragment.class.getSimpleName() + "$";

    /**
     * Raw availability response for the current month; AvailabilityTask sets it to null, fills it
     * in the background and reads it again on the main thread.
     */
    private EssAvailReqList availList;
    private ImageButton addDayOffButton;
    private ImageButton monthLeftButton;
    private ImageButton monthRightButton;
    private ListView requestListView;
    private TextView monthLabel;
    private ImageButton navLinesButton;

    /**
     * Months from the current month: 0 is this month, -1 the previous one, 2 two months ahead; the
     * title and both fetches add it to today's date.
     */
    private int monthOffset = 0;
    private ESSApplication app;
    /**
     * Position of the last tapped row, passed on as the leaveOffset extra.
     */
    private int selectedPosition;
    /**
     * Availability rows for the current month; it is rebuilt by AvailabilityTask and appended by
     * showRequests after the day-off and time-off sections.
     */
    private ArrayList<ESSRequestResponse> availItems = new ArrayList<>();

    /**
     * Distinct requestedOn values of the availability rows shown; showRequests rebuilds it, and
     * the click handler uses its size to compute availSize.
     */
    private ArrayList<String> seenDates = new ArrayList<>();
    /**
     * Rows handed to the adapter, including sub-header rows; click positions index into this same
     * list.
     */
    private ArrayList<ESSRequestResponse> displayItems;
    /**
     * When false, the next onResume skips the reload and sets the flag back to true, so only one
     * resume is skipped.
     */
    private boolean skipNextResume = true;

    private RequestListTask requestListTask;

    /**
     * Drops the view references once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        addDayOffButton = null;
        monthLabel = null;
        monthLeftButton = null;
        monthRightButton = null;
        requestListView = null;
        navLinesButton = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload unless the returning screen asked to skip it once
        if (skipNextResume) {
            // app is assigned in onCreateView, which runs before onResume, so the dialog call can
            // use it here.
            try {
                app.showProgressDialog(getActivity());
                // Clears the availability buffers so rows from the previous fetch are not shown
                // again with the new month.
                availItems = new ArrayList<>();
                seenDates = new ArrayList<>();
                updateMonthTitle();
                requestListTask = new RequestListTask();
                requestListTask.execute();
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
        } else {
            skipNextResume = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0 and 1 are ignored; only 1233, used when starting the add and detail screens, is
        // handled.
        switch (requestCode) {
            case 0:
            case 1:
                break;
            case 1233:
                try {
                    // Result 101 clears skipNextResume, so the onResume that follows the returning
                    // screen keeps the current list without fetching again.
                    if (resultCode == 101) {
                        skipNextResume = false;
                    } else if (resultCode == Activity.RESULT_OK) {
                        try {
                            // The returned REQUEST_DATE is parsed with the app's display format;
                            // if it cannot be parsed, the method returns and the month stays as it
                            // was.
                            String dateString = data.getExtras().getString("REQUEST_DATE");
                            SimpleDateFormat sdf = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault());
                            Date date;
                            try {
                                date = sdf.parse(dateString);
                            } catch (ParseException e) {
                                EssLogger.logWarning(logTag, e);
                                return;
                            }
                            Calendar responseCal = Calendar.getInstance();
                            Calendar currentCal = Calendar.getInstance();
                            responseCal.setTime(date);
                            // Month difference from the returned date to today: if today is in
                            // March and the request date is in January of the same year, this
                            // gives (0)*12 + (2 - 0) = 2, so monthOffset becomes -2. The onResume
                            // that follows then loads January.
                            int offsetForMonth = (currentCal.get(Calendar.YEAR) - responseCal.get(Calendar.YEAR)) * 12 + (currentCal.get(Calendar.MONTH) - responseCal.get(Calendar.MONTH));
                            monthOffset = -offsetForMonth;
                        } catch (Exception e) {
                            EssLogger.logWarning(logTag, e);
                        }

                    }
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated first so it can be returned even when the fragment is no longer
        // attached.
        final View v = inflater.inflate(R.layout.ess_fragment_request_list, container, false);
        try {
            if(!isAdded() || getActivity() == null) return v;

            requestListView = v.findViewById(R.id.LV_day_off_list);
            monthLabel = v.findViewById(R.id.TV_month);
            addDayOffButton = v.findViewById(R.id.BTN_add_day_off);
            monthLeftButton = v.findViewById(R.id.IB_month_left);
            LinearLayout leftArrowLayout = v.findViewById(R.id.ll_arrow_left);
            monthRightButton = v.findViewById(R.id.IB_month_right);
            LinearLayout rightArrowLayout = v.findViewById(R.id.ll_arrow_right);
            navLinesButton = v.findViewById(R.id.ib_nav_lines);
            ImageButton legendButton = v.findViewById(R.id.BTN_legend);
            // The application object provides the progress dialog that every later load shows and
            // dismisses.
            app = (ESSApplication) getActivity().getApplicationContext();
            TextView emptyView = v.findViewById(android.R.id.empty);
            requestListView.setEmptyView(emptyView);

            // The add button is shown if either day-off or time-off adding is allowed, and hidden
            // if both flags are unset.
            if (EssCacheReader.isFlagSet("ESSDAYSOFF", "ADD") || EssCacheReader.isFlagSet("ESSTMOFF", "ADD")) {
                addDayOffButton.setVisibility(View.VISIBLE);
            } else {
                addDayOffButton.setVisibility(View.GONE);
            }

            monthLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a month in the helper triggers a full reload of that month.
                    new DatePickerHelper(getActivity(), monthLabel, 3, new DatePickerHelper.DateSelectionListener() {
                        @Override
                        public void onDateSelected(String formatedDate) {
                            if(!isAdded() || getActivity() == null) return;
                            try {
                                // The picker's text is read back with the same "MMMM yyyy" pattern
                                // that updateMonthTitle writes.
                                Date selDate = new SimpleDateFormat("MMMM yyyy").parse(formatedDate);
                                Calendar responseCal = Calendar.getInstance();
                                Calendar currentCal = Calendar.getInstance();
                                responseCal.setTime(selDate);

                                // Offset from the current month to the picked one: picking a month
                                // two ahead in the same year gives 0*12 + 2 = 2; picking the
                                // previous year's last month from January gives -1*12 + 11 = -1.
                                int offsetForMonth = (responseCal.get(Calendar.YEAR) - currentCal.get(Calendar.YEAR)) * 12
                                        + (responseCal.get(Calendar.MONTH) - currentCal.get(Calendar.MONTH));
                                monthOffset = offsetForMonth;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The reload still runs when parsing fails, in which case it refetches
                            // the month that was already shown.
                            availItems = new ArrayList<>();
                            seenDates = new ArrayList<>();
                            updateMonthTitle();
                            requestListTask = new RequestListTask();
                            requestListTask.execute();
                        }
                    });
                }
            });

            // Swipes on the root view move between months, but only when swiping is enabled and a
            // swipe preference entry starts with 'W'.
            v.setOnTouchListener(new SwipeGestureListener(getActivity()) {
                private boolean enableSwipe;
                private String[] swipeOrder;

                @Override
                public void onSwipeRight() {
                    // Entries are checked in their configured order; the first one starting with
                    // 'W' navigates and stops the loop, and no other entry letter does anything
                    // here.
                    for (String swipeAction : swipeOrder) {
                        switch(swipeAction.charAt(0)) {
                            case 'W': {if(enableSwipe) { showPreviousMonth(); return; } break;}
                        }
                    }
                }

                @Override
                public void onSwipeLeft() {
                    for (String swipeAction : swipeOrder) {
                        switch(swipeAction.charAt(0)) {
                            case 'W': {if(enableSwipe) { showNextMonth(); return; } break;}
                        }
                    }
                }

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Both settings are re-read on every touch event, so onSwipeRight and
                    // onSwipeLeft see the current resources.
                    enableSwipe = getResources().getBoolean(R.bool.ESS_ENABLE_SWIPE_WEEK_NAV);
                    swipeOrder = getResources().getString(R.string.ESS_SWIPE_PREFERENCE).split(",");

                    return super.onTouch(v, event);
                }
            });

            // Same month swipe handling as the root view, attached to the list itself.
            requestListView.setOnTouchListener(new SwipeGestureListener(getActivity()) {
                private boolean enableSwipe;
                private String[] swipeOrder;

                @Override
                public void onSwipeRight() {
                    for (String swipeAction : swipeOrder) {
                        switch(swipeAction.charAt(0)) {
                            case 'W':{ if(enableSwipe) { showPreviousMonth(); return;} break;}
                        }
                    }
                }

                @Override
                public void onSwipeLeft() {
                    for (String swipeAction : swipeOrder) {
                        switch(swipeAction.charAt(0)) {
                            case 'W':{ if(enableSwipe) { showNextMonth(); return;} break;}
                        }
                    }
                }

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    enableSwipe = getResources().getBoolean(R.bool.ESS_ENABLE_SWIPE_WEEK_NAV);
                    swipeOrder = getResources().getString(R.string.ESS_SWIPE_PREFERENCE).split(",");

                    return super.onTouch(v, event);
                }
            });
            // Opens the add-request screen with request code 1233, so its result is handled in
            // onActivityResult.
            addDayOffButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAdded()) return;
                    Intent intent = new Intent(getActivity(), ESSAddRequestActivity.class);
                    startActivityForResult(intent, 1233);
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            });
            monthLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPreviousMonth();
                }
            });
            leftArrowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPreviousMonth();
                }
            });
            monthRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNextMonth();
                }
            });
            rightArrowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNextMonth();
                }
            });
            // Assumes the hosting activity is a DrawerActivity.
            navLinesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DrawerActivity) getActivity()).toggleDrawer(v);
                }
            });
            legendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLegend();
                }
            });
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return v;
    }

    /**
     * Shows the month that monthOffset selects: today's date moved by monthOffset months,
     * formatted as "MMMM yyyy" in the default locale.
     */
    private void updateMonthTitle() {
        try {
            Date currentMonthDate = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentMonthDate);
            cal.add(Calendar.MONTH, monthOffset);
            Date date = cal.getTime();
            String monthName = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date);
            monthLabel.setText(monthName);
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Builds displayItems as up to three sections in a fixed order: day off ("D"), time off ("T"),
     * then availability ("A"). Each non-empty section starts with a sub-header row whose reqType
     * names the section.
     */
    private void showRequests(ESSRequestList requestList) {
        try {
            ArrayList<ESSRequestResponse> dayOffList = new ArrayList<>();
            ArrayList<ESSRequestResponse> timeOffList = new ArrayList<>();

            // Requests of any type other than "D" or "T" are left out; availability rows come only
            // from availItems.
            for (int i = 0; i < requestList.getSize(); i++) {
                if ("D".equals(requestList.getReqObj(i).getReqType())) {
                    dayOffList.add(requestList.getReqObj(i));
                } else if ("T".equals(requestList.getReqObj(i).getReqType())) {
                    timeOffList.add(requestList.getReqObj(i));
                }
            }

            // A new list is built each time, so rows from a previous month never carry over.
            displayItems = new ArrayList<>();

            if (dayOffList.size() > 0) {
                ESSRequestResponse dayOffSubHdrRequest = new ESSRequestResponse();
                dayOffSubHdrRequest.setIsSubHdr(true);
                dayOffSubHdrRequest.setReqType("D");
                displayItems.add(dayOffSubHdrRequest);

                for (int i = 0; i < dayOffList.size(); i++) {
                    displayItems.add(dayOffList.get(i));
                }
            }
            if (timeOffList.size() > 0) {
                ESSRequestResponse dayOffSubHdrRequest = new ESSRequestResponse();
                dayOffSubHdrRequest.setIsSubHdr(true);
                dayOffSubHdrRequest.setReqType("T");
                displayItems.add(dayOffSubHdrRequest);

                for (int i = 0; i < timeOffList.size(); i++) {
                    displayItems.add(timeOffList.get(i));
                }
            }

            if (availItems.size() > 0) {
                ESSRequestResponse dayOffSubHdrRequest = new ESSRequestResponse();
                dayOffSubHdrRequest.setIsSubHdr(true);
                dayOffSubHdrRequest.setReqType("A");
                displayItems.add(dayOffSubHdrRequest);

                // Rebuilds seenDates while adding availability rows, keeping only the first row
                // for each requestedOn value. For example, three rows with requestedOn X, X, Y
                // give two rows, and seenDates ends with size 2.
                seenDates = new ArrayList<>();
                for (int i = 0; i < availItems.size(); i++) {
                    if (seenDates == null || seenDates.size() == 0) {
                        displayItems.add(availItems.get(i));
                        seenDates.add(availItems.get(i).getRequestedOn());
                    } else {
                        if (seenDates != null && !seenDates.contains(availItems.get(i).getRequestedOn())) {
                            displayItems.add(availItems.get(i));
                            seenDates.add(availItems.get(i).getRequestedOn());
                        }
                    }
                }
            }

            // A new adapter is created for each build, and it turns each row into its view model
            // once, in its constructor.
            RequestAdapter adapter = new RequestAdapter(getActivity(), R.layout.ess_request_list_item, displayItems);
            requestListView.setAdapter(adapter);
            // Attaches the tap handler that reads displayItems and seenDates as built above.
            setItemClickListener();

        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Keeps the first response for each requestedOn value, in input order; later duplicates are
     * dropped. For example, responses with keys K1, K2, K1 become K1, K2. Any exception is logged,
     * and the list built so far is returned.
     */
    private EssAvailReqList filterAvailability(ArrayList<EssAvailMonthResponse> availMonthResponses) {
        EssAvailReqList availReqList = new EssAvailReqList();

        try {
            ArrayList<EssAvailMonthResponse> subList = new ArrayList<>();
            Set<String> avilList = new HashSet<>();

            for (int i = 0; i < availMonthResponses.size(); i++) {
                String key = availMonthResponses.get(i).getRequestedOn();
                if (!avilList.contains(key)) {
                    avilList.add(key);
                    subList.add(availMonthResponses.get(i));
                }
            }
            availReqList.setAvailList(subList);

        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }

        return availReqList;
    }

    /**
     * Moves one month forward and reloads, clearing the availability buffers first just as
     * onResume does.
     */
    private void showNextMonth() {
        try {
            monthOffset++;
            availItems = new ArrayList<>();
            seenDates = new ArrayList<>();
            updateMonthTitle();
            requestListTask = new RequestListTask();
            requestListTask.execute();
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Moves one month back and reloads, in the same steps as showNextMonth.
     */
    private void showPreviousMonth() {
        try {
            monthOffset--;
            availItems = new ArrayList<>();
            seenDates = new ArrayList<>();
            updateMonthTitle();
            requestListTask = new RequestListTask();
            requestListTask.execute();
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Attaches the row tap handler, which reads the displayItems and seenDates from the latest
     * build.
     */
    private void setItemClickListener() {
        requestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

                try {
                    if(!isAdded() || getActivity() == null) return;
                    selectedPosition = position;
                    // Taps on sub-header rows do nothing.
                    if (!displayItems.get(position).isSubHdr()) {
                        // The tapped row and a copy of all rows are placed in shared AppConfig
                        // fields for the detail screen to read.
                        AppConfig.selectedRequest = displayItems.get(position);
                        AppConfig.allRequests = new ArrayList<>(displayItems);
                        // availOffset is 0 when no availability rows are shown; otherwise it is
                        // the number of availability rows plus one for their sub-header. For
                        // example, 3 availability rows give 4.
                        if (seenDates.size() == 0) {
                            openItemDetails(v, selectedPosition, 0);
                        } else {
                            openItemDetails(v, selectedPosition, seenDates.size() + 1);
                        }
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
            }
        });
    }

    /**
     * Opens the detail screen that matches the request type held in AppConfig.selectedRequest,
     * which the caller must set first. v is not used.
     */
    public void openItemDetails(View v, int leaveOffset, int availOffset) {
        try {
            ESSRequestResponse request = AppConfig.selectedRequest;
            Intent intent;
            // Availability rows go to the week-availability screen, keyed by requestedOn; all
            // other rows go to the accrual request screen with the position and availability
            // count.
            if ("A".equals(request.getReqType())) {
                intent = new Intent(getContext(), ESSWeekAvailDetialsActivity.class);
                intent.putExtra("isRequest", true);
                intent.putExtra("RequestedOn", request.getRequestedOn());
            } else {
                intent = new Intent(getContext(), ESSAccrualRequestDetailsActivity.class);
                intent.putExtra("leaveOffset", leaveOffset);
                intent.putExtra("availSize", availOffset);
            }
            // Both paths use request code 1233, so returning can change the month or skip the
            // reload in onActivityResult.
            startActivityForResult(intent, 1233);
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Shows the legend dialog under the tag "dialog", first removing any fragment already under
     * that tag in the same transaction.
     */
    private void showLegend() {
        try {
            if (!isAdded() || getActivity() == null) return;
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                transaction.remove(prev);
            }
            LegendDialogFragment legendDialogFragment = new LegendDialogFragment();
            legendDialogFragment.show(transaction, "dialog");
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Fetches the current month's request list from the service, then either shows it at once or
     * passes it to AvailabilityTask.
     */
    private class RequestListTask extends AsyncTask<Void, Void, ESSRequestList> {

        @Override
        protected void onPreExecute() {
            if(!isAdded() || getActivity() == null) return;
            // Dismisses before showing, because the caller in onResume has already shown a dialog
            // before starting this task.
            app.dismissProgressDialog();
            app.showProgressDialog(getActivity());
        }

        @Override
        protected ESSRequestList doInBackground(Void... voids) {
            // A detached fragment gets an empty list, so the later steps still have a non-null
            // value.
            if(!isAdded() || getActivity() == null) return new ESSRequestList();
            try {
                Date currentMonthDate = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(currentMonthDate);
                // The month is chosen from today plus monthOffset; the request path uses that
                // month's first and last days.
                cal.add(Calendar.MONTH, monthOffset);
                Date date = cal.getTime();

                Date monthBegin = DateUtils.getMonthStart(date);
                Date monthEnd = DateUtils.getMonthEnd(date);

                String relativeURL = getString(R.string.leave_req_list);
                // The path is "/B/" followed by the month's first and last days in yyyyMMdd form,
                // for example "/B/20240101/20240131" style values.
                String uriPathQuery = "/B/" + new SimpleDateFormat("yyyyMMdd", Locale.US).
                        format(monthBegin) + "/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(monthEnd);
                String contentType = getString(R.string.json);
                String response = RwsHttpUtil.callService(relativeURL, uriPathQuery, getString(R.string.GET), contentType, getActivity());
                // The parsed list is also stored in the shared AppConfig.requestList; a null parse
                // is replaced by an empty list so the date string can still be set.
                AppConfig.requestList = (ESSRequestList) new ResponseParser().parse(response, 3, "JSON", getActivity());
                if (null == AppConfig.requestList)
                    AppConfig.requestList = new ESSRequestList();
                // The list is labelled with its month in the same "MMMM yyyy" form as the title.
                AppConfig.requestList.setDateStr(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(monthBegin));
                return AppConfig.requestList;
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            return new ESSRequestList();
        }

        @Override
        protected void onPostExecute(ESSRequestList requestList) {
            if(!isAdded() || getActivity() == null) return;
            try {
                // With availability reading allowed, the progress dialog stays up until
                // AvailabilityTask finishes and dismisses it; otherwise it is dismissed and the
                // list is shown here.
                if (EssCacheReader.isFlagSet("ESSAVAIL", "READ")) {
                    new AvailabilityTask(requestList).execute();
                } else {
                    app.dismissProgressDialog();
                    showRequests(requestList);

                    EssLogger.logDebug(logTag, getString(R.string.R_1000000000936));
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
        }

    }

    /**
     * Fetches the month's availability entries, converts the ones that qualify into "A" rows in
     * availItems, and then shows them with the request list it was given.
     */
    private class AvailabilityTask extends AsyncTask<Void, Void, Void> {

        private ESSRequestList requestList;
        private Date startDate;
        String startDateStr;
        String endDateStr;

        AvailabilityTask(ESSRequestList requestList) {
            this.requestList = requestList;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Cleared first, so a skipped or failed fetch leaves null rather than a previous
            // month's data.
            availList = null;
            try {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Starts from the first day of the current month and then moves by
                    // monthOffset, giving the same month that RequestListTask fetched.
                    GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();
                    calendar.set(Calendar.DATE, 1);
                    calendar.add(Calendar.MONTH, monthOffset);
                    startDate = DateUtils.getMonthStart(calendar.getTime());
                    startDateStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(startDate);
                    endDateStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(DateUtils.getMonthEnd(calendar.getTime()));
                    // The month's first and last days in yyyyMMdd form are appended directly to
                    // the availability path.
                    String relativeURL = getString(R.string.leave_req_avail_list) + startDateStr + "/" + endDateStr;
                    String contentType = getString(R.string.json);
                    String response = RwsHttpUtil.callServiceMode(relativeURL, "", getString(R.string.GET), contentType, getActivity(), false);
                    availList = (EssAvailReqList) new ResponseParser().parse(response, 19, "JSON", getActivity());
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The progress dialog is dismissed only while the fragment is attached; a detached
            // fragment returns before this.
            if(!isAdded() || getActivity() == null) return;
            app.dismissProgressDialog();
            try {
                updateMonthTitle();
                // Temporary availability rows are shown unless the cached preference is false, and
                // it defaults to true.
                boolean tempAvailVisible = EssCacheReader.getUicBoolean("availibilityPreferences", "TEMPORARY", true);
                // With no availability list at all (none in the month), the month shows its
                // day-off and time-off rows alone.
                if (availList != null) {
                    // Duplicates by requestedOn are removed before conversion.
                    EssAvailReqList availReqList = filterAvailability(availList.getAvailList());
                    ArrayList<EssAvailMonthResponse> availResponsesList = availReqList.getAvailList();
                    availItems = new ArrayList<>();

                    for (int i = 0; i < availResponsesList.size(); i++) {
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                            Date requestDate = simpleDateFormat.parse("" + availResponsesList.get(i).getEffDateSkey());
                            // Only entries whose effective date falls on or after the first day of
                            // the month are kept; entries starting in an earlier month are
                            // dropped.
                            if (!requestDate.before(startDate)) {
                                ESSRequestResponse tempResponse = new ESSRequestResponse();
                                tempResponse.setPermOrTemp(availResponsesList.get(i).getPermTempInd());
                                tempResponse.setReqType("A");
                                tempResponse.setReqStatus(availResponsesList.get(i).getReqStatusCd());
                                tempResponse.setEffDate("" + availResponsesList.get(i).getEffDateSkey());
                                tempResponse.setEndDate("" + availResponsesList.get(i).getEndDateSkey());
                                tempResponse.setRequestedOn(availResponsesList.get(i).getRequestedOn());
                                // Permanent ("P") entries are always added, temporary ("T") ones
                                // only when visible, and any other indicator is dropped.
                                if ("P".equals(tempResponse.getPermOrTemp())) {
                                    availItems.add(tempResponse);
                                } else if ("T".equals(tempResponse.getPermOrTemp()) && tempAvailVisible) {
                                    availItems.add(tempResponse);
                                }
                            }
                        } catch (ParseException e) {
                            EssLogger.logWarning(logTag, e);
                        }
                    }
                }
                // A null list is replaced with an empty one, so the availability section can still
                // be shown.
                if (requestList != null) {
                    showRequests(requestList);
                } else {
                    requestList = new ESSRequestList();
                    showRequests(requestList);
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            EssLogger.logDebug(logTag, getString(R.string.R_1000000000936));
        }
    }

    /**
     * Adapter that maps each row position to a prebuilt view model and inflates a sub-header or
     * request row for it.
     */
    private class RequestAdapter extends ArrayAdapter<ESSRequestResponse> {

        /**
         * View models keyed by position, built once in the constructor from the rows passed in.
         */
        private final HashMap<Integer, BaseItem> itemModels;

        private RequestAdapter(Context context, int textViewResourceId, List<ESSRequestResponse> requestItems) {
            super(context, textViewResourceId, requestItems);
            itemModels = new HashMap<>();
            for (int i = 0; i < requestItems.size(); ++i) {
                itemModels.put(i, toItemModel(requestItems.get(i)));
            }
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // This blank view is returned if the activity is gone, if inflation fails, or if the
            // tag matches no known type.
            View view = new View(getActivity());

            try {
                if(getActivity() == null) return view;
                LayoutInflater inflater = getActivity().getLayoutInflater();
                BaseItem baseItem = itemModels.get(position);
                try {
                    // The sub-header flag marks sub-header rows, and their tag holds the header text.
                    // For other rows the tag is "D", "T" or "A".
                    if (baseItem.isSubHeader()) {
                        view = inflater.inflate(R.layout.ess_req_sub_hdr, parent, false);
                        TextView subHdrView = view.findViewById(R.id.tv_req_sub_hdr);
                        subHdrView.setText(baseItem.getTag());
                    } else if ("D".equals(baseItem.getTag())) {
                        SlotData dayOff = (SlotData) baseItem;
                        int[] attrs = new int[]{dayOff.getStatusIcon()};
                        view = inflater.inflate(R.layout.ess_request_list_item, parent, false);
                        ImageView statusIcon = view.findViewById(R.id.iv_req_status);
                        // The status icon is stored as a theme attribute id, so the drawable is
                        // resolved through the current theme and the TypedArray is recycled
                        // afterwards.
                        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(attrs);
                        Drawable statusDrawable = typedArray.getDrawable(0);
                        typedArray.recycle();
                        statusIcon.setBackground(statusDrawable);
                        TextView dateText = view.findViewById(R.id.tv_request_date);
                        dateText.setText(dayOff.getDate());
                    } else if ("T".equals(baseItem.getTag())) {
                        GlyphItem timeOff = (GlyphItem) baseItem;
                        int[] attrs = new int[]{timeOff.getStatusIcon()};
                        view = inflater.inflate(R.layout.ess_request_list_item, parent, false);
                        ImageView statusIcon = view.findViewById(R.id.iv_req_status);
                        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(attrs);
                        Drawable statusDrawable = typedArray.getDrawable(0);
                        typedArray.recycle();
                        statusIcon.setBackground(statusDrawable);
                        TextView dateText = view.findViewById(R.id.tv_request_date);
                        dateText.setText(timeOff.getDate());
                        TextView hourText = view.findViewById(R.id.tv_off_time);
                        hourText.setText(timeOff.getTime());
                    } else if ("A".equals(baseItem.getTag())) {
                        ShiftSwapData availability = (ShiftSwapData) baseItem;
                        int[] attrs = new int[]{availability.getStatusIcon()};
                        view = inflater.inflate(R.layout.ess_request_list_item, parent, false);
                        ImageView statusIcon = view.findViewById(R.id.iv_req_status);
                        TypedArray typedArray = getActivity().getTheme().obtainStyledAttributes(attrs);
                        Drawable statusDrawable = typedArray.getDrawable(0);
                        typedArray.recycle();
                        statusIcon.setBackground(statusDrawable);
                        TextView dateText = view.findViewById(R.id.tv_request_date);
                        dateText.setText(availability.getDate());
                        TextView hourText = view.findViewById(R.id.tv_off_time);
                        hourText.setText(availability.getAvailType());
                    }
                } catch (Exception e) {
                    EssLogger.logWarning(logTag, e);
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            return view;
        }

        /**
         * Chooses the view model by row kind: sub-header first, then reqType "D", "T" or "A".
         * Anything else gets an empty BaseItem.
         */
        private BaseItem toItemModel(ESSRequestResponse request) {
            BaseItem item = new BaseItem();
            try {
                if (request.isSubHdr()) {
                    item = createSubHeaderItem(request);
                } else if ("D".equals(request.getReqType())) {
                    item = createDayOffItem(request);
                    try {
                        // The label comes from requestTypeMap.DO in the app config, keyed by the
                        // reason code; if any key is missing, it is printed and the label is left
                        // unset.
                        JSONObject codes = AppConfig.config.getJSONObject("requestTypeMap");
                        JSONObject reqType = codes.getJSONObject("DO");
                        String value = reqType.getString(request.getReasonCd());
                        item.setLabel(value);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else if ("T".equals(request.getReqType())) {
                    item = createTimeOffItem(request);
                    try {
                        JSONObject codes = AppConfig.config.getJSONObject("requestTypeMap");
                        JSONObject reqType = codes.getJSONObject("TO");
                        String value = reqType.getString(request.getReasonCd());
                        item.setLabel(value);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else if ("A".equals(request.getReqType())) {
                    item = createAvailItem(request);
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            return item;
        }

        /**
         * Builds the section title from the cached request type names "TO", "DO" or "AB", falling
         * back to a string resource when the cached name is empty.
         */
        private BaseItem createSubHeaderItem(ESSRequestResponse request) {
            BaseItem su = new BaseItem();
            try {
                su.setSubHeader(true);
                if ("T".equals(request.getReqType())) {
                    String timeOffTitle = EssCacheReader.getRequestTypeName("TO");
                    if (!StringUtils.isEmpty(timeOffTitle)) {
                        su.setTag(timeOffTitle);
                    } else {
                        su.setTag(getString(R.string.R_1000000000155));
                    }
                } else if ("D".equals(request.getReqType())) {
                    String dayOffTitle = EssCacheReader.getRequestTypeName("DO");
                    if (!StringUtils.isEmpty(dayOffTitle)) {
                        su.setTag(dayOffTitle);
                    } else {
                        su.setTag(getString(R.string.R_1000000000154));
                    }
                } else if ("A".equals(request.getReqType())) {
                    String availibilityTitle = EssCacheReader.getRequestTypeName("AB");
                    if (!StringUtils.isEmpty(availibilityTitle)) {
                        su.setTag(availibilityTitle);
                    } else {
                        su.setTag(getString(R.string.R_1000000000215));
                    }
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            return su;
        }

        /**
         * Builds a day-off row whose title is the effective date, or "effective - end" when the
         * two differ. Its status icon is approved for "A", declined for "D", cancelled for "C",
         * and pending for "R" or any other status.
         */
        private SlotData createDayOffItem(ESSRequestResponse request) {
            SlotData su = new SlotData();
            try {
                String title = request.getEffDate();
                if (!request.getEndDate().equals(request.getEffDate())) {
                    title += " - " + request.getEndDate();
                }
                int image = R.attr.ess_img_pending;
                if ("A".equals(request.getReqStatus())) {
                    image = R.attr.ess_img_approved;
                } else if ("D".equals(request.getReqStatus())) {
                    image = R.attr.ess_img_declined;
                } else if ("R".equals(request.getReqStatus())) {
                    image = R.attr.ess_img_pending;
                } else if ("C".equals(request.getReqStatus())) {
                    image = R.attr.ess_img_cancelled;
                }
                su.setStatusIcon(image);
                su.setSubHeader(false);
                su.setTag("D");
                su.setDate(title);
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            return su;
        }

        /**
         * Builds a time-off row showing the effective date and a "start - end" time range. Start
         * and end are parsed from minute-of-day strings, and status icons map the same way as for
         * day-off rows.
         */
        private GlyphItem createTimeOffItem(ESSRequestResponse request) {
            GlyphItem su = new GlyphItem();
            try {
                int image = R.attr.ess_img_pending;
                if ("A".equals(request.getReqStatus())) {
                    image = R.attr.ess_img_approved;
                } else if ("D".equals(request.getReqStatus())) {
                    image = R.attr.ess_img_declined;
                } else if ("R".equals(request.getReqStatus())) {
                    image = R.attr.ess_img_pending;
                } else if ("C".equals(request.getReqStatus())) {
                    image = R.attr.ess_img_cancelled;
                }
                su.setSubHeader(false);
                su.setTag("T");
                su.setStatusIcon(image);
                su.setDate(request.getEffDate());
                String formattedStartTime = DateUtils.formatMinutesOfDay(Integer.parseInt(request.getStartTime()), getActivity());
                int endTimeInt = Integer.parseInt(request.getEndTime());
                // End times past midnight wrap into the next day
                if(endTimeInt > 1440) {
                    // For example, an end time of 1500 minutes becomes 60, which is formatted as
                    // an early next-day time; exactly 1440 is not reduced.
                    endTimeInt -= 1440;
                }
                String formattedEndTime = DateUtils.formatMinutesOfDay(endTimeInt, getActivity());
                su.setTime(formattedStartTime + " - " + formattedEndTime);
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            return su;
        }

        /**
         * Builds an availability row showing the effective date in the app's display format and a
         * permanent or temporary label. Here "C" maps to the declined icon instead of cancelled.
         */
        private ShiftSwapData createAvailItem(ESSRequestResponse request) {
            ShiftSwapData su = new ShiftSwapData();
            try {
                Date date = null;
                try {
                    // The effective date arrives as a yyyyMMdd string, as set by AvailabilityTask
                    // from the effective date key.
                    date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(request.getEffDate());
                } catch (ParseException e) {
                   EssLogger.logWarning(logTag, e);
                }
                String dateString = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(date);
                int image = R.attr.ess_img_pending;
                if ("A".equals(request.getReqStatus())) {
                    image = R.attr.ess_img_approved;
                } else if ("D".equals(request.getReqStatus()) || "C".equals(request.getReqStatus())) {
                    image = R.attr.ess_img_declined;
                } else if ("R".equals(request.getReqStatus())) {
                    image = R.attr.ess_img_pending;
                }
                String title = null;
                // The label is chosen by matching the start of the indicator against the temporary
                // and permanent type strings; if neither matches, the label stays null.
                if (request.getPermOrTemp().startsWith(getString(R.string.ess_temp_avail_type))) {
                    title = getString(R.string.R_1000000000341);
                } else if (request.getPermOrTemp().startsWith(getString(R.string.ess_perm_avail_type))) {
                    title = getString(R.string.R_1000000000340);
                }
                su.setStatusIcon(image);
                su.setSubHeader(false);
                su.setTag("A");
                su.setDate(dateString);
                su.setAvailType(title);
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            return su;
        }
    }
}
