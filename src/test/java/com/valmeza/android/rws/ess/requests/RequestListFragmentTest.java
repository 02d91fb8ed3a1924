/*
 * Tests the leave requests list. Requests are added through the add screen, the seed's pending day
 * off is deleted and edited, and the seed's approved vacation is cancelled. Each test reads the
 * list's row texts through rows() and counts what the stub server received per method and path.
 * showMonth first moves the list forward to the month of the dates being checked.
 */
package com.valmeza.android.rws.ess.requests;

import static com.valmeza.android.rws.ess.requests.RequestScreens.SHOWN;
import static com.valmeza.android.rws.ess.requests.RequestScreens.click;
import static com.valmeza.android.rws.ess.requests.RequestScreens.confirm;
import static com.valmeza.android.rws.ess.requests.RequestScreens.pickDate;
import static com.valmeza.android.rws.ess.requests.RequestScreens.started;
import static java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.commons.DateUtils;

import java.time.LocalDate;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The leave requests screen as the dashboard's requests tile opens it, and the add and details screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class RequestListFragmentTest {

    private RequestScreens screens;

    @Before
    public void open() throws Exception {
        screens = RequestScreens.open();
    }

    @After
    public void close() {
        if (screens != null)
            screens.close();
    }

    @Test
    public void addedRequestsShowInTheList() throws Exception {
        LocalDate first = screens.nextWeek(3), second = first.plusDays(1);
        // Keeps both days in one month: if day three of next week is the 31st, the second day
        // would be the 1st, so both move two weeks on, to the 14th and 15th.
        if (first.getMonth() != second.getMonth()) {
            first = first.plusWeeks(2);
            second = first.plusDays(1);
        }

        screens.addDayOff(first, "Personal day");
        screens.addTimeOff(second, 10, 2, "Sick leave");

        List<String> rows = screens.rows();
        // Time off from 10:00 for 2 hours, so 600 = 10 × 60 and 720 = 12 × 60 minutes of the day.
        String hours = DateUtils.formatMinutesOfDay(600, screens.app.slider) + " - " + DateUtils.formatMinutesOfDay(720, screens.app.slider);
        assertTrue(rows.toString(), rows.contains(first.format(SHOWN)) && rows.contains(second.format(SHOWN)) && rows.contains(hours));
        assertEquals(1, screens.received("POST", "ess/leave/day-off"));
        assertEquals(1, screens.received("POST", "ess/leave/time-off"));
    }

    @Test
    public void deletedRequestIsGone() throws Exception {
        // the seed's pending day off, next week's first day
        String pending = screens.nextWeek(0).format(SHOWN);
        // showMonth taps forward at most three times, until the month heading matches.
        screens.showMonth(screens.nextWeek(0));

        // openRow throws an AssertionError that lists the rows when no row shows that date.
        ESSAccrualRequestDetailsActivity details = screens.openRow(pending);
        click(details, R.id.btn_delete);
        // Two positive presses: one for the delete prompt and one for the dialog that follows it.
        confirm();
        confirm();
        // Asserts the details screen has finished, hands its result to the list and resumes the
        // slider.
        screens.returnToSlider(details);

        assertFalse(screens.rows().toString(), screens.rows().contains(pending));
        // The path holds the day as BASIC_ISO_DATE followed by "/R".
        assertEquals(1, screens.received("DELETE", "controller/ess/dayoff/" + screens.nextWeek(0).format(BASIC_ISO_DATE) + "/R"));
    }

    @Test
    public void editedRequestIsSaved() throws Exception {
        LocalDate start = screens.nextWeek(0), end = start.plusDays(1);
        screens.showMonth(start);

        ESSAccrualRequestDetailsActivity details = screens.openRow(start.format(SHOWN));
        click(details, R.id.btn_edit);
        ESSAddRequestActivity edit = started(details, ESSAddRequestActivity.class);
        // Only the end date changes, which makes the one-day request two days long.
        pickDate(edit, R.id.ll_end_dt, end);
        click(edit, R.id.btn_save);
        confirm();
        // The edit screen's result goes back to the details screen first, and only then does the
        // details screen's result go to the list.
        RequestScreens.returnResult(edit, details);
        screens.returnToSlider(details);

        screens.showMonth(start);
        // The edited request now shows as a single row with the range "start - end".
        assertTrue(screens.rows().toString(), screens.rows().contains(start.format(SHOWN) + " - " + end.format(SHOWN)));
        assertEquals(1, screens.received("PUT", "ess/leave/day-off/" + start.format(BASIC_ISO_DATE) + "/R"));
    }

    @Test
    public void cancellingAnApprovedRequestGivesItsHoursBack() throws Exception {
        // the seed's approved vacation, two days of the week after next: 16 of the 80 hours less 16 used
        String approved = screens.nextWeek(10).format(SHOWN) + " - " + screens.nextWeek(11).format(SHOWN);
        screens.showMonth(screens.nextWeek(10));

        ESSAccrualRequestDetailsActivity details = screens.openRow(approved);
        // 80 hours less 16 used less this request's 16 gives 48.
        assertEquals("48 H", text(details, R.id.tv_balance));
        click(details, R.id.btn_cancel);
        confirm();
        confirm();
        screens.returnToSlider(details);
        screens.showMonth(screens.nextWeek(10));
        // Opens a new details screen from the list after returning, so the state shown comes after
        // the cancellation.
        details = screens.openRow(approved);

        assertEquals("Canceled", text(details, R.id.tv_status));
        // Cancelling gives back the 16 hours: 80 − 16 = 64.
        assertEquals("64 H", text(details, R.id.tv_balance));
        assertEquals(View.GONE, details.findViewById(R.id.btn_cancel).getVisibility());
    }

    private static String text(android.app.Activity screen, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
