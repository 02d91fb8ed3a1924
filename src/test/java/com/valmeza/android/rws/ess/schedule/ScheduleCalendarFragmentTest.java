/*
 * Covers the month calendar reached by switching the weekly schedule's display preference to
 * monthly. One test compares the days marked with a schedule icon with the server's shifts for the
 * current month, then taps the first such day and checks the shift times listed below the grid.
 * The other test moves one month ahead and checks that the share dialog gets a date in the month
 * the title shows. Both tests begin with openMonthlyView, which signs in afresh.
 */
package com.valmeza.android.rws.ess.schedule;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.commons.CalendarGridAdapter;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.stub.server.ServerState;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The month calendar, reached from the weekly schedule's display preferences, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ScheduleCalendarFragmentTest {

    private SignedInApp app;

    @After
    public void close() {
        if (app != null)
            app.close();
    }

    /** Signs in, opens the schedule and switches it to the monthly view. */
    private void openMonthlyView() throws Exception {
        app = SignedInApp.open(null);
        app.slider.openScreen(ESSSliderActivity.SCHEDULE);
        Screen.settle();
        Screen.content(app.slider).getView().findViewById(R.id.BTN_display_pref).performClick();
        Screen.settle();
        // The display preferences dialog is found under the fragment tag "dialog". Checking the
        // radio button does nothing by itself until apply is clicked.
        DialogFragment prefs = (DialogFragment) app.slider.getSupportFragmentManager().findFragmentByTag("dialog");
        ((RadioGroup) prefs.getView().findViewById(R.id.rg_schedule_view)).check(R.id.rb_monthly);
        prefs.getView().findViewById(R.id.btn_apply).performClick();
        Screen.settle();
    }

    @Test
    public void marksTheMonthsShiftDaysAndShowsATappedDaysShift() throws Exception {
        openMonthlyView();

        ScheduleCalendarFragment month = (ScheduleCalendarFragment) Screen.content(app.slider);
        GridView grid = month.getView().findViewById(R.id.gridview);
        // The calendar opens on the device's current month, so the expected shifts run from day 1
        // to lengthOfMonth, for example days 1 to 30 in a 30-day month.
        LocalDate today = LocalDate.now();
        int personId = app.server.state().employees.get(0).personId;
        TreeSet<String> expected = new TreeSet<>();
        for (ServerState.Shift shift : app.server.state().shiftsOf(personId, ServerState.dateKey(today.withDayOfMonth(1)),
                ServerState.dateKey(today.withDayOfMonth(today.lengthOfMonth()))))
            expected.add(ServerState.date(shift.shiftDate).toString());
        TreeSet<String> marked = new TreeSet<>();
        // Only the cells laid out as children are inspected. Each cell's tag is a date string that
        // must equal LocalDate.toString, which is ISO yyyy-MM-dd, for the sets to match.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell.findViewById(R.id.iv_schedule).getVisibility() == View.VISIBLE)
                marked.add((String) cell.getTag());
        }
        assertEquals(expected, marked);

        // tap the first shift day: its shift is listed below the grid
        String day = expected.first();
        // The adapter's date keys give the day's grid position. The child index is that position
        // minus the first visible one, for example position 10 with first visible 0 gives child
        // 10.
        int position = CalendarGridAdapter.getDateKeys().indexOf(day);
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        Screen.settle();
        List<String> shown = Screen.texts(month.getView().findViewById(R.id.LL_sch_main), R.id.TV_shift_time);
        List<String> times = new ArrayList<>();
        int dateKey = ServerState.dateKey(LocalDate.parse(day));
        for (ServerState.Shift shift : app.server.state().shiftsOf(personId, dateKey, dateKey))
            times.add(DateUtils.formatTimeRange(shift.startTime, shift.startTime + shift.duration, app.slider));
        assertEquals(times, shown);
    }

    @Test
    public void theShareDialogGetsTheMonthShown() throws Exception {
        openMonthlyView();
        View month = Screen.content(app.slider).getView();
        // The calendar moves one month to the right, so the date handed to the share dialog must
        // follow the shown month rather than today.
        month.findViewById(R.id.IB_week_right).performClick();
        Screen.settle();
        month.findViewById(R.id.IV_rflx_logo).performClick();
        Screen.settle();

        // ess_sel_date is read as basic ISO yyyyMMdd and reformatted as "MMMM yyyy" in the default
        // locale to compare with the calendar title.
        String shared = app.slider.getSupportFragmentManager().findFragmentByTag("dialog").getArguments().getString("ess_sel_date");
        assertEquals(((TextView) month.findViewById(R.id.title)).getText().toString(),
                LocalDate.parse(shared, DateTimeFormatter.BASIC_ISO_DATE).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())));
    }
}
