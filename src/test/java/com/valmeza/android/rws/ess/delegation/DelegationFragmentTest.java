/*
 * Walks the delegation feature from the drawer through its add, reason and function screens
 * against the stub server. Each screen the app starts is built by hand from the intent its shadow
 * recorded. A chosen reason or function is delivered back to the opener by handBack, and
 * StartProgram.settle waits for background requests. reload pauses and resumes the slider so the
 * list fragment loads anew. layOut gives a RecyclerView a tall size so that every row exists as a
 * child. Requests are checked by the last call recorded for a path, and the edit screen's delete
 * button follows the ASSOCIATE_DELEGATION rights in the session.
 */
package com.valmeza.android.rws.ess.delegation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.core.ESSApplication;
import com.valmeza.android.rws.ess.core.SessionKey;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;
import com.valmeza.android.rws.ess.model.ESSAssociateDelegationData;
import com.valmeza.stub.server.StubServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Delegation as the drawer opens it: delegations added through the add screen, listed, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class DelegationFragmentTest {

    private SignedInApp app;

    @After
    public void close() {
        if (app != null)
            app.close();
    }

    @Test
    public void addsTwoDelegationsListsThemAndDeletesOne() throws Exception {
        View screen = openDelegation();
        // A fresh sign-in has no delegations, so the empty view is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());

        // Each delegation goes through its own add screen, and both go to the same associate.
        Activity add = openAdd(screen);
        pickReason(add, "On vacation");
        pickFunction(add, "Approve time off", "Bina Patel");
        submit(add);
        add = openAdd(screen);
        pickReason(add, "Training");
        pickFunction(add, "Approve timecards", "Bina Patel");
        submit(add);
        // The last save is the second delegation. It holds the signed-in employee E501, the
        // timecard function and delegatee E502, the associate picked by name.
        JsonObject saved = JsonParser.parseString(last("delegation_save_url").body).getAsJsonObject();
        assertEquals("E501", saved.get("employeeId").getAsString());
        assertEquals("APPROVE_TIMECARD", saved.getAsJsonArray("delegateeDetails").get(0).getAsJsonObject().get("functionId").getAsString());
        assertEquals("E502", saved.getAsJsonArray("delegateeDetails").get(0).getAsJsonObject().get("delegateeId").getAsString());

        // After reloading, both delegations are listed and the empty view is hidden.
        RecyclerView list = reload(screen);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.empty).getVisibility());

        // Tapping the first row starts the edit screen from the slider. Its reason is read from
        // the row to compare with the screen.
        list.getChildAt(0).performClick();
        Intent edit = shadowOf(app.slider).getNextStartedActivity();
        String reason = ((TextView) list.getChildAt(0).findViewById(R.id.tv_reason)).getText().toString();
        Activity editor = Robolectric.buildActivity(ESSAddEditDelegationActivity.class, edit).setup().get();
        StartProgram.settle();
        assertEquals(reason, ((TextView) editor.findViewById(R.id.tv_reason1)).getText().toString());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.BTN_delete).getVisibility());
        // rights with the delegation entry but no delete flag: the form is still filled, only delete is hidden
        ESSApplication essApp = (ESSApplication) app.slider.getApplication();
        // The rights are stored as a JSON string. A copy without the DELETE entry is stored and a
        // second screen is built from the same intent. The original string is then put back, so
        // the delete below runs with full rights.
        String rights = (String) essApp.getValue(SessionKey.AUTHORIZATION_RESOURCE_CONTROL_LIST);
        JSONObject noDelete = new JSONObject(rights);
        noDelete.getJSONObject("ASSOCIATE_DELEGATION").remove("DELETE");
        essApp.setValue(SessionKey.AUTHORIZATION_RESOURCE_CONTROL_LIST, noDelete.toString());
        Activity viewer = Robolectric.buildActivity(ESSAddEditDelegationActivity.class, edit).setup().get();
        StartProgram.settle();
        assertEquals(reason, ((TextView) viewer.findViewById(R.id.tv_reason1)).getText().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.BTN_delete).getVisibility());
        essApp.setValue(SessionKey.AUTHORIZATION_RESOURCE_CONTROL_LIST, rights);
        // The delete runs on the editor built with full rights. The idle shows its confirm dialog,
        // and the request path must carry the instance number from the intent.
        editor.findViewById(R.id.BTN_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartProgram.settle();
        assertEquals("DELETE", last("delete_associate_delegation_url/" + instanceNo(edit)).method);
        assertEquals("Delegation deleted", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // One row must be left, and it must not show the deleted row's reason; the two reasons
        // differ.
        list = reload(screen);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(reason.equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_reason)).getText().toString()));
    }

    @Test
    public void refusesADelegationWithNoFunction() throws Exception {
        View screen = openDelegation();
        Activity add = openAdd(screen);
        pickReason(add, "Training");
        // Submitting with a reason but no function must show the refusal and send no save.
        add.findViewById(R.id.tv_submit).performClick();
        StartProgram.settle();
        assertEquals(add.getString(R.string.R_1000000000802), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        for (StubServer.Received call : app.server.received())
            assertFalse(call.path.startsWith("delegation_save_url"));
    }

    private View openDelegation() throws Exception {
        app = SignedInApp.open(null);
        // The idle adds the fragment, and settle lets its list request finish before the screen is
        // read.
        app.slider.openScreen(ESSSliderActivity.DELEGATION);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StartProgram.settle();
        assertTrue(app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DelegationFragment);
        return app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private Activity openAdd(View screen) throws Exception {
        screen.findViewById(R.id.btn_add_delegation).performClick();
        // The add button starts the screen from the slider, not from the fragment's own context.
        Activity add = Robolectric.buildActivity(ESSAddEditDelegationActivity.class, shadowOf(app.slider).getNextStartedActivity()).setup().get();
        StartProgram.settle();
        return add;
    }

    /** The reason screen the add screen opens: taps the reason of that text and hands the result back. */
    private void pickReason(Activity add, String reason) throws Exception {
        add.findViewById(R.id.tv_reason1).performClick();
        // Started for a result; the intent is kept so handBack can match the result to it.
        Intent started = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity reasons = Robolectric.buildActivity(ESSAddReason.class, started).setup().get();
        // The idle lets the reason list fill before it is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = layOut(reasons.findViewById(R.id.recycler_view_selection));
        // Every row whose text matches is clicked. If none matches, nothing is picked and the
        // check that follows fails.
        for (int i = 0; i < list.getChildCount(); i++)
            if (reason.equals(((TextView) list.getChildAt(i).findViewById(R.id.TV_associate)).getText().toString()))
                list.getChildAt(i).performClick();
        handBack(add, started, reasons);
        assertEquals(reason, ((TextView) add.findViewById(R.id.tv_reason1)).getText().toString());
    }

    /** The function screen: picks the function and the associate (the home store is the one unit) and hands them back. */
    private void pickFunction(Activity add, String function, String associate) throws Exception {
        add.findViewById(R.id.iv_add_function).performClick();
        Intent started = shadowOf(add).getNextStartedActivityForResult().intent;
        Activity functions = Robolectric.buildActivity(ESSAddFunctionActivity.class, started).setup().get();
        // Both spinners are chosen by their item text: the function first, then the associate.
        select(functions.findViewById(R.id.sp_function), function);
        select(functions.findViewById(R.id.sp_delegatee), associate);
        functions.findViewById(R.id.btn_done).performClick();
        handBack(add, started, functions);
    }

    private static void select(Spinner spinner, String text) {
        // setSelection runs for each match, so the last matching position wins. With no match the
        // selection stays as it was and the assertion fails.
        for (int i = 0; i < spinner.getCount(); i++)
            if (text.equals(spinner.getItemAtPosition(i)))
                spinner.setSelection(i);
        assertEquals(text, spinner.getSelectedItem());
    }

    private static void handBack(Activity to, Intent started, Activity from) {
        // The picker must have finished itself. Its result code and intent go to the opener's
        // result handler, and the idle runs the work that handler posts.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit(Activity add) throws Exception {
        add.findViewById(R.id.tv_submit).performClick();
        StartProgram.settle();
        // The success dialog must be answered before the add screen finishes.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delegation saved", shadowOf(done).getMessage().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
    }

    /** The slider comes back to the front, as after a screen it started: the list loads anew. */
    private RecyclerView reload(View screen) throws Exception {
        // Pausing and resuming the slider, as after returning from a started screen, makes the
        // list fragment load again.
        app.sliderController.pause().resume();
        StartProgram.settle();
        return layOut(screen.findViewById(R.id.rv_delegations));
    }

    /** Lays the list out on a tall screen, so that every row is a child. */
    private static RecyclerView layOut(RecyclerView list) {
        // Exact specs of 1080 by 8000 pixels make the RecyclerView bind every row, not only those
        // a normal screen would show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private StubServer.Received last(String path) {
        // The loop keeps the last matching call, so a repeated path yields the newest one. With no
        // match it fails with the whole log.
        StubServer.Received found = null;
        for (StubServer.Received call : app.server.received())
            if (call.path.equals(path))
                found = call;
        if (found == null)
            throw new AssertionError("no request to " + path + ": " + app.server.received());
        return found;
    }

    private static int instanceNo(Intent edit) {
        // The instance number comes from the DELEGATION_DATA extra of the edit intent, and the
        // delete request's path must end with it.
        return ((ESSAssociateDelegationData) edit.getSerializableExtra("DELEGATION_DATA")).getDelegationInstanceNo();
    }
}
