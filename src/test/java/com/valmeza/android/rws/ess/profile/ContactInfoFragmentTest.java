/*
 * Robolectric tests for the contact tab, at index 1 of the profile screen. Each test signs in,
 * opens PROFILE from the slider and selects the tab. The first test edits fields, picks carrier
 * and state through their list activities with pick(), saves, checks the body sent to
 * ess/profile/contact/update and then reloads the screen. Others cancel an edit, reject a
 * malformed office e-mail without any request, and null the static contactInfo to see the fields
 * cleared. The helpers last, message, showing and text come from ProfileFragmentTest; after each
 * test editMode is reset and the app closed.
 */
package com.valmeza.android.rws.ess.profile;

import static com.valmeza.android.rws.ess.profile.ProfileFragmentTest.last;
import static com.valmeza.android.rws.ess.profile.ProfileFragmentTest.message;
import static com.valmeza.android.rws.ess.profile.ProfileFragmentTest.showing;
import static com.valmeza.android.rws.ess.profile.ProfileFragmentTest.text;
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

import com.google.android.material.tabs.TabLayout;
import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.dashboard.ESSSliderActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contact tab of the profile: edit the contact info, pick the mobile carrier and the state, save; cancel; a bad e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoFragmentTest {

    /**
     * Set by openContactTab() and closed after each test.
     */
    private SignedInApp app;

    @After
    public void close() {
        // editMode is static, so without this reset a value set in one test could still be there
        // in the next test run in the same class loader.
        ProfileFragment.editMode = false;
        if (app != null)
            app.close();
    }

    @Test
    public void savesTheEditedContactInfoAndTheNextLoadShowsIt() throws Exception {
        View screen = openContactTab();
        // Seeded values as loaded; every editable field starts disabled.
        assertEquals("555-0160", text(screen, R.id.et_home_no));
        assertEquals("Verizon", text(screen, R.id.tv_mobileCarrier));
        assertEquals("New Jersey", text(screen, R.id.et_state));
        assertEquals("United States", ((Spinner) screen.findViewById(R.id.spinner_country)).getSelectedItem());
        assertEquals("Sam Morgan", text(screen, R.id.et_ec1_contact));
        // The second emergency contact block is hidden for the seeded record.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_emergency_contact_info_2).getVisibility());
        assertFalse(screen.findViewById(R.id.et_home_no).isEnabled());

        screen.findViewById(R.id.btn_edit).performClick();
        // Idling applies the main-thread work the edit tap posted before the enabled state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.et_home_no).isEnabled());
        // In edit mode the work phone stays disabled; the message gives the reason, no EDIT right.
        assertFalse("work phone has no EDIT right", screen.findViewById(R.id.et_office_phone).isEnabled());
        ((TextView) screen.findViewById(R.id.et_home_no)).setText("555-0199");
        // Each pick opens the list screen, taps the matching row and returns its result to the
        // slider, which updates the field.
        pick(screen.findViewById(R.id.tv_mobileCarrier), ESSSelectMobileCarrierActivity.class, R.id.mobilecarrier_recycler_view, R.id.TV_associate, "T-Mobile");
        pick(screen.findViewById(R.id.et_state), ESSSelectStateActivity.class, R.id.rv_state_selection, R.id.tv_state, "New York");
        assertEquals("T-Mobile", text(screen, R.id.tv_mobileCarrier));
        assertEquals("New York", text(screen, R.id.et_state));

        screen.findViewById(R.id.btn_save).performClick();
        StartProgram.settle();
        JSONObject sent = new JSONObject(last(app.server, "ess/profile/contact/update").body);
        assertEquals("555-0199", sent.getString("homePhone"));
        assertEquals("T-Mobile", sent.getString("mobileCarrier"));
        // The screen shows the state name but the request sends its code, NY; the country
        // spinner's United States goes as US.
        assertEquals("NY", sent.getString("stateCd"));
        assertEquals("US", sent.getString("countryCd"));
        // showing() lists the latest dialog first, so index 0 is the save confirmation.
        assertEquals("Your contact information was saved", message(showing().get(0)));
        showing().get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartProgram.settle();

        // Reopening the screen loads the record again, so the saved values must come back and edit
        // mode must be off.
        app.slider.openScreen(ESSSliderActivity.PROFILE);
        screen = contactTab();
        assertEquals("555-0199", text(screen, R.id.et_home_no));
        assertEquals("T-Mobile", text(screen, R.id.tv_mobileCarrier));
        assertEquals("New York", text(screen, R.id.et_state));
        assertFalse(screen.findViewById(R.id.et_home_no).isEnabled());
    }

    @Test
    public void cancelDiscardsTheEditsAndAMalformedEmailIsNotSent() throws Exception {
        View screen = openContactTab();
        screen.findViewById(R.id.btn_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) screen.findViewById(R.id.et_home_no)).setText("555-0111");
        screen.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel asks for confirmation; the positive button discards the edit, so the home number
        // returns to 555-0160.
        showing().get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("555-0160", text(screen, R.id.et_home_no));
        assertFalse(screen.findViewById(R.id.et_home_no).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_edit).getVisibility());

        // The request count is taken before saving, so an equal count afterwards shows the bad
        // address sent nothing.
        int calls = app.server.received().size();
        screen.findViewById(R.id.btn_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) screen.findViewById(R.id.et_office_email)).setText("alex.morgan.example.com");
        screen.findViewById(R.id.btn_save).performClick();
        StartProgram.settle();
        // The error text is compared with the string resource rather than a literal.
        assertEquals(app.slider.getString(R.string.R_1000000000661), message(showing().get(0)));
        assertEquals(calls, app.server.received().size());
    }

    @Test
    public void withoutAContactRecordTheTabClearsAndTheStateViewStillOpensThePicker() throws Exception {
        View screen = openContactTab();
        // as when the contact fetch failed
        ContactInfoFragment.contactInfo = null;
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(0).select();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        StartProgram.settle();
        // The emergency contact city is cleared to an empty string.
        assertEquals("", text(screen, R.id.et_ec1_city));
        screen.findViewById(R.id.et_ec1_state).performClick();
        // The state field still starts ESSSelectStateActivity for a result from the slider.
        assertEquals(ESSSelectStateActivity.class.getName(), shadowOf(app.slider).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private View openContactTab() throws Exception {
        app = SignedInApp.open(null);
        app.slider.openScreen(ESSSliderActivity.PROFILE);
        return contactTab();
    }

    /**
     * Waits 300 ms of virtual time and settles before reading the fragment, then selects the
     * contact tab and settles again.
     */
    private View contactTab() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StartProgram.settle();
        View screen = app.slider.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        StartProgram.settle();
        return screen;
    }

    /** Taps the field, picks the row with that text in the list screen it opens and hands the result back. */
    private void pick(View field, Class<? extends Activity> picker, int listId, int rowTextId, String choice) {
        field.performClick();
        // The shadow records the activity started for result, and its intent is later used to
        // match the result.
        Intent intent = shadowOf(app.slider).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        // The picker is built from the same intent so it receives any extras the fragment put in
        // it.
        Activity list = Robolectric.buildActivity(picker, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(listId);
        // Only the rows the RecyclerView has laid out as children are searched.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i).findViewById(rowTextId)).getText().toString().equals(choice))
                rows.getChildAt(i).performClick();
        // A tap on the matching row finishes the picker; if no row matched, the activity keeps
        // running and this fails naming the choice.
        assertTrue(choice + " not offered", list.isFinishing());
        // Delivers the picker's result code and data to the slider under the original request
        // intent; idling lets the fragment apply the result.
        shadowOf(app.slider).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
