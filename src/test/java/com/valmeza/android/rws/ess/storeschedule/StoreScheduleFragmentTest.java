/*
 * Robolectric tests that open the store schedule in the drawer activity, pick Monday, and check
 * which associates and shift times the list shows before and after the filter popup. The popup
 * runs as its own activity, built from the intent the screen started. Its result is passed back to
 * the drawer activity with receiveResult, and the list is read again after a settle. The tall
 * screen qualifier gives the lists room to lay out their rows.
 */
package com.valmeza.android.rws.ess.storeschedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.schedule.Screen;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The store schedule, opened as the dashboard tile opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class StoreScheduleFragmentTest {

    /**
     * Set by openMonday; close skips it when a test fails before signing in.
     */
    private SignedInApp app;

    @After
    public void close() {
        if (app != null)
            app.close();
    }

    private static List<String> shown(View root, int id) {
        // Drops empty texts so that only rows showing a value are compared.
        return Screen.texts(root, id).stream().filter(text -> !text.isEmpty()).collect(Collectors.toList());
    }

    /** Signs in and opens the store schedule on Monday of this week; returns the screen's view. */
    private View openMonday() throws Exception {
        app = SignedInApp.open(null);
        app.slider.openScreen(ESSSliderActivity.STORE_SCHEDULE);
        Screen.settle();
        View screen = Screen.content(app.slider).getView();
        // Monday of this week: the second day tab (the seed's week starts on Sunday)
        ((ViewGroup) screen.findViewById(R.id.LL_week_days)).getChildAt(1).performClick();
        Screen.settle();
        return screen;
    }

    @Test
    public void showsTheDaysShiftsOfTheHomeDepartmentAndTheFilterWidensIt() throws Exception {
        View screen = openMonday();
        RecyclerView rows = screen.findViewById(R.id.RV_store_schedule);
        // the home department (Front End) only: Alex, with the Monday shift
        assertEquals(Arrays.asList("Alex Morgan"), shown(rows, R.id.TV_associate));
        // 540 to 1020 minutes is 09:00 to 17:00.
        assertEquals(Arrays.asList(DateUtils.formatTimeRange(540, 1020, app.slider)), shown(rows, R.id.TV_schedule_timings));

        // filter: every department, scheduled associates only
        screen.findViewById(R.id.BTN_filter).performClick();
        ShadowActivity.IntentForResult filterIntent = shadowOf(app.slider).getNextStartedActivityForResult();
        Activity filter = Robolectric.buildActivity(ESSStoreScheduleFilterPopup.class, filterIntent.intent).setup().get();
        Screen.settle();
        RecyclerView departments = filter.findViewById(R.id.LV_department);
        // The first department row selects all departments.
        departments.getChildAt(0).findViewById(R.id.main_ll).performClick();
        // Limits the list to associates with a shift that day.
        filter.findViewById(R.id.RL_scheduled).performClick();
        filter.findViewById(R.id.BTN_apply).performClick();
        // Hands the popup's result to the drawer activity, which applies the filter.
        shadowOf(app.slider).receiveResult(filterIntent.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Screen.settle();

        // Monday at Riverside: Alex (Front End) and Bina (Grocery); Chris works Tuesday
        assertEquals(Arrays.asList("Alex Morgan", "Bina Patel"), shown(rows, R.id.TV_associate));
        // 360 to 840 minutes is 06:00 to 14:00.
        assertEquals(Arrays.asList(DateUtils.formatTimeRange(540, 1020, app.slider), DateUtils.formatTimeRange(360, 840, app.slider)),
                shown(rows, R.id.TV_schedule_timings));
    }

    @Test
    public void unselectingOneDepartmentAfterAllKeepsTheOthers() throws Exception {
        View screen = openMonday();
        screen.findViewById(R.id.BTN_filter).performClick();
        ShadowActivity.IntentForResult filterIntent = shadowOf(app.slider).getNextStartedActivityForResult();
        Activity filter = Robolectric.buildActivity(ESSStoreScheduleFilterPopup.class, filterIntent.intent).setup().get();
        Screen.settle();
        RecyclerView departments = filter.findViewById(R.id.LV_department);
        departments.getChildAt(0).findViewById(R.id.main_ll).performClick();
        // The settle lets selecting all departments take effect before one of them is tapped
        // again.
        Screen.settle();
        // ALL, Bakery, Front End, Grocery: Front End taken out again
        departments.getChildAt(2).findViewById(R.id.main_ll).performClick();
        filter.findViewById(R.id.RL_scheduled).performClick();
        filter.findViewById(R.id.BTN_apply).performClick();
        shadowOf(app.slider).receiveResult(filterIntent.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Screen.settle();

        // With one department taken back out, Monday's list keeps only the remaining scheduled
        // associate.
        assertEquals(Arrays.asList("Bina Patel"), shown(screen.findViewById(R.id.RV_store_schedule), R.id.TV_associate));
    }
}
