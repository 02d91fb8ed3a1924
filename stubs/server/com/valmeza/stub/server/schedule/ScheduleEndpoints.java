// Server stand-in (test code): the schedule screens (WeeklyScheduleFragment, ScheduleCalendarFragment, SchedulePopupFragment,
// ESSFindWork, StoreScheduleFragment), answering from the seeded shifts of ServerState.
// A "generated schedule" is one person's schedule for a range of days: the day summaries name it (genShiftId) and the
// popup sends it by e-mail or SMS by that id. Shifts with personId 0 are open shifts (the find-work list).
// Task ids: an activity's task id is its place (from 1) in the config's activityCodes, described by taskIdVsDescriptionMap
// (added to the config here with the schedule's PDF report options).
package com.valmeza.stub.server.schedule;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmeza.stub.server.Access;
import com.valmeza.stub.server.Call;
import com.valmeza.stub.server.EndpointGroup;
import com.valmeza.stub.server.Reply;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ScheduleEndpoints implements EndpointGroup {

    /** One person's schedule for a range of days, as the day summaries name it. */
    public static final class GeneratedSchedule {
        public final int id, personId;
        public final LocalDate from, to;

        GeneratedSchedule(int id, int personId, LocalDate from, LocalDate to) {
            this.id = id;
            this.personId = personId;
            this.from = from;
            this.to = to;
        }
    }

    /** A schedule sent by e-mail ("EMAIL") or text message ("SMS"). */
    public static final class SentSchedule {
        public final String channel, address, text;
        public final int scheduleId;

        SentSchedule(String channel, String address, int scheduleId, String text) {
            this.channel = channel;
            this.address = address;
            this.scheduleId = scheduleId;
            this.text = text;
        }
    }

    private final Map<String, GeneratedSchedule> schedules = new ConcurrentHashMap<>();
    private final AtomicInteger nextScheduleId = new AtomicInteger(1);
    /** Every schedule sent, in order. */
    public final List<SentSchedule> outbox = new CopyOnWriteArrayList<>();

    @Override
    public void register(StubServer server) {
        server.addConfigPart(this::addScheduleConfig);
        server.register("weekly_advanced_summary_url", Access.SESSION, this::weekSummary);
        server.register("monthly_summary_url", Access.SESSION, this::monthSummary);
        server.register("weekly_schedule_url", Access.SESSION, this::shifts);
        server.register("fetch_schedule_context_data_url", Access.SESSION, this::context);
        server.register("weekly_other_shift_request_url", Access.SESSION, this::otherShiftRequests);
        server.register("get_basic_persons_info", Access.SESSION, this::persons);
        server.register("fetch_non_home_store_url", Access.SESSION, call -> Reply.ok(sharedStores(call.state, call.state.employee(Integer.parseInt(call.param(0))))));
        server.register("send_email_url", Access.SESSION, call -> send(call, "EMAIL", call.param(1)));
        server.register("send_sms_url", Access.SESSION, call -> send(call, "SMS", call.employee().mobilePhone));
        // the app opens the PDF with its own connection: the token comes as the authToken query parameter
        server.register("download_schedule_pdf", Access.OPEN, this::pdf);
        server.register("store_associates_url", Access.SESSION, this::storeAssociates);
        server.register("store_schedule_url", Access.SESSION, this::storeShifts);
    }

    public GeneratedSchedule schedule(int id) {
        for (GeneratedSchedule schedule : schedules.values())
            if (schedule.id == id)
                return schedule;
        return null;
    }

    private GeneratedSchedule scheduleOf(int personId, LocalDate from, LocalDate to) {
        return schedules.computeIfAbsent(personId + "/" + from + "/" + to,
                key -> new GeneratedSchedule(nextScheduleId.getAndIncrement(), personId, from, to));
    }

    private static LocalDate date(String dateKey) {
        return ServerState.date(Integer.parseInt(dateKey));
    }

    /** The person's shifts in the range, in time order. */
    private static List<ServerState.Shift> shiftsOf(ServerState state, int personId, LocalDate from, LocalDate to) {
        List<ServerState.Shift> shifts = state.shiftsOf(personId, ServerState.dateKey(from), ServerState.dateKey(to));
        shifts.sort(Comparator.comparingInt((ServerState.Shift shift) -> shift.shiftDate).thenComparingInt(shift -> shift.startTime));
        return shifts;
    }

    /**
     * taskIdVsDescriptionMap: task id (the activity's place in activityCodes) -> description; and the schedule's PDF reports
     * (uicMap.printOptions.PDF_REPORTS): both the weekly summary and the detailed report are offered.
     */
    private void addScheduleConfig(JsonObject config, Call call) {
        if (!config.has("taskIdVsDescriptionMap") && config.has("activityCodes")) {
            JsonObject descriptions = new JsonObject();
            JsonArray activities = config.getAsJsonArray("activityCodes");
            for (int i = 0; i < activities.size(); i++)
                descriptions.addProperty(String.valueOf(i + 1), activities.get(i).getAsJsonObject().get("description").getAsString());
            config.add("taskIdVsDescriptionMap", descriptions);
        }
        JsonObject uicMap = config.has("uicMap") ? config.getAsJsonObject("uicMap") : new JsonObject();
        if (!uicMap.has("printOptions")) {
            JsonObject reports = new JsonObject();
            reports.addProperty("weekplanScheduleSummaryPdfReport", true);
            reports.addProperty("weekplanScheduleDetailPdfReport", true);
            JsonObject printOptions = new JsonObject();
            printOptions.add("PDF_REPORTS", reports);
            uicMap.add("printOptions", printOptions);
            config.add("uicMap", uicMap);
        }
    }

    private static int taskId(ServerState state, String activityCode) {
        JsonArray activities = state.config().getAsJsonArray("activityCodes");
        for (int i = 0; i < activities.size(); i++)
            if (activities.get(i).getAsJsonObject().get("activityCode").getAsString().equals(activityCode))
                return i + 1;
        return 0;
    }

    private static String staffGroupOf(ServerState state, ServerState.Shift shift) {
        if (shift.staffGroupId != null)
            return shift.staffGroupId;
        ServerState.Employee employee = state.employee(shift.personId);
        return employee == null ? "" : employee.primaryStaffGroupId;
    }

    /** GET weekly_advanced_summary_url/{from}/{to}: one summary per day of the range for the signed-in employee. */
    private Reply weekSummary(Call call) {
        ServerState.Employee employee = call.employee();
        LocalDate from = date(call.param(0)), to = date(call.param(1));
        GeneratedSchedule schedule = scheduleOf(employee.personId, from, to);
        List<ServerState.Shift> shifts = shiftsOf(call.state, employee.personId, from, to);
        JsonArray days = new JsonArray();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            int dateKey = ServerState.dateKey(day);
            ServerState.Shift first = shifts.stream().filter(shift -> shift.shiftDate == dateKey).findFirst().orElse(null);
            JsonObject summary = new JsonObject();
            summary.addProperty("startDate", dateKey);
            summary.addProperty("genShiftId", schedule.id);
            summary.addProperty("dayOff", false);
            summary.add("timeOff", new JsonObject());
            summary.addProperty("isSchedulePublished", true);
            summary.addProperty("schedulePublishTime", from.minusDays(7).format(DateTimeFormatter.BASIC_ISO_DATE) + "090000");
            summary.addProperty("schedule", first != null);
            summary.addProperty("employeeStatus", "A");
            ServerState.Store store = call.state.store(first != null ? first.unitId : employee.homeUnitId);
            summary.addProperty("unitId", store.unitId);
            summary.addProperty("unitName", store.unitName);
            summary.add("advertisedShiftRequests", new JsonArray());
            summary.add("extraWorkRequests", new JsonArray());
            summary.add("swapShiftRequests", new JsonArray());
            summary.add("responsesToExtraWorkRequests", new JsonArray());
            summary.add("responsesToSwapShiftRequests", new JsonArray());
            summary.addProperty("availableShifts", (int) call.state.shifts.stream()
                    .filter(shift -> shift.personId == 0 && shift.shiftDate == dateKey).count());
            days.add(summary);
        }
        return Reply.ok(days);
    }

    /** GET monthly_summary_url/{from}/{to}: one simple summary per day for the signed-in employee. */
    private Reply monthSummary(Call call) {
        ServerState.Employee employee = call.employee();
        LocalDate from = date(call.param(0)), to = date(call.param(1));
        List<ServerState.Shift> shifts = shiftsOf(call.state, employee.personId, from, to);
        JsonArray days = new JsonArray();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            int dateKey = ServerState.dateKey(day);
            ServerState.Shift first = shifts.stream().filter(shift -> shift.shiftDate == dateKey).findFirst().orElse(null);
            JsonObject summary = new JsonObject();
            summary.addProperty("startDate", dateKey);
            summary.addProperty("dayOff", false);
            summary.addProperty("timeOff", false);
            summary.addProperty("isSchedulePublished", true);
            summary.addProperty("schedule", first != null);
            if (first != null) {
                summary.addProperty("unitId", first.unitId);
                summary.addProperty("unitName", call.state.store(first.unitId).unitName);
            }
            days.add(summary);
        }
        return Reply.ok(days);
    }

    /** GET weekly_schedule_url/{personId}/{from}/{to}: the person's shifts, each with its task. */
    private Reply shifts(Call call) {
        int personId = Integer.parseInt(call.param(0));
        LocalDate from = date(call.param(1)), to = date(call.param(2));
        GeneratedSchedule schedule = scheduleOf(personId, from, to);
        JsonArray shifts = new JsonArray();
        for (ServerState.Shift shift : shiftsOf(call.state, personId, from, to))
            shifts.add(shiftJson(call.state, shift, schedule.id));
        return Reply.ok(shifts);
    }

    private static JsonObject shiftJson(ServerState state, ServerState.Shift shift, int genShiftId) {
        ServerState.Store store = state.store(shift.unitId);
        String staffGroupId = staffGroupOf(state, shift);
        JsonObject task = new JsonObject();
        task.addProperty("taskId", taskId(state, shift.activityCode));
        task.addProperty("activityType", shift.activityCode);
        task.addProperty("startTime", shift.startTime);
        task.addProperty("duration", shift.duration);
        task.addProperty("staffGroupId", staffGroupId);
        task.addProperty("unitSkey", store.unitSkey);
        task.addProperty("genShiftId", genShiftId);
        task.addProperty("shiftSeqNo", shift.shiftId);
        task.addProperty("weekInd", 0);
        task.addProperty("iterationType", 0);
        JsonArray tasks = new JsonArray();
        tasks.add(task);
        JsonObject json = new JsonObject();
        json.addProperty("staffGroupId", staffGroupId);
        json.addProperty("startDate", shift.shiftDate);
        json.addProperty("startTime", shift.startTime);
        json.addProperty("duration", shift.duration);
        json.addProperty("assignedTo", shift.personId);
        json.addProperty("shiftSource", "S");
        json.addProperty("unitSkey", store.unitSkey);
        json.addProperty("unitId", store.unitId);
        json.addProperty("genShiftId", genShiftId);
        json.addProperty("weekInd", 0);
        json.addProperty("iterationType", 0);
        json.addProperty("shiftSeqNo", shift.shiftId);
        json.addProperty("alertCount", 0);
        json.addProperty("noteCount", 0);
        json.addProperty("effectiveDuration", shift.duration);
        json.addProperty("effectiveStaffGroupId", staffGroupId);
        json.addProperty("preassignmentShift", false);
        json.addProperty("numOfResponses", 0);
        json.add("wtasks", tasks);
        return json;
    }

    /** GET fetch_schedule_context_data_url/{unitId}/{personId}/{from}/{to}: the other stores the person works at. */
    private Reply context(Call call) {
        int personId = Integer.parseInt(call.param(1));
        LocalDate from = date(call.param(2)), to = date(call.param(3));
        Set<String> unitIds = new LinkedHashSet<>();
        for (ServerState.Shift shift : shiftsOf(call.state, personId, from, to))
            if (!shift.unitId.equals(call.param(0)))
                unitIds.add(shift.unitId);
        JsonObject context = new JsonObject();
        context.add("sharedUnitIdUnitDetailsMap", storeMaps(call.state, unitIds));
        return Reply.ok(context);
    }

    /** {"unitDetailsMap": {unitId: ...}, "unitContactInfoDetailsMap": {unitId: ...}} of the stores. */
    private static JsonObject storeMaps(ServerState state, Iterable<String> unitIds) {
        JsonObject details = new JsonObject(), contacts = new JsonObject();
        for (String unitId : unitIds) {
            ServerState.Store store = state.store(unitId);
            JsonObject detail = new JsonObject();
            detail.addProperty("unitSkey", store.unitSkey);
            detail.addProperty("unitId", store.unitId);
            detail.addProperty("unitName", store.unitName);
            detail.addProperty("latitude", store.latitude);
            detail.addProperty("longitude", store.longitude);
            details.add(unitId, detail);
            JsonObject contact = new JsonObject();
            contact.addProperty("unitSkey", store.unitSkey);
            contact.addProperty("unitId", store.unitId);
            contact.addProperty("unitName", store.unitName);
            contact.addProperty("street", store.street);
            contact.addProperty("city", store.city);
            contact.addProperty("stateCode", store.stateCode);
            contact.addProperty("zipCode", store.zipCode);
            contact.addProperty("countryCode", store.countryCode);
            contact.addProperty("unitCompleteAddress", store.street + ", " + store.city + ", " + store.stateCode + " " + store.zipCode);
            contacts.add(unitId, contact);
        }
        JsonObject maps = new JsonObject();
        maps.add("unitDetailsMap", details);
        maps.add("unitContactInfoDetailsMap", contacts);
        return maps;
    }

    /** The stores of the employee's district (same parent unit) other than the home store: where the employee may be shared. */
    private static JsonObject sharedStores(ServerState state, ServerState.Employee employee) {
        ServerState.Store home = state.store(employee.homeUnitId);
        List<String> unitIds = new ArrayList<>();
        for (ServerState.Store store : state.stores)
            if (!store.unitId.equals(home.unitId) && store.parentUnitId.equals(home.parentUnitId))
                unitIds.add(store.unitId);
        return storeMaps(state, unitIds);
    }

    /**
     * GET weekly_other_shift_request_url/{mode}/{from}/{to}: the shift requests open to the employee, by type. "AV" are the open
     * shifts (nobody assigned) at the home store and the stores the employee may be shared to; "AD", "EW" and "SW" (colleagues'
     * advertised, extra-work and swap requests) are the trade board's and stay empty here.
     */
    private Reply otherShiftRequests(Call call) {
        ServerState.Employee employee = call.employee();
        int from = Integer.parseInt(call.param(1)), to = Integer.parseInt(call.param(2));
        Set<String> units = new LinkedHashSet<>();
        units.add(employee.homeUnitId);
        units.addAll(sharedStores(call.state, employee).getAsJsonObject("unitDetailsMap").keySet());
        JsonArray open = new JsonArray();
        for (ServerState.Shift shift : call.state.shifts) {
            if (shift.personId != 0 || shift.shiftDate < from || shift.shiftDate > to || !units.contains(shift.unitId))
                continue;
            ServerState.Store store = call.state.store(shift.unitId);
            JsonObject request = new JsonObject();
            request.addProperty("shiftDate", shift.shiftDate);
            request.addProperty("startTime", shift.startTime);
            request.addProperty("endTime", (shift.startTime + shift.duration) % 1440);
            request.addProperty("duration", shift.duration);
            request.addProperty("requestorNotes", "");
            request.addProperty("approverNotes", "");
            request.addProperty("shiftNoteCount", 0);
            request.addProperty("requestNo", shift.shiftId);
            request.addProperty("unitSkey", store.unitSkey);
            request.addProperty("unitId", store.unitId);
            request.addProperty("iterationType", 0);
            request.addProperty("weekInd", 0);
            request.addProperty("shiftSeqNo", shift.shiftId);
            request.addProperty("requestType", "AV");
            request.addProperty("requestorId", 0);
            request.addProperty("requestorName", "");
            request.addProperty("requestDate", ServerState.date(shift.shiftDate).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            request.addProperty("requestStatus", "O");
            request.addProperty("numResponses", 0);
            request.addProperty("actionFlag", "");
            request.addProperty("isDerived", "N");
            request.addProperty("staffGrpId", shift.staffGroupId);
            request.addProperty("loggedInUserResponseObj", "");
            request.addProperty("requestDetails", "");
            request.add("taskList", shiftJson(call.state, shift, 0).getAsJsonArray("wtasks"));
            open.add(request);
        }
        JsonObject requests = new JsonObject();
        requests.add("AV", open);
        requests.add("AD", new JsonArray());
        requests.add("EW", new JsonArray());
        requests.add("SW", new JsonArray());
        return Reply.ok(requests);
    }

    /** POST get_basic_persons_info/{from}/{to} with a JSON array of person ids: those persons' basic details. */
    private Reply persons(Call call) {
        JsonArray persons = new JsonArray();
        for (JsonElement id : call.json().getAsJsonArray()) {
            ServerState.Employee employee = call.state.employee(id.getAsInt());
            if (employee != null)
                persons.add(personJson(employee));
        }
        return Reply.ok(persons);
    }

    private static JsonObject personJson(ServerState.Employee employee) {
        JsonObject person = new JsonObject();
        person.addProperty("personId", employee.personId);
        person.addProperty("employeeId", employee.employeeId);
        person.addProperty("lastName", employee.lastName);
        person.addProperty("firstName", employee.firstName);
        person.addProperty("middleName", employee.middleName);
        person.addProperty("displayName", employee.displayName);
        person.addProperty("homeUnitId", employee.homeUnitId);
        person.addProperty("homeDeptId", employee.homeDeptId);
        person.addProperty("profileImageURL", employee.profileImageURL);
        person.addProperty("primaryStaffGroupId", employee.primaryStaffGroupId);
        person.addProperty("genderCd", employee.genderCd);
        return person;
    }

    /** POST send_email_url/{scheduleId}/{address} or send_sms_url/{scheduleId}: sends the caller's generated schedule. */
    private Reply send(Call call, String channel, String address) {
        GeneratedSchedule schedule = schedule(Integer.parseInt(call.param(0)));
        if (schedule == null || schedule.personId != call.session.personId)
            return Reply.failure("No schedule to send");
        if (address == null || address.isEmpty())
            return Reply.failure("EMAIL".equals(channel) ? "No e-mail address" : "No mobile number");
        List<String> lines = scheduleLines(call.state, schedule.personId, schedule.from, schedule.to);
        outbox.add(new SentSchedule(channel, address, schedule.id, String.join("\n", lines)));
        return Reply.success("Schedule " + schedule.from + " to " + schedule.to + " (" + (lines.size() - 1) + " shifts) sent to " + address);
    }

    /** A title line, then one line per shift. */
    private static List<String> scheduleLines(ServerState state, int personId, LocalDate from, LocalDate to) {
        List<String> lines = new ArrayList<>();
        lines.add("Schedule of " + state.employee(personId).displayName + ", " + from + " to " + to);
        for (ServerState.Shift shift : shiftsOf(state, personId, from, to)) {
            int end = (shift.startTime + shift.duration) % 1440;
            lines.add(ServerState.date(shift.shiftDate) + "  " + String.format("%02d:%02d-%02d:%02d", shift.startTime / 60, shift.startTime % 60, end / 60, end % 60)
                    + "  " + state.store(shift.unitId).unitName + "  " + shift.activityCode);
        }
        return lines;
    }

    /** GET download_schedule_pdf?personId=&date=&detailed=Y|N&authToken=: a PDF of the person's week from that date. */
    private Reply pdf(Call call) {
        Integer caller = call.state.personForToken(call.query.get("authToken"));
        if (caller == null)
            return Reply.status(401, Reply.standard(-1, "Not signed in"));
        int personId = Integer.parseInt(call.query.get("personId"));
        if (personId != caller)
            return Reply.status(403, Reply.standard(-1, "Not your schedule"));
        LocalDate from = date(call.query.get("date"));
        List<String> lines = scheduleLines(call.state, personId, from, from.plusDays(6));
        if ("Y".equals(call.query.get("detailed"))) {
            for (ServerState.Shift shift : shiftsOf(call.state, personId, from, from.plusDays(6))) {
                ServerState.Store store = call.state.store(shift.unitId);
                lines.add(ServerState.date(shift.shiftDate) + "  " + store.unitName + ": " + store.street + ", " + store.city);
            }
        }
        return Reply.file("application/pdf", pdfOf(lines));
    }

    /** A one-page PDF with the lines in Helvetica. */
    static byte[] pdfOf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        for (String line : lines)
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets)
            pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * GET store_associates_url/{unitId}/{from}/{to}: the store's associates (its own and those with shifts there), each with
     * the days of the range ("dayinfo": date -> employee status).
     */
    private Reply storeAssociates(Call call) {
        String unitId = call.param(0);
        LocalDate from = date(call.param(1)), to = date(call.param(2));
        JsonArray associates = new JsonArray();
        for (ServerState.Employee employee : call.state.employees) {
            boolean worksThere = shiftsOf(call.state, employee.personId, from, to).stream().anyMatch(shift -> shift.unitId.equals(unitId));
            if (!employee.homeUnitId.equals(unitId) && !worksThere)
                continue;
            JsonObject associate = personJson(employee);
            associate.addProperty("jobTitle", employee.jobTitle);
            associate.addProperty("jobCode", employee.jobCode);
            associate.addProperty("empType", employee.empType);
            JsonObject days = new JsonObject();
            for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                JsonObject info = new JsonObject();
                info.addProperty("employeeStatus", "A");
                info.addProperty("availabilityStatus", "A");
                days.add(String.valueOf(ServerState.dateKey(day)), info);
            }
            JsonObject context = new JsonObject();
            context.add("dayinfo", days);
            associate.add("contextinfo", context);
            associates.add(associate);
        }
        return Reply.ok(associates);
    }

    /** GET store_schedule_url/{unitId}/{from}/{to}: the store's assigned shifts of the range. */
    private Reply storeShifts(Call call) {
        String unitId = call.param(0);
        int from = Integer.parseInt(call.param(1)), to = Integer.parseInt(call.param(2));
        ServerState.Store store = call.state.store(unitId);
        JsonArray shifts = new JsonArray();
        for (ServerState.Shift shift : call.state.shifts)
            if (shift.personId != 0 && shift.unitId.equals(unitId) && shift.shiftDate >= from && shift.shiftDate <= to)
                shifts.add(shiftJson(call.state, shift, scheduleOf(shift.personId, date(call.param(1)), date(call.param(2))).id));
        JsonObject schedule = new JsonObject();
        schedule.addProperty("unitSkey", store.unitSkey);
        schedule.addProperty("effDate", from);
        schedule.addProperty("endDate", to);
        schedule.addProperty("status", "P");
        schedule.add("shifts", shifts);
        return Reply.ok(schedule);
    }
}
