/*
 * Shows an associate's timecard for one week, with the week's tabs and signature icons. Changing
 * the week, a signature result, an EventBus SaveResult or the reloadData callback each restart the
 * same chain. LoadTimecardTask fetches the week and, only on success, starts LoadNameMapTask. That
 * task resolves unit names, rebuilds the pager and tabs, sets the signature icons and closes the
 * progress dialog. The loaded timecard, the meeting-and-task array and the payroll flag sit in
 * public static fields that setupViewPager reads and onDestroy resets. The approval mode read from
 * app config decides which of the two signature icons may appear.
 */
package com.valmeza.android.rws.ess.timecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.reflexisutils.utils.collection.RfxCollectionUtils;
import com.valmeza.android.rws.ess.advancetimecard.model.SaveResult;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.commons.FragmentListAdapter;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.BaseValueHolder;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTaskArray;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.timecard.model.NoteRecord;
import com.valmeza.android.rws.ess.timecard.model.TimecardAudit;
import com.valmeza.android.rws.ess.timecard.model.TimecardData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.DatePickerHelper;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment hosting the weekly timecard; as a ReviewCallback it lets the audits tab request a
 * reload through reloadData.
 */
public class TimecardFragment extends BaseFragment2 implements ReviewCallback {

    private static final String logTag = "$" + TimecardFragment.class.getSimpleName() + "$";

    /**
     * Week start as yyyyMMdd, written only when the add-note button is pressed and then sent to
     * the notes activity.
     */
    public static String selectedWeekStart;
    /**
     * The week being shown; every assignment goes through DateUtils.getWeekStart, so it always
     * holds a week start and each load uses it for the URL.
     */
    private Date weekDate;
    private TextView weekNumberText;
    private ImageButton addActionsButton;
    private ESSApplication application;
    private ImageView signImage, otherSignImage;
    /**
     * Static so it outlives this instance until onDestroy replaces it; passed to the
     * review-warnings tab.
     */
    public static ESSMeetingAndTaskArray meetingAndTasks = new ESSMeetingAndTaskArray();
    /**
     * Replaced by each successful parse in LoadTimecardTask, read by setupViewPager, the click
     * handlers and the signature icons, and reset to an empty object in onDestroy.
     */
    public static TimecardData timecardData = new TimecardData();
    /**
     * Chooses which blocking flag hides the add-note button; set from the response, false when the
     * key is absent.
     */
    public static boolean payrollReleased = false;
    /**
     * Sorted by date then id after each load; replaced only when the response carries a non-null
     * notes array.
     */
    private ArrayList<NoteRecord> notes;
    /**
     * Taken from the timecard after each completed load and passed to the sign-agreement activity;
     * stays 0 until then.
     */
    private int timeCardId = 0;
    /**
     * Pager position of the notes tab, or -1 until a build includes that tab.
     */
    private int notesTabIndex = -1;
    private TextView emptyText;
    /**
     * Kept so LoadNameMapTask can inflate custom tab views after the async calls return.
     */
    LayoutInflater inflater;
    private TextView weekNumberInvisText;
    /**
     * True only for reloads started by a SaveResult event; LoadNameMapTask then jumps to the notes
     * tab. Every other trigger clears it.
     */
    private boolean refreshing = false;
    /**
     * Response of the unit-name lookup; a failed lookup keeps the previous map rather than
     * clearing it.
     */
    private JSONObject unitNameMap;
    private boolean primarySignRequired;
    private boolean secondarySignRequired;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Passed to the audits tab on each pager build.
     */
    private ArrayList<TimecardAudit> auditEntries = new ArrayList<>();
    /**
     * Last selected pager position, restored after each rebuild so a reload stays on the same tab.
     */
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is returned even when setup fails below, so the screen still inflates on a
        // config or lookup error.
        View root = inflater.inflate(R.layout.ess_fragment_main_timecard, container, false);
        try {
            // The body runs only while attached, since it needs getActivity() and resources.
            if(isAdded() && getActivity() != null) {

                this.inflater = inflater;

                // start of the current week
                weekDate = DateUtils.getWeekStart(new Date());

                Button leftButton = root.findViewById(R.id.IV_tc_left_button);
                Button rightButton = root.findViewById(R.id.IV_tc_right_button);
                ImageButton infoButton = root.findViewById(R.id.BTN_legend);
                ImageView navLinesView = root.findViewById(R.id.ib_nav_lines);
                weekNumberText = root.findViewById(R.id.tcWeekNumber);
                weekNumberInvisText = root.findViewById(R.id.tcWeekNumberInvis);
                tabLayout = root.findViewById(R.id.tabs);
                emptyText = root.findViewById(R.id.tv_empty);
                signImage = root.findViewById(R.id.iv_time_card_sign);
                otherSignImage = root.findViewById(R.id.iv_time_card_other_sign);
                addActionsButton = root.findViewById(R.id.BTN_add_actions);

                // Cast is needed for the shared progress dialog helpers used by both load tasks.
                application = (ESSApplication) getActivity().getApplicationContext();

                // Registration guard avoids a double registration if the view is recreated while
                // this instance lives; onDestroy unregisters.
                if (!EventBus.getDefault().isRegistered(this))
                    EventBus.getDefault().register(this);

                try {
                    // Approval mode is compared case-insensitively. "S" needs only the primary
                    // signature and "B" needs both. Any other value, a missing key or a JSON error
                    // leaves neither icon eligible.
                    if (AppConfig.config.getJSONObject("productFeatures").has("TCARD_APPROVAL_MODE")) {
                        String signMode = AppConfig.config.getJSONObject("productFeatures").getString("TCARD_APPROVAL_MODE");
                        if (signMode.toUpperCase(Locale.getDefault()).equals("S")) {
                            primarySignRequired = true;
                            secondarySignRequired = false;
                        } else if (signMode.toUpperCase(Locale.getDefault()).equals("B")) {
                            primarySignRequired = true;
                            secondarySignRequired = true;
                        } else {
                            primarySignRequired = false;
                            secondarySignRequired = false;
                        }
                    } else {
                        primarySignRequired = false;
                        secondarySignRequired = false;
                    }
                } catch (JSONException e) {
                    EssLogger.logError(logTag, e);
                    primarySignRequired = false;
                    secondarySignRequired = false;
                }

                refreshing = false;
                // Header is the string resource followed by the week start in the day-month-year
                // format.
                String headerValue = getString(R.string.R_1000000000075) + " " + new SimpleDateFormat(AppConfig.dayMonthYearFormat, Locale.getDefault()).format(weekDate); //$NON-NLS-1$
                weekNumberText.setText(headerValue);
                weekNumberText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Seeds the hidden field with the current week so the picker opens on it;
                        // the picker reads and writes that field in the display format.
                        weekNumberInvisText.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(weekDate));
                        DatePickerHelper datePickerHelper = new DatePickerHelper(getContext(), weekNumberInvisText, 1, new DatePickerHelper.DateSelectionListener() {
                            @Override
                            public void onDateSelected(String date) {
                                try {
                                    // On a parse failure the exception fires before weekDate or
                                    // the header changes, so no reload happens.
                                    weekDate = new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).parse(date);
                                    refreshing = false;
                                    // Snaps any picked day back to its week start, so picking any
                                    // day of a week loads that same week.
                                    weekDate = DateUtils.getWeekStart(weekDate);
                                    String headerValue = getString(R.string.R_1000000000075) + " " + new SimpleDateFormat(AppConfig.dayMonthYearFormat, Locale.getDefault()).format(weekDate); //$NON-NLS-1$
                                    weekNumberText.setText(headerValue);
                                    // Hidden while loading; the pager's page listener shows it
                                    // again only on the notes tab.
                                    addActionsButton.setVisibility(View.INVISIBLE);
                                    new LoadTimecardTask().execute();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                });
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps back by exactly 7 days from the current week start, then snaps to
                        // a week start again, so the header and URL always carry a week boundary.
                        refreshing = false;
                        Calendar dateObj = Calendar.getInstance();
                        dateObj.setTime(weekDate);
                        dateObj.add(Calendar.DAY_OF_MONTH, -7);
                        weekDate = dateObj.getTime();
                        weekDate = DateUtils.getWeekStart(weekDate);
                        String headerValue = getString(R.string.R_1000000000075) + " " + new SimpleDateFormat(AppConfig.dayMonthYearFormat, Locale.getDefault()).format(weekDate); //$NON-NLS-1$
                        weekNumberText.setText(headerValue);
                        addActionsButton.setVisibility(View.INVISIBLE);

                        new LoadTimecardTask().execute();
                    }
                });

                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshing = false;
                        Calendar dateObj = Calendar.getInstance();
                        dateObj.setTime(weekDate);
                        // Mirror of the previous-week button: adds 7 days, then normalises with
                        // getWeekStart before reloading.
                        dateObj.add(Calendar.DAY_OF_MONTH, 7);
                        weekDate = dateObj.getTime();
                        weekDate = DateUtils.getWeekStart(weekDate);
                        String headerValue = getString(R.string.R_1000000000075) + " " + new SimpleDateFormat(AppConfig.dayMonthYearFormat, Locale.getDefault()).format(weekDate); //$NON-NLS-1$
                        weekNumberText.setText(headerValue);
                        addActionsButton.setVisibility(View.INVISIBLE);

                        new LoadTimecardTask().execute();
                    }
                });

                navLinesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cast assumes the host activity is a DrawerActivity; the guard skips the
                        // toggle once the fragment is detached.
                        if (isAdded() && getActivity() != null) {
                            ((DrawerActivity) getActivity()).toggleDrawer(v);
                        }
                    }
                });

                infoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        // Create and show the dialog.
                        LegendDialogFragment fragment = new LegendDialogFragment();
                        fragment.show(ft, "dialog"); //$NON-NLS-1$
                    }
                });

                signImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status "S" only shows an informational dialog; "U" or "ES" opens the
                        // sign-agreement screen. Any other status does nothing.
                        if (timecardData != null) {
                            if ("S".equals(timecardData.getSignStatus())) {
                                showMessageDialog(getString(R.string.R_1000000000130), getString(R.string.R_1000000000604));
                            } else if ("U".equals(timecardData.getSignStatus()) || "ES".equals(timecardData.getSignStatus())) {
                                // Dates go out as yyyyMMdd in Locale.US; the end date comes from
                                // DateUtils.getWeekEnd of the same week start.
                                String startDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekDate);
                                Date endDate = DateUtils.getWeekEnd(weekDate);
                                String endDateStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(endDate);

                                Intent intent = new Intent(getActivity(), ESSTimecardSignAgreementActivity.class);
                                intent.putExtra("weekStartDate", startDate);
                                intent.putExtra("weekEndDate", endDateStr);
                                intent.putExtra("timeCardId", timeCardId);
                                // Request code 0 is what onActivityResult checks before reloading
                                // the week.
                                startActivityForResult(intent, 0);
                            }
                        }
                    }
                });

                addActionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The notes activity receives the existing notes through
                            // AppConfig.timecardNotes rather than the intent, with editNote "N" in
                            // the extras.
                            selectedWeekStart = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(weekDate); //$NON-NLS-1$
                            Intent inviteIntent = new Intent(getActivity(), ESSAddTimecardNotesActivity.class);
                            Bundle details = new Bundle();
                            details.putString("actionType", getString(R.string.R_1000000000764));
                            details.putString("weekStartDate", selectedWeekStart);
                            details.putString("editNote", "N");
                            AppConfig.timecardNotes = notes;
                            inviteIntent.putExtras(details);
                            inviteIntent.putExtras(details);
                            getActivity().startActivity(inviteIntent);
                        } catch (Exception e) {
                            EssLogger.logWarning(logTag, e);
                        }
                    }
                });

                viewPager = root.findViewById(R.id.tcViewPager);
                addActionsButton.setVisibility(View.INVISIBLE);

                // First load for the current week; the button stays hidden until a notes tab is
                // selected.
                new LoadTimecardTask().execute();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }

        return root;
    }


    /**
     * Builds tabs in a fixed order, each optional one gated by a TIMECARD cache flag: summary,
     * warnings, audits, notes, totals, then pay results. Every tab reads the static timecardData,
     * so the tabs must be built after a successful load.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            if(isAdded() && getActivity() != null) {
                List<BaseValueHolder> tabs = new ArrayList<>();
                tabs.add(TimecardSummaryFragment.newInstance(getResources().getString(R.string.R_1000000000130), unitNameMap));
                // Counts the optional tabs added after the summary at position 0. Its value after
                // the notes tab is that tab's position; with warnings off and audits on it becomes
                // 2: summary 0, audits 1, notes 2.
                int index = 0;
                if(EssCacheReader.isFlagSet("TIMECARD", "TC_REVIEW_WARNINGS")) {
                    tabs.add(ReviewWarningsFragment.newInstance(getResources().getString(R.string.R_1000000000169), timecardData.getPeriodStartDate(), timecardData.getWarnings(), meetingAndTasks));
                    index++;
                }
                if(EssCacheReader.isFlagSet("TIMECARD", "TC_VIEW_AUDIT")) {
                    // The audits tab gets this fragment as its ReviewCallback and the unit map as
                    // a JSON string, or "{}" when no map has loaded yet.
                    tabs.add(TimecardAuditsFragment.newInstance(getResources().getString(R.string.R_1000000000171), timecardData.getPeriodStartDate(), new ArrayList<>(Collections.singletonList(timecardData)), auditEntries, unitNameMap != null ? unitNameMap.toString() : "{}", this));
                    index++;
                }
                if(EssCacheReader.isFlagSet("TIMECARD", "TC_VIEW_NOTES")) {
                    tabs.add(NotesFragment.newInstance(getResources().getString(R.string.R_1000000000203), notes));
                    index++;
                    notesTabIndex = index;
                }
                tabs.add(TimecardTotalsFragment.newInstance(getResources().getString(R.string.R_1000000000172), timecardData.getPeriodStartDate(), timecardData.getSpecialPays()));
                if(EssCacheReader.isFlagSet("TIMECARD", "TC_VIEW_PAY_RESULTS")) {
                    tabs.add(PayResultsFragment.newInstance(getResources().getString(R.string.R_1000000000170), timecardData.getPeriodStartDate(), timecardData.getPayResults()));
                }
                FragmentListAdapter adapter = new FragmentListAdapter(getActivity().getSupportFragmentManager(), tabs);
                viewPager.setAdapter(adapter);

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Remembered so setupViewPager can restore this tab after the next reload.
                        currentPage = position;
                        // After payroll release the add-note button depends on
                        // isAddNoteBlockedAfterPayroll, and before it on isAddNoteBlocked. In both
                        // cases it shows only on the notes tab.
                        if (payrollReleased) {
                            if (position == notesTabIndex && !(timecardData.isAddNoteBlockedAfterPayroll())) {
                                addActionsButton.setVisibility(View.VISIBLE);
                            } else {
                                addActionsButton.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (position == notesTabIndex && !(timecardData.isAddNoteBlocked())) {
                                addActionsButton.setVisibility(View.VISIBLE);
                            } else {
                                addActionsButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                viewPager.setCurrentItem(currentPage);
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
            // Closes the progress dialog here because LoadNameMapTask's own dismissal comes after
            // this call and may not be reached.
            application.dismissProgressDialog();
        }
    }

    @Override
    public void reloadData() {
        // Reload keeps the current week and the refreshing value already set.
        new LoadTimecardTask().execute();
    }

    private void showMessageDialog(String title, String message){
        try {
            if(isAdded() && getActivity() != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.R_1000000000087),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    private JSONArray buildNameMapRequest(){
        JSONArray unitIds = new JSONArray();
        try{
            // Collects the unit id of every entry on every day, skipping null ids. Duplicates
            // stay, so the same unit on two days appears twice. If an exception occurs, the ids
            // gathered so far are still returned.
            if(timecardData.getDays()!= null && timecardData.getDays().size() > 0) {
                for (int i = 0; i < timecardData.getDays().size(); i++) {
                    for (int j = 0; j < timecardData.getDays().get(i).getEntries().size(); j++) {
                        if (timecardData.getDays().get(i).getEntries().get(j).getUnitId() != null) {
                            unitIds.put(timecardData.getDays().get(i).getEntries().get(j).getUnitId());
                        }
                    }
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        return unitIds;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a RESULT_OK from the sign-agreement screen triggers a reload; a cancelled signing
        // leaves the shown data as is.
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            if (!isAdded() || getActivity() == null) {
                return;
            } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
                refreshing = false;
                new LoadTimecardTask().execute();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    /**
     * Runs on the main thread because it starts an AsyncTask. Only saves flagged with isUpdateData
     * reload the week, and they mark the reload so the notes tab is reselected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAssociateList(SaveResult saveResult) {
        try {
            if(isAdded() && getActivity() != null && saveResult.isUpdateData()) {
                refreshing = true;
                new LoadTimecardTask().execute();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Resets the statics so a later instance does not start with this week's data or payroll
        // flag.
        meetingAndTasks =  new ESSMeetingAndTaskArray();
        timecardData = new TimecardData();
        payrollReleased = false;
    }

    /**
     * First step of the load chain. It returns 0 on success and -1 on any failure, and only a 0
     * hands off to LoadNameMapTask.
     */
    private class LoadTimecardTask extends AsyncTask<Void, Void, Integer> {

        String responseBody;

        @Override
        protected void onPreExecute() {
            // Dismissing first means a reload during a load does not stack a second progress
            // dialog.
            if(isAdded() && getActivity() != null) {
                application.dismissProgressDialog();
                application.showProgressDialog(getActivity());
            }
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                // When detached, nothing is fetched but 0 is still returned; onPostExecute repeats
                // the attach check and then does nothing.
                if(isAdded() && getActivity() != null) {
                    ArrayList<String> placeholders = new ArrayList<>();
                    // Locale.US keeps the week start in ASCII digits as yyyyMMdd for the URL.
                    String weekDateStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekDate); //$NON-NLS-1$
                    String personId = null;
                    try {
                        personId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");
                    } catch (JSONException e) {
                        EssLogger.logError(logTag, e);
                    }
                    // Placeholders fill the URL template in order: person id, week start, then the
                    // literal "false". The person id may be null if the config lookup failed.
                    placeholders.add(personId);
                    placeholders.add(weekDateStr);
                    placeholders.add("false"); //$NON-NLS-1$

                    String url = UrlBuilder.buildUrl(getActivity(), R.string.advanced_weekly_timecard_data_url_V4, placeholders);

                    String httpMethod = getString(R.string.GET);
                    String requestBody = ""; //$NON-NLS-1$
                    String contentType = getString(R.string.json);

                    responseBody = RwsHttpUtil.callService(url, requestBody, httpMethod, contentType, getActivity());

                    // An HTML body is treated as a failed call rather than data.
                    if (responseBody.contains("<html>")) { //$NON-NLS-1$
                        return -1;
                    }

                    // a status code of -1 marks an invalid response
                    if (responseBody.contains("statusCode")) { //$NON-NLS-1$
                        // Only bodies that mention statusCode go through the standard-response
                        // check first; other bodies go straight to the timecard parse.
                        ESSStandardResponse standardResponse = (ESSStandardResponse) new ResponseParser().parse(responseBody, 17, "JSON", getActivity());
                        if ("-1".equals(standardResponse.getStatusCode())) {
                            return -1;
                        }
                    }
                    // Overwrites the static timecard before the notes and payroll parse, so a
                    // later JSON failure returns -1 with the new timecard already set.
                    timecardData = (TimecardData) new ResponseParser().parse(responseBody, 25, "JSON", getContext());

                    try{
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        Type listType = new com.google.gson.reflect.TypeToken<List<NoteRecord>>() {}.getType();
                        // The body is parsed a second time as raw JSON, because notes and
                        // payrollReleased are read directly from it.
                        JSONObject jObj = new JSONObject(responseBody);
                        if (jObj.has("notes") && !jObj.isNull("notes")) {
                            JSONArray notesJSON = jObj.getJSONArray("notes");
                            notes = gson.fromJson(notesJSON.toString(), listType);
                        }
                        // A missing key or a false value means payroll is not released.
                        payrollReleased = jObj.optBoolean("payrollReleased", false);
                    }catch (JSONException e){
                        EssLogger.logWarning(logTag, e);
                        return -1;
                    }
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
                return -1;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {

            try {
                if(isAdded() && getActivity() != null) {
                    // Sorting happens even when the load failed, so any kept notes are ordered
                    // before display.
                    if (RfxCollectionUtils.isNotEmptyCollection(notes))
                        Collections.sort(notes, new ItemComparator());

                    if (result == 0) {
                        new LoadNameMapTask().execute();
                    } else {
                        // On failure the tabs and pager are hidden and only the empty message
                        // shows; the progress dialog closes here because the chain stops.
                        emptyText.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        application.dismissProgressDialog();
                    }
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
                if(isAdded() && getActivity() != null) {
                    application.dismissProgressDialog();
                }
            }
        }
    }

    /**
     * Second step of the load chain. It posts the unit ids, returns the name map or null, then
     * rebuilds the whole screen.
     */
    private class LoadNameMapTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            if(isAdded() && getActivity() != null) {
                application.dismissProgressDialog();
                application.showProgressDialog(getActivity());
            }
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                if(isAdded() && getActivity() != null) {
                    String unitidNameMapServiceUrl = getString(R.string.unitid_nameMap_url);
                    String unitNameReq = buildNameMapRequest().toString();
                    String contentType = getString(R.string.json);
                    String httpMethod = getString(R.string.POST);
                    // A response of "NC" is treated as no result, and invalid JSON also yields
                    // null after logging.
                    String unitNameMapResponseStr = RwsHttpUtil.callServiceMode(unitidNameMapServiceUrl, unitNameReq, httpMethod, contentType, getActivity(), false);
                    if ("NC".equals(unitNameMapResponseStr)) //$NON-NLS-1$
                        return null;
                    return new JSONObject(unitNameMapResponseStr);
                }
            } catch (JSONException e) {
                EssLogger.logError(logTag, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            try {
                if(isAdded() && getActivity() != null) {
                    // A null result keeps the last unit map, so tabs still get names from an
                    // earlier lookup.
                    if(result != null){
                        unitNameMap = result;
                    }
                    emptyText.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    // The pager is rebuilt before setupWithViewPager, so the tab titles come from
                    // the new adapter.
                    setupViewPager(viewPager);
                    tabLayout.setVisibility(View.VISIBLE);
                    tabLayout.setupWithViewPager(viewPager);
                    // Replaces each tab's default label with a custom view holding the same title
                    // at 16sp.
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        View view = inflater.inflate(R.layout.ess_timecard_tab_layout, tabLayout, false);
                        TextView textView = view.findViewById(R.id.tab_title);
                        textView.setTextSize(16);
                        textView.setText(tab.getText());
                        tab.setCustomView(view);
                    }

                    if (refreshing) {
                        // With notesTabIndex at -1 or beyond the tab count, getTabAt gives null,
                        // so nothing is selected.
                        TabLayout.Tab tab = tabLayout.getTabAt(notesTabIndex);
                        if (tab != null) {
                            tab.select();
                        }
                    }
                    if (timecardData != null) {
                        timeCardId = timecardData.getTimecardId();
                        String primarySignStatus, secondarySignStatus;
                        Calendar calendar = Calendar.getInstance();
                        // The primary icon shows only when this mode needs it and the current time
                        // is past the week start. The icon follows status "U", "ES" or "S", and
                        // any other status hides it.
                        if (primarySignRequired && calendar.getTime().compareTo(weekDate) > 0) {
                            primarySignStatus = timecardData.getSignStatus();
                            if ("U".equals(primarySignStatus)) {
                                signImage.setVisibility(View.VISIBLE);
                                signImage.setImageResource(R.drawable.ess_unsigned_square);
                            } else if ("ES".equals(primarySignStatus)) {
                                signImage.setVisibility(View.VISIBLE);
                                signImage.setImageResource(R.drawable.ess_sign_edited_square);
                            } else if ("S".equals(primarySignStatus)) {
                                signImage.setVisibility(View.VISIBLE);
                                signImage.setImageResource(R.drawable.ess_signed_square);
                            } else {
                                signImage.setVisibility(View.GONE);
                            }

                        } else {
                            signImage.setVisibility(View.GONE);
                        }


                        // The secondary icon follows the same rules using getOtherSignStatus, with
                        // round drawables instead of square ones.
                        if (secondarySignRequired && calendar.getTime().compareTo(weekDate) > 0) {
                            secondarySignStatus = timecardData.getOtherSignStatus();
                            if ("U".equals(secondarySignStatus)) {
                                otherSignImage.setVisibility(View.VISIBLE);
                                otherSignImage.setImageResource(R.drawable.ess_unsigned_round);
                            } else if ("ES".equals(secondarySignStatus)) {
                                otherSignImage.setVisibility(View.VISIBLE);
                                otherSignImage.setImageResource(R.drawable.ess_sign_edited_round);
                            } else if ("S".equals(secondarySignStatus)) {
                                otherSignImage.setVisibility(View.VISIBLE);
                                otherSignImage.setImageResource(R.drawable.ess_signed_round);
                            } else {
                                otherSignImage.setVisibility(View.GONE);
                            }

                        } else {
                            otherSignImage.setVisibility(View.GONE);
                        }
                    } else {
                        signImage.setVisibility(View.GONE);
                        otherSignImage.setVisibility(View.GONE);
                    }

                    EssLogger.logDebug(logTag, getString(R.string.R_1000000000936));
                    // The progress dialog closes only at the end of the chain, so it spans both
                    // network calls.
                    application.dismissProgressDialog();
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
                if(isAdded() && getActivity() != null) {
                    application.dismissProgressDialog();
                }
            }
        }
    }

    /**
     * Raw Comparator that casts both arguments, so it must only be used on lists of NoteRecord.
     */
    private class ItemComparator implements Comparator {

        @Override
        public int compare(Object obj1, Object obj2){
            NoteRecord item1 = (NoteRecord) obj1;
            NoteRecord item2 = (NoteRecord) obj2;
            return compareNotes(item1, item2);
        }


        // orders notes by date, then by id
        public int compareNotes(NoteRecord item1, NoteRecord item2) {
            // Dates decide first; ids break ties as Integers, so notes with ids 7 and 12 on the
            // same date sort 7 before 12.
            int sortDate = item1.getNoteDate().compareTo(item2.getNoteDate());
            if (sortDate == 0)
                return (Integer.valueOf(item1.getNoteId())).compareTo(Integer.valueOf(item2.getNoteId()));
            else
                return sortDate;
        }
    }
}
