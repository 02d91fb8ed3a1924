// Server stand-in (test code): the self-edit timecard (AdvanceTimecardFragment) changes the employee's own week. Its
// punches are the server's (ServerState.punches), so an added punch shows on the week that TimecardEndpoints builds, a
// moved one shows its new time (and an audit with the time it had), a deleted one is gone; special pays go to the
// timecard group's week. Rules: only the employee's own week, and only while TimecardEndpoints.editable says so (begun,
// not signed); the body's timecardId must be that week's; a punch's day must lie in the week and not after today; two
// punches of the employee may not share a day and minute. department_list/{unit id}: the departments of a known store.
package com.valmeza.stub.server.timecard;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmeza.stub.server.Access;
import com.valmeza.stub.server.Call;
import com.valmeza.stub.server.EndpointGroup;
import com.valmeza.stub.server.Reply;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class TimecardPunchEndpoints implements EndpointGroup {

    private ServerState state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        server.register("timecard_add_punch", Access.SESSION, call -> change(call, "A"));
        server.register("timecard_edit_punch", Access.SESSION, call -> change(call, "M"));
        server.register("timecard_delete_punch", Access.SESSION, call -> change(call, "D"));
        server.register("department_list", Access.SESSION, this::departments);
    }

    /** GET department_list/{unit id}: [{deptId, deptName, deptType, parentDept, deptLevel}]; [] for an unknown unit. */
    private Reply departments(Call call) {
        if (call.param(0) == null || state.store(call.param(0)) == null)
            return Reply.ok(new JsonArray());
        return Reply.ok(new Gson().toJsonTree(state.departments));
    }

    /** POST timecard_{add|edit|delete}_punch/{person id}/{week start} {timecardId, actuals: [...], specialPays: [...]}. */
    private Reply change(Call call, String action) {
        ServerState.Employee employee = call.employee();
        if (employee == null || !String.valueOf(employee.personId).equals(call.param(0)) || call.param(1) == null)
            return Reply.failure("Not your timecard");
        TimecardEndpoints timecards = TimecardEndpoints.of(state);
        LocalDate weekStart = timecards.weekStartOf(ServerState.date(Integer.parseInt(call.param(1))));
        if (!timecards.editable(employee.personId, weekStart))
            return Reply.failure("This timecard cannot be changed");
        JsonObject body = call.jsonObject();
        if (!body.has("timecardId") || body.get("timecardId").getAsInt() != timecards.timecardId(employee.personId, weekStart))
            return Reply.failure("No such timecard");
        int from = ServerState.dateKey(weekStart), to = ServerState.dateKey(weekStart.plusDays(6));
        int today = ServerState.dateKey(LocalDate.now());
        JsonArray actuals = body.has("actuals") && body.get("actuals").isJsonArray() ? body.getAsJsonArray("actuals") : new JsonArray();
        JsonArray pays = body.has("specialPays") && body.get("specialPays").isJsonArray() ? body.getAsJsonArray("specialPays") : new JsonArray();
        if ("A".equals(action) && pays.size() > 0) {
            for (JsonElement element : pays) {
                JsonObject pay = element.getAsJsonObject();
                int date = pay.get("segmentDate").getAsInt();
                double amount = pay.has("amount") ? pay.get("amount").getAsDouble() : 0;
                if (date < from || date > to)
                    return Reply.failure("The day is not in the week");
                if (amount <= 0 || !pay.has("payCode"))
                    return Reply.failure("Enter a pay code and an amount");
                timecards.addSpecialPay(employee.personId, date, pay.get("payCode").getAsString(), amount,
                        text(pay, "unitId", employee.homeUnitId), text(pay, "deptId", employee.homeDeptId));
            }
            return Reply.success("Special pay added");
        }
        if (actuals.size() == 0)
            return Reply.failure("No punch");
        for (JsonElement element : actuals) {
            JsonObject actual = element.getAsJsonObject();
            int punchId = actual.has("adjPunchId") ? actual.get("adjPunchId").getAsInt() : 0;
            ServerState.Punch punch = null;
            for (ServerState.Punch candidate : state.punchesOf(employee.personId, from, to))
                if (candidate.punchId == punchId)
                    punch = candidate;
            if (!"A".equals(action) && punch == null)
                return Reply.failure("No such punch");
            if ("D".equals(action)) {
                state.punches.remove(punch);
                continue;
            }
            long actualTime = actual.get("actualTime").getAsLong();
            int date = (int) (actualTime / 1000000), time = (int) (actualTime / 10000 % 100) * 60 + (int) (actualTime / 100 % 100);
            if (date < from || date > to)
                return Reply.failure("The day is not in the week");
            if (date > today)
                return Reply.failure("A punch cannot be in the future");
            for (ServerState.Punch other : state.punchesOf(employee.personId, date, date))
                if (other != punch && other.time == time)
                    return Reply.failure("There is a punch at that time");
            if (punch == null) {
                punch = new ServerState.Punch();
                punch.personId = employee.personId;
                punch.transactionType = actual.get("transactionType").getAsInt();
                punch.punchDate = date;
                punch.time = time;
                apply(punch, actual, employee);
                state.addPunch(punch);
            } else {
                if (punch.originalTime == null)
                    punch.originalTime = punch.time;
                punch.punchDate = date;
                punch.time = time;
                apply(punch, actual, employee);
                punch.editedBy = employee.employeeId;
                punch.editedOn = Long.parseLong(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
            }
        }
        return Reply.success("A".equals(action) ? "Punch added" : "D".equals(action) ? "Punch deleted" : "Punch saved");
    }

    private static void apply(ServerState.Punch punch, JsonObject actual, ServerState.Employee employee) {
        punch.unitId = text(actual, "unitId", employee.homeUnitId);
        punch.deptId = text(actual, "deptId", employee.homeDeptId);
        punch.activityCode = text(actual, "activityCode", punch.activityCode);
        punch.reasonCode = text(actual, "reasonCode", punch.reasonCode);
    }

    /** The member's text, or the fallback when it is missing or empty. */
    private static String text(JsonObject json, String name, String fallback) {
        return json.has(name) && !json.get(name).isJsonNull() && !json.get(name).getAsString().isEmpty() ? json.get(name).getAsString() : fallback;
    }
}
