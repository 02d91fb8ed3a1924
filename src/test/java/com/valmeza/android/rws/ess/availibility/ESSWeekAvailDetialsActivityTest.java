/*
 * Drives the week-details screen through the AvailabilityScreens helper, opened fresh before each
 * test and closed after, so each test starts from the same seeded list. The approved week must be
 * shown read-only. The request two weeks on is edited through the slot editor and submitted, or
 * deleted, and is also opened from the request list. Each effect on the server is checked by
 * counting the calls received for one method and path. The editor's result is handed back by hand
 * with returnResult, and returnToSlider brings back the list before a row is reopened.
 */
package com.valmeza.android.rws.ess.availibility;

import static com.valmeza.android.rws.ess.availibility.AvailabilityScreens.click;
import static com.valmeza.android.rws.ess.availibility.AvailabilityScreens.confirm;
import static com.valmeza.android.rws.ess.availibility.AvailabilityScreens.days;
import static com.valmeza.android.rws.ess.availibility.AvailabilityScreens.returnResult;
import static com.valmeza.android.rws.ess.availibility.AvailabilityScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A week's availability as the availability list and the request list open it: shown, edited and saved, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ESSWeekAvailDetialsActivityTest {

    private AvailabilityScreens screens;

    @Before
    public void open() throws Exception {
        screens = AvailabilityScreens.open();
    }

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void approvedWeekIsShownAndCannotBeChanged() throws Exception {
        // details() gives the text a row of that type starts with, which openRow uses to find the
        // row.
        ESSWeekAvailDetialsActivity details = screens.openRow(details(R.string.R_1000000000341));

        assertEquals(details.getString(R.string.R_1000000000227), text(details.getWindow().getDecorView(), R.id.tv_status));
        // The day string has three parts split by " | "; here the middle part is empty and the
        // last is a fixed string.
        assertEquals("Mon: " + screens.range(540, 1020) + " |  | " + details.getString(R.string.R_1000000000349), days(details).get(1));
        assertTrue(((ToggleButton) ((View) details.findViewById(R.id.tl_avail)).findViewWithTag(7).findViewById(R.id.non_working_toggle)).isChecked());
        // With this status neither the edit nor the delete button is shown.
        assertEquals(View.GONE, details.findViewById(R.id.btn_edit).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_del).getVisibility());
    }

    @Test
    public void editedRequestIsSavedAndReadBack() throws Exception {
        // The request row lies two weeks on, so the list is moved there before the row is opened.
        screens.moveWeeks(2);
        ESSWeekAvailDetialsActivity details = screens.openRow(details(R.string.R_1000000000340));
        click(details, R.id.btn_edit);
        // The slot from 10 to 14 on day 1 is added next to the existing one. The editor is built
        // on its own, so returnResult carries its result to the details screen.
        ESSAddAvailActions editor = AvailabilityScreens.addSlot(details, 1, 10, 14);
        click(editor, R.id.btn_done);
        returnResult(editor, details);
        click(details, R.id.btn_submit);
        confirm();
        screens.returnToSlider(details);

        // Reopening reads the week back after the save. The middle part must now hold 600 to 840,
        // which is 10 to 14 in minutes, and exactly one PUT must have been sent.
        details = screens.openRow(details(R.string.R_1000000000340));
        assertEquals("Mon: " + screens.range(480, 960) + " | " + screens.range(600, 840) + " | " + details.getString(R.string.R_1000000000349), days(details).get(1));
        assertEquals(1, screens.received("PUT", "ess/availability/update"));
    }

    @Test
    public void deletedRequestIsGone() throws Exception {
        screens.moveWeeks(2);
        ESSWeekAvailDetialsActivity details = screens.openRow(details(R.string.R_1000000000340));
        click(details, R.id.btn_del);
        // Delete needs two confirms before the slider comes back.
        confirm();
        confirm();
        screens.returnToSlider(details);

        // Only the approved row must be left, and one DELETE must have been sent.
        assertEquals(Arrays.asList(screens.row(R.string.R_1000000000341, R.string.R_1000000000227, screens.date(-1, 0) + " - " + screens.date(6, 6))), screens.rows());
        assertEquals(1, screens.received("DELETE", "ess/availability/delete"));
    }

    @Test
    public void requestListOpensTheRequest() throws Exception {
        screens.openScreen(ESSSliderActivity.REQUESTS);
        ListView list = screens.list().findViewById(R.id.LV_day_off_list);
        // The request is looked up by its start date, two weeks on.
        int row = requestRow(list, screens.date(2, 0));
        if (row < 0) {
            // the request takes effect next month
            screens.list().findViewById(R.id.IB_month_right).performClick();
            // settle lets the next month's requests load before the search is repeated.
            AvailabilityScreens.settle();
            row = requestRow(list, screens.date(2, 0));
        }
        // The row's view is built fresh from the adapter, and the position is passed as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ESSWeekAvailDetialsActivity details = screens.startedFromSlider(ESSWeekAvailDetialsActivity.class);

        assertEquals(details.getString(R.string.R_1000000000390), text(details.getWindow().getDecorView(), R.id.tv_status));
        assertEquals(screens.date(2, 0), text(details.getWindow().getDecorView(), R.id.tv_week_start));
        assertEquals("Mon: " + screens.range(480, 960) + " |  | " + details.getString(R.string.R_1000000000349), days(details).get(1));
    }

    /** The position of the request list's row that shows the date, or -1. */
    private static int requestRow(ListView list, String date) {
        // Returns the first row whose date text matches. It returns -1 both when the list has no
        // adapter yet and when no row matches.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            if (text(list.getAdapter().getView(i, null, list), R.id.tv_request_date).equals(date))
                return i;
        return -1;
    }

    /** The start of the list's row of that type. */
    private String details(int type) {
        // Reads the string through the slider, the same activity that shows the list rows.
        return screens.app.slider.getString(type);
    }
}
