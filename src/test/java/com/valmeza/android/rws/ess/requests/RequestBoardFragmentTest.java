/*
 * Tests the request board. The static AppConfig.requestBoardEnabled flag is set before each test
 * and cleared after, so it does not stay on for later tests. One test reads the accrual list's
 * rows, taps Personal day, saves a one-day request and checks the reason code in the POST body.
 * The other compares the My Requests button's text colour with its background colour.
 */
package com.valmeza.android.rws.ess.requests;

import static com.valmeza.android.rws.ess.requests.RequestScreens.click;
import static com.valmeza.android.rws.ess.requests.RequestScreens.confirm;
import static com.valmeza.android.rws.ess.requests.RequestScreens.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.util.AppConfig;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request board, which the requests tile opens when the board is on. */
@RunWith(RobolectricTestRunner.class)
public class RequestBoardFragmentTest {

    private RequestScreens screens;

    @Before
    public void open() throws Exception {
        // Set before open so that the requests tile opens the board rather than the list.
        AppConfig.requestBoardEnabled = true;
        screens = RequestScreens.open();
    }

    @After
    public void close() {
        AppConfig.requestBoardEnabled = false;
        if (screens != null)
            screens.close();
    }

    @Test
    public void accrualRowOpensTheAddScreenForItsReason() throws Exception {
        RequestBoardFragment board = screens.screen(RequestBoardFragment.class);
        ListView accruals = board.getView().findViewById(R.id.LV_accrual_details);
        List<String> shown = new ArrayList<>();
        // Stays -1 unless some row's text starts with "Personal day".
        int personal = -1;
        for (int i = 0; i < accruals.getAdapter().getCount(); i++) {
            View row = accruals.getAdapter().getView(i, null, accruals);
            // Joins the accrual name and balance, for example "Vacation 64 H" or "Personal day 3
            // D".
            String text = ((TextView) row.findViewById(R.id.tv_accrual)).getText() + " " + ((TextView) row.findViewById(R.id.tv_balance)).getText();
            shown.add(text);
            if (text.startsWith("Personal day"))
                personal = i;
        }
        // the seed's balances today: 80 - 16 used (the approved vacation after next week is not taken yet)
        assertTrue(shown.toString(), shown.contains("Vacation 64 H") && shown.contains("Personal day 3 D"));

        // Taps a freshly built view for that row, passing its position as both position and id.
        accruals.performItemClick(accruals.getAdapter().getView(personal, null, accruals), personal, personal);
        // Pauses the slider, then builds the accrual add screen the board started.
        ESSAddAccrualRequestActivity add = screens.startedFromSlider(ESSAddAccrualRequestActivity.class);
        LocalDate day = screens.nextWeek(3);
        // The same day is picked for start and end, which makes a one-day request.
        pickDate(add, R.id.ll_start_dt, day);
        pickDate(add, R.id.ll_end_dt, day);
        click(add, R.id.btn_save);
        confirm();

        assertEquals(1, screens.received("POST", "ess/leave/day-off"));
        // The body is checked for reasonCd PERS; if it fails, the message lists everything the
        // server received.
        assertTrue(screens.app.server.received().toString(), lastBody("ess/leave/day-off").contains("\"reasonCd\":\"PERS\""));
    }

    @Test
    public void myRequestsTabIsReadableWhileTheAccrualTabIsOn() throws Exception {
        // the board opens on the accrual tab
        RadioButton myRequests = screens.screen(RequestBoardFragment.class).getView().findViewById(R.id.seg_rb_my_requests);
        // Compares two ARGB ints; the cast assumes the background is a plain ColorDrawable.
        assertNotEquals(myRequests.getCurrentTextColor(), ((ColorDrawable) myRequests.getBackground()).getColor());
    }

    private String lastBody(String path) {
        // Starts empty so that contains returns false, instead of failing on null, when nothing
        // matched.
        String body = "";
        // Matches on path only, whatever the method, and the last match wins.
        for (com.valmeza.stub.server.StubServer.Received received : screens.app.server.received())
            if (received.path.equals(path))
                body = received.body;
        return body;
    }
}
