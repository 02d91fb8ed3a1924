/*
 * Signs in through SignedInApp on the default drawer position and puts a fresh
 * AbsenceCalendarFragment into the slider's content frame before each test. The tests check the
 * calendar's day icons and absence list, a status picked in AbsenceFilterActivity, February's
 * last-day cells, moving to the next month after a load fails, and how the filter copes with
 * missing config codes or a stored empty choice. Day cells are looked up by index in the adapter's
 * static day keys, which hold the month most recently built. Some tests change AppConfig.config or
 * the "Absence filter" preferences in place.
 */
package com.valmeza.android.rws.ess.absence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.util.AppConfig;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The absence calendar in the drawer shell's content frame, where the shell's createFragment puts it. */
@RunWith(RobolectricTestRunner.class)
public class AbsenceCalendarFragmentTest {

    /**
     * Closed in close(), which stops the stub server this sign-in started.
     */
    private SignedInApp app;
    private AbsenceCalendarFragment calendar;

    @Before
    public void open() throws Exception {
        app = SignedInApp.open(null);
        calendar = new AbsenceCalendarFragment();
        // The commit is not immediate. settle then runs the looper and the counted background
        // tasks, so the view exists and the first month has loaded.
        app.slider.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, calendar).commitAllowingStateLoss();
        StartProgram.settle();
    }

    @After
    public void close() {
        // If open() threw, app is still null, and @After still runs.
        if (app != null)
            app.close();
    }

    @Test
    public void approvedAbsenceOfAColleagueIsMarkedAndListed() throws Exception {
        // the seed's approved day off of Bina Patel (same store), next week's third day
        LocalDate day = app.server.state().weekStart.plusWeeks(1).plusDays(2);
        View shown = cell(day);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.special_day_icon).getVisibility());
        GridView grid = calendar.getView().findViewById(R.id.gridview);
        // Keys are yyyyMMdd strings. indexOf gives -1 if the shown month has no such day.
        int cell = AbsenceCalendarAdapter.getDayKeys().indexOf(day.format(DateTimeFormatter.BASIC_ISO_DATE));

        // The cell index is passed as both position and id, the way the grid reports a tap.
        grid.performItemClick(shown, cell, cell);
        StartProgram.settle();

        ListView absent = calendar.getView().findViewById(R.id.userdetails);
        List<String> names = new ArrayList<>();
        // A missing adapter leaves names empty, so the assertion fails and prints the list.
        for (int i = 0; absent.getAdapter() != null && i < absent.getAdapter().getCount(); i++) {
            View row = absent.getAdapter().getView(i, null, absent);
            names.add(((TextView) row.findViewById(R.id.employee_name)).getText() + " " + ((TextView) row.findViewById(R.id.reason)).getText());
        }
        assertTrue(names.toString(), names.contains("Bina Patel Vacation"));
    }

    @Test
    public void statusChosenInTheFilterShowsItsAbsences() throws Exception {
        // the seed's time off of Chris Nguyen (same store), not reviewed yet: not among the approved ones shown first
        LocalDate day = app.server.state().weekStart.plusWeeks(1).plusDays(3);
        assertEquals(View.GONE, cell(day).findViewById(R.id.special_day_icon).getVisibility());

        calendar.getView().findViewById(R.id.BTN_filter).performClick();
        // Pauses the slider while the filter screen is in front, as the system would. The filter
        // is built from the intent the slider just started.
        app.sliderController.pause();
        AbsenceFilterActivity filter = Robolectric.buildActivity(AbsenceFilterActivity.class,
                shadowOf(app.slider).getNextStartedActivity()).setup().get();
        ExpandableListView choices = filter.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = choices.getExpandableListAdapter();
        // Group 1 holds the status choices. Only "Not Reviewed" is toggled; the others keep their
        // state.
        for (int i = 0; i < adapter.getChildrenCount(1); i++) {
            View status = adapter.getChildView(1, i, false, null, choices);
            if (((TextView) status.findViewById(R.id.department_item)).getText().toString().equals("Not Reviewed"))
                status.findViewById(R.id.model_layout).performClick();
        }
        filter.findViewById(R.id.BTN_apply).performClick();
        // Apply closes the filter. Resuming the slider makes the calendar read the new choice, and
        // settle lets its reload finish.
        assertTrue(filter.isFinishing());
        app.sliderController.resume();
        StartProgram.settle();

        assertEquals(View.VISIBLE, cell(day).findViewById(R.id.special_day_icon).getVisibility());
    }

    @Test
    public void everyFebruaryShowsItsLastDay() {
        // day 1 falls in each column of the week over these years (2027's on a Monday)
        for (int year = 2026; year <= 2034; year++) {
            GregorianCalendar february = new GregorianCalendar(year, Calendar.FEBRUARY, 1);
            // Building the adapter for that month rebuilds the static day keys. In 2028 the last
            // day is 29, giving "20280229"; other years give 28. The day is always two digits, as
            // BASIC_ISO_DATE writes it.
            new AbsenceCalendarAdapter(app.slider, february, null);
            String lastDay = year + "02" + february.getActualMaximum(Calendar.DAY_OF_MONTH);
            assertTrue(lastDay, AbsenceCalendarAdapter.getDayKeys().contains(lastDay));
        }
    }

    @Test
    public void theNextMonthOpensAfterAMonthThatDidNotLoad() throws Exception {
        // The server is stopped, so the calendar created next gets no month data.
        app.server.stop(); // no answer: the month shown first has no absences
        calendar = new AbsenceCalendarFragment();
        app.slider.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, calendar).commitAllowingStateLoss();
        StartProgram.settle();

        calendar.getView().findViewById(R.id.IB_month_right).performClick();
        StartProgram.settle();
        // Compared with the month after today's, so the calendar must open on the current month.
        // The title uses the default locale's month name.
        String next = LocalDate.now().plusMonths(1).format(DateTimeFormatter.ofPattern("MMMM yyyy"));
        assertEquals(next, ((TextView) calendar.getView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theFilterOpensWhenTheConfigHasNoStatusOrTypeCodes() throws Exception {
        // Edits the loaded config in place. The filter is then built with no intent.
        JSONObject codes = AppConfig.config.getJSONObject("codesetIdVsValueVsDescriptionMap");
        codes.remove("ESS_REQ_STATUS");
        codes.remove("ESS_REQ_TYPE");
        AbsenceFilterActivity filter = Robolectric.buildActivity(AbsenceFilterActivity.class).setup().get();
        ExpandableListAdapter groups = ((ExpandableListView) filter.findViewById(R.id.lvExp)).getExpandableListAdapter();
        // Both groups must be empty, and the activity must have started without an exception.
        assertEquals(0, groups.getChildrenCount(1) + groups.getChildrenCount(2));
    }

    @Test
    public void theFilterKeepsItsStatusAndTypeCodesWhenTheConfigHasNoDepartments() throws Exception {
        AppConfig.config.remove("departments");
        AbsenceFilterActivity filter = Robolectric.buildActivity(AbsenceFilterActivity.class).setup().get();
        ExpandableListAdapter groups = ((ExpandableListView) filter.findViewById(R.id.lvExp)).getExpandableListAdapter();
        assertEquals(0, groups.getChildrenCount(0));
        // Eight is the seed config's status and type codes added together, still listed with no
        // departments.
        assertEquals(8, groups.getChildrenCount(1) + groups.getChildrenCount(2));
    }

    @Test
    public void noChoiceIsShownCheckedOnceAllWereUnchecked() throws Exception {
        // An empty JSON array under "filtered" means every choice is unchecked.
        app.slider.getSharedPreferences("Absence filter", Context.MODE_PRIVATE).edit().putString("filtered", "[]").commit();
        AbsenceFilterActivity filter = Robolectric.buildActivity(AbsenceFilterActivity.class).setup().get();
        ExpandableListView choices = filter.findViewById(R.id.lvExp);
        View status = choices.getExpandableListAdapter().getChildView(1, 0, false, null, choices);
        // The first status row's check icon must be hidden.
        assertEquals(View.GONE, status.findViewById(R.id.department_item_iv).getVisibility());
    }

    /** The calendar's cell of the day, on the month arrowed to. */
    private View cell(LocalDate day) throws Exception {
        TextView month = calendar.getView().findViewById(R.id.title);
        // Moves forward one month at most, so day must fall in the shown month or the next one.
        if (!month.getText().toString().equals(day.format(DateTimeFormatter.ofPattern("MMMM yyyy")))) {
            calendar.getView().findViewById(R.id.IB_month_right).performClick();
            StartProgram.settle();
        }
        GridView grid = calendar.getView().findViewById(R.id.gridview);
        int cell = AbsenceCalendarAdapter.getDayKeys().indexOf(day.format(DateTimeFormatter.BASIC_ISO_DATE));
        // A null convertView makes the adapter build a new cell for the day.
        return grid.getAdapter().getView(cell, null, grid);
    }
}
