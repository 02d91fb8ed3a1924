package com.valmeza.android.rws.ess.absence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The absence calendar in the drawer shell's content frame, where the shell's createFragment puts it. */
@RunWith(RobolectricTestRunner.class)
public class AbsenceCalendarFragmentTest {

    private SignedInApp app;
    private AbsenceCalendarFragment calendar;

    @Before
    public void open() throws Exception {
        app = SignedInApp.open(null);
        calendar = new AbsenceCalendarFragment();
        app.slider.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, calendar).commitAllowingStateLoss();
        StartProgram.settle();
    }

    @After
    public void close() {
        app.close();
    }

    @Test
    public void approvedAbsenceOfAColleagueIsMarkedAndListed() throws Exception {
        // the seed's approved day off of Bina Patel (same store), next week's third day
        LocalDate day = app.server.state().weekStart.plusWeeks(1).plusDays(2);
        if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
            calendar.getView().findViewById(R.id.IB_month_right).performClick();
            StartProgram.settle();
        }
        GridView grid = calendar.getView().findViewById(R.id.gridview);
        int cell = AbsenceCalendarAdapter.getDayKeys().indexOf(day.format(DateTimeFormatter.BASIC_ISO_DATE));
        View shown = grid.getAdapter().getView(cell, null, grid);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.special_day_icon).getVisibility());

        grid.performItemClick(shown, cell, cell);
        StartProgram.settle();

        ListView absent = calendar.getView().findViewById(R.id.userdetails);
        List<String> names = new ArrayList<>();
        for (int i = 0; absent.getAdapter() != null && i < absent.getAdapter().getCount(); i++) {
            View row = absent.getAdapter().getView(i, null, absent);
            names.add(((TextView) row.findViewById(R.id.employee_name)).getText() + " " + ((TextView) row.findViewById(R.id.reason)).getText());
        }
        assertTrue(names.toString(), names.contains("Bina Patel Vacation"));
    }
}
