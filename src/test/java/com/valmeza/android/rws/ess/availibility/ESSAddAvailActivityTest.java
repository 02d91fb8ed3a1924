/*
 * Checks that the add-availability screen refuses an entry that ends before it starts, both in the
 * slot editor and on submit. It reaches the screen through the availability list's add button. A
 * fresh AvailabilityScreens helper is opened before each test and closed after it. The test reads
 * the refusal message the helper reports and counts the requests its server received.
 */
package com.valmeza.android.rws.ess.availibility;

import static com.valmeza.android.rws.ess.availibility.AvailabilityScreens.click;
import static com.valmeza.android.rws.ess.availibility.AvailabilityScreens.message;
import static com.valmeza.android.rws.ess.availibility.AvailabilityScreens.pickWeek;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.TextView;

import com.reflexisinc.dasess4110.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The add screen as the availability list's add button opens it, and its slot editor. */
@RunWith(RobolectricTestRunner.class)
public class ESSAddAvailActivityTest {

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
    public void entriesThatEndBeforeTheyStartAreRefused() throws Exception {
        screens.list().findViewById(R.id.btn_add).performClick();
        // The add button starts the screen from the slider, so the helper builds it from the
        // intent the slider started.
        ESSAddAvailActivity add = screens.startedFromSlider(ESSAddAvailActivity.class);
        String refused = add.getString(R.string.R_1000000000373);

        // Day 1 from 17 to 9 is a slot whose end comes before its start. The editor must show the
        // refusal, and the day's row must not gain the range 1020 to 540 minutes.
        ESSAddAvailActions editor = AvailabilityScreens.addSlot(add, 1, 17, 9);
        assertEquals(refused, message());
        TextView monday = (TextView) ((ViewGroup) editor.findViewById(R.id.ll_week_slots)).getChildAt(1);
        assertFalse(monday.getText().toString(), monday.getText().toString().contains(screens.range(17 * 60, 9 * 60)));

        // A second way to end early is a temporary entry whose end week (choice 0) comes before
        // its effective week (choice 2). Submitting it must also be refused, with no add request
        // sent.
        add.findViewById(R.id.r_temp).performClick();
        pickWeek(add, R.id.LL_end_week, 0);
        pickWeek(add, R.id.LL_effective_week, 2);
        click(add, R.id.btn_submit);
        assertEquals(refused, message());
        assertEquals(0, screens.received("POST", "ess/availability/add"));
    }
}
