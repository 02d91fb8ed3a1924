/*
 * Robolectric test that signs in, opens the accrual balances screen from the slider and reads its
 * balance table as one text line per row. It then picks a date three weeks after the server
 * state's week start in the header's date picker. It checks the header text, the effDate in the
 * last accruals request and the redrawn rows. close() runs after the test and closes the signed-in
 * app if one was opened.
 */
package com.valmeza.android.rws.ess.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.stub.server.StubServer;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The leave balances as the drawer opens them, and on another date picked in the header (after the approved vacation). */
@RunWith(RobolectricTestRunner.class)
public class LeaveBalanceFragmentTest {

    /**
     * Set by the test and closed in close(); it stays null if SignedInApp.open failed.
     */
    private SignedInApp app;

    @After
    public void close() {
        // The null check stops a NullPointerException in close() after the test has already failed
        // while opening the app.
        if (app != null)
            app.close();
    }

    @Test
    public void showsTheBalancesOnTheDatePicked() throws Exception {
        app = SignedInApp.open(null);
        app.slider.openScreen(ESSSliderActivity.ACCRUAL_BALANCES);
        // Advances the main looper by 300 ms of virtual time, so main-thread work posted with
        // delays up to that long runs before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StartProgram.settle();
        // The screen is the view of the fragment in content_frame, the container where the slider
        // shows its screens.
        View screen = app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        List<String> rows = rows(screen);
        // Each row reads type, total, used, balance and unit: 80.00 total minus 16.00 used leaves
        // the 64.00 balance, in hours.
        assertTrue(rows.toString(), rows.contains("Vacation 80.00 16.00 64.00 H"));
        assertTrue(rows.toString(), rows.contains("Sick leave 40.00 8.00 32.00 H"));
        assertTrue(rows.toString(), rows.contains("Personal day 3.00 0.00 3.00 D"));
        // Exactly three rows, so there are no duplicate or extra leave types.
        assertEquals(3, rows.size());

        // Tapping the header date opens a DatePickerDialog, which ShadowDialog returns as the
        // latest dialog.
        screen.findViewById(R.id.tv_date_hdr).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate later = app.server.state().weekStart.plusWeeks(3);
        // DatePicker months count from zero, so LocalDate's 1 to 12 month value is lowered by one.
        picker.updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.settle();
        assertEquals(later.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), ((TextView) screen.findViewById(R.id.tv_date_hdr)).getText().toString());
        // The first load posted to the same path, so the loop keeps the last matching request, the
        // one sent for the picked date.
        StubServer.Received last = null;
        for (StubServer.Received call : app.server.received())
            if (call.path.equals("ess/leave/accruals"))
                last = call;
        // The request carries the date as BASIC_ISO_DATE, eight digits yyyyMMdd with no dashes,
        // while the header shows MM/dd/yyyy.
        assertEquals(later.format(DateTimeFormatter.BASIC_ISO_DATE), new JSONObject(last.body).getString("effDate"));
        assertEquals(3, rows(screen).size());
        // On the later date vacation used rises to 32.00, leaving 48.00 of the same 80.00 total;
        // rows() is read again because the table is redrawn.
        assertTrue(rows(screen).toString(), rows(screen).contains("Vacation 80.00 32.00 48.00 H"));
    }

    /**
     * Walks only the direct children of tl_balTable and joins five cells with single spaces.
     */
    private static List<String> rows(View screen) {
        LinearLayout table = screen.findViewById(R.id.tl_balTable);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            // findViewById also matches the row itself or any descendant; null means the child is
            // not a balance row, so it is skipped.
            if (row.findViewById(R.id.TV_type) != null)
                rows.add(text(row, R.id.TV_type) + " " + text(row, R.id.TV_total) + " " + text(row, R.id.TV_used) + " "
                        + text(row, R.id.TV_balance) + " " + text(row, R.id.TV_unit));
        }
        return rows;
    }

    private static String text(View row, int id) {
        // A view with that id that is not a TextView throws ClassCastException, and a missing one
        // throws NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
