/*
 * Checks that the weekly schedule's find-work button starts ESSFindWork with the week start as a
 * date key and the shared flag set. The test then builds that activity from the captured intent
 * and reads its request list, first for the home store's open shifts and, after the other-requests
 * toggle, for the shared stores' shifts.
 */
package com.valmeza.android.rws.ess.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.stub.server.ServerState;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Find work, opened by the weekly schedule's button, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ESSFindWorkTest {

    private SignedInApp app;

    @After
    public void close() {
        if (app != null)
            app.close();
    }

    @Test
    public void listsTheWeeksOpenShiftsOfTheHomeStoreThenOfTheSharedStores() throws Exception {
        app = SignedInApp.open(null);
        app.slider.openScreen(ESSSliderActivity.SCHEDULE);
        Screen.settle();
        Screen.content(app.slider).getView().findViewById(R.id.tv_find_work).performClick();
        // The click only records the start, and Robolectric hands the intent back here. The next
        // activity is built from exactly what the schedule sent, so a wrong extra would surface in
        // the list.
        Intent intent = shadowOf(app.slider).getNextStartedActivity();
        assertEquals(String.valueOf(ServerState.dateKey(app.server.state().weekStart)), intent.getStringExtra("weekStart"));
        // this week Alex also works at Hillcrest, so the week is shared
        assertEquals(true, intent.getBooleanExtra("isShared", false));
        Activity findWork = Robolectric.buildActivity(ESSFindWork.class, intent).setup().get();
        Screen.settle();

        // the seed's open shifts this week: Riverside (home, cashiers) and Hillcrest (shared, stock team)
        assertEquals(Arrays.asList("Cashiers"), Screen.texts(findWork.findViewById(R.id.LV_req_details), R.id.staff_name_TV));
        // The toggle refills the same list view with the shared stores' shifts, so the same view
        // and row ids are read again.
        findWork.findViewById(R.id.other_request_popup).performClick();
        Screen.settle();
        assertEquals(Arrays.asList("Stock team"), Screen.texts(findWork.findViewById(R.id.LV_req_details), R.id.staff_name_TV));
        assertEquals(Arrays.asList("Hillcrest"), Screen.texts(findWork.findViewById(R.id.LV_req_details), R.id.unit_TV));
    }
}
