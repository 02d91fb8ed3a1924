/*
 * Checks that ResponseParser turns JSON answer strings into the model object picked by an integer
 * type code, and returns null when the text is cut off, lacks a required field, is not declared as
 * JSON, or holds a value of the wrong kind. Every case goes through the parse helper, which fixes
 * the format to JSON and passes the Robolectric application context, so the tests share nothing
 * beyond that context.
 */
package com.valmeza.android.rws.ess.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.valmeza.android.rws.ess.model.ESSAccrualContextData;
import com.valmeza.android.rws.ess.model.ESSLeaveBalance;
import com.valmeza.android.rws.ess.model.ESSProfileData;
import com.valmeza.android.rws.ess.model.ESSRequestList;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;
import com.valmeza.android.rws.ess.timecard.model.TimecardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A new parser is built for each call, so no parser state carries from one assertion to the
     * next.
     */
    private Object parse(String response, int type) {
        return new ResponseParser().parse(response, type, "JSON", context);
    }

    @Test
    public void standardResponseNeedsStatusCodeAndMessage() {
        ESSStandardResponse saved = (ESSStandardResponse) parse("{\"statusCode\":1,\"message\":\"Saved\"}", 17);
        assertEquals("1", saved.getStatusCode());
        assertEquals("Saved", saved.getMessage());

        // A missing message rejects the whole answer instead of returning an object with a null
        // message, and a truncated body gives null instead of throwing.
        assertNull(parse("{\"statusCode\":1}", 17));
        assertNull(parse("{\"statusCode\":1,\"mess", 17));
        // The same well-formed body declared as "XML" yields null, so callers must pass the format
        // the body really has.
        assertNull(new ResponseParser().parse("{\"statusCode\":1,\"message\":\"Saved\"}", 17, "XML", context));
    }

    @Test
    public void aNullDateOrAnEmptyTimeKeepsTheRestOfTheAnswer() {
        ESSProfileData profile = (ESSProfileData) parse("{\"firstName\":\"Alex\",\"dateOfHire\":null,\"dateOfBirth\":null}", 11);
        assertEquals("Alex", profile.getFirstName());
        // A JSON null date reads as 0 instead of failing the parse, and the other fields such as
        // the first name are kept.
        assertEquals(0L, (long) profile.getDateOfHire());

        assertEquals(12, ((TimecardData) parse("{\"timecardId\":12,\"lastUpdateTime\":null}", 25)).getTimecardId());

        ESSRequestList requests = (ESSRequestList) parse("[{\"availCd\":\"D\",\"effDateSkey\":\"20240506\",\"endDateSkey\":\"20240506\","
                + "\"reasonCd\":\"VAC\",\"paidFlag\":\"Y\",\"reqStatusCd\":\"R\",\"empComment\":\"Trip\",\"leaveReqId\":4,"
                + "\"apprDecBy\":\"\",\"requestedBy\":\"E501\",\"startTime\":\"\",\"endTime\":\"\",\"employeeAvailableHoursDetail\":\"\"}]", 3);
        // Empty strings for the start time, end time and hours detail do not drop the request; the
        // comment of entry 0 still reads back.
        assertEquals("Trip", requests.getReqObj(0).getReqComment());
    }

    @Test
    public void accrualContextGivesBalancesAndNullForNoAnswer() {
        ESSAccrualContextData accruals = (ESSAccrualContextData) parse("{\"totalLeaveDays\":\"3\",\"employeeAccrualBalanceBO\":"
                + "[{\"entType\":\"VAC\",\"total\":80,\"used\":16,\"balance\":64,\"tmoffCd\":\"V\",\"nextAwardDate\":null}]}", 41);
        // The count arrives as the string "3" and is read as the number 3.
        assertEquals(3, accruals.getTotalLeaveDays());
        ESSLeaveBalance vacation = accruals.getLeaveBalanceList().get(0);
        assertEquals("VAC", vacation.getType());
        assertEquals(64, vacation.getBalance(), 0);
        // A null next award date reads as 0 here as well.
        assertEquals(0, vacation.getNextAwardDate());

        // RwsHttpUtil's answers when no server answered: "" (no network) and "NC" (the call failed)
        assertNull(parse("", 41));
        assertNull(parse("NC", 41));
        // A non-numeric string in the numeric count gives null for the whole answer, not a partly
        // filled object.
        assertNull(parse("{\"totalLeaveDays\":\"three\"}", 41));
    }
}
