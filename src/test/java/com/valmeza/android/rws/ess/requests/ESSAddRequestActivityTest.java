/*
 * Drives the add screen under Robolectric through the RequestScreens helpers. Before each test it
 * signs in, opens the requests list and taps the list's add button. Each test then fills fields
 * through the real pickers and reason list, and checks one of three things: the dialog on top, the
 * conflict screen that was started, or how many day-off POSTs the stub server received. Both
 * fields are set fresh for every test.
 */
package com.valmeza.android.rws.ess.requests;

import static com.valmeza.android.rws.ess.requests.RequestScreens.SHOWN;
import static com.valmeza.android.rws.ess.requests.RequestScreens.click;
import static com.valmeza.android.rws.ess.requests.RequestScreens.confirm;
import static com.valmeza.android.rws.ess.requests.RequestScreens.dialog;
import static com.valmeza.android.rws.ess.requests.RequestScreens.fillDayOff;
import static com.valmeza.android.rws.ess.requests.RequestScreens.message;
import static com.valmeza.android.rws.ess.requests.RequestScreens.pickDate;
import static com.valmeza.android.rws.ess.requests.RequestScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.stub.server.ServerState;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The add screen as the requests list's add button opens it: its own checks and the server's rules it shows. */
@RunWith(RobolectricTestRunner.class)
public class ESSAddRequestActivityTest {

    /**
     * Set by open before every test; close checks it for null because open may throw before
     * assigning it.
     */
    private RequestScreens screens;
    private ESSAddRequestActivity add;

    @Before
    public void open() throws Exception {
        screens = RequestScreens.open();
        add = screens.addScreen();
    }

    @After
    public void close() {
        if (screens != null)
            screens.close();
    }

    @Test
    public void requestWithoutReasonIsRefused() throws Exception {
        // Only the start date is picked and no reason is chosen, so the screen's own check must
        // refuse the request.
        pickDate(add, R.id.ll_start_dt, screens.nextWeek(3));

        click(add, R.id.btn_save);

        // The expected text is the app's string resource, not a literal; zero POSTs shows the
        // refusal came before anything was sent.
        assertEquals(add.getString(R.string.R_1000000000182), message(dialog()));
        assertEquals(0, screens.received("POST", "ess/leave/day-off"));
    }

    @Test
    public void requestOverAScheduledShiftShowsTheConflict() throws Exception {
        LocalDate monday = screens.nextWeek(1);
        fillDayOff(add, monday, "Personal day");

        // started fails unless the next activity the add screen started is the conflict screen.
        click(add, R.id.tv_conflicts);
        ESSRequestConflictActivity conflicts = started(add, ESSRequestConflictActivity.class);

        LinearLayout shifts = conflicts.findViewById(R.id.ll_shift_conflict_details);
        // header, column titles, then one row per shift: its date and hours
        TextView date = shifts.getChildAt(2).findViewById(R.id.tv_date);
        // The hours column is compared with formatTimeRange(540, 1020), which takes minutes of the
        // day: 540 = 9 × 60 and 1020 = 540 + 8 × 60.
        TextView hours = shifts.getChildAt(2).findViewById(R.id.tv_shift);
        assertEquals(monday.format(SHOWN), date.getText().toString());
        // the seed's Monday shift: 09:00 for 8 hours
        assertEquals(DateUtils.formatTimeRange(540, 1020, conflicts), hours.getText().toString());
    }

    @Test
    public void availabilityConflictIsShownInsteadOfSubmitting() throws Exception {
        // nextWeek(6) is the seventh day of next week; here save itself opens the conflict screen
        // rather than sending.
        LocalDate saturday = screens.nextWeek(6);
        fillDayOff(add, saturday, "Personal day");

        click(add, R.id.btn_save);
        ESSRequestConflictActivity conflicts = started(add, ESSRequestConflictActivity.class);

        LinearLayout availability = conflicts.findViewById(R.id.ll_avp_conflict_details);
        // Child 2 is the first data row, with the same layout as the shift list.
        assertEquals(saturday.format(SHOWN), ((TextView) availability.getChildAt(2).findViewById(R.id.tv_date)).getText().toString());
        assertEquals(0, screens.received("POST", "ess/leave/day-off"));
    }

    @Test
    public void dayOverTheStoreLimitIsSubmittedOnlyWhenConfirmed() throws Exception {
        // a colleague of the store is off that day and the store allows one
        fillDayOff(add, screens.nextWeek(2), "Personal day");

        click(add, R.id.btn_save);
        // The dialog text is passed as the assertion message, so a failure prints what was
        // actually shown.
        assertTrue(message(dialog()), message(dialog()).contains("already on leave"));
        // Declining through the negative button must leave the server untouched; settle lets any
        // queued work run before the count is read.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RequestScreens.settle();
        assertEquals(0, screens.received("POST", "ess/leave/day-off"));

        // Saving again shows the same warning, and this time the positive button sends exactly one
        // request.
        click(add, R.id.btn_save);
        confirm();
        assertEquals(1, screens.received("POST", "ess/leave/day-off"));
    }

    @Test
    public void theDurationPickerStillFillsTheFieldAfterTheScreenIsRecreated() throws Exception {
        // The test builds its own controller from the add screen's intent because recreate() needs
        // an ActivityController, and started only returns the activity.
        ActivityController<ESSAddRequestActivity> screen = Robolectric.buildActivity(ESSAddRequestActivity.class, add.getIntent()).setup();
        RequestScreens.settle();
        click(screen.get(), R.id.btn_time_off);
        click(screen.get(), R.id.ll_duration);

        // Recreating with the duration picker open; confirm then presses the positive button of
        // the dialog shown after recreation.
        screen.recreate();
        RequestScreens.settle();
        confirm();

        // The picker values were never changed, so the new activity's field should read
        // formatDuration(0).
        assertEquals(DateUtils.formatDuration(0), ((TextView) screen.get().findViewById(R.id.tv_duration)).getText().toString());
    }

    @Test
    public void theTimePickerStillFillsTheFieldAfterTheScreenIsRecreated() throws Exception {
        ActivityController<ESSAddRequestActivity> screen = Robolectric.buildActivity(ESSAddRequestActivity.class, add.getIntent()).setup();
        RequestScreens.settle();
        click(screen.get(), R.id.btn_time_off);
        click(screen.get(), R.id.ll_from);

        screen.recreate();
        RequestScreens.settle();
        ((TimePickerDialog) dialog()).updateTime(9, 0);
        // updateTime(9, 0) was set on the dialog shown after recreation; the new activity
        // (screen.get()) must show "09:00".
        confirm();

        assertEquals("09:00", ((TextView) screen.get().findViewById(R.id.tv_from)).getText().toString());
    }

    @Test
    public void aBalanceWithoutAUnitStillLetsTheRequestThrough() throws Exception {
        // Turns balance validation on in the static app config, so the balance check runs on save.
        AppConfig.config.getJSONObject("productFeatures").put("BALANCE_VALIDATION", "Y");
        // the employee has 3 personal days, sent without a unit of usage
        for (ServerState.Balance balance : screens.app.server.state().balances)
            if (balance.code.equals("PERS"))
                balance.unitUsage = "";
        fillDayOff(add, screens.nextWeek(3), "Personal day");

        click(add, R.id.btn_save);
        confirm();

        // One POST means the empty unit did not stop the submission.
        assertEquals(1, screens.received("POST", "ess/leave/day-off"));
    }
}
