/*
 * Tests the annual vacation plan screen, built straight from an intent that carries an
 * ESSVacPlansData and an ESSBidDateData, with the stub server answering its details load. The
 * first test follows the preference path. The preference screen is started for a result with the
 * week list and the slot map, and the week picked on the week screen is fed back through
 * receiveResult. The second test stops the server so the details load fails, then checks that the
 * preference tap starts nothing and that a zero week start cannot be chosen.
 */
package com.valmeza.android.rws.ess.annualvacation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.reflexisinc.dasess4110.R;
import com.valmeza.android.rws.ess.SignedInApp;
import com.valmeza.android.rws.ess.StartProgram;
import com.valmeza.android.rws.ess.commons.DateUtils;
import com.valmeza.android.rws.ess.model.ESSBidDateData;
import com.valmeza.android.rws.ess.model.ESSVacPlansData;
import com.valmeza.android.rws.ess.util.AppConfig;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The annual vacation plan screen started by its intent: the employee's ranked weeks, the preference screen with the week chosen on the week screen, the audit trail. */
@RunWith(RobolectricTestRunner.class)
public class ESSSubmitAnnualVacationRequestActivityTest {

    private SignedInApp app;

    @After
    public void close() {
        if (app != null)
            app.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsThePlansBidsAndOffersItsWeeks() throws Exception {
        app = SignedInApp.open(null);
        ESSVacPlansData plan = new ESSVacPlansData();
        plan.setPlanId(41);
        plan.setPlanName("Summer vacation plan");
        ESSBidDateData bidDate = new ESSBidDateData();
        // Dates are yyyyMMddHHmmss numbers; only the end date is made relative to now.
        bidDate.setBidStartDate(20250101090000L);
        // the bid closes in ten days and an hour (the plan's dates are yyyyMMddHHmmss numbers)
        bidDate.setBidEndDate(Long.parseLong(LocalDateTime.now().plusDays(10).plusHours(1).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))));
        bidDate.setAwardAnnounceDate(20250120090000L);
        // The screen reads the plan and bid dates from these two extras.
        Intent intent = new Intent(app.slider, ESSSubmitAnnualVacationRequestActivity.class)
                .putExtra("VACATION_PLANS_DATA", plan).putExtra("BID_DATE_DATA", bidDate);
        Activity screen = Robolectric.buildActivity(ESSSubmitAnnualVacationRequestActivity.class, intent).setup().get();
        // settle waits for the details request and its answer to reach the screen.
        StartProgram.settle();

        assertEquals("Summer vacation plan", ((TextView) screen.findViewById(R.id.tv_annual_plan_name)).getText().toString());
        // The last request to the server asks for the week starts and the total slots.
        assertEquals("{\"fetchWeekStarts\":true,\"fetchTotalSlots\":true}", app.server.received().get(app.server.received().size() - 1).body);
        // The bid list has two rows.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.bid_data_recycler_view)).getAdapter().getItemCount());

        screen.findViewById(R.id.ll_enter_preference).performClick();
        Intent preference = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ESSEnterVacationPreferenceActivity.class.getName(), preference.getComponent().getClassName());
        // WEEK_LIST holds the week starts as yyyyMMdd integers, 12 of them here.
        List<Integer> weeks = (List<Integer>) preference.getSerializableExtra("WEEK_LIST");
        assertEquals(12, weeks.size());
        // TOTAL_SLOTS is keyed by the week start as a string, so each lookup converts the integer
        // with String.valueOf.
        Map<String, Integer> slots = (Map<String, Integer>) preference.getSerializableExtra("TOTAL_SLOTS");
        assertEquals(Integer.valueOf(1), slots.get(String.valueOf(weeks.get(4))));
        assertEquals(Integer.valueOf(2), slots.get(String.valueOf(weeks.get(5))));
        Activity enter = Robolectric.buildActivity(ESSEnterVacationPreferenceActivity.class, preference).setup().get();
        assertEquals("10", ((TextView) enter.findViewById(R.id.tv_vacation_days_item)).getText().toString());

        // the week chosen on the week screen comes back with its open slots
        enter.findViewById(R.id.tv_week_starting).performClick();
        Intent weekIntent = shadowOf(enter).getNextStartedActivityForResult().intent;
        Activity weekScreen = Robolectric.buildActivity(ESSVacationWeekStartingActivity.class, weekIntent).setup().get();
        ListView weekList = weekScreen.findViewById(R.id.week_list);
        // Clicks position 4 of the week list, the week that has 1 slot according to the map above.
        weekList.performItemClick(weekList.getAdapter().getView(4, null, weekList), 4, 4);
        shadowOf(enter).receiveResult(weekIntent, shadowOf(weekScreen).getResultCode(), shadowOf(weekScreen).getResultIntent());
        // The chosen week shows as its yyyyMMdd start reformatted to AppConfig.dayMonthYearFormat.
        assertEquals(DateUtils.formatDate(String.valueOf(weeks.get(4)), "yyyyMMdd", AppConfig.dayMonthYearFormat, enter),
                ((TextView) enter.findViewById(R.id.tv_week_starting)).getText().toString());
        // The slot count comes back with the week: slots for weeks.get(4) is 1.
        assertEquals("1", ((TextView) enter.findViewById(R.id.tv_total_slots)).getText().toString());

        screen.findViewById(R.id.btn_audit_trail).performClick();
        // The audit trail starts with a plain startActivity; setup only checks that it builds
        // without throwing.
        Robolectric.buildActivity(ESSVacationAuditTrailActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
    }

    @Test
    public void tapsBeforeTheDetailsOrOnABlankWeekDoNothing() throws Exception {
        app = SignedInApp.open(null);
        ESSVacPlansData plan = new ESSVacPlansData();
        plan.setPlanId(41);
        ESSBidDateData bidDate = new ESSBidDateData();
        // Only the end date is set here.
        bidDate.setBidEndDate(20250115090000L);
        // the details load fails
        app.server.stop();
        Activity screen = Robolectric.buildActivity(ESSSubmitAnnualVacationRequestActivity.class, new Intent(app.slider, ESSSubmitAnnualVacationRequestActivity.class)
                .putExtra("VACATION_PLANS_DATA", plan).putExtra("BID_DATE_DATA", bidDate)).setup().get();
        StartProgram.settle();
        // Anything started during setup is cleared, so the assert below sees only what the tap
        // starts.
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.ll_enter_preference).performClick();
        // Without loaded details, the preference tap starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // a zero week start is a blank row
        Activity weekScreen = Robolectric.buildActivity(ESSVacationWeekStartingActivity.class, new Intent(app.slider, ESSVacationWeekStartingActivity.class)
                .putIntegerArrayListExtra("WEEK_LIST", new ArrayList<>(Arrays.asList(0, 20250106)))).setup().get();
        ListView weekList = weekScreen.findViewById(R.id.week_list);
        // Position 0 holds the zero week start.
        weekList.performItemClick(weekList.getAdapter().getView(0, null, weekList), 0, 0);
        // The week screen stays open, so no result is returned.
        assertFalse(weekScreen.isFinishing());
    }
}
