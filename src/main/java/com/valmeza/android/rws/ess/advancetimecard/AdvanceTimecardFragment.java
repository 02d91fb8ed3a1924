/*
 * Shows one week of the employee's timecard and lets it be edited when the loaded week says so.
 * onCreateView wires the week arrows, drawer, legend and add button, then showWeek labels the week
 * and starts a LoadTimecardTask. The task fetches the week, its notes and a unit-name map off the
 * main thread. On success it publishes them into the static fields that the punch editors read,
 * then setupTabs rebuilds the pager. Reloads come from onResume, the EventBus and refreshTimecard,
 * and onDestroy resets the shared statics so the next screen starts from an empty week.
 */
package com.valmeza.android.rws.ess.advancetimecard;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.common.DrawerActivity;
import com.valmeza.android.rws.ess.advancetimecard.add_actions.TimecardActionsFragment;
import com.valmeza.android.rws.ess.advancetimecard.model.SaveResult;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.commons.EssCacheReader;
import com.valmeza.android.rws.ess.commons.EssLogger;
import com.valmeza.android.rws.ess.commons.FragmentListAdapter;
import com.valmeza.android.rws.ess.core.BaseFragment2;
import com.valmeza.android.rws.ess.core.BaseValueHolder;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.model.ESSMeetingAndTaskArray;
import com.valmeza.android.rws.ess.timecard.LegendDialogFragment;
import com.valmeza.android.rws.ess.timecard.NotesFragment;
import com.valmeza.android.rws.ess.timecard.PayResultsFragment;
import com.valmeza.android.rws.ess.timecard.ReviewWarningsFragment;
import com.valmeza.android.rws.ess.timecard.TimecardRefreshListener;
import com.valmeza.android.rws.ess.timecard.TimecardSummaryFragment;
import com.valmeza.android.rws.ess.timecard.TimecardTotalsFragment;
import com.valmeza.android.rws.ess.timecard.model.NoteRecord;
import com.valmeza.android.rws.ess.timecard.model.TimecardData;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.android.rws.ess.util.ResponseParser;
import com.valmeza.android.rws.ess.util.RwsHttpUtil;
import com.valmeza.android.rws.ess.util.UrlBuilder;
import com.reflexisinc.dasess4110.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Self-edit weekly timecard, opened from the drawer when the TIMECARD/TC_SELF_EDIT flag is set.
 * Like TimecardFragment it shows one week in tabs, but a tapped punch opens the punch editor
 * (advancetimecard.ESSTimecardDetails) and the add button opens the timecard actions. The week is
 * loaded again after a save (SaveResult on the EventBus), after an audit review
 * (refreshTimecard) and when a detail screen set dateChanged.
 */
public class AdvanceTimecardFragment extends BaseFragment2 implements TimecardRefreshListener {

    private static final String logTag = "$" + AdvanceTimecardFragment.class.getSimpleName() + "$";

    /** The loaded week, read by the punch editor, its tabs and the audit details. */
    public static TimecardData timecardData = new TimecardData();
    /** True when the loaded week may be edited: the editors then save, the add button shows. */
    public static boolean showActionsButton = false;
    /** Set by a detail screen when the week must be loaded again on return. */
    public static boolean dateChanged = false;
    /**
     * Handed to the review warnings tab; in this screen it is only read there and reset in
     * onDestroy.
     */
    public static ESSMeetingAndTaskArray meetingAndTaskData = new ESSMeetingAndTaskArray();

    /**
     * Start of the shown week, always passed through DateUtils.getWeekStart; it stays null until
     * onCreateView has run, which onResume checks before reloading.
     */
    private Date weekDate;
    private TextView weekNumberText;
    private TextView weekNumberInvisText;
    private TextView emptyText;
    private ImageButton addActionsButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Kept from onCreateView so setupTabs can inflate the custom tab title views.
     */
    private LayoutInflater inflater;
    private ESSApplication application;
    /**
     * Notes of the loaded week, replaced on each successful load and passed to both the actions
     * dialog and the notes tab.
     */
    private ArrayList<NoteRecord> notes = new ArrayList<>();
    /**
     * Unit id to name map from the name service; an empty object until the first load, and also
     * when that service gives nothing.
     */
    private JSONObject unitNameMap = new JSONObject();
    /**
     * Tab index kept across reloads so the rebuilt pager reopens on the same tab; setupTabs clamps
     * it to the new tab count.
     */
    private int currentPage = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ess_fragment_main_timecard, container, false);
        // Any setup failure is only logged; the inflated view is still returned, possibly not
        // fully wired.
        try {
            if (isAdded() && getActivity() != null) {
                this.inflater = inflater;
                // The application object owns the shared progress dialog that the load task shows
                // and dismisses.
                application = (ESSApplication) getActivity().getApplicationContext();
                // The screen opens on the week containing today.
                weekDate = DateUtils.getWeekStart(new Date());
                weekNumberText = root.findViewById(R.id.tcWeekNumber);
                weekNumberInvisText = root.findViewById(R.id.tcWeekNumberInvis);
                emptyText = root.findViewById(R.id.tv_empty);
                addActionsButton = root.findViewById(R.id.BTN_add_actions);
                tabLayout = root.findViewById(R.id.tabs);
                viewPager = root.findViewById(R.id.tcViewPager);
                // Signing is done from the plain timecard; this screen shows no sign icons.
                root.findViewById(R.id.iv_time_card_sign).setVisibility(View.GONE);
                root.findViewById(R.id.iv_time_card_other_sign).setVisibility(View.GONE);
                // Hidden until a load reports the week as editable; INVISIBLE rather than GONE
                // keeps its space in the layout.
                addActionsButton.setVisibility(View.INVISIBLE);
                // EventBus throws if the same subscriber registers twice, so the check keeps a
                // recreated view from failing here.
                if (!EventBus.getDefault().isRegistered(this))
                    EventBus.getDefault().register(this);

                ((Button) root.findViewById(R.id.IV_tc_left_button)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps one week back; moveWeek re-normalizes the result to a week start.
                        moveWeek(-7);
                    }
                });
                ((Button) root.findViewById(R.id.IV_tc_right_button)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveWeek(7);
                    }
                });
                root.findViewById(R.id.ib_nav_lines).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast relies on the host activity being a DrawerActivity.
                        if (isAdded() && getActivity() != null) {
                            ((DrawerActivity) getActivity()).toggleDrawer(v);
                        }
                    }
                });
                root.findViewById(R.id.BTN_legend).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new LegendDialogFragment().show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");
                    }
                });
                addActionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The actions dialog gets the shown week as a yyyyMMdd key and the notes
                        // of the last successful load.
                        TimecardActionsFragment.newInstance(weekKey(), notes).show(getActivity().getSupportFragmentManager(), "actions");
                    }
                });
                // First load of the opening week.
                showWeek();
            }
        } catch (Exception e) {
            EssLogger.logWarning(logTag, e);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before loading means one return from a detail screen triggers exactly
        // one reload.
        if (dateChanged && weekDate != null) {
            dateChanged = false;
            new LoadTimecardTask().execute();
        }
    }

    /**
     * Locale.US keeps the key in ASCII digits whatever the device locale: year, month and day as
     * eight digits, the form the service URLs expect.
     */
    private String weekKey() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekDate);
    }

    /**
     * Because weekDate is already a week start, adding plus or minus 7 days lands on the
     * neighbouring week start; getWeekStart keeps it on a week boundary in any case.
     */
    private void moveWeek(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(weekDate);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        weekDate = DateUtils.getWeekStart(calendar.getTime());
        showWeek();
    }

    private void showWeek() {
        // The visible label is the string resource prefix plus the week start in
        // AppConfig.dayMonthYearFormat.
        weekNumberText.setText(getString(R.string.R_1000000000075) + " " + new SimpleDateFormat(AppConfig.dayMonthYearFormat, Locale.getDefault()).format(weekDate));
        weekNumberInvisText.setText(new SimpleDateFormat(AppConfig.displayDateFormat, Locale.getDefault()).format(weekDate));
        // Hidden while the new week loads so an editable state from the previous week is never
        // offered for this one.
        addActionsButton.setVisibility(View.INVISIBLE);
        new LoadTimecardTask().execute();
    }

    @Override
    public void refreshTimecard() {
        new LoadTimecardTask().execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveResult(SaveResult saveResult) {
        // Runs on the main thread; it reloads only when the result asks for a data update and the
        // fragment is still attached.
        if (isAdded() && getActivity() != null && saveResult.isUpdateData()) {
            new LoadTimecardTask().execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // These statics outlive the fragment and are read by other screens, so they are reset
        // rather than left holding this week.
        timecardData = new TimecardData();
        meetingAndTaskData = new ESSMeetingAndTaskArray();
        showActionsButton = false;
        dateChanged = false;
    }

    /** The week's tabs, in the order and with the flags of TimecardFragment. */
    private void setupTabs() {
        // Each dated tab gets the period start date of the loaded week.
        String weekStart = timecardData.getPeriodStartDate();
        List<BaseValueHolder> tabs = new ArrayList<>();
        TimecardSummaryFragment summary = TimecardSummaryFragment.newInstance(getString(R.string.R_1000000000130), unitNameMap);
        // Set directly on the summary so that a tapped punch opens this package's
        // ESSTimecardDetails editor.
        summary.timecard = timecardData;
        summary.detailsActivity = ESSTimecardDetails.class;
        tabs.add(summary);
        if (EssCacheReader.isFlagSet("TIMECARD", "TC_REVIEW_WARNINGS")) {
            tabs.add(ReviewWarningsFragment.newInstance(getString(R.string.R_1000000000169), weekStart, timecardData.getWarnings(), meetingAndTaskData));
        }
        if (EssCacheReader.isFlagSet("TIMECARD", "TC_VIEW_AUDIT")) {
            // The audits tab takes a one-element list holding the week, plus this fragment so that
            // it can ask for a reload after a review.
            tabs.add(TimecardAuditsFragment.newInstance(getString(R.string.R_1000000000171), weekStart,
                    new ArrayList<>(Collections.singletonList(timecardData)), timecardData.getAuditDetails(), unitNameMap.toString(), this));
        }
        if (EssCacheReader.isFlagSet("TIMECARD", "TC_VIEW_NOTES")) {
            tabs.add(NotesFragment.newInstance(getString(R.string.R_1000000000203), notes));
        }
        // Summary and totals are always present, so the pager holds between two and six tabs.
        tabs.add(TimecardTotalsFragment.newInstance(getString(R.string.R_1000000000172), weekStart, timecardData.getSpecialPays()));
        if (EssCacheReader.isFlagSet("TIMECARD", "TC_VIEW_PAY_RESULTS")) {
            tabs.add(PayResultsFragment.newInstance(getString(R.string.R_1000000000170), weekStart, timecardData.getPayResults()));
        }
        // A new adapter each load replaces every page with ones built from the freshly loaded
        // data.
        viewPager.setAdapter(new FragmentListAdapter(getActivity().getSupportFragmentManager(), tabs));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });
        // Worked case: with every flag off only summary and totals exist, so a remembered
        // currentPage of 4 becomes min(4, 1) = 1, the totals tab.
        viewPager.setCurrentItem(Math.min(currentPage, tabs.size() - 1));
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Inflated against tabLayout for its layout params but not attached; setCustomView
            // attaches it.
            View view = inflater.inflate(R.layout.ess_timecard_tab_layout, tabLayout, false);
            TextView textView = view.findViewById(R.id.tab_title);
            textView.setTextSize(16);
            textView.setText(tab.getText());
            tab.setCustomView(view);
        }
    }

    /**
     * Loads the week (the same service as TimecardFragment), its notes and the names of its units,
     * then fills AdvanceTimecardCache and rebuilds the tabs. Any failure shows the empty text.
     */
    private class LoadTimecardTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Results stay in the task until onPostExecute, so the shared fields change only on the
         * main thread and only after a fully successful load.
         */
        private TimecardData loaded;
        private ArrayList<NoteRecord> loadedNotes;
        private JSONObject loadedNames;

        @Override
        protected void onPreExecute() {
            // Dismissing first keeps overlapping loads from stacking progress dialogs.
            if (isAdded() && getActivity() != null) {
                application.dismissProgressDialog();
                application.showProgressDialog(getActivity());
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                if (!isAdded() || getActivity() == null) {
                    return false;
                }
                String personId = AppConfig.config.getJSONObject("associateBasicDetailsBO").getString("personId");
                // The URL takes the person id, the week key and the literal "false" as its
                // arguments.
                String url = UrlBuilder.buildUrl(getActivity(), R.string.advanced_weekly_timecard_data_url_V4, Arrays.asList(personId, weekKey(), "false"));
                String response = RwsHttpUtil.callService(url, "", getString(R.string.GET), getString(R.string.json), getActivity());
                // A null reply, the service's "NC" reply or an HTML page all count as a failed
                // load.
                if (response == null || "NC".equals(response) || response.contains("<html>")) {
                    return false;
                }
                JSONObject json = new JSONObject(response);
                // A JSON reply whose statusCode is "-1" is also a failed load.
                if (json.has("statusCode") && "-1".equals(json.optString("statusCode"))) {
                    return false;
                }
                loaded = (TimecardData) new ResponseParser().parse(response, 25, "JSON", getActivity());
                // Notes default to an empty list when the reply has no notes key or holds null
                // there.
                loadedNotes = new ArrayList<>();
                if (json.has("notes") && !json.isNull("notes")) {
                    loadedNotes = new Gson().fromJson(json.getJSONArray("notes").toString(), new TypeToken<ArrayList<NoteRecord>>() {}.getType());
                }
                // Every unit id of every entry is collected, duplicates included; with no days the
                // service is sent an empty array.
                JSONArray unitIds = new JSONArray();
                if (loaded.getDays() != null) {
                    for (int i = 0; i < loaded.getDays().size(); i++) {
                        for (int j = 0; j < loaded.getDays().get(i).getEntries().size(); j++) {
                            if (loaded.getDays().get(i).getEntries().get(j).getUnitId() != null) {
                                unitIds.put(loaded.getDays().get(i).getEntries().get(j).getUnitId());
                            }
                        }
                    }
                }
                String names = RwsHttpUtil.callServiceMode(getString(R.string.unitid_nameMap_url), unitIds.toString(), getString(R.string.POST), getString(R.string.json), getActivity(), false);
                // A missing or "NC" name reply still counts as success with an empty map, while an
                // unparsable reply throws and fails the whole load.
                loadedNames = names != null && !"NC".equals(names) ? new JSONObject(names) : new JSONObject();
                return true;
            } catch (Exception e) {
                // Any exception above makes the load fail, which shows the empty text.
                EssLogger.logWarning(logTag, e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // Detached fragment: nothing is published and only the dialog is closed.
                if (!isAdded() || getActivity() == null) {
                    application.dismissProgressDialog();
                    return;
                }
                if (result) {
                    // Publishing the week before setupTabs matters because the tabs and the
                    // editors read these fields.
                    timecardData = loaded;
                    notes = loadedNotes;
                    unitNameMap = loadedNames;
                    AdvanceTimecardCache.load(timecardData, unitNameMap);
                    // The editable flag drives both the add button and whether the editors save.
                    showActionsButton = timecardData.isEditable();
                    addActionsButton.setVisibility(showActionsButton ? View.VISIBLE : View.INVISIBLE);
                    emptyText.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    setupTabs();
                } else {
                    // A failed load hides the tabs and pager and shows the empty text, while the
                    // previous week's data stays in the static fields.
                    emptyText.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                EssLogger.logWarning(logTag, e);
            }
            // Reached even when the block above throws, so the progress dialog is always closed.
            application.dismissProgressDialog();
        }
    }
}
