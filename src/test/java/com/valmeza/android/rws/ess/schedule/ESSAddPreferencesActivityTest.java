/*
 * Drives the route bid preferences screen end to end against the stub server and reads the shown
 * route descriptions back with Screen.texts. Adding a route sends a request whose parameters and
 * body are checked, shows a confirmation dialog, and refreshes the list. Reopening the screen for
 * the same date shows that the server kept the preference. Each test owns one SignedInApp, which
 * close() shuts afterwards.
 */
package com.valmeza.android.rws.ess.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Route bid preferences, opened with the extras the screen reads, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ESSAddPreferencesActivityTest {

    private SignedInApp app;

    /**
     * Closes the app only if the test got as far as opening it, so a failure inside
     * SignedInApp.open is not hidden by a null pointer here.
     */
    @After
    public void close() {
        if (app != null)
            app.close();
    }

    /**
     * Builds and fully sets up the activity with a list size of 0 and the date key as text, then
     * settles so background loading has finished before the caller reads any view.
     */
    private Activity open(String date) throws Exception {
        Intent intent = new Intent(app.slider, ESSAddPreferencesActivity.class)
                .putExtra("LIST_SIZE", 0).putExtra("SELECTED_DATE", date);
        Activity preferences = Robolectric.buildActivity(ESSAddPreferencesActivity.class, intent).setup().get();
        Screen.settle();
        return preferences;
    }

    @Test
    public void listsTheDaysRoutesAndAnAddedOneLeavesTheList() throws Exception {
        app = SignedInApp.open(null);
        // Takes the day after next week's start and turns it into the server's date key. It goes
        // in as a string because the screen reads SELECTED_DATE as text.
        String date = String.valueOf(ServerState.dateKey(app.server.state().weekStart.plusWeeks(1).plusDays(1)));
        Activity preferences = open(date);
        RecyclerView routes = preferences.findViewById(R.id.prefRecyclerView);
        // earliest start first (the screen's default order); the non-route bid shows the non-route label
        String nonRoute = preferences.getString(R.string.R_1000000000477);
        assertEquals(Arrays.asList("North loop", "Hill route", nonRoute), Screen.texts(routes, R.id.tv_route_desc));

        ((ViewGroup) routes.getChildAt(1)).findViewById(R.id.btn_add_route).performClick();
        Screen.settle();
        // The last request the server received is the one sent by the add button on the second
        // row, the Hill route.
        StubServer.Received added = app.server.received().get(app.server.received().size() - 1);
        assertEquals(Arrays.asList("700"), added.params);
        assertEquals("{\"2\":0}", added.body);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Added as preference 1", String.valueOf(shadowOf(dialog).getMessage()));
        // Confirming the dialog refreshes the list, and the added route drops out of it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle();
        assertEquals(Arrays.asList("North loop", nonRoute), Screen.texts(routes, R.id.tv_route_desc));

        // the stand-in keeps the preference: the day's list no longer offers the route
        assertEquals(Arrays.asList("North loop", nonRoute), Screen.texts(open(date).findViewById(R.id.prefRecyclerView), R.id.tv_route_desc));
    }
}
