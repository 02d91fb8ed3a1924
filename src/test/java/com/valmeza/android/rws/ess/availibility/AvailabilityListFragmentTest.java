/*
 * Checks the availability list reached from the drawer, with AvailabilityScreens opening the
 * signed-in app, moving between weeks and driving the screens the list starts. Rows are compared
 * as the type, status and date strings that rows() builds, with dates taken from the stub server's
 * current week.
 */
package com.valmeza.android.rws.ess.availibility;

import static com.valmeza.android.rws.ess.availibility.AvailabilityScreens.click;
import static com.valmeza.android.rws.ess.availibility.AvailabilityScreens.confirm;
import static com.valmeza.android.rws.ess.availibility.AvailabilityScreens.pickWeek;
import static org.junit.Assert.assertEquals;

import com.reflexisinc.dasess4110.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The availability list as the drawer opens it, and what its add button adds. */
@RunWith(RobolectricTestRunner.class)
public class AvailabilityListFragmentTest {

    /**
     * Opened fresh for each test in open and closed in close, so no state carries over between
     * tests.
     */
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
    public void eachWeekShowsTheAvailabilityThatCoversIt() throws Exception {
        // The temporary row spans from date(-1, 0), the first day of last week, to date(6, 6), the
        // seventh day six weeks on.
        String temporary = screens.row(R.string.R_1000000000341, R.string.R_1000000000227, screens.date(-1, 0) + " - " + screens.date(6, 6));

        assertEquals(Arrays.asList(temporary), screens.rows());
        // Two weeks ahead, a second row appears that starts at date(2, 0) and runs to 12/31/2099.
        screens.moveWeeks(2);
        assertEquals(Arrays.asList(temporary, screens.row(R.string.R_1000000000340, R.string.R_1000000000390, screens.date(2, 0) + " - 12/31/2099")), screens.rows());
    }

    @Test
    public void addedAvailabilityIsListed() throws Exception {
        screens.list().findViewById(R.id.btn_add).performClick();
        ESSAddAvailActivity add = screens.startedFromSlider(ESSAddAvailActivity.class);
        // Index 1 picks the second week the week list offers.
        pickWeek(add, R.id.LL_effective_week, 1);
        click(add, R.id.btn_submit);
        // Presses the positive button of the dialog the submit shows.
        confirm();
        screens.returnToSlider(add);

        screens.moveWeeks(1);
        assertEquals(screens.rows().toString(), screens.row(R.string.R_1000000000340, R.string.R_1000000000390, screens.date(1, 0) + " - 12/31/2099"), screens.rows().get(1));
        // Exactly one POST reached a path starting with ess/availability/add.
        assertEquals(1, screens.received("POST", "ess/availability/add"));
    }
}
