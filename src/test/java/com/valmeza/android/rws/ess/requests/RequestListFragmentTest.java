package com.valmeza.android.rws.ess.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The leave requests screen as the dashboard tile opens it, and the add screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class RequestListFragmentTest {

    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private SignedInApp app;

    @After
    public void close() {
        if (app != null)
            app.close();
    }

    @Test
    public void addedRequestsShowInTheList() throws Exception {
        RequestListFragment list = openRequests();
        LocalDate first = nextWeek(3), second = first.plusDays(1);
        if (first.getMonth() != second.getMonth()) {
            first = first.plusWeeks(2);
            second = first.plusDays(1);
        }

        addDayOff(list, first, "Personal day");
        addDayOff(list, second, "Vacation");

        List<String> rows = rows(list);
        System.out.println("PROBE " + app.server.received());
        assertTrue(rows.toString(), rows.contains(first.format(SHOWN)) && rows.contains(second.format(SHOWN)));
        assertEquals(2, posts("ess/leave/day-off"));
    }

    /** The signed-in app on the leave requests screen, opened as the dashboard's requests tile opens it. */
    RequestListFragment openRequests() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app = SignedInApp.open(null);
        app.slider.openScreen(ESSSliderActivity.REQUESTS);
        // the slider swaps the screen in once its drawer has closed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StartProgram.settle();
        return (RequestListFragment) app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** A day of next week (0 = its first day), by the server's calendar. */
    LocalDate nextWeek(int day) {
        return app.server.state().weekStart.plusWeeks(1).plusDays(day);
    }

    /** Adds a one-day day off with the screen's add button, date picker and reason list; the list takes the result. */
    void addDayOff(RequestListFragment list, LocalDate date, String reason) throws Exception {
        list.getView().findViewById(R.id.BTN_add_day_off).performClick();
        ESSAddRequestActivity add = started(app.slider, ESSAddRequestActivity.class);
        pickDate(add, R.id.ll_start_dt, date);
        pickDate(add, R.id.ll_end_dt, date);
        chooseReason(add, reason);
        add.findViewById(R.id.btn_save).performClick();
        StartProgram.settle();
        confirm();
        returnResult(add, app.slider);
    }

    /** The date and time texts of the list's rows, as the list shows them. */
    static List<String> rows(RequestListFragment list) {
        ListView view = list.getView().findViewById(R.id.LV_day_off_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            for (int id : new int[]{R.id.tv_req_sub_hdr, R.id.tv_request_date, R.id.tv_off_time}) {
                TextView text = row.findViewById(id);
                if (text != null && text.getText().length() > 0)
                    rows.add(text.getText().toString());
            }
        }
        return rows;
    }

    /** How many requests of that method reached the path. */
    int requests(String method, String path) {
        int count = 0;
        for (StubServer.Received received : app.server.received())
            if (received.method.equals(method) && received.path.equals(path))
                count++;
        return count;
    }

    int posts(String path) {
        return requests("POST", path);
    }

    /** Creates the activity the screen started last, with the intent it used, and lets it load. */
    static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartProgram.settle();
        return activity;
    }

    /** Hands a finished activity's result to the one that started it, as the system does. */
    static void returnResult(Activity finished, Activity to) throws Exception {
        assertTrue(finished.getClass().getSimpleName() + " is still open", finished.isFinishing());
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        StartProgram.settle();
    }

    /** Presses the positive button of the dialog on top. */
    static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.settle();
    }

    /** Opens the date picker behind the row and picks the date. */
    static void pickDate(Activity screen, int row, LocalDate date) throws Exception {
        screen.findViewById(row).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartProgram.settle();
    }

    /** Opens the reason list from the add screen and taps the reason. */
    static void chooseReason(ESSAddRequestActivity add, String reason) throws Exception {
        add.findViewById(R.id.tv_reason).performClick();
        ESSSelectAccrualReasonActivity reasons = started(add, ESSSelectAccrualReasonActivity.class);
        RecyclerView list = reasons.findViewById(R.id.accrual_reason_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.TV_text);
            if (label.getText().toString().equals(reason))
                list.getChildAt(i).performClick();
        }
        returnResult(reasons, add);
    }
}
