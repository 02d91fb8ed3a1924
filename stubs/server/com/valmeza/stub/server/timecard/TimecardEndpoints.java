// Server stand-in (test code): the weekly timecard of TimecardFragment (and the self-edit timecard), built from the
// employee's shifts and the punches the server holds (ServerState.punches: the seed's and those the time clock records
// through ServerState.addPunch); the unit name map; the employee's review of audits; signing the week; the week's notes.
// Rules: a clock-in more than 5 minutes after the shift's start warns LATE_IN, a clock-out more than 5 minutes before
// its end EARLY_OUT; a past shift without a clock-in or clock-out warns MISSED_PUNCH. Worked time runs from clock-in
// to clock-out less the meals (breaks are paid); a day's first 8 hours are paid REG, the rest OT. A punch someone
// changed gives an audit the employee may approve (A) or disapprove (D). A signed week with a punch recorded or
// changed after signing shows "ES" (edited since signed). A week that has not begun takes no notes and no signature.
package com.valmeza.stub.server.timecard;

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
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TimecardEndpoints implements EndpointGroup {

    static final int GRACE_MINUTES = 5;
    static final int REGULAR_MINUTES_A_DAY = 480;
    static final int CLOCK_IN = 1, CLOCK_OUT = 2, MEAL_START = 3, MEAL_END = 4;
    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    static final class SpecialPay {
        int timeSegmentId, personId, segmentDate;
        String payCode, unitUsage, unitId, deptId;
        double amount;
    }

    static final class Review {
        final String status;
        final long time;

        Review(String status, long time) {
            this.status = status;
            this.time = time;
        }
    }

    /** The highest punch id of the week when it was signed (a later punch was recorded after), and when. */
    static final class Signature {
        final int lastPunchId;
        final long time;

        Signature(int lastPunchId, long time) {
            this.lastPunchId = lastPunchId;
            this.time = time;
        }
    }

    static final class Note {
        String noteId, noteType, noteText, authorId;
        int personId, noteDate;
        long lastUpdated;
        final JsonArray auditDetails = new JsonArray();
    }

    /** Each server's timecard group, for the self-edit endpoints (TimecardPunchEndpoints) that change its week. */
    private static final Map<ServerState, TimecardEndpoints> GROUPS = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private ServerState state;
    /** "personId/week start" -> the week's timecard id. */
    private final Map<String, Integer> timecardIds = new ConcurrentHashMap<>();
    private final AtomicInteger nextTimecardId = new AtomicInteger(9001);
    /** "personId/week start" -> the week's signature. */
    private final Map<String, Signature> signatures = new ConcurrentHashMap<>();
    /** "auditId/seqNo" -> the employee's review. */
    private final Map<String, Review> reviews = new ConcurrentHashMap<>();
    private final List<Note> notes = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextNoteId = new AtomicInteger(1);
    private final List<SpecialPay> specialPays = new CopyOnWriteArrayList<>();

    @Override
    public void register(StubServer server) {
        state = server.state();
        GROUPS.put(state, this);
        JsonElement seeded = state.seedSection("specialPays");
        if (seeded != null) {
            for (JsonElement element : seeded.getAsJsonArray()) {
                JsonObject json = element.getAsJsonObject();
                SpecialPay pay = new SpecialPay();
                pay.timeSegmentId = specialPays.size() + 1;
                pay.personId = json.get("personId").getAsInt();
                pay.segmentDate = ServerState.dateKey(state.weekStart.plusWeeks(json.get("week").getAsInt()).plusDays(json.get("day").getAsInt()));
                pay.payCode = json.get("payCode").getAsString();
                pay.amount = json.get("amount").getAsDouble();
                pay.unitUsage = json.get("unitUsage").getAsString();
                pay.unitId = json.get("unitId").getAsString();
                pay.deptId = json.get("deptId").getAsString();
                specialPays.add(pay);
            }
        }
        server.addConfigPart(this::addConfig);
        server.register("advanced_weekly_timecard_data_url_V4", Access.SESSION, this::weeklyTimecard);
        server.register("unitid_nameMap_url", Access.SESSION, this::unitNames);
        server.register("timecard_review_audits", Access.SESSION, this::reviewAudits);
        server.register("timecard_sign_accept_url", Access.SESSION, this::sign);
        server.register("timecard_save_notes", Access.SESSION, this::saveNote);
    }

    /** The texts the timecard screens look codes up in. */
    private void addConfig(JsonObject config, Call call) {
        config.add("timecardAuditTypeDescMap", map("P", "Punch", "S", "Special pay", "E", "Error", "W", "Warning"));
        config.add("timecardAuditActionDescMap", map("A", "Added", "M", "Modified", "D", "Deleted"));
        config.add("timecardAuditSourceDescMap", map("M", "Manager", "E", "Employee", "T", "Time clock"));
        config.add("timecardAuditReviewStatusDescMap", map("P", "Pending", "A", "Approved", "D", "Disapproved"));
        config.add("errorCodeDescriptionMap", map("LATE_IN", "Late clock in", "EARLY_OUT", "Early clock out", "MISSED_PUNCH", "Missed punch"));
        config.add("reviewWarningReasonCodeDescriptionMap", new JsonObject());
        config.add("profileIdVsProfileNameMap", new JsonObject());
        config.add("payCategoryDescriptionMap", map("REG", "Regular", "OT", "Overtime", "VAC", "Vacation"));
        config.add("earnCodeDescriptionMap", map("REG", "Regular", "OT", "Overtime", "VAC", "Vacation"));
        JsonObject jobCodes = new JsonObject();
        for (ServerState.Employee employee : state.employees)
            jobCodes.addProperty(employee.jobCode, employee.jobTitle);
        config.add("jobCodesDescriptionMap", jobCodes);
        config.add("timecardApprovalPolicyMap", map("PLCY_HEADER", "Timecard policy",
                "PLCY_TEXT_SELF", "Check every punch of the week before you sign.",
                "AGMT_HEADER", "Agreement", "AGMT_TEXT_SELF", "I agree that this timecard shows the hours I worked."));
    }

    /** GET advanced_weekly_timecard_data_url_V4/{person id}/{a date of the week, yyyyMMdd}/{false}. */
    private Reply weeklyTimecard(Call call) {
        ServerState.Employee employee = ownEmployee(call);
        if (employee == null)
            return Reply.ok(Reply.standard(-1, "Not your timecard"));
        LocalDate weekStart = weekStartOf(ServerState.date(Integer.parseInt(call.param(1))));
        return Reply.ok(timecard(employee, weekStart));
    }

    JsonObject timecard(ServerState.Employee employee, LocalDate weekStart) {
        int from = ServerState.dateKey(weekStart), to = ServerState.dateKey(weekStart.plusDays(6));
        int today = ServerState.dateKey(LocalDate.now());
        int timecardId = timecardId(employee.personId, weekStart);
        List<ServerState.Shift> shifts = state.shiftsOf(employee.personId, from, to);
        List<ServerState.Punch> punches = state.punchesOf(employee.personId, from, to);
        Set<Integer> dates = new TreeSet<>();
        shifts.forEach(shift -> dates.add(shift.shiftDate));
        punches.forEach(punch -> dates.add(punch.punchDate));

        JsonArray days = new JsonArray(), warnings = new JsonArray(), payDetails = new JsonArray(), audits = new JsonArray();
        Set<String> activityCodes = new LinkedHashSet<>();
        for (int date : dates) {
            ServerState.Shift shift = null;
            for (ServerState.Shift candidate : shifts)
                if (candidate.shiftDate == date)
                    shift = candidate;
            List<ServerState.Punch> dayPunches = new ArrayList<>();
            for (ServerState.Punch punch : punches)
                if (punch.punchDate == date)
                    dayPunches.add(punch);
            JsonArray entries = new JsonArray();
            ServerState.Punch firstIn = first(dayPunches, CLOCK_IN, false), lastOut = first(dayPunches, CLOCK_OUT, true);
            for (ServerState.Punch punch : dayPunches) {
                JsonObject entry = new JsonObject();
                entry.addProperty("transactionType", punch.transactionType);
                entry.addProperty("punchDate", punch.punchDate);
                entry.addProperty("actualTime", timestamp(punch.punchDate, punch.time));
                entry.addProperty("adjPunchId", punch.punchId);
                entry.addProperty("unitId", punch.unitId);
                entry.addProperty("deptId", punch.deptId);
                entry.addProperty("activityCode", punch.activityCode);
                entry.addProperty("reasonCode", punch.reasonCode);
                if (punch.activityCode != null)
                    activityCodes.add(punch.activityCode);
                if (shift != null && punch == firstIn)
                    entry.addProperty("scheduleTime", timestamp(date, shift.startTime));
                if (shift != null && punch == lastOut)
                    entry.addProperty("scheduleTime", timestamp(date, shift.startTime + shift.duration));
                if (punch.editedBy != null) {
                    JsonObject audit = new JsonObject();
                    audit.addProperty("auditId", punch.punchId);
                    audit.addProperty("seqNo", 1);
                    JsonArray entryAudits = new JsonArray();
                    entryAudits.add(audit);
                    entry.add("audits", entryAudits);
                    audits.add(auditGroup(employee, punch, timecardId, from));
                }
                entries.add(entry);
            }
            if (shift != null) {
                int end = shift.startTime + shift.duration;
                boolean past = date < today;
                if (firstIn == null)
                    entries.add(scheduledEntry(CLOCK_IN, date, shift.startTime, shift, past));
                if (lastOut == null)
                    entries.add(scheduledEntry(CLOCK_OUT, date, end, shift, past));
                if (firstIn != null && firstIn.time > shift.startTime + GRACE_MINUTES)
                    warn(warnings, entries, "LATE_IN", firstIn.punchId, date, firstIn.time, shift, timecardId, employee);
                if (lastOut != null && lastOut.time < end - GRACE_MINUTES)
                    warn(warnings, entries, "EARLY_OUT", lastOut.punchId, date, lastOut.time, shift, timecardId, employee);
                if (past && (firstIn == null || lastOut == null))
                    warn(warnings, entries, "MISSED_PUNCH", 0, date, firstIn == null ? shift.startTime : end, shift, timecardId, employee);
                activityCodes.add(shift.activityCode);
            }
            int worked = worked(dayPunches);
            JsonObject day = new JsonObject();
            day.addProperty("shiftDate", date);
            day.addProperty("scheduleDuration", shift == null ? 0 : shift.duration);
            day.addProperty("actualDuration", worked);
            day.addProperty("locked", false);
            day.addProperty("hasNotes", notesOf(employee.personId, date, date).size() > 0);
            day.add("punches", entries);
            days.add(day);
            if (worked > 0) {
                ServerState.Punch in = firstIn != null ? firstIn : dayPunches.get(0);
                payDetails.add(payResult(employee, in, date, "REG", Math.min(worked, REGULAR_MINUTES_A_DAY)));
                if (worked > REGULAR_MINUTES_A_DAY)
                    payDetails.add(payResult(employee, in, date, "OT", worked - REGULAR_MINUTES_A_DAY));
            }
        }

        JsonArray amounts = new JsonArray();
        for (SpecialPay pay : specialPays) {
            if (pay.personId == employee.personId && pay.segmentDate >= from && pay.segmentDate <= to) {
                JsonObject amount = new JsonObject();
                amount.addProperty("timeSegmentId", pay.timeSegmentId);
                amount.addProperty("personId", pay.personId);
                amount.addProperty("timecardId", timecardId);
                amount.addProperty("segmentDate", pay.segmentDate);
                amount.addProperty("unitId", pay.unitId);
                amount.addProperty("deptId", pay.deptId);
                amount.addProperty("payCode", pay.payCode);
                amount.addProperty("amount", pay.amount);
                amount.addProperty("unitUsage", pay.unitUsage);
                amounts.add(amount);
            }
        }
        JsonArray weekNotes = new JsonArray();
        for (Note note : notesOf(employee.personId, from, to)) {
            JsonObject json = new JsonObject();
            json.addProperty("noteId", note.noteId);
            json.addProperty("noteType", note.noteType);
            json.addProperty("noteDate", note.noteDate);
            json.addProperty("noteText", note.noteText);
            json.addProperty("authorId", note.authorId);
            json.addProperty("lastUpdated", note.lastUpdated);
            json.add("auditDetails", note.auditDetails.deepCopy());
            weekNotes.add(json);
        }
        JsonArray codes = new JsonArray();
        activityCodes.forEach(codes::add);
        boolean notBegun = from > today;
        JsonObject warningConfig = new JsonObject();
        warningConfig.addProperty("graceMinutes", GRACE_MINUTES);

        JsonObject timecard = new JsonObject();
        timecard.addProperty("timecardId", timecardId);
        timecard.addProperty("personId", String.valueOf(employee.personId));
        timecard.addProperty("employeeId", employee.employeeId);
        timecard.addProperty("homeUnitId", employee.homeUnitId);
        ServerState.Store home = state.store(employee.homeUnitId);
        timecard.addProperty("orgUnitId", home == null ? 0 : home.unitSkey);
        timecard.addProperty("periodStartDate", from);
        timecard.addProperty("lastUpdateTime", Long.parseLong(LocalDateTime.now().format(TIMESTAMP)));
        String signed = signStatus(employee.personId, weekStart, punches);
        timecard.addProperty("signed", signed);
        timecard.addProperty("otherSigned", "U");
        timecard.addProperty("status", "U".equals(signed) ? "O" : "S");
        timecard.addProperty("released", false);
        timecard.addProperty("editable", editable(employee.personId, weekStart));
        timecard.addProperty("addNoteBlocked", notBegun);
        timecard.addProperty("addNoteBlockedAfterPayroll", true);
        timecard.add("warningConfig", warningConfig);
        timecard.add("activityCodes", codes);
        timecard.add("shifts", days);
        timecard.add("warnings", warnings);
        timecard.add("audit", audits);
        timecard.add("specialPays", amounts);
        timecard.add("payDetails", payDetails);
        timecard.add("notes", weekNotes);
        return timecard;
    }

    /** POST unitid_nameMap_url [unit ids]: {unit id: store name} of the stores it knows. */
    private Reply unitNames(Call call) {
        JsonObject names = new JsonObject();
        JsonElement body = call.json();
        if (body.isJsonArray()) {
            for (JsonElement unitId : body.getAsJsonArray()) {
                ServerState.Store store = state.store(unitId.getAsString());
                if (store != null)
                    names.addProperty(store.unitId, store.unitName);
            }
        }
        return Reply.ok(names);
    }

    /** POST timecard_review_audits {personId, timecardId, weekStartDate, reviewAudits: [{auditId, seqNo, eeReviewStatus}]}. */
    private Reply reviewAudits(Call call) {
        JsonObject body = call.jsonObject();
        ServerState.Employee employee = call.employee();
        if (!body.has("personId") || !String.valueOf(employee.personId).equals(body.get("personId").getAsString()))
            return Reply.failure("Not your timecard");
        LocalDate weekStart = weekStartOf(ServerState.date(body.get("weekStartDate").getAsInt()));
        if (!body.has("timecardId") || body.get("timecardId").getAsInt() != timecardId(employee.personId, weekStart))
            return Reply.failure("No such timecard");
        JsonArray chosen = body.has("reviewAudits") ? body.getAsJsonArray("reviewAudits") : new JsonArray();
        if (chosen.size() == 0)
            return Reply.failure("Choose the audits to review");
        List<ServerState.Punch> punches = state.punchesOf(employee.personId, ServerState.dateKey(weekStart), ServerState.dateKey(weekStart.plusDays(6)));
        long now = Long.parseLong(LocalDateTime.now().format(TIMESTAMP));
        int reviewed = 0;
        for (JsonElement element : chosen) {
            JsonObject review = element.getAsJsonObject();
            String status = review.get("eeReviewStatus").getAsString();
            int auditId = review.get("auditId").getAsInt();
            boolean known = punches.stream().anyMatch(punch -> punch.editedBy != null && punch.punchId == auditId);
            if (known && ("A".equals(status) || "D".equals(status))) {
                reviews.put(auditId + "/" + review.get("seqNo").getAsInt(), new Review(status, now));
                reviewed++;
            }
        }
        return reviewed == 0 ? Reply.failure("No audit reviewed") : Reply.success(reviewed + " audit(s) reviewed");
    }

    /** POST timecard_sign_accept_url/{person id}/{timecard id}/{week start}/{week end}, empty body. */
    private Reply sign(Call call) {
        ServerState.Employee employee = ownEmployee(call);
        if (employee == null)
            return Reply.failure("Not your timecard");
        LocalDate weekStart = weekStartOf(ServerState.date(Integer.parseInt(call.param(2))));
        if (Integer.parseInt(call.param(1)) != timecardId(employee.personId, weekStart))
            return Reply.failure("No such timecard");
        if (weekStart.isAfter(LocalDate.now()))
            return Reply.failure("The week has not begun");
        int lastPunch = 0;
        for (ServerState.Punch punch : state.punchesOf(employee.personId, ServerState.dateKey(weekStart), ServerState.dateKey(weekStart.plusDays(6))))
            lastPunch = Math.max(lastPunch, punch.punchId);
        signatures.put(employee.personId + "/" + weekStart, new Signature(lastPunch, Long.parseLong(LocalDateTime.now().format(TIMESTAMP))));
        return Reply.success("Timecard signed");
    }

    /** POST timecard_save_notes/{person id}/{week start} {noteId (an edit), noteType W|D, noteDate, noteText}. */
    private Reply saveNote(Call call) {
        ServerState.Employee employee = ownEmployee(call);
        if (employee == null)
            return Reply.failure("Not your timecard");
        LocalDate weekStart = weekStartOf(ServerState.date(Integer.parseInt(call.param(1))));
        if (weekStart.isAfter(LocalDate.now()))
            return Reply.failure("The week has not begun");
        JsonObject body = call.jsonObject();
        String text = body.has("noteText") && !body.get("noteText").isJsonNull() ? body.get("noteText").getAsString().trim() : "";
        if (text.isEmpty())
            return Reply.failure("Enter a note");
        String type = "D".equals(body.has("noteType") ? body.get("noteType").getAsString() : "") ? "D" : "W";
        int date = "W".equals(type) ? ServerState.dateKey(weekStart) : body.get("noteDate").getAsInt();
        if (date < ServerState.dateKey(weekStart) || date > ServerState.dateKey(weekStart.plusDays(6)))
            return Reply.failure("The note's day is not in the week");
        long now = Long.parseLong(LocalDateTime.now().format(TIMESTAMP));
        Note note = null;
        String noteId = body.has("noteId") && !body.get("noteId").isJsonNull() ? body.get("noteId").getAsString() : null;
        for (Note existing : notes)
            if (existing.personId == employee.personId && existing.noteId.equals(noteId))
                note = existing;
        if (noteId != null && note == null)
            return Reply.failure("No such note");
        JsonObject audit = new JsonObject();
        audit.addProperty("actionType", note == null ? "A" : "M");
        if (note != null)
            audit.addProperty("notePrevValue", note.noteText);
        audit.addProperty("noteNewValue", text);
        audit.addProperty("auditUserId", employee.employeeId);
        // the note's history reads its times in epoch milliseconds (the note's lastUpdated is yyyyMMddHHmmss)
        audit.addProperty("auditTime", System.currentTimeMillis());
        if (note == null) {
            note = new Note();
            note.noteId = String.valueOf(nextNoteId.getAndIncrement());
            note.personId = employee.personId;
            note.noteType = type;
            note.noteDate = date;
            notes.add(note);
        }
        note.noteText = text;
        note.authorId = employee.employeeId;
        note.lastUpdated = now;
        note.auditDetails.add(audit);
        return Reply.success("Note saved");
    }

    private JsonObject auditGroup(ServerState.Employee employee, ServerState.Punch punch, int timecardId, int weekStart) {
        ServerState.Employee editor = state.employeeByEmployeeId(punch.editedBy);
        Review review = reviews.get(punch.punchId + "/1");
        JsonObject detail = new JsonObject();
        detail.addProperty("auditId", punch.punchId);
        detail.addProperty("seqNo", 1);
        detail.addProperty("changeType", "P");
        detail.addProperty("actionType", "M");
        detail.addProperty("adjStartPunchId", punch.punchId);
        detail.addProperty("segmentDateP", punch.punchDate);
        detail.addProperty("segmentDateN", punch.punchDate);
        detail.addProperty("startTypeP", String.valueOf(punch.transactionType));
        detail.addProperty("startTypeN", String.valueOf(punch.transactionType));
        detail.addProperty("adjStartTimeP", timestamp(punch.punchDate, punch.originalTime == null ? punch.time : punch.originalTime));
        detail.addProperty("adjStartTimeN", timestamp(punch.punchDate, punch.time));
        detail.addProperty("unitIdN", punch.unitId);
        detail.addProperty("deptIdN", punch.deptId);
        detail.addProperty("activityCodeN", punch.activityCode);
        detail.addProperty("reasonCodeN", punch.reasonCode);
        detail.addProperty("tcStartDate", weekStart);
        detail.addProperty("eeReviewStatus", review == null ? "P" : review.status);
        if (review != null)
            detail.addProperty("eeReviewTime", review.time);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject group = new JsonObject();
        group.addProperty("timeCardId", timecardId);
        group.addProperty("personId", employee.personId);
        group.addProperty("auditId", punch.punchId);
        group.addProperty("auditTime", punch.editedOn);
        group.addProperty("auditUser", punch.editedBy);
        group.addProperty("auditUserName", editor == null ? punch.editedBy : editor.displayName);
        group.addProperty("auditSource", editor == null || editor.personId != employee.personId ? "M" : "E");
        group.addProperty("tcStartDate", weekStart);
        group.add("auditDetails", details);
        return group;
    }

    private JsonObject scheduledEntry(int transactionType, int date, int time, ServerState.Shift shift, boolean missed) {
        JsonObject entry = new JsonObject();
        entry.addProperty("transactionType", transactionType);
        entry.addProperty("punchDate", date);
        entry.addProperty("scheduleTime", timestamp(date, time));
        entry.addProperty("unitId", shift.unitId);
        entry.addProperty("deptId", shift.deptId);
        entry.addProperty("activityCode", shift.activityCode);
        entry.addProperty("missedPunch", missed);
        return entry;
    }

    /** Adds the warning to the week's list and its id to the entry of its punch (the missed entry when no punch). */
    private void warn(JsonArray warnings, JsonArray entries, String code, int punchId, int date, int time, ServerState.Shift shift,
                      int timecardId, ServerState.Employee employee) {
        int seqNo = warnings.size() + 1;
        JsonObject warning = new JsonObject();
        warning.addProperty("category", "W");
        warning.addProperty("errorCode", code);
        warning.addProperty("errorType", "W");
        warning.addProperty("errorDate", date);
        warning.addProperty("errorTime", timestamp(date, time));
        warning.addProperty("adjPunchId", punchId);
        warning.addProperty("seqNo", seqNo);
        warning.addProperty("timecardId", timecardId);
        warning.addProperty("personId", employee.personId);
        warning.addProperty("unitId", shift.unitId);
        warning.addProperty("deptId", shift.deptId);
        warning.addProperty("reviewStatus", "N");
        warnings.add(warning);
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            boolean ofPunch = punchId != 0 ? entry.has("adjPunchId") && entry.get("adjPunchId").getAsInt() == punchId
                    : entry.has("missedPunch") && entry.get("missedPunch").getAsBoolean();
            if (ofPunch) {
                if (!entry.has("warnings"))
                    entry.add("warnings", new JsonArray());
                entry.getAsJsonArray("warnings").add(seqNo);
                entry.addProperty("warningReviewStatus", "N");
            }
        }
    }

    private JsonObject payResult(ServerState.Employee employee, ServerState.Punch in, int date, String payCode, int minutes) {
        JsonObject result = new JsonObject();
        result.addProperty("segmentDate", date);
        result.addProperty("payCode", payCode);
        result.addProperty("payCategory", payCode);
        result.addProperty("jobCode", employee.jobCode);
        result.addProperty("unitId", in.unitId);
        result.addProperty("deptId", in.deptId);
        result.addProperty("workedUnitId", in.unitId);
        result.addProperty("workedDeptId", in.deptId);
        result.addProperty("homeUnitId", employee.homeUnitId);
        result.addProperty("activityCode", in.activityCode);
        result.addProperty("workDuration", minutes);
        result.addProperty("workDurationDec", minutes / 60.0);
        result.addProperty("payDuration", minutes);
        result.addProperty("payDurationDec", minutes / 60.0);
        result.addProperty("unitUsage", "H");
        return result;
    }

    /** Minutes from each clock-in (or meal end) to the next meal start or clock-out. */
    static int worked(List<ServerState.Punch> dayPunches) {
        int worked = 0;
        Integer since = null;
        for (ServerState.Punch punch : dayPunches) {
            if (punch.transactionType == CLOCK_IN || punch.transactionType == MEAL_END) {
                since = punch.time;
            } else if ((punch.transactionType == MEAL_START || punch.transactionType == CLOCK_OUT) && since != null) {
                worked += punch.time - since;
                since = null;
            }
        }
        return worked;
    }

    private String signStatus(int personId, LocalDate weekStart, List<ServerState.Punch> punches) {
        Signature signature = signatures.get(personId + "/" + weekStart);
        if (signature == null)
            return "U";
        for (ServerState.Punch punch : punches)
            if (punch.punchId > signature.lastPunchId || punch.editedOn > signature.time)
                return "ES";
        return "S";
    }

    private List<Note> notesOf(int personId, int from, int to) {
        List<Note> result = new ArrayList<>();
        for (Note note : notes)
            if (note.personId == personId && note.noteDate >= from && note.noteDate <= to)
                result.add(note);
        return result;
    }

    static TimecardEndpoints of(ServerState state) {
        return GROUPS.get(state);
    }

    /** The employee may change a week's punches (self-edit) once it has begun and until it is signed. */
    boolean editable(int personId, LocalDate weekStart) {
        return !weekStart.isAfter(LocalDate.now()) && !signatures.containsKey(personId + "/" + weekStart);
    }

    /** Adds a special pay of the employee to the week (self-edit): its id is the next one. */
    void addSpecialPay(int personId, int segmentDate, String payCode, double amount, String unitId, String deptId) {
        SpecialPay pay = new SpecialPay();
        pay.timeSegmentId = specialPays.size() + 1;
        pay.personId = personId;
        pay.segmentDate = segmentDate;
        pay.payCode = payCode;
        pay.amount = amount;
        pay.unitUsage = "H";
        pay.unitId = unitId;
        pay.deptId = deptId;
        specialPays.add(pay);
    }

    int timecardId(int personId, LocalDate weekStart) {
        return timecardIds.computeIfAbsent(personId + "/" + weekStart, key -> nextTimecardId.getAndIncrement());
    }

    LocalDate weekStartOf(LocalDate date) {
        return date.with(TemporalAdjusters.previousOrSame(state.weekStart.getDayOfWeek()));
    }

    /** The signed-in employee, when the call's first parameter is their person id. */
    private static ServerState.Employee ownEmployee(Call call) {
        ServerState.Employee employee = call.employee();
        return employee != null && String.valueOf(employee.personId).equals(call.param(0)) ? employee : null;
    }

    private static ServerState.Punch first(List<ServerState.Punch> punches, int transactionType, boolean last) {
        ServerState.Punch found = null;
        for (ServerState.Punch punch : punches)
            if (punch.transactionType == transactionType && (found == null || last))
                found = punch;
        return found;
    }

    private static long timestamp(int date, int minutes) {
        return Long.parseLong(ServerState.date(date).atStartOfDay().plusMinutes(minutes).format(TIMESTAMP));
    }

    private static JsonObject map(String... keysAndValues) {
        JsonObject map = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
