package com.valmeza.android.rws.ess.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.valmeza.android.rws.ess.model.ESSAccrualContextData;
import com.valmeza.android.rws.ess.model.ESSLeaveBalance;
import com.valmeza.android.rws.ess.model.ESSStandardResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Object parse(String response, int type) {
        return new ResponseParser().parse(response, type, "JSON", context);
    }

    @Test
    public void standardResponseNeedsStatusCodeAndMessage() {
        ESSStandardResponse saved = (ESSStandardResponse) parse("{\"statusCode\":1,\"message\":\"Saved\"}", 17);
        assertEquals("1", saved.getStatusCode());
        assertEquals("Saved", saved.getMessage());

        assertNull(parse("{\"statusCode\":1}", 17));
        assertNull(parse("{\"statusCode\":1,\"mess", 17));
        assertNull(new ResponseParser().parse("{\"statusCode\":1,\"message\":\"Saved\"}", 17, "XML", context));
    }

    @Test
    public void accrualContextGivesBalancesAndNullForNoAnswer() {
        ESSAccrualContextData accruals = (ESSAccrualContextData) parse("{\"totalLeaveDays\":\"3\",\"employeeAccrualBalanceBO\":"
                + "[{\"entType\":\"VAC\",\"total\":80,\"used\":16,\"balance\":64,\"tmoffCd\":\"V\",\"nextAwardDate\":null}]}", 41);
        assertEquals(3, accruals.getTotalLeaveDays());
        ESSLeaveBalance vacation = accruals.getLeaveBalanceList().get(0);
        assertEquals("VAC", vacation.getType());
        assertEquals(64, vacation.getBalance(), 0);
        assertEquals(0, vacation.getNextAwardDate());

        // RwsHttpUtil's answers when no server answered: "" (no network) and "NC" (the call failed)
        assertNull(parse("", 41));
        assertNull(parse("NC", 41));
        assertNull(parse("{\"totalLeaveDays\":\"three\"}", 41));
    }
}
