/*
 * Exercises the schedule's share popup: emailing the week through the stub server, writing it as a
 * PDF in the external cache, syncing the week to the device calendar and deleting that sync. Other
 * tests check that sign-ins still work after a download, that a config without an email address
 * still works, and which dialog theme the popup takes. openPopup signs in and opens the schedule
 * before sharePopup taps the share icon; sharePopup alone reopens the popup on a schedule that is
 * already open. The calendar test registers DeviceCalendar for the calendar authority so that
 * synced events can be queried back.
 */
package com.valmeza.android.rws.ess.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.util.AppConfig;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The schedule's share popup, opened from the weekly schedule's share icon, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SchedulePopupFragmentTest {

    private SignedInApp app;

    @After
    public void close() {
        if (app != null)
            app.close();
    }

    private SchedulePopupFragment openPopup() throws Exception {
        app = SignedInApp.open(null);
        app.slider.openScreen(ESSSliderActivity.SCHEDULE);
        Screen.settle();
        return sharePopup();
    }

    /**
     * Returns whatever fragment is tagged "dialog" after the icon click, cast to the popup type;
     * it is null if nothing is shown under that tag.
     */
    private SchedulePopupFragment sharePopup() throws Exception {
        Screen.content(app.slider).getView().findViewById(R.id.IV_rflx_logo).performClick();
        Screen.settle();
        return (SchedulePopupFragment) app.slider.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void sendsTheWeekByEmail() throws Exception {
        SchedulePopupFragment popup = openPopup();
        EditText email = popup.getView().findViewById(R.id.et_email_address);
        // The address field starts filled with the first employee's email from the server seed.
        assertEquals(app.server.state().employees.get(0).emailId, email.getText().toString());
        email.setText("team.lead@example.com");
        popup.getView().findViewById(R.id.tv_send).performClick();
        Screen.settle();

        // The send is the last request received; its second parameter carries the address typed
        // into the field.
        StubServer.Received sent = app.server.received().get(app.server.received().size() - 1);
        assertEquals("POST", sent.method);
        assertTrue(sent.path.startsWith(app.server.path("send_email_url")));
        assertEquals("team.lead@example.com", sent.params.get(1));
        String message = String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
        // The confirmation counts the week's shifts: three in the seed's current week, the same
        // count the PDF test finds.
        assertTrue(message, message.contains("(3 shifts) sent to team.lead@example.com"));
    }

    @Test
    public void downloadsTheWeekAsPdf() throws Exception {
        SchedulePopupFragment popup = openPopup();
        popup.getView().findViewById(R.id.print_summary_LL).performClick();
        Screen.settle();

        // The file is read as ISO-8859-1 so that each byte maps to exactly one char, which lets
        // the PDF header and the plain text lines be searched.
        File pdf = new File(app.slider.getExternalCacheDir(), "ESS/ess_schedule.pdf");
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        // the summary lists the employee's three shifts of the week
        assertEquals(3, text.split("Riverside  CASH|Hillcrest  CASH", -1).length - 1);
    }

    @Test
    public void aDownloadLeavesTheNextSignInWorking() throws Exception {
        openPopup().getView().findViewById(R.id.print_summary_LL).performClick();
        Screen.settle();
        app.close();
        // Two further sign-ins, each closed, must still open the share popup. app is set to null
        // at the end so close() does not close an app that is already closed.
        for (int signIn = 0; signIn < 2; signIn++) {
            app = SignedInApp.open(null);
            app.slider.openScreen(ESSSliderActivity.SCHEDULE);
            Screen.settle();
            assertTrue(sharePopup() != null);
            app.close();
        }
        app = null;
    }

    @Test
    public void theOtherRowsWorkWhenTheConfigHasNoEmailAddress() throws Exception {
        app = SignedInApp.open(null);
        // The email is removed from the parsed config after sign-in but before the schedule opens,
        // so the popup is built without one; the PDF row must still produce its file.
        AppConfig.config.getJSONObject("associateBasicDetailsBO").remove("emailId");
        app.slider.openScreen(ESSSliderActivity.SCHEDULE);
        Screen.settle();
        sharePopup().getView().findViewById(R.id.print_summary_LL).performClick();
        Screen.settle();

        assertTrue(new File(app.slider.getExternalCacheDir(), "ESS/ess_schedule.pdf").exists());
    }

    @Test
    public void thePopupTakesTheAppsDialogTheme() {
        // The popup is hosted by a bare FragmentActivity, so no app theme picks the dialog style.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SchedulePopupFragment popup = new SchedulePopupFragment();
        popup.show(host.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        // no theme chosen: the white one
        TypedArray white = popup.requireContext().obtainStyledAttributes(R.style.ThemeWhiteDialog, new int[]{R.attr.colorAccent});
        TypedValue shown = new TypedValue();
        // Passing true resolves references, so data holds the final colour the dialog's context
        // shows.
        popup.requireDialog().getContext().getTheme().resolveAttribute(R.attr.colorAccent, shown, true);
        assertEquals(white.getColor(0, 0), shown.data);
        white.recycle();
    }

    /** The start times of the synced shifts in the device calendar. */
    private List<Long> syncedStarts() {
        List<Long> starts = new ArrayList<>();
        // Events are queried through the content resolver, sorted by DTSTART, so the result can be
        // compared with the sorted expected list. try-with-resources closes the cursor.
        try (Cursor events = app.slider.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.DTSTART}, null, null, CalendarContract.Events.DTSTART)) {
            while (events.moveToNext())
                starts.add(events.getLong(0));
        }
        return starts;
    }

    @Test
    public void syncsTheWeekToTheDeviceCalendarAndDeletesTheSyncedShifts() throws Exception {
        SchedulePopupFragment popup = openPopup();
        // Both calendar permissions are granted and the in-memory provider is registered before
        // the sync row is clicked.
        shadowOf(app.slider.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        popup.getView().findViewById(R.id.sync_schedule_LL).performClick();
        Screen.settle();
        View sync = app.slider.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        // With nothing synced yet, the sync dialog hides its delete button.
        assertEquals(View.GONE, sync.findViewById(R.id.delete_sync_button).getVisibility());
        sync.findViewById(R.id.sync_button).performClick();
        Screen.settle();

        List<Long> expected = new ArrayList<>();
        LocalDate weekStart = app.server.state().weekStart;
        for (ServerState.Shift shift : app.server.state().shiftsOf(app.server.state().employees.get(0).personId,
                ServerState.dateKey(weekStart), ServerState.dateKey(weekStart.plusDays(6))))
            expected.add(ServerState.date(shift.shiftDate).atStartOfDay(ZoneId.systemDefault()).plusMinutes(shift.startTime).toInstant().toEpochMilli());
        Collections.sort(expected);
        assertEquals(expected, syncedStarts());

        // Reopening the popup and the sync dialog now shows the delete button because events
        // exist. Pressing it leaves the events table empty.
        sharePopup().getView().findViewById(R.id.sync_schedule_LL).performClick();
        Screen.settle();
        sync = app.slider.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        assertEquals(View.VISIBLE, sync.findViewById(R.id.delete_sync_button).getVisibility());
        sync.findViewById(R.id.delete_sync_button).performClick();
        Screen.settle();
        assertEquals(new ArrayList<Long>(), syncedStarts());
    }
}
