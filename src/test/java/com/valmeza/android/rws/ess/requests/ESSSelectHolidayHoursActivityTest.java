/*
 * Checks that hours typed on the holiday hours screen end up in the day-off request the stub
 * server receives. The test signs in as a particular seed user, fills a day off, enters 4 hours
 * and hands the hours screen's result back to the add screen. It then submits, finds the last
 * matching POST and reads its body as JSON.
 */
package com.valmeza.android.rws.ess.requests;

import static com.valmeza.android.rws.ess.requests.RequestScreens.click;
import static com.valmeza.android.rws.ess.requests.RequestScreens.fillDayOff;
import static com.valmeza.android.rws.ess.requests.RequestScreens.returnResult;
import static com.valmeza.android.rws.ess.requests.RequestScreens.started;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.reflexisinc.dasess4110.R;
import com.valmeza.stub.server.StubServer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The holiday hours a day off asks for when the employee's config turns them on (ENABLE_EMPLOYEE_AVAILABLE_HRS). */
@RunWith(RobolectricTestRunner.class)
public class ESSSelectHolidayHoursActivityTest {

    private RequestScreens screens;

    @After
    public void close() {
        if (screens != null)
            screens.close();
    }

    @Test
    public void theHoursGivenForTheDayGoWithTheDayOff() throws Exception {
        // Signs in as the seed employee with this user id instead of the first one.
        screens = RequestScreens.open("cnguyen");
        ESSAddRequestActivity add = screens.addScreen();
        LocalDate monday = screens.nextWeek(1);
        fillDayOff(add, monday, "Vacation");

        click(add, R.id.holidayHoursTV);
        ESSSelectHolidayHoursActivity hours = started(add, ESSSelectHolidayHoursActivity.class);
        ((EditText) hours.findViewById(R.id.et_holiday_hours)).setText("4");
        click(hours, R.id.btn_done);
        // returnResult asserts that the hours screen has finished, then delivers its result to the
        // add screen.
        returnResult(hours, add);
        screens.submit(add);

        // The loop keeps overwriting, so it holds the last day-off POST body.
        String sent = null;
        for (StubServer.Received received : screens.app.server.received())
            if (received.method.equals("POST") && received.path.equals("ess/leave/day-off"))
                sent = received.body;
        JSONArray days = new JSONObject(sent).getJSONArray("employeeAvailableHoursDetail");
        assertEquals(1, days.length());
        // The date is sent as BASIC_ISO_DATE: eight digits, year, month, day.
        assertEquals(monday.format(DateTimeFormatter.BASIC_ISO_DATE), days.getJSONObject(0).getString("leaveDateSkey"));
        // A delta of 0 demands exactly 4.0.
        assertEquals(4.0, days.getJSONObject(0).getDouble("hours"), 0);
    }
}
