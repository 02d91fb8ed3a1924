package com.valmeza.android.rws.ess.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.stub.server.StubServer;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test helper: the signed-in app on its leave requests screen, and the user's part on the screens it opens (buttons,
 * date pickers, dialogs; a closing screen's result handed back as the system does).
 */
final class RequestScreens {

    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy");

    /** AsyncTasks handed to the executor and not yet done (run one after another, as execute() runs them). */
    private static final AtomicInteger UNFINISHED = new AtomicInteger();
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "RequestScreens tasks");
        thread.setDaemon(true);
        return thread;
    });
    private static final Executor COUNTED = task -> {
        UNFINISHED.incrementAndGet();
        SERIAL.execute(() -> {
            try {
                task.run();
            } finally {
                UNFINISHED.decrementAndGet();
            }
        });
    };

    final SignedInApp app;

    private RequestScreens(SignedInApp app) {
        this.app = app;
    }

    /** The seed's first employee on the screen the dashboard's requests tile opens. */
    static RequestScreens open() throws Exception {
        return open(null);
    }

    /** The seed's employee of that user id (null: the first) on the screen the dashboard's requests tile opens. */
    static RequestScreens open(String userId) throws Exception {
        RequestScreens screens = new RequestScreens(SignedInApp.open(userId, null));
        // the landing settled with its own wait; the requests screens' tasks are counted from here on
        ShadowPausedAsyncTask.overrideExecutor(COUNTED);
        screens.app.slider.openScreen(ESSSliderActivity.REQUESTS);
        // the slider swaps the screen in once its drawer has closed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
        return screens;
    }

    void close() {
        app.close();
    }

    <T> T screen(Class<T> type) {
        return type.cast(app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    /** A day of next week (0 = its first day), by the server's calendar. */
    LocalDate nextWeek(int day) {
        return app.server.state().weekStart.plusWeeks(1).plusDays(day);
    }

    /** The list's add button: the add screen, with the slider paused under it. */
    ESSAddRequestActivity addScreen() throws Exception {
        screen(RequestListFragment.class).getView().findViewById(R.id.BTN_add_day_off).performClick();
        return startedFromSlider(ESSAddRequestActivity.class);
    }

    /** Fills a one-day day off: the date with both pickers, the reason from the reason list. */
    static void fillDayOff(ESSAddRequestActivity add, LocalDate date, String reason) throws Exception {
        pickDate(add, R.id.ll_start_dt, date);
        pickDate(add, R.id.ll_end_dt, date);
        chooseReason(add, reason);
    }

    /** Fills a time off: the day, the start with the time picker, the length with the duration picker, the reason. */
    static void fillTimeOff(ESSAddRequestActivity add, LocalDate date, int startHour, int hours, String reason) throws Exception {
        click(add, R.id.btn_time_off);
        pickDate(add, R.id.ll_time_start_dt, date);
        click(add, R.id.ll_from);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(startHour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        click(add, R.id.ll_duration);
        AlertDialog duration = dialog();
        List<NumberPicker> pickers = new ArrayList<>();
        collect(duration.getWindow().getDecorView(), NumberPicker.class, pickers);
        pickers.get(0).setValue(hours);
        pickers.get(1).setValue(0);
        duration.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        chooseReason(add, reason);
    }

    private static <V extends View> void collect(View view, Class<V> type, List<V> found) {
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), type, found);
    }

    /** Adds a one-day day off from the list; the list takes the result. */
    void addDayOff(LocalDate date, String reason) throws Exception {
        ESSAddRequestActivity add = addScreen();
        fillDayOff(add, date, reason);
        submit(add);
    }

    /** Adds a time off from the list; the list takes the result. */
    void addTimeOff(LocalDate date, int startHour, int hours, String reason) throws Exception {
        ESSAddRequestActivity add = addScreen();
        fillTimeOff(add, date, startHour, hours, reason);
        submit(add);
    }

    /** Saves the filled add screen, confirms its success message and hands its result to the list. */
    void submit(ESSAddRequestActivity add) throws Exception {
        click(add, R.id.btn_save);
        confirm();
        returnToSlider(add);
    }

    /** Arrows the list to the month of the date. */
    void showMonth(LocalDate date) throws Exception {
        View list = screen(RequestListFragment.class).getView();
        for (int i = 0; i < 3 && !((TextView) list.findViewById(R.id.TV_month)).getText().toString().equals(date.format(MONTH)); i++) {
            list.findViewById(R.id.IB_month_right).performClick();
            settle();
        }
    }

    /** The texts the list's rows show (sub-headers, dates, times). */
    List<String> rows() {
        ListView view = screen(RequestListFragment.class).getView().findViewById(R.id.LV_day_off_list);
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

    /** Taps the list's row that shows the text: the details screen it opens. */
    ESSAccrualRequestDetailsActivity openRow(String shown) throws Exception {
        ListView view = screen(RequestListFragment.class).getView().findViewById(R.id.LV_day_off_list);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            TextView date = view.getAdapter().getView(i, null, view).findViewById(R.id.tv_request_date);
            if (date != null && date.getText().toString().equals(shown)) {
                view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
                return startedFromSlider(ESSAccrualRequestDetailsActivity.class);
            }
        }
        throw new AssertionError("no row shows " + shown + ": " + rows());
    }

    /** How many requests of that method reached the path. */
    int received(String method, String path) {
        int count = 0;
        for (StubServer.Received received : app.server.received())
            if (received.method.equals(method) && received.path.equals(path))
                count++;
        return count;
    }

    /** The screen the slider's fragment started; the slider pauses under it, as under any screen on top. */
    <T extends Activity> T startedFromSlider(Class<T> type) throws Exception {
        app.sliderController.pause();
        return started(app.slider, type);
    }

    /** The finished screen's result goes to the slider's fragment, and the slider resumes. */
    void returnToSlider(Activity finished) throws Exception {
        returnResult(finished, app.slider);
        app.sliderController.resume();
        settle();
    }

    /**
     * Runs the main looper, its clock going on as time would (view layout waits for the next frame), until the
     * screens' background tasks (AsyncTask, on real threads, counted from the moment they are handed over) are done and
     * nothing is left to run now: no task unfinished and the looper idle, ten times in a row.
     */
    static void settle() throws InterruptedException {
        for (int i = 0, quiet = 0; i < 4000 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            quiet = UNFINISHED.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            Thread.sleep(5);
        }
    }

    /** Creates the activity the screen started last, with the intent it used, and lets it load. */
    static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // skip the sign-in's permission requests, which the system shows as activities too
        while (intent != null && intent.getComponent() == null)
            intent = shadowOf(from).getNextStartedActivity();
        assertEquals(String.valueOf(intent), type.getName(), intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName());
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

    static void click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        settle();
    }

    /** The dialog on top, its message, after pressing nothing. */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Presses the positive button of the dialog on top. */
    static void confirm() throws Exception {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the date picker behind the row and picks the date. */
    static void pickDate(Activity screen, int row, LocalDate date) throws Exception {
        screen.findViewById(row).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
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
