package com.valmeza.android.rws.ess.vaccinationappointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.util.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The vaccination screens started by their intents: the booking steps, and the details of the chosen slot. */
@RunWith(RobolectricTestRunner.class)
public class ESSBookVaacineMainActivityTest {

    @After
    public void clear() {
        AppConfig.selectedSlot = null;
    }

    @Test
    public void startsOnTheAvailabilityStepAndBackCloses() throws Exception {
        AppCompatActivity booking = Robolectric.buildActivity(ESSBookVaacineMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ESSBookVaacineMainActivity.class)).setup().get();
        StartProgram.settle();
        assertTrue(booking.getSupportFragmentManager().findFragmentById(R.id.flVaccineContainer) instanceof VaccineAvailabilityFragment);
        assertEquals(1, booking.getSupportFragmentManager().getBackStackEntryCount());
        booking.onBackPressed();
        assertTrue(booking.isFinishing());
    }

    @Test
    public void showsTheChosenSlotWithTheEndPastMidnightWrapped() throws Exception {
        AppointmentSlot slot = new AppointmentSlot();
        slot.setDate(20250301);
        slot.setStartTime(1380);
        slot.setDuration(120);
        slot.setLocationNumber(12);
        slot.setLocationName("Riverside clinic");
        AppointmentSlot.Location location = new AppointmentSlot.Location();
        location.setAddress("12 River Road");
        location.setPhone("555-0101");
        slot.setLocation(location);
        AppConfig.selectedSlot = slot;
        Activity details = Robolectric.buildActivity(ESSVaccinationDetailsActivity.class).setup().get();
        String when = ((TextView) details.findViewById(R.id.detailsDateTimeTv)).getText().toString();
        assertTrue(when, when.endsWith(com.valmeza.android.rws.ess.commons.DateUtils.formatTimeRange(1380, 60, details)));
        assertTrue(((TextView) details.findViewById(R.id.detailsLocationTv)).getText().toString().endsWith("12 River Road"));
        assertEquals("555-0101", ((TextView) details.findViewById(R.id.detailsPhoneNoTv)).getText().toString());
    }
}
