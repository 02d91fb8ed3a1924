/*
 * Starts the vaccination booking and details activities under Robolectric and checks what their
 * views show. The booking activity must put VaccineAvailabilityFragment in its container, list the
 * offered slots, open the details activity for a clicked slot, and keep a single back stack entry
 * after recreation. The details activity can also be built with no intent, reading the chosen slot
 * from the static AppConfig.selectedSlot, which is why clear() resets that field after each test
 * as well as closing any opened app.
 */
package com.valmeza.android.rws.ess.vaccinationappointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.util.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The vaccination screens started by their intents: the first booking step with the stand-in's slots, and the details of the chosen slot. */
@RunWith(RobolectricTestRunner.class)
public class ESSBookVaacineMainActivityTest {

    /**
     * Opened only by the tests that need a signed-in session; it stays null in the test that
     * builds the details activity alone, hence the null check in clear().
     */
    private SignedInApp app;

    @After
    public void clear() {
        // selectedSlot is static, so a slot left by one test would otherwise be shown by the next
        // details activity.
        AppConfig.selectedSlot = null;
        if (app != null)
            app.close();
    }

    @Test
    public void showsTheStandInsSlotsAndAPickedOneInItsDetails() throws Exception {
        app = SignedInApp.open(null);
        AppCompatActivity booking = Robolectric.buildActivity(ESSBookVaacineMainActivity.class,
                new Intent(app.slider, ESSBookVaacineMainActivity.class)).setup().get();
        // Called after setup and before the view checks, so the slot list is read only after it.
        StartProgram.settle();
        assertTrue(booking.getSupportFragmentManager().findFragmentById(R.id.flVaccineContainer) instanceof VaccineAvailabilityFragment);
        RecyclerView slots = booking.findViewById(R.id.rv_slots);
        assertEquals(2, slots.getAdapter().getItemCount());
        View first = slots.getChildAt(0); // the earlier day first
        assertTrue(((TextView) first.findViewById(R.id.TV_associate)).getText().toString().endsWith("1001 - Riverside"));
        first.performClick();
        // The intent the click started is taken from the shadow and used to build the details
        // activity, so the details shown belong to the clicked slot.
        Activity details = Robolectric.buildActivity(ESSVaccinationDetailsActivity.class, shadowOf(booking).getNextStartedActivity()).setup().get();
        assertEquals("1001 - Riverside\n12 River Road, Springfield, NJ 07081", ((TextView) details.findViewById(R.id.detailsLocationTv)).getText().toString());
        assertEquals("555-0101", ((TextView) details.findViewById(R.id.detailsPhoneNoTv)).getText().toString());
        // Back on the first booking step finishes the booking activity itself.
        booking.onBackPressed();
        assertTrue(booking.isFinishing());
    }

    @Test
    public void aRecreatedBookingKeepsOneFirstStepAndItsButtonStyles() throws Exception {
        app = SignedInApp.open(null);
        ActivityController<ESSBookVaacineMainActivity> controller = Robolectric.buildActivity(ESSBookVaacineMainActivity.class,
                new Intent(app.slider, ESSBookVaacineMainActivity.class)).setup();
        // After recreation the back stack must still hold exactly one entry, so the first step is
        // not added a second time.
        controller.recreate();
        StartProgram.settle();
        ESSBookVaacineMainActivity booking = controller.get();
        assertEquals(1, booking.getSupportFragmentManager().getBackStackEntryCount());
        // The availability button keeps its first-step background drawable after recreation.
        assertEquals(R.drawable.ic_availability_bg, shadowOf(booking.findViewById(R.id.btnAvail).getBackground()).getCreatedFromResId());
    }

    @Test
    public void showsTheChosenSlotWithTheEndPastMidnightWrapped() throws Exception {
        AppointmentSlot slot = new AppointmentSlot();
        slot.setDate(20250301);
        // 1380 + 120 = 1500 minutes, past the 1440 of one day, so the end wraps to 1500 − 1440 =
        // 60, the second argument passed to formatTimeRange below.
        slot.setStartTime(1380);
        slot.setDuration(120);
        slot.setLocationNumber(12);
        slot.setLocationName("Riverside clinic");
        AppointmentSlot.Location location = new AppointmentSlot.Location();
        location.setAddress("12 River Road");
        location.setPhone("555-0101");
        slot.setLocation(location);
        AppConfig.selectedSlot = slot;
        // Built without an intent: the details activity takes its slot from AppConfig.selectedSlot
        // alone.
        Activity details = Robolectric.buildActivity(ESSVaccinationDetailsActivity.class).setup().get();
        String when = ((TextView) details.findViewById(R.id.detailsDateTimeTv)).getText().toString();
        assertTrue(when, when.endsWith(com.valmeza.android.rws.ess.commons.DateUtils.formatTimeRange(1380, 60, details)));
        // Only the end of the location text is compared, as the address comes after the other
        // location text.
        assertTrue(((TextView) details.findViewById(R.id.detailsLocationTv)).getText().toString().endsWith("12 River Road"));
        assertEquals("555-0101", ((TextView) details.findViewById(R.id.detailsPhoneNoTv)).getText().toString());
    }
}
