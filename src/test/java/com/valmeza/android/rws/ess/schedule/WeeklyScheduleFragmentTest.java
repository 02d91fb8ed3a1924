/*
 * Drives the weekly schedule fragment, opened from the drawer, against the stub server.
 * expectedRows rebuilds the shown rows from ServerState, and lastWeekAsked returns the date range
 * of the latest weekly summary request. Navigation by arrows, date picker and swipe is therefore
 * checked through what was asked of the server. The tests cover the compact list, a configured
 * first weekday and day start, the detailed view with its map link and legend, and meal durations.
 * Some tests change static AppConfig fields, which close() resets for the tests that follow.
 */
package com.valmeza.android.rws.ess.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.shiftrequest.ESSMainMyShiftRequest;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The weekly schedule, opened as the dashboard tile opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyScheduleFragmentTest {

    private SignedInApp app;

    /**
     * The static weekStart and dayStartTime outlive a test, so they are put back to Sunday and
     * midnight whether or not a test changed them.
     */
    @After
    public void close() {
        AppConfig.weekStart = Calendar.SUNDAY;
        AppConfig.dayStartTime = 0;
        if (app != null)
            app.close();
    }

    /**
     * Opens the schedule through the drawer and settles past the delayed fragment swap before
     * reading the content frame.
     */
    private WeeklyScheduleFragment openSchedule() throws Exception {
        app.slider.openScreen(ESSSliderActivity.SCHEDULE);
        Screen.settle();
        return (WeeklyScheduleFragment) Screen.content(app.slider);
    }

    /** The shift time of each row the compact week shows: the employee's shifts, or "no schedule" for a day without one. */
    private List<String> expectedRows(LocalDate weekStart) {
        // Works day by day and sorts each day's shifts by start. A day with no shift adds one "no
        // schedule" row. Ends wrap modulo 1440, so a start of 1320 with a duration of 180 ends at
        // minute 60, which is 01:00.
        ServerState state = app.server.state();
        int personId = state.employees.get(0).personId;
        List<String> rows = new ArrayList<>();
        for (int day = 0; day < 7; day++) {
            int dateKey = ServerState.dateKey(weekStart.plusDays(day));
            List<ServerState.Shift> shifts = state.shiftsOf(personId, dateKey, dateKey);
            shifts.sort(Comparator.comparingInt(shift -> shift.startTime));
            if (shifts.isEmpty())
                rows.add(app.slider.getString(R.string.R_1000000000267));
            for (ServerState.Shift shift : shifts)
                rows.add(DateUtils.formatTimeRange(shift.startTime, (shift.startTime + shift.duration) % 1440, app.slider));
        }
        return rows;
    }

    /**
     * Keeps the params of the last received request whose path starts with the weekly summary
     * path; it returns null when there is none.
     */
    private List<String> lastWeekAsked() {
        List<String> asked = null;
        for (StubServer.Received received : app.server.received())
            if (received.path.startsWith(app.server.path("weekly_advanced_summary_url")))
                asked = received.params;
        return asked;
    }

    private static String key(LocalDate date) {
        return String.valueOf(ServerState.dateKey(date));
    }

    @Test
    public void showsTheWeeksShiftsAndTheArrowsChangeTheWeekAsked() throws Exception {
        app = SignedInApp.open(null);
        WeeklyScheduleFragment week = openSchedule();
        LocalDate thisWeek = app.server.state().weekStart;
        // The first request covers the week start through six days later.
        assertEquals(Arrays.asList(key(thisWeek), key(thisWeek.plusDays(6))), lastWeekAsked());
        assertEquals(expectedRows(thisWeek), Screen.texts(week.getView(), R.id.TV_shift_time));
        int minutes = app.server.state().shiftsOf(app.server.state().employees.get(0).personId, ServerState.dateKey(thisWeek),
                ServerState.dateKey(thisWeek.plusDays(6))).stream().mapToInt(shift -> shift.duration).sum();
        // The scheduled-hours label is the sum of the week's shift durations, formatted by
        // DateUtils.formatDuration.
        assertEquals(DateUtils.formatDuration(minutes), ((TextView) week.getView().findViewById(R.id.tv_scheduled_hrs)).getText().toString());
        // a shift row opens the shift
        ((ViewGroup) week.getView().findViewById(R.id.LL_sch_main)).getChildAt(expectedRows(thisWeek).indexOf(
                DateUtils.formatTimeRange(540, 1020, app.slider))).performClick();
        // The clicked child is the index of the 540–1020 range in the expected rows, which relies
        // on LL_sch_main holding one child per row in the same order. The click starts
        // ESSMainMyShiftRequest.
        assertEquals(ESSMainMyShiftRequest.class.getName(), shadowOf(app.slider).getNextStartedActivity().getComponent().getClassName());

        week.getView().findViewById(R.id.IB_week_right).performClick();
        Screen.settle();
        assertEquals(Arrays.asList(key(thisWeek.plusWeeks(1)), key(thisWeek.plusWeeks(1).plusDays(6))), lastWeekAsked());
        assertEquals(expectedRows(thisWeek.plusWeeks(1)), Screen.texts(week.getView(), R.id.TV_shift_time));

        // two weeks back from this one: the seed has no shift there
        for (int i = 0; i < 3; i++) {
            // Three clicks left from next week land two weeks before this one.
            week.getView().findViewById(R.id.IB_week_left).performClick();
            Screen.settle();
        }
        assertEquals(key(thisWeek.minusWeeks(2)), lastWeekAsked().get(0));
        List<String> noShifts = expectedRows(thisWeek.minusWeeks(2));
        // An empty week still shows seven rows, one "no schedule" row per day.
        assertEquals(7, noShifts.size());
        assertEquals(noShifts, Screen.texts(week.getView(), R.id.TV_shift_time));
        assertEquals(DateUtils.formatDuration(0), ((TextView) week.getView().findViewById(R.id.tv_scheduled_hrs)).getText().toString());

        // the week picker: any day picked shows the week holding it
        week.getView().findViewById(R.id.TV_week_hdr).performClick();
        // The picked day is three days into the week three weeks ahead, and the asked range must
        // still start at that week's first day.
        LocalDate picked = thisWeek.plusWeeks(3).plusDays(3);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence the minus one.
        picker.updateDate(picked.getYear(), picked.getMonthValue() - 1, picked.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
        assertEquals(Arrays.asList(key(thisWeek.plusWeeks(3)), key(thisWeek.plusWeeks(3).plusDays(6))), lastWeekAsked());
    }

    @Test
    public void weekStartsOnTheConfiguredFirstDayMarksAShiftBeforeTheDayStartAndASwipeTurnsTheWeek() throws Exception {
        app = SignedInApp.open(null);
        // what a config with weekStart 2 (Monday) and a day start of 06:00 gives at sign-in
        AppConfig.weekStart = Calendar.MONDAY;
        // 360 minutes is 06:00.
        AppConfig.dayStartTime = 360;
        // Takes the Monday on or before today, which the week now starts on.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        ServerState.Shift early = new ServerState.Shift();
        early.personId = app.server.state().employees.get(0).personId;
        early.shiftDate = ServerState.dateKey(monday.plusDays(5));
        // The shift starts at 300, which is 05:00, and lasts 300 minutes on the Saturday, so it is
        // the only seeded shift that starts before the 06:00 day start.
        early.startTime = 300;
        early.duration = 300;
        early.unitId = "1001";
        early.activityCode = "CASH";
        app.server.state().addShift(early);

        WeeklyScheduleFragment week = openSchedule();
        assertEquals(Arrays.asList(key(monday), key(monday.plusDays(6))), lastWeekAsked());
        assertTrue(Screen.texts(week.getView(), R.id.TV_sch_day).get(0).startsWith("Mon"));
        List<String> rows = expectedRows(monday);
        assertEquals(rows, Screen.texts(week.getView(), R.id.TV_shift_time));
        // only the 05:00 shift's row shows the day-flip mark
        View container = week.getView().findViewById(R.id.LL_sch_main);
        for (int i = 0; i < rows.size(); i++) {
            View row = ((ViewGroup) container).getChildAt(i);
            boolean flipped = row.findViewById(R.id.dayFlipIV).getVisibility() == View.VISIBLE;
            // The assertion message is the row's text. The mark must be visible exactly when the
            // row starts with the formatted 05:00.
            assertEquals(rows.get(i), rows.get(i).startsWith(DateUtils.formatMinutes(300, app.slider)), flipped);
        }

        // a swipe to the left shows the next week
        View root = week.getView();
        // A synthetic leftward swipe moves from x 300 through 160 to 20 over 80 ms, with y nearly
        // flat. It is fed straight to the root's touch listener rather than dispatched through the
        // view tree.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 160, 202, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 20, 204, 0);
        for (MotionEvent event : new MotionEvent[]{down, move, up})
            shadowOf(root).getOnTouchListener().onTouch(root, event);
        Screen.settle();
        assertEquals(key(monday.plusWeeks(1)), lastWeekAsked().get(0));
    }

    @Test
    public void detailedViewShowsTheTasksAndTheOtherStoreOnTheMapAndItsLegendTheMealRows() throws Exception {
        app = SignedInApp.open(null);
        // the device has a map app
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.example.maps";
        maps.activityInfo.name = "com.example.maps.Map";
        // Registering a resolve entry for a geo: view intent makes the package manager report that
        // a map app is installed.
        shadowOf(app.slider.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0")), maps);
        WeeklyScheduleFragment week = openSchedule();
        showDetailedView(week);

        // one task row per shift of the week, named by the config's task descriptions, each followed by its end row
        List<String> activities = Screen.texts(week.getView(), R.id.TV_activity);
        // There are three "Register" task rows, one for each of the week's shifts.
        assertEquals(3, activities.stream().filter("Register"::equals).count());
        // the shift at Hillcrest names the store and opens the map at it
        assertEquals(Arrays.asList("Hillcrest"), Screen.texts(week.getView(), R.id.TV_location));
        // The map-it view is looked up in the same parent as the location label, so it belongs to
        // the Hillcrest row.
        View mapIt = ((ViewGroup) week.getView().findViewById(R.id.TV_location).getParent()).findViewById(R.id.TV_map_it);
        mapIt.performClick();
        ServerState.Store hillcrest = app.server.state().store("1002");
        // Locale.ENGLISH keeps %f at six decimals with a dot separator whatever the default locale
        // is.
        assertEquals(String.format(Locale.ENGLISH, "geo:%f,%f", hillcrest.latitude, hillcrest.longitude),
                shadowOf(app.slider).getNextStartedActivity().getDataString());

        week.getView().findViewById(R.id.BTN_legend).performClick();
        Screen.settle();
        DialogFragment legend = (DialogFragment) app.slider.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(legend instanceof LegendDialogFragment2);
        assertEquals(View.VISIBLE, legend.getView().findViewById(R.id.mealBreakLL).getVisibility());
    }

    @Test
    public void mealDurationsShowTheirHoursAndMinutes() throws Exception {
        app = SignedInApp.open(null);
        // Turns on meal break and meal duration display in the parsed config after sign-in, before
        // the schedule is built.
        AppConfig.config.getJSONObject("uicMap").put("ESS_ESS_STF_NOTICE_BOARD|D|SHIFTDISP_MEAL",
                new JSONObject().put("SHOWMEALBREAK", true).put("SHOWMEALDURATION", true));
        // a 90-minute meal and a 5-minute break on two free days of this week
        ServerState state = app.server.state();
        int personId = state.employees.get(0).personId, added = 0;
        // Walks the week, skipping days that already have shifts, and stops once two shifts are
        // added: a 90-minute "M" shift, then a 5-minute "B" shift, both starting at 720, which is
        // noon.
        for (int day = 0; day < 7 && added < 2; day++) {
            int dateKey = ServerState.dateKey(state.weekStart.plusDays(day));
            if (!state.shiftsOf(personId, dateKey, dateKey).isEmpty())
                continue;
            ServerState.Shift shift = new ServerState.Shift();
            shift.personId = personId;
            shift.shiftDate = dateKey;
            shift.startTime = 720;
            shift.duration = added == 0 ? 90 : 5;
            shift.unitId = "1001";
            // The post-increment gives the first added shift "M" and raises added to 1, after the
            // duration line has already read 0.
            shift.activityCode = added++ == 0 ? "M" : "B";
            state.addShift(shift);
        }
        WeeklyScheduleFragment week = openSchedule();
        showDetailedView(week);

        List<String> durations = new ArrayList<>();
        durations(week.getView(), durations);
        // 90 minutes shows as "1h" with "30", and 5 minutes as "0h" with "05".
        assertEquals(Arrays.asList("1h 30", "0h 05"), durations);
    }

    /** Switches the schedule to its detailed view through the display preferences. */
    private void showDetailedView(WeeklyScheduleFragment week) throws Exception {
        // Opens the display preferences, checks the detailed option and applies it, settling after
        // each click.
        week.getView().findViewById(R.id.BTN_display_pref).performClick();
        Screen.settle();
        DialogFragment prefs = (DialogFragment) app.slider.getSupportFragmentManager().findFragmentByTag("dialog");
        ((RadioGroup) prefs.getView().findViewById(R.id.rg_schedule_view)).check(R.id.rb_detailed);
        prefs.getView().findViewById(R.id.btn_apply).performClick();
        Screen.settle();
    }

    /** "hours minutes" of each task row whose hours field shows a length ("1h") instead of a start time. */
    private static void durations(View view, List<String> found) {
        // An hours field ending in "h" holds a length rather than a start time. Its text is joined
        // with the minutes field in the same parent.
        if (view.getId() == R.id.TV_hrs && ((TextView) view).getText().toString().endsWith("h"))
            found.add(((TextView) view).getText() + " " + ((TextView) ((View) view.getParent()).findViewById(R.id.TV_mins)).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                durations(((ViewGroup) view).getChildAt(i), found);
    }
}
