// Server stand-in (test code): the signed-in employee's own shift requests (ESSMainMyShiftRequest and its tabs,
// SwapShiftRequestFragment, ESSSelectorActivity, ESSAddExtraWorkRequest): advertising one's shift (AD), a swap of it (SW,
// with one associate's shift or with any shift that fits the times, lengths and days asked), asking for extra work (EW)
// and starring the preferred responder. The requests go on the trade board (ShiftTradeEndpoints.add), where colleagues
// see and answer them; its withdraw endpoints take them off. The employee's own requests, and the offers the employee made
// to colleagues' swap and extra-work requests, are added to the days of the week summary (weekly_advanced_summary_url).
// Swap alerts: a swap that gives either associate more than 40 h in the week, or less than 8 h rest between shifts.
package com.valmeza.stub.server.shifts;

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
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

public class MyShiftRequestEndpoints implements EndpointGroup {

    /** The most minutes of work in a week, and the least rest between two shifts. */
    static final int WEEK_LIMIT = 40 * 60, MIN_REST = 8 * 60;

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.register("add_my_advertised_shift_request_url", Access.SESSION, this::advertise);
        server.register("swap_shift_req", Access.SESSION, this::raiseSwap);
        server.register("fetch_swap_alerts", Access.SESSION, this::swapAlerts);
        server.register("add_extra_work_request_url", Access.SESSION, this::askForWork);
        server.register("ind_associate", Access.SESSION, this::associates);
        server.register("ind_associate_crossStore", Access.SESSION, this::associates);
        server.register("select_preference_url", Access.SESSION, this::prefer);
        server.addReplyPart("weekly_advanced_summary_url", this::addMyRequests);
    }

    /** The trade board of this server (found when used: the groups register in name order). */
    private ShiftTradeEndpoints board() {
        return ShiftTradeEndpoints.of(server);
    }

    /** POST add_my_advertised_shift_request_url/{unit}/{iter+week}/{seq} {"notes"}: the caller gives away their coming shift seq. */
    private Reply advertise(Call call) {
        ServerState.Shift shift = call.state.shift(Integer.parseInt(call.param(2)));
        String refusal = ownComingShiftRefusal(call, shift);
        if (refusal != null)
            return refused(refusal);
        ShiftTradeEndpoints.Request request = board().fromShift("AD", shift);
        request.notes = string(call.jsonObject(), "notes");
        board().add(request);
        return Reply.ok(Reply.standard(1, "Your shift is advertised to your colleagues"));
    }

    /**
     * POST swap_shift_req{genShiftId}/{seq}/{unit} {notes, requestDetailsObj}: the caller offers their coming shift seq for a
     * swap. requestDetailsObj.personId names the associate (with shiftSeqNo, their shift) or is 0: any associate whose shift
     * starts and ends between shiftStartTime and shiftEndTime, lasts minDuration to maxDuration, on the shiftDays.
     */
    private Reply raiseSwap(Call call) {
        ServerState.Shift mine = call.state.shift(Integer.parseInt(call.param(1)));
        String refusal = ownComingShiftRefusal(call, mine);
        if (refusal != null)
            return refused(refusal);
        JsonObject body = call.jsonObject();
        JsonObject details = body.has("requestDetailsObj") ? body.getAsJsonObject("requestDetailsObj") : new JsonObject();
        ShiftTradeEndpoints.Request request = board().fromShift("SW", mine);
        request.notes = string(body, "notes");
        request.otherPersonId = integer(details, "personId");
        if (request.otherPersonId != 0) {
            ServerState.Shift theirs = call.state.shift(integer(details, "shiftSeqNo"));
            ServerState.Employee other = call.state.employee(request.otherPersonId);
            if (other == null || request.otherPersonId == call.session.personId)
                return refused("Select the associate to swap with");
            if (theirs == null || theirs.personId != other.personId || theirs.shiftDate < today())
                return refused("Select one of " + other.displayName + "'s coming shifts");
            if (!free(mine.personId, theirs, mine.shiftId) || !free(other.personId, mine, theirs.shiftId))
                return refused("You and " + other.displayName + " cannot take each other's shifts");
            request.wantedShiftId = theirs.shiftId;
        } else {
            request.prefStartTime = integer(details, "shiftStartTime");
            request.prefEndTime = integer(details, "shiftEndTime");
            request.minDuration = integer(details, "minDuration");
            request.maxDuration = integer(details, "maxDuration");
            request.shiftDays = string(details, "shiftDays").replaceAll(",$", "");
            if (request.prefEndTime <= request.prefStartTime)
                return refused("The latest end must be after the earliest start");
            if (request.maxDuration < request.minDuration)
                return refused("The longest length must not be shorter than the shortest");
        }
        board().add(request);
        return Reply.ok(Reply.standard(1, request.otherPersonId != 0
                ? "Your swap request has been sent to " + call.state.employee(request.otherPersonId).displayName
                : "Your shift is offered for a swap"));
    }

    /** POST fetch_swap_alerts/{genShiftId}/{seq}/{unit} with the swap's details: what the swap would break, as a list of texts. */
    private Reply swapAlerts(Call call) {
        JsonArray alerts = new JsonArray();
        ServerState.Shift mine = call.state.shift(Integer.parseInt(call.param(1)));
        JsonObject details = call.jsonObject();
        ServerState.Shift theirs = call.state.shift(integer(details, "shiftSeqNo"));
        if (mine == null || integer(details, "personId") == 0 || theirs == null)
            return Reply.ok(alerts);
        for (String alert : alertsTaking(call.state, mine.personId, theirs, mine))
            alerts.add(alert);
        for (String alert : alertsTaking(call.state, theirs.personId, mine, theirs))
            alerts.add(alert);
        return Reply.ok(alerts);
    }

    /** What the person would break by working the taken shift instead of the given one. */
    private static List<String> alertsTaking(ServerState state, int personId, ServerState.Shift taken, ServerState.Shift given) {
        List<String> alerts = new ArrayList<>();
        String name = state.employee(personId).displayName;
        LocalDate weekStart = ServerState.date(taken.shiftDate).with(TemporalAdjusters.previousOrSame(state.weekStart.getDayOfWeek()));
        int minutes = taken.duration;
        for (ServerState.Shift shift : state.shiftsOf(personId, ServerState.dateKey(weekStart), ServerState.dateKey(weekStart.plusDays(6))))
            if (shift.shiftId != given.shiftId)
                minutes += shift.duration;
        if (minutes > WEEK_LIMIT)
            alerts.add(name + " would work " + String.format("%02d:%02d h", minutes / 60, minutes % 60) + " in the week of " + weekStart);
        long from = start(taken), to = from + taken.duration;
        for (ServerState.Shift shift : state.shifts) {
            if (shift.personId != personId || shift.shiftId == given.shiftId)
                continue;
            long gap = start(shift) >= to ? start(shift) - to : from - (start(shift) + shift.duration);
            if (gap >= 0 && gap < MIN_REST)
                alerts.add(name + " would have less than 8 h rest between the shifts of " + ServerState.date(shift.shiftDate) + " and "
                        + ServerState.date(taken.shiftDate));
        }
        return alerts;
    }

    /**
     * POST add_extra_work_request_url/{unit}/{genShiftId} {startTime, endTime, duration, requestorNotes, shiftDate}: the caller
     * asks for extra work at the store on a coming day, at a time they do not work.
     */
    private Reply askForWork(Call call) {
        JsonObject body = call.jsonObject();
        int date = integer(body, "shiftDate"), startTime = integer(body, "startTime"), duration = integer(body, "duration");
        if (date < today())
            return refused("The day is over");
        if (duration <= 0 || duration > 24 * 60)
            return refused("The end must be after the start");
        if (call.state.store(call.param(0)) == null)
            return refused("Unknown store " + call.param(0));
        ServerState.Shift wanted = new ServerState.Shift();
        wanted.shiftDate = date;
        wanted.startTime = startTime;
        wanted.duration = duration;
        if (!free(call.session.personId, wanted, 0))
            return refused("You already work at that time");
        for (ShiftTradeEndpoints.Request other : board().requests.values())
            if ("EW".equals(other.type) && other.requestorId == call.session.personId && "O".equals(other.status)
                    && overlaps(start(other.shiftDate, other.startTime), other.duration, start(wanted), duration))
                return refused("You already asked for work at that time");
        ShiftTradeEndpoints.Request request = new ShiftTradeEndpoints.Request();
        request.type = "EW";
        request.requestorId = call.session.personId;
        request.shiftDate = date;
        request.startTime = startTime;
        request.duration = duration;
        request.unitId = call.param(0);
        request.staffGroupId = call.employee().primaryStaffGroupId;
        request.notes = string(body, "requestorNotes");
        board().add(request);
        return Reply.ok(Reply.standard(1, "Your request for extra work has been sent"));
    }

    /**
     * POST ind_associate or ind_associate_crossStore/{date} {unitId, loggedInPersonId, ...}: the associates of the store (its own
     * staff) the caller may ask for a swap, by name. The seed names no skills, so every associate of the store qualifies.
     */
    private Reply associates(Call call) {
        String unitId = string(call.jsonObject(), "unitId");
        JsonArray employees = new JsonArray();
        for (ServerState.Employee employee : call.state.employees) {
            if (employee.personId == call.session.personId || !employee.homeUnitId.equals(unitId))
                continue;
            JsonObject json = new JsonObject();
            json.addProperty("id", String.valueOf(employee.personId));
            json.addProperty("empId", employee.employeeId);
            json.addProperty("dispName", employee.displayName);
            employees.add(json);
        }
        JsonObject reply = new JsonObject();
        reply.add("EMPLOYEES", employees);
        return Reply.ok(reply);
    }

    /** POST select_preference_url/{requestNo}/{personId}: the caller prefers that responder to their request; "0" clears it. */
    private Reply prefer(Call call) {
        ShiftTradeEndpoints.Request request = board().requests.get(Integer.parseInt(call.param(0)));
        if (request == null || request.requestorId != call.session.personId || !"O".equals(request.status))
            return refused("You have no open request of that number");
        int personId = Integer.parseInt(call.param(1));
        if (personId == 0) {
            request.preferredResponderId = 0;
            return Reply.ok(Reply.standard(1, "Your preference has been cleared"));
        }
        ShiftTradeEndpoints.Response response = request.responseOf(personId);
        if (response == null || "D".equals(response.status))
            return refused("That associate has not answered your request");
        request.preferredResponderId = personId;
        return Reply.ok(Reply.standard(1, call.state.employee(personId).displayName + " is your preferred responder"));
    }

    // ---- the week summary ----

    /** Each day of the summary gets the caller's own open requests of that day and the offers they made to colleagues' requests. */
    private void addMyRequests(JsonElement reply, Call call) {
        if (!reply.isJsonArray())
            return;
        int personId = call.session.personId;
        for (JsonElement element : reply.getAsJsonArray()) {
            JsonObject day = element.getAsJsonObject();
            int date = day.get("startDate").getAsInt();
            JsonArray advertised = new JsonArray(), swaps = new JsonArray(), extraWork = new JsonArray();
            JsonArray swapOffers = new JsonArray(), workOffers = new JsonArray();
            for (ShiftTradeEndpoints.Request request : sorted()) {
                if (!"O".equals(request.status))
                    continue;
                if (request.requestorId == personId && request.shiftDate == date) {
                    if ("AD".equals(request.type))
                        advertised.add(ownRequestJson(call.state, request));
                    else if ("SW".equals(request.type))
                        swaps.add(swapJson(call.state, request));
                    else if ("EW".equals(request.type))
                        extraWork.add(extraWorkJson(call.state, request));
                }
                ShiftTradeEndpoints.Response offer = request.responseOf(personId);
                ServerState.Shift offered = offer == null ? null : call.state.shift(offer.offeredShiftId);
                if (offered != null && offered.shiftDate == date && !"D".equals(offer.status)) {
                    if ("SW".equals(request.type))
                        swapOffers.add(offerJson(call.state, request));
                    else if ("EW".equals(request.type))
                        workOffers.add(extraWorkJson(call.state, request));
                }
            }
            day.add("advertisedShiftRequests", advertised);
            day.add("swapShiftRequests", swaps);
            day.add("extraWorkRequests", extraWork);
            day.add("responsesToSwapShiftRequests", swapOffers);
            day.add("responsesToExtraWorkRequests", workOffers);
        }
    }

    private List<ShiftTradeEndpoints.Request> sorted() {
        List<ShiftTradeEndpoints.Request> requests = new ArrayList<>(board().requests.values());
        requests.sort((a, b) -> a.requestNo - b.requestNo);
        return requests;
    }

    private static JsonObject ownRequestJson(ServerState state, ShiftTradeEndpoints.Request request) {
        JsonObject json = new JsonObject();
        json.addProperty("requestNo", request.requestNo);
        json.addProperty("shiftSequenceNo", request.shiftId);
        json.addProperty("requestType", request.type);
        json.addProperty("numResponses", request.responses.size());
        json.addProperty("requestorNotes", request.notes);
        json.addProperty("requestorId", request.requestorId);
        json.addProperty("requestorName", state.employee(request.requestorId).displayName);
        json.addProperty("requestedOn", request.requestedAt);
        return json;
    }

    /** A swap request with what it asks for: the associate's shift, or the times, lengths and days wanted. */
    private JsonObject swapJson(ServerState state, ShiftTradeEndpoints.Request request) {
        JsonObject json = ownRequestJson(state, request);
        json.addProperty("otherPersonId", request.otherPersonId);
        ServerState.Shift wanted = state.shift(request.wantedShiftId);
        if (request.otherPersonId != 0 && wanted != null) {
            ServerState.Employee other = state.employee(request.otherPersonId);
            JsonObject shiftJson = board().shiftJson(wanted);
            json.addProperty("otherPersonName", other.displayName);
            json.addProperty("otherPersonStaffGroup", shiftJson.get("staffGroupId").getAsString());
            json.addProperty("otherPersonDepartment", other.homeDeptId);
            json.addProperty("otherPersonShiftStartDate", wanted.shiftDate);
            json.addProperty("otherPersonShiftStartTime", wanted.startTime);
            json.addProperty("otherPersonShiftDuration", wanted.duration);
            json.add("otherPersonTasks", shiftJson.get("wtasks"));
        } else {
            json.addProperty("preferredShiftStartTime", request.prefStartTime);
            json.addProperty("preferredShiftEndTime", request.prefEndTime);
            json.addProperty("preferredMinDuration", request.minDuration);
            json.addProperty("preferredMaxDuration", request.maxDuration);
            json.addProperty("shiftDays", request.shiftDays);
        }
        return json;
    }

    private static JsonObject extraWorkJson(ServerState state, ShiftTradeEndpoints.Request request) {
        JsonObject json = ownRequestJson(state, request);
        json.addProperty("startTime", request.startTime);
        json.addProperty("endTime", request.startTime + request.duration);
        json.addProperty("duration", request.duration);
        return json;
    }

    /** A colleague's swap request the caller offered a shift to, with the colleague's shift. */
    private JsonObject offerJson(ServerState state, ShiftTradeEndpoints.Request request) {
        JsonObject json = ownRequestJson(state, request);
        ServerState.Shift theirs = state.shift(request.shiftId);
        json.addProperty("startTime", theirs.startTime);
        json.addProperty("endTime", theirs.startTime + theirs.duration);
        json.addProperty("duration", theirs.duration);
        json.addProperty("requestorShiftStartDate", theirs.shiftDate);
        json.addProperty("requestorShiftStartTime", theirs.startTime);
        json.addProperty("requestorShiftDuration", theirs.duration);
        JsonObject shiftJson = board().shiftJson(theirs);
        json.addProperty("requestorStaffGroup", shiftJson.get("staffGroupId").getAsString());
        json.addProperty("requestorDepartment", theirs.deptId);
        json.add("requestorTasks", shiftJson.get("wtasks"));
        return json;
    }

    // ---- helpers ----

    /** Why the shift is not one of the caller's coming shifts free to offer, or null. */
    private String ownComingShiftRefusal(Call call, ServerState.Shift shift) {
        if (shift == null || shift.personId != call.session.personId)
            return "Select one of your shifts";
        if (shift.shiftDate < today())
            return "The shift is over";
        for (ShiftTradeEndpoints.Request request : board().requests.values())
            if (request.shiftId == shift.shiftId && request.requestorId == shift.personId && "O".equals(request.status))
                return "The shift is already on the trade board";
        return null;
    }

    /** Whether the person has no shift overlapping that one (other than the shift they give away). */
    private boolean free(int personId, ServerState.Shift taken, int givenShiftId) {
        return board().free(personId, taken.shiftDate, taken.startTime, taken.duration, givenShiftId);
    }

    private static boolean overlaps(long from1, int duration1, long from2, int duration2) {
        return from1 < from2 + duration2 && from2 < from1 + duration1;
    }

    /** Minutes from the epoch to the shift's start. */
    private static long start(ServerState.Shift shift) {
        return start(shift.shiftDate, shift.startTime);
    }

    private static long start(int date, int startTime) {
        return ServerState.date(date).toEpochDay() * 1440 + startTime;
    }

    private static int today() {
        return ServerState.dateKey(LocalDate.now());
    }

    private static Reply refused(String message) {
        return Reply.ok(Reply.standard(-1, message));
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    /** A number sent as a number or as text ("" and null: 0). */
    private static int integer(JsonObject json, String key) {
        String value = string(json, key).trim();
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
