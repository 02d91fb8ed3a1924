// Server stand-in (test code): day-off and time-off requests, the accrual context the leave screens load (reasons,
// balances, duration, conflicts), the store's limit of associates on leave, the absence calendar, and the list of
// availability requests shown beside the leave requests (the availability area puts its own requests in that reply).
// State: the requests of every employee, seeded from the seed's "leaveRequests" (week/day relative to the current week,
// as shifts are), plus what the app adds; a deleted request is gone, a cancelled one keeps status "C". A balance on a
// date is its seeded total less the seeded use and the hours of the employee's approved requests begun by that date,
// so cancelling an approved request gives its hours back. Statuses: R requested (not reviewed), A approved, D denied,
// C cancelled.
// Conflicts: the employee's shifts in the requested time, and the requested days an approved availability of the seed's
// "availabilityRequests" marks as non-working.
package com.valmeza.stub.server.requests;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.valmeza.stub.server.Access;
import com.valmeza.stub.server.Call;
import com.valmeza.stub.server.EndpointGroup;
import com.valmeza.stub.server.Reply;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class LeaveRequestEndpoints implements EndpointGroup {

    /** One day-off ("D") or time-off ("T") request; times are minutes after midnight, dates yyyyMMdd. */
    static final class LeaveRequest {
        int leaveReqId, personId, effDateSkey, endDateSkey, startTime, endTime, dueByDateSkey;
        String availCd, reasonCd, reqStatusCd, empComment = "", mgrComment = "", apprDecBy = "", requestedBy;
        long requestedOn, apprDecOn;
        JsonArray availableHours = new JsonArray();

        boolean open() {
            return "R".equals(reqStatusCd) || "A".equals(reqStatusCd);
        }

        boolean covers(int dateKey) {
            return effDateSkey <= dateKey && dateKey <= endDateSkey;
        }
    }

    /** A permanent ("P") or temporary ("T") availability request; nonWorkDays are Calendar weekdays (1 = Sunday). */
    static final class AvailabilityRequest {
        int personId, effDateSkey, endDateSkey, rotationValue;
        String permTempInd, reqStatusCd, lastUser, requestedOn;
        final Set<Integer> nonWorkDays = new LinkedHashSet<>();
    }

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter DISPLAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final int HOURS_PER_DAY = 8;

    private final List<LeaveRequest> requests = new CopyOnWriteArrayList<>();
    private final List<AvailabilityRequest> availabilityRequests = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextRequestId = new AtomicInteger(1);
    /** The seed's "leaveLimits": unit id -> {MAX_NO_OF_DAYOFFS_IN_STORE, MAX_NO_OF_TIMEOFFS_IN_STORE}. */
    private JsonObject limits = new JsonObject();
    private ServerState state;

    @Override
    public void register(StubServer server) {
        seed(server.state());
        server.addConfigPart(this::addConfig);
        server.register("leave_req_list", Access.SESSION, this::list);
        server.register("leave_req_avail_list", Access.SESSION, this::availabilityList);
        server.register("fetch_accrual_data", Access.SESSION, this::accrualContext);
        server.register("day_off_req", Access.SESSION, call -> save(call, "D"));
        server.register("time_off_req", Access.SESSION, call -> save(call, "T"));
        server.register("controller/ess/dayoff", Access.SESSION, call -> delete(call, "D"));
        server.register("controller/ess/timeoff", Access.SESSION, call -> delete(call, "T"));
        server.register("cancel_appr_dayoff", Access.SESSION, call -> cancel(call, "D"));
        server.register("cancel_appr_timeoff", Access.SESSION, call -> cancel(call, "T"));
        server.register("fetch_reason_codes", Access.SESSION, call -> Reply.ok(reasons(call.state, null, call.employee())));
        server.register("fetch_reason_codes_data", Access.SESSION, call -> Reply.ok(reasons(call.state, categories(call.json()), call.employee())));
        server.register("max_associates_on_leave_exceeded", Access.SESSION, this::maxOnLeave);
        server.register("associate_name_details", Access.SESSION, this::names);
        server.register("absence_calendar_url", Access.SESSION, this::absenceCalendar);
    }

    private void seed(ServerState state) {
        this.state = state;
        JsonElement seeded = state.seedSection("leaveRequests");
        for (JsonElement element : seeded == null ? new JsonArray() : seeded.getAsJsonArray()) {
            JsonObject json = element.getAsJsonObject();
            LeaveRequest request = new LeaveRequest();
            request.leaveReqId = nextRequestId.getAndIncrement();
            request.personId = json.get("personId").getAsInt();
            request.availCd = json.get("availCd").getAsString();
            LocalDate start = state.weekStart.plusWeeks(json.get("week").getAsInt()).plusDays(json.get("day").getAsInt());
            request.effDateSkey = ServerState.dateKey(start);
            request.endDateSkey = ServerState.dateKey(start.plusDays(json.has("days") ? json.get("days").getAsInt() - 1 : 0));
            request.startTime = json.has("startTime") ? json.get("startTime").getAsInt() : 0;
            request.endTime = json.has("endTime") ? json.get("endTime").getAsInt() : 0;
            request.dueByDateSkey = request.effDateSkey;
            request.reasonCd = json.get("reasonCd").getAsString();
            request.reqStatusCd = json.get("reqStatusCd").getAsString();
            request.empComment = json.has("empComment") ? json.get("empComment").getAsString() : "";
            request.mgrComment = json.has("mgrComment") ? json.get("mgrComment").getAsString() : "";
            request.requestedBy = state.employee(request.personId).employeeId;
            // requested two weeks and decided one week before the start, or before this week for a later start: in the past
            LocalDate past = start.isBefore(state.weekStart) ? start : state.weekStart;
            request.requestedOn = stamp(past.minusWeeks(2).atTime(10, 0));
            if (json.has("apprDecBy")) {
                request.apprDecBy = json.get("apprDecBy").getAsString();
                request.apprDecOn = stamp(past.minusWeeks(1).atTime(9, 30));
            }
            requests.add(request);
        }
        seeded = state.seedSection("availabilityRequests");
        for (JsonElement element : seeded == null ? new JsonArray() : seeded.getAsJsonArray()) {
            JsonObject json = element.getAsJsonObject();
            AvailabilityRequest request = new AvailabilityRequest();
            request.personId = json.get("personId").getAsInt();
            LocalDate start = state.weekStart.plusWeeks(json.get("week").getAsInt());
            request.effDateSkey = ServerState.dateKey(start);
            request.endDateSkey = ServerState.dateKey(start.plusWeeks(json.get("weeks").getAsInt()).minusDays(1));
            request.permTempInd = json.get("permTempInd").getAsString();
            request.rotationValue = 1;
            request.reqStatusCd = json.get("reqStatusCd").getAsString();
            request.lastUser = state.employee(request.personId).employeeId;
            request.requestedOn = String.valueOf(stamp((start.isBefore(state.weekStart) ? start : state.weekStart).minusWeeks(1).atTime(8, 0)));
            for (JsonElement day : json.getAsJsonArray("nonWorkDays"))
                request.nonWorkDays.add(day.getAsInt());
            availabilityRequests.add(request);
        }
        JsonElement seededLimits = state.seedSection("leaveLimits");
        if (seededLimits != null)
            limits = seededLimits.getAsJsonObject();
    }

    /**
     * The leave settings of the caller's home store (unitAttrMap), the request status and type names, whether a day off
     * asks for holiday hours (uicMap.empAvailableHrs, no), and the reasons by type (requestTypeMap); added beside what
     * other areas put in the same maps.
     */
    private void addConfig(JsonObject config, Call call) {
        ServerState.Employee employee = call.employee();
        JsonObject unitAttributes = map(config, "unitAttrMap");
        if (employee != null && limits.has(employee.homeUnitId))
            for (String name : limits.getAsJsonObject(employee.homeUnitId).keySet())
                unitAttributes.addProperty(name, limits.getAsJsonObject(employee.homeUnitId).get(name).getAsString());
        JsonObject codesets = map(config, "codesetIdVsValueVsDescriptionMap");
        // the names the absence calendar's filter compares with
        names(codesets, "ESS_REQ_STATUS", "R", "Not Reviewed", "A", "Approved", "D", "Denied", "C", "Canceled");
        names(codesets, "RWS_REQ_TYPE_CD", "DO", "Day Off", "TO", "Time Off", "AB", "Availability");
        names(codesets, "ESS_REQ_TYPE", "DO", "Day-Off", "TO", "Time-Off", "SW", "Swap-Shifts", "AB", "Availability");
        JsonObject availableHours = map(map(config, "uicMap"), "empAvailableHrs");
        if (!availableHours.has("ENABLE_EMPLOYEE_AVAILABLE_HRS"))
            availableHours.addProperty("ENABLE_EMPLOYEE_AVAILABLE_HRS", false);
        JsonObject byType = map(config, "requestTypeMap");
        for (ServerState.ReasonCode reason : call.state.reasonCodes)
            map(byType, reason.reasonType).addProperty(reason.reasonCode, reason.reasonDesc);
    }

    /** The object under the name in the parent, added when missing. */
    private static JsonObject map(JsonObject parent, String name) {
        if (!parent.has(name) || !parent.get(name).isJsonObject())
            parent.add(name, new JsonObject());
        return parent.getAsJsonObject(name);
    }

    /** Adds the code/name pairs to the codeset, leaving a code another area named already. */
    private static void names(JsonObject codesets, String codeset, String... codesAndNames) {
        JsonObject names = map(codesets, codeset);
        for (int i = 0; i < codesAndNames.length; i += 2)
            if (!names.has(codesAndNames[i]))
                names.addProperty(codesAndNames[i], codesAndNames[i + 1]);
    }

    /** GET leave_req_list/{B|D|T}/{from}/{to}: the caller's requests that touch the range. */
    private Reply list(Call call) {
        String type = call.param(0);
        int from = Integer.parseInt(call.param(1)), to = Integer.parseInt(call.param(2));
        JsonArray list = new JsonArray();
        for (LeaveRequest request : requests)
            if (request.personId == call.session.personId && request.effDateSkey <= to && request.endDateSkey >= from
                    && ("B".equals(type) || type.equals(request.availCd)))
                list.add(toJson(request));
        return Reply.ok(list);
    }

    private static JsonObject toJson(LeaveRequest request) {
        JsonObject json = new JsonObject();
        json.addProperty("leaveReqId", request.leaveReqId);
        json.addProperty("availCd", request.availCd);
        json.addProperty("effDateSkey", request.effDateSkey);
        json.addProperty("endDateSkey", request.endDateSkey);
        json.addProperty("startTime", request.startTime);
        json.addProperty("endTime", request.endTime);
        json.addProperty("reasonCd", request.reasonCd);
        json.addProperty("paidFlag", "UNPD".equals(request.reasonCd) ? "N" : "Y");
        json.addProperty("reqStatusCd", request.reqStatusCd);
        json.addProperty("empComment", request.empComment);
        json.addProperty("mgrComment", request.mgrComment);
        json.addProperty("apprDecBy", request.apprDecBy);
        if (request.apprDecOn != 0)
            json.addProperty("apprDecOn", request.apprDecOn);
        json.addProperty("requestedBy", request.requestedBy);
        json.addProperty("requestedOn", request.requestedOn);
        json.addProperty("dueByDateSkey", request.dueByDateSkey);
        JsonArray hours = new JsonArray();
        for (JsonElement element : request.availableHours) {
            JsonObject day = element.getAsJsonObject().deepCopy();
            int dateKey = day.get("leaveDateSkey").getAsInt();
            day.addProperty("leaveReqId", request.leaveReqId);
            day.addProperty("leaveDate", ServerState.date(dateKey).format(DISPLAY));
            hours.add(day);
        }
        json.add("employeeAvailableHoursDetail", hours);
        return json;
    }

    /** GET leave_req_avail_list{from}/{to}: the caller's seeded availability requests that take effect in the range. */
    private Reply availabilityList(Call call) {
        int from = Integer.parseInt(call.param(0)), to = Integer.parseInt(call.param(1));
        JsonArray list = new JsonArray();
        for (AvailabilityRequest request : availabilityRequests) {
            if (request.personId != call.session.personId || request.effDateSkey < from || request.effDateSkey > to)
                continue;
            JsonObject json = new JsonObject();
            json.addProperty("effDateSkey", request.effDateSkey);
            json.addProperty("endDateSkey", request.endDateSkey);
            json.addProperty("permTempInd", request.permTempInd);
            json.addProperty("rotationValue", request.rotationValue);
            json.addProperty("reqStatusCd", request.reqStatusCd);
            json.addProperty("lastUser", request.lastUser);
            json.addProperty("requestedOn", request.requestedOn);
            list.add(json);
        }
        return Reply.ok(list);
    }

    /**
     * POST fetch_accrual_data {requestTypeCategories, effDate, endDate, startTime, endTime, reasonCd, fetchAllReasonCodes,
     * fetchAllBalances, fetchReasonCdBalance, fetchDuration, fetchConflicts}: what each fetch flag asks for.
     */
    private Reply accrualContext(Call call) {
        JsonObject body = call.jsonObject();
        ServerState.Employee employee = call.employee();
        Set<String> categories = body.has("requestTypeCategories") ? categories(body.get("requestTypeCategories")) : null;
        String reasonCd = string(body, "reasonCd");
        JsonObject context = new JsonObject();
        if (flag(body, "fetchAllReasonCodes")) {
            context.add("rwsLeaveReasonCodes", reasons(call.state, categories, employee));
            JsonArray codes = new JsonArray();
            for (ServerState.ReasonCode reason : call.state.reasonCodes)
                if (!codes.contains(new JsonPrimitive(reason.reasonCode)))
                    codes.add(reason.reasonCode);
            context.add("rtaLeaveReasonCodes", codes);
        }
        JsonArray balances = new JsonArray();
        ServerState.ReasonCode reason = reason(call.state, reasonCd, categories);
        int effDate = intValue(body, "effDate"), endDate = body.has("endDate") ? intValue(body, "endDate") : effDate;
        for (ServerState.Balance balance : call.state.balancesOf(employee.personId)) {
            boolean ofReason = reason != null && balance.code.equals(reason.primaryAccBank);
            if (flag(body, "fetchAllBalances") || (flag(body, "fetchReasonCdBalance") && ofReason))
                balances.add(balanceJson(balance, effDate != 0 ? effDate : ServerState.dateKey(LocalDate.now())));
        }
        context.add("employeeAccrualBalanceBO", balances);
        if (flag(body, "fetchDuration") && effDate != 0)
            context.addProperty("totalLeaveDays", ChronoUnit.DAYS.between(ServerState.date(effDate), ServerState.date(endDate)) + 1);
        if (flag(body, "fetchConflicts") && effDate != 0) {
            int startTime = intValue(body, "startTime"), endTime = intValue(body, "endTime");
            JsonArray shiftConflicts = new JsonArray();
            for (ServerState.Shift shift : call.state.shiftsOf(employee.personId, effDate, endDate)) {
                if (startTime >= 0 && !(shift.startTime < endTime && startTime < shift.startTime + shift.duration))
                    continue;
                JsonObject conflict = new JsonObject();
                conflict.addProperty("startDate", shift.shiftDate);
                conflict.addProperty("startTime", shift.startTime);
                conflict.addProperty("duration", shift.duration);
                shiftConflicts.add(conflict);
            }
            context.add("shiftConflicts", shiftConflicts);
            context.add("avpConflicts", availabilityConflicts(employee.personId, effDate, endDate));
        }
        return Reply.ok(context);
    }

    /** Days of the range the employee's approved availability marks as non-working: {first: date, second: why}. */
    private JsonArray availabilityConflicts(int personId, int effDate, int endDate) {
        JsonArray conflicts = new JsonArray();
        for (LocalDate day = ServerState.date(effDate); !day.isAfter(ServerState.date(endDate)); day = day.plusDays(1)) {
            int dateKey = ServerState.dateKey(day);
            int calendarDay = day.getDayOfWeek() == DayOfWeek.SUNDAY ? 1 : day.getDayOfWeek().getValue() + 1;
            for (AvailabilityRequest availability : availabilityRequests) {
                if (availability.personId == personId && "A".equals(availability.reqStatusCd) && availability.effDateSkey <= dateKey
                        && dateKey <= availability.endDateSkey && availability.nonWorkDays.contains(calendarDay)) {
                    JsonObject conflict = new JsonObject();
                    conflict.addProperty("first", day.format(DISPLAY));
                    conflict.addProperty("second", "Not available on " + day.getDayOfWeek().toString().charAt(0)
                            + day.getDayOfWeek().toString().substring(1).toLowerCase());
                    conflicts.add(conflict);
                }
            }
        }
        return conflicts;
    }

    /**
     * POST day_off_req | time_off_req {availCd, effDateSkey, endDateSkey, startTime, endTime, reasonCd, empComment, ...}
     * adds a request; PUT .../{effDateSkey}[/{startTime}]/{status} changes the caller's request with those keys. Refused:
     * an unknown reason, an end before the start, a range that overlaps another open request of the caller.
     */
    private Reply save(Call call, String type) {
        JsonObject body = call.jsonObject();
        int personId = call.session.personId;
        LeaveRequest stored = null;
        if ("PUT".equals(call.method)) {
            stored = find(personId, type, call.params);
            if (stored == null)
                return Reply.failure("No such request");
        }
        String category = "D".equals(type) ? "DO" : "TO";
        String reasonCd = string(body, "reasonCd");
        if (reason(call.state, reasonCd, Collections.singleton(category)) == null)
            return Reply.failure("Unknown reason " + reasonCd);
        int effDate = intValue(body, "effDateSkey"), endDate = intValue(body, "endDateSkey");
        int startTime = intValue(body, "startTime"), endTime = intValue(body, "endTime");
        if (endDate < effDate || ("T".equals(type) && endTime <= startTime))
            return Reply.failure("The request ends before it starts");
        for (LeaveRequest other : requests) {
            if (other == stored || other.personId != personId || !other.open() || other.effDateSkey > endDate || other.endDateSkey < effDate)
                continue;
            boolean timesOverlap = "D".equals(type) || "D".equals(other.availCd) || (other.startTime < endTime && startTime < other.endTime);
            if (timesOverlap)
                return Reply.failure("A request for " + ServerState.date(Math.max(effDate, other.effDateSkey)).format(DISPLAY) + " exists already");
        }
        LeaveRequest request = stored != null ? stored : new LeaveRequest();
        request.availCd = type;
        request.effDateSkey = effDate;
        request.endDateSkey = endDate;
        request.startTime = startTime;
        request.endTime = endTime;
        request.reasonCd = reasonCd;
        request.reqStatusCd = "R";
        request.empComment = string(body, "empComment");
        request.dueByDateSkey = body.has("dueByDateSkey") ? intValue(body, "dueByDateSkey") : effDate;
        request.availableHours = body.has("employeeAvailableHoursDetail") ? body.getAsJsonArray("employeeAvailableHoursDetail") : new JsonArray();
        request.requestedOn = stamp(LocalDateTime.now());
        if (stored == null) {
            request.leaveReqId = nextRequestId.getAndIncrement();
            request.personId = personId;
            request.requestedBy = call.employee().employeeId;
            requests.add(request);
            return Reply.success("Request submitted Successfully");
        }
        return Reply.success("Request updated Successfully");
    }

    /** DELETE controller/ess/dayoff/{effDateSkey}/{status} | controller/ess/timeoff/{effDateSkey}/{startTime}/{status}. */
    private Reply delete(Call call, String type) {
        LeaveRequest request = find(call.session.personId, type, call.params);
        if (request == null || !"R".equals(request.reqStatusCd))
            return Reply.failure("Only a pending request can be deleted");
        requests.remove(request);
        return Reply.success("Request deleted");
    }

    /** PUT cancel_appr_dayoff{effDateSkey}/cancel | cancel_appr_timeoff{effDateSkey}/{startTime}/{status}: an approved request. */
    private Reply cancel(Call call, String type) {
        List<String> keys = "D".equals(type) ? Arrays.asList(call.param(0), "A") : call.params;
        LeaveRequest request = find(call.session.personId, type, keys);
        if (request == null || !"A".equals(request.reqStatusCd))
            return Reply.failure("Only an approved request can be cancelled");
        request.reqStatusCd = "C";
        return Reply.success("Request cancelled");
    }

    /** The caller's request of the type with the keys of the path: effDateSkey, [startTime,] status. */
    private LeaveRequest find(int personId, String type, List<String> keys) {
        for (LeaveRequest request : requests) {
            if (request.personId != personId || !type.equals(request.availCd) || !keys.get(0).equals(String.valueOf(request.effDateSkey)))
                continue;
            if ("T".equals(type) && !keys.get(1).equals(String.valueOf(request.startTime)))
                continue;
            if (keys.get(keys.size() - 1).equals(request.reqStatusCd))
                return request;
        }
        return null;
    }

    /**
     * POST max_associates_on_leave_exceeded/{effDateSkey}/{startTime}/R {the request}: statusCode 1 while fewer associates
     * of the caller's home store than its limit (MAX_NO_OF_DAYOFFS_IN_STORE / _TIMEOFFS_) have open requests of that type
     * on each day of the request (time-offs: overlapping in time), else 0 with a message to confirm.
     */
    private Reply maxOnLeave(Call call) {
        JsonObject body = call.jsonObject();
        ServerState.Employee employee = call.employee();
        String type = body.has("availCd") ? string(body, "availCd") : "D";
        int effDate = body.has("effDateSkey") ? intValue(body, "effDateSkey") : Integer.parseInt(call.param(0));
        int endDate = body.has("endDateSkey") ? intValue(body, "endDateSkey") : effDate;
        int startTime = intValue(body, "startTime"), endTime = intValue(body, "endTime");
        String limitName = "D".equals(type) ? "MAX_NO_OF_DAYOFFS_IN_STORE" : "MAX_NO_OF_TIMEOFFS_IN_STORE";
        JsonObject unitLimits = limits.getAsJsonObject(employee.homeUnitId);
        int limit = unitLimits != null && unitLimits.has(limitName) ? unitLimits.get(limitName).getAsInt() : 0;
        for (LocalDate day = ServerState.date(effDate); limit > 0 && !day.isAfter(ServerState.date(endDate)); day = day.plusDays(1)) {
            int dateKey = ServerState.dateKey(day);
            Set<Integer> onLeave = new LinkedHashSet<>();
            for (LeaveRequest other : requests) {
                ServerState.Employee colleague = call.state.employee(other.personId);
                if (other.personId == employee.personId || !other.open() || !type.equals(other.availCd) || !other.covers(dateKey)
                        || !colleague.homeUnitId.equals(employee.homeUnitId))
                    continue;
                if ("D".equals(type) || (other.startTime < endTime && startTime < other.endTime))
                    onLeave.add(other.personId);
            }
            if (onLeave.size() >= limit)
                return Reply.ok(Reply.standard(0, onLeave.size() + " associate(s) of the store are already on leave on "
                        + day.format(DISPLAY) + "; the store allows " + limit + ". Submit anyway?"));
        }
        return Reply.success("Within the store's limit");
    }

    /** POST associate_name_details ["E501", ...]: {employee id: display name} for the ids known. */
    private Reply names(Call call) {
        JsonObject names = new JsonObject();
        JsonElement ids = call.json();
        for (JsonElement id : ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            ServerState.Employee employee = call.state.employeeByEmployeeId(id.getAsString());
            if (employee != null)
                names.addProperty(id.getAsString(), employee.displayName);
        }
        return Reply.ok(names);
    }

    /** GET absence_calendar_url/{from}/{to}: the requests in the range of every associate of the caller's home store. */
    private Reply absenceCalendar(Call call) {
        int from = Integer.parseInt(call.param(0)), to = Integer.parseInt(call.param(1));
        String unitId = call.employee().homeUnitId;
        JsonArray absences = new JsonArray();
        for (LeaveRequest request : requests) {
            ServerState.Employee employee = call.state.employee(request.personId);
            if (!employee.homeUnitId.equals(unitId) || request.effDateSkey > to || request.endDateSkey < from)
                continue;
            JsonObject absence = new JsonObject();
            absence.addProperty("requestNo", request.leaveReqId);
            absence.addProperty("personId", request.personId);
            absence.addProperty("employeeName", employee.displayName);
            absence.addProperty("employeeHomeDeptId", employee.homeDeptId);
            absence.addProperty("requestType", "D".equals(request.availCd) ? "DO" : "TO");
            absence.addProperty("requestStatus", request.reqStatusCd);
            absence.addProperty("reason", request.reasonCd);
            absence.addProperty("startDateSkey", String.valueOf(request.effDateSkey));
            absence.addProperty("endDateSkey", String.valueOf(request.endDateSkey));
            absence.addProperty("startTime", request.startTime);
            absence.addProperty("endTime", request.endTime);
            absence.addProperty("duration", request.endTime - request.startTime);
            absences.add(absence);
        }
        return Reply.ok(absences);
    }

    /** The reasons of the categories (all when null), as the parser reads them. */
    private static JsonArray reasons(ServerState state, Set<String> categories, ServerState.Employee employee) {
        JsonArray list = new JsonArray();
        for (ServerState.ReasonCode reason : state.reasonCodes) {
            if (categories != null && !categories.contains(reason.reasonType))
                continue;
            JsonObject json = new JsonObject();
            json.addProperty("requestTypeCode", reason.reasonCode);
            json.addProperty("category", reason.reasonType);
            json.addProperty("requestTypeName", reason.reasonDesc);
            json.addProperty("primaryAccBank", reason.primaryAccBank);
            list.add(json);
        }
        return list;
    }

    private static ServerState.ReasonCode reason(ServerState state, String code, Set<String> categories) {
        for (ServerState.ReasonCode reason : state.reasonCodes)
            if (reason.reasonCode.equals(code) && (categories == null || categories.contains(reason.reasonType)))
                return reason;
        return null;
    }

    /** The balance on a date (yyyyMMdd): less the hours (or days) charged to it by the employee's approved requests begun by then. */
    private JsonObject balanceJson(ServerState.Balance balance, int asOf) {
        double used = balance.used;
        for (LeaveRequest request : requests) {
            if (request.personId != balance.personId || !"A".equals(request.reqStatusCd) || request.effDateSkey > asOf)
                continue;
            ServerState.ReasonCode reason = reason(state, request.reasonCd, null);
            if (reason != null && balance.code.equals(reason.primaryAccBank))
                used += charge(request, balance.unitUsage);
        }
        JsonObject json = new JsonObject();
        json.addProperty("entType", balance.type);
        json.addProperty("tmoffCd", balance.code);
        json.addProperty("tmoffCdDesc", balance.description);
        json.addProperty("unitUsage", balance.unitUsage);
        json.addProperty("total", balance.total);
        json.addProperty("used", used);
        json.addProperty("balance", balance.total - used);
        json.addProperty("nextAwardDate", balance.nextAwardDate);
        return json;
    }

    /** Hours (unit "H") or days (unit "D") a request takes: a working day is 8 hours. */
    private static double charge(LeaveRequest request, String unitUsage) {
        double hours = "D".equals(request.availCd)
                ? HOURS_PER_DAY * (ChronoUnit.DAYS.between(ServerState.date(request.effDateSkey), ServerState.date(request.endDateSkey)) + 1)
                : (request.endTime - request.startTime) / 60.0;
        return "D".equals(unitUsage) ? hours / HOURS_PER_DAY : hours;
    }

    private static Set<String> categories(JsonElement json) {
        Set<String> categories = new LinkedHashSet<>();
        if (json != null && json.isJsonArray())
            for (JsonElement category : json.getAsJsonArray())
                categories.add(category.getAsString());
        return categories;
    }

    private static boolean flag(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() && body.get(name).getAsBoolean();
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private static int intValue(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() && !body.get(name).getAsString().isEmpty() ? body.get(name).getAsInt() : 0;
    }

    private static long stamp(LocalDateTime time) {
        return Long.parseLong(time.format(STAMP));
    }
}
