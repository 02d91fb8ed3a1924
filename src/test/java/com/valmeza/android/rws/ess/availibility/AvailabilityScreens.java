package com.valmeza.android.rws.ess.availibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.stub.server.StubServer;

import java.time.Duration;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: the signed-in app on the availability list the drawer opens, and the user's part on the screens it
 * opens (rows, buttons, dialogs; a closing screen's result handed back as the system does).
 */
final class AvailabilityScreens {

    /** The screens' background tasks that have not finished. */
    private static final AtomicInteger RUNNING = new AtomicInteger();
    private static final ExecutorService TASKS = Executors.newCachedThreadPool();

    final SignedInApp app;

    private AvailabilityScreens(SignedInApp app) {
        this.app = app;
    }

    /** The seed's first employee on the screen the drawer's availability item opens (this week). */
    static AvailabilityScreens open() throws Exception {
        AvailabilityScreens screens = new AvailabilityScreens(SignedInApp.open(null));
        // from here the tasks run on threads of their own; counted, so that settle knows when they are done
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            RUNNING.incrementAndGet();
            TASKS.execute(() -> {
                try {
                    task.run();
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
        screens.openScreen(ESSSliderActivity.AVAILABILITY);
        return screens;
    }

    void close() {
        app.close();
    }

    /** Opens a screen of the drawer (ESSSliderActivity's screen ids). */
    void openScreen(int screen) throws Exception {
        app.slider.openScreen(screen);
        // the slider swaps the screen in once its drawer has closed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
    }

    View list() {
        return app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** The week arrows of the list: +1 the next week, -1 the one before. */
    void moveWeeks(int weeks) throws Exception {
        for (int i = 0; i < Math.abs(weeks); i++) {
            list().findViewById(weeks > 0 ? R.id.IB_week_right : R.id.IB_week_left).performClick();
            settle();
        }
    }

    /** The rows of the list, each as "type, status, dates". */
    List<String> rows() {
        LinearLayout rows = list().findViewById(R.id.ll_avail_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            shown.add(text(rows.getChildAt(i), R.id.tv_type) + ", " + text(rows.getChildAt(i), R.id.tv_status) + ", " + text(rows.getChildAt(i), R.id.tv_week_start));
        return shown;
    }

    /** Taps the list's row that starts with the text: the details screen it opens, the slider paused under it. */
    ESSWeekAvailDetialsActivity openRow(String start) throws Exception {
        LinearLayout rows = list().findViewById(R.id.ll_avail_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows().get(i).startsWith(start)) {
                rows.getChildAt(i).performClick();
                return startedFromSlider(ESSWeekAvailDetialsActivity.class);
            }
        }
        throw new AssertionError("no row starts with " + start + ": " + rows());
    }

    /** The texts the day rows of a screen's grid show, one "day: base 1 | base 2 | preferred 1" a day. */
    static List<String> days(Activity screen) {
        ViewGroup grid = screen.findViewById(R.id.tl_avail);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (row.findViewById(R.id.tv_day) != null)
                days.add(text(row, R.id.tv_day) + ": " + text(row, R.id.tv_base_1) + " | " + text(row, R.id.tv_base_2) + " | " + text(row, R.id.tv_pref_1));
        }
        return days;
    }

    /** A day, as the screens show dates: the week relative to the current one (server's calendar) and the day in it. */
    String date(int week, int days) {
        return app.server.state().weekStart.plusWeeks(week).plusDays(days).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    /** A row as rows() shows it. */
    String row(int type, int status, String dates) {
        return app.slider.getString(type) + ", " + app.slider.getString(status) + ", " + dates;
    }

    /** A time range as the grid shows it (minutes of the day). */
    String range(int from, int to) {
        return DateUtils.formatTimeRange(from, to, app.slider);
    }

    /** Picks the week of the week list the screen's row opens (0 = the first week it lists). */
    static void pickWeek(Activity screen, int row, int week) throws Exception {
        click(screen, row);
        ESSSelectWeekActivity weeks = started(screen, ESSSelectWeekActivity.class);
        RecyclerView list = weeks.findViewById(R.id.recycler_view_selection);
        list.scrollToPosition(week);
        settle();
        list.findViewHolderForAdapterPosition(week).itemView.performClick();
        returnResult(weeks, screen);
    }

    /** How many requests of that method reached the path. */
    int received(String method, String path) {
        int count = 0;
        for (StubServer.Received received : app.server.received())
            if (received.method.equals(method) && received.path.startsWith(path))
                count++;
        return count;
    }

    /** The screen the slider's fragment started; the slider pauses under it, as under any screen on top. */
    <T extends Activity> T startedFromSlider(Class<T> type) throws Exception {
        app.sliderController.pause();
        return started(app.slider, type);
    }

    /** The finished screen's result goes to the slider, and the slider resumes. */
    void returnToSlider(Activity finished) throws Exception {
        returnResult(finished, app.slider);
        app.sliderController.resume();
        settle();
    }

    /**
     * Runs the main looper until the background tasks (AsyncTask, on real threads, counted as they run) are done and
     * nothing is left to run now.
     */
    static void settle() throws InterruptedException {
        for (int i = 0, quiet = 0; i < 4000 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = RUNNING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            Thread.sleep(5);
        }
    }

    /** Creates the activity the screen started last, with the intent it used, and lets it load. */
    static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Hands a finished activity's result to the one that started it, as the system does. */
    static void returnResult(Activity finished, Activity to) throws Exception {
        assertTrue(finished.getClass().getSimpleName() + " is still open", finished.isFinishing());
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /**
     * Taps the day's row of the screen's grid (0 = the week's first day): the slot editor it opens, where the day is
     * checked and the start and end are picked (hours of day); then its add button.
     */
    static ESSAddAvailActions addSlot(Activity screen, int day, int startHour, int endHour) throws Exception {
        ViewGroup grid = screen.findViewById(R.id.tl_avail);
        for (int i = 0, seen = -1; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.tv_day) != null && ++seen == day) {
                grid.getChildAt(i).performClick();
                break;
            }
        }
        ESSAddAvailActions editor = started(screen, ESSAddAvailActions.class);
        ((CheckBox) ((ViewGroup) editor.findViewById(R.id.ll_days)).getChildAt(day)).setChecked(true);
        pickTime(editor, R.id.tv_start_time, startHour);
        pickTime(editor, R.id.tv_end_time, endHour);
        click(editor, R.id.btn_add_slot);
        return editor;
    }

    private static void pickTime(Activity screen, int view, int hour) throws Exception {
        click(screen, view);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static void click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        settle();
    }

    /** The message of the dialog on top. */
    static String message() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    /** Presses the positive button of the dialog on top. */
    static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static String text(View view, int id) {
        TextView text = view.findViewById(id);
        return text == null ? "" : text.getText().toString();
    }
}
