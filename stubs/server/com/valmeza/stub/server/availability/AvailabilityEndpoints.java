// Server stand-in (test code): the employee's availability (ESSWeekAvailDetialsActivity, AvailabilityListFragment,
// ESSAddAvailActivity): the requests that cover a week, adding, updating and deleting a request, the availability
// reason codes and staff rotations in the config, and the availability requests listed beside the leave requests.
// State: every availability request, seeded from the seed's "availabilityRequests" (the same section the leave
// requests area reads for its conflicts) and from AREA_SEED below, plus what the app adds; a deleted one is gone.
// A request is a permanent ("P", without end: endDateSkey OPEN_END) or temporary ("T") availability from its
// effective week, with one row per rotation and kind (basePrefOcInd BA base, PR preferred, OC on-call) holding, for
// each weekday N (1 = Sunday), two slots start0N1/duration0N1, start0N2/duration0N2 (minutes) and the flag nonWorkDay0N.
// Statuses: R requested (pending), A approved, D denied. Only a pending request may be changed or deleted.
package com.valmeza.stub.server.availability;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.valmeza.stub.server.Access;
import com.valmeza.stub.server.Call;
import com.valmeza.stub.server.EndpointGroup;
import com.valmeza.stub.server.Reply;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AvailabilityEndpoints implements EndpointGroup {

    /** One availability request. */
    static final class Availability {
        int requestNo, personId, effDateSkey, endDateSkey;
        String permTempInd, reqStatusCd, reasonCd = "", requestedOn, lastUser;
        /** The slots and non-working days: one object per rotation and kind. */
        List<JsonObject> rows = new ArrayList<>();

        boolean covers(int from, int to) {
            return effDateSkey <= to && endDateSkey >= from;
        }
    }

    /** This area's own seed: a pending permanent availability of the seed's first employee from the week after next. */
    private static final String AREA_SEED = "[{\"personId\": 501, \"week\": 2, \"permTempInd\": \"P\", \"reqStatusCd\": \"R\","
            + " \"nonWorkDays\": [1], \"base\": [480, 960], \"reasonCd\": \"SCH\"}]";
    /** The end date of a permanent availability. */
    static final int OPEN_END = 20991231;
    private static final String[] KINDS = {"BA", "PR", "OC"};
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final List<Availability> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextRequestNo = new AtomicInteger(1);

    @Override
    public void register(StubServer server) {
        JsonElement seeded = server.state().seedSection("availabilityRequests");
        seed(server.state(), seeded == null ? new JsonArray() : seeded.getAsJsonArray());
        seed(server.state(), JsonParser.parseString(AREA_SEED).getAsJsonArray());
        server.addConfigPart(this::addConfig);
        server.register("weekly_availability_url", Access.SESSION, this::week);
        server.register("add_availability_url", Access.SESSION, this::add);
        server.register("update_availability_url", Access.SESSION, this::update);
        server.register("del_availability_url", Access.SESSION, this::delete);
        server.addReplyPart("leave_req_avail_list", this::listBesideLeaveRequests);
    }

    /** Seed entries: week relative to the current one, weeks (temporary only), nonWorkDays, base [from, to] minutes. */
    private void seed(ServerState state, JsonArray seeded) {
        for (JsonElement element : seeded) {
            JsonObject json = element.getAsJsonObject();
            Availability request = new Availability();
            request.requestNo = nextRequestNo.getAndIncrement();
            request.personId = json.get("personId").getAsInt();
            LocalDate start = state.weekStart.plusWeeks(json.get("week").getAsInt());
            request.effDateSkey = ServerState.dateKey(start);
            request.permTempInd = json.get("permTempInd").getAsString();
            request.endDateSkey = "T".equals(request.permTempInd)
                    ? ServerState.dateKey(start.plusWeeks(json.get("weeks").getAsInt()).minusDays(1)) : OPEN_END;
            request.reqStatusCd = json.get("reqStatusCd").getAsString();
            request.reasonCd = json.has("reasonCd") ? json.get("reasonCd").getAsString() : "";
            request.lastUser = state.employee(request.personId).employeeId;
            // requested a week before it takes effect, or last week for one that takes effect later: in the past
            request.requestedOn = (start.isBefore(state.weekStart) ? start : state.weekStart).minusWeeks(1).atTime(8, 0).format(STAMP);
            JsonArray base = json.has("base") ? json.getAsJsonArray("base") : null;
            for (String kind : new String[]{"BA", "PR"}) {
                JsonObject row = new JsonObject();
                row.addProperty("rotationValue", 1);
                row.addProperty("basePrefOcInd", kind);
                for (int day = 1; day <= 7; day++) {
                    boolean nonWorking = json.getAsJsonArray("nonWorkDays").contains(new JsonPrimitive(day));
                    boolean times = "BA".equals(kind) && base != null && !nonWorking;
                    row.addProperty("nonWorkDay0" + day, nonWorking);
                    row.addProperty("start0" + day + "1", times ? base.get(0).getAsInt() : 0);
                    row.addProperty("duration0" + day + "1", times ? base.get(1).getAsInt() - base.get(0).getAsInt() : 0);
                    row.addProperty("start0" + day + "2", 0);
                    row.addProperty("duration0" + day + "2", 0);
                }
                request.rows.add(row);
            }
            requests.add(request);
        }
    }

    /** The availability reason codes (AVL_DEN_RSN_CD) and the staff rotations (RWS_STAFF_ROTA) the screens pick from. */
    private void addConfig(JsonObject config, Call call) {
        JsonObject codesets = config.has("codesetIdVsValueVsDescriptionMap") ? config.getAsJsonObject("codesetIdVsValueVsDescriptionMap") : new JsonObject();
        JsonObject reasons = new JsonObject();
        reasons.addProperty("SCH", "School schedule");
        reasons.addProperty("JOB", "Second job");
        reasons.addProperty("FAM", "Family care");
        reasons.addProperty("HLT", "Health");
        codesets.add("AVL_DEN_RSN_CD", reasons);
        JsonObject rotations = new JsonObject();
        for (int week = 1; week <= 4; week++)
            rotations.addProperty(String.valueOf(week), "Week " + week);
        codesets.add("RWS_STAFF_ROTA", rotations);
        config.add("codesetIdVsValueVsDescriptionMap", codesets);
    }

    /** GET weekly_availability_url/{from}/{to}: every row of the caller's requests that cover any day of the range. */
    private Reply week(Call call) {
        int from = Integer.parseInt(call.param(0)), to = Integer.parseInt(call.param(1));
        JsonArray rows = new JsonArray();
        List<Availability> covering = new ArrayList<>();
        for (Availability request : requests)
            if (request.personId == call.session.personId && request.covers(from, to))
                covering.add(request);
        covering.sort(Comparator.comparingInt((Availability request) -> request.effDateSkey).thenComparingInt(request -> request.requestNo));
        for (Availability request : covering) {
            for (JsonObject row : request.rows) {
                JsonObject json = row.deepCopy();
                json.addProperty("requestNo", request.requestNo);
                json.addProperty("requestedOn", request.requestedOn);
                json.addProperty("reqStatusCd", request.reqStatusCd);
                json.addProperty("permTempInd", request.permTempInd);
                json.addProperty("effDateSkey", request.effDateSkey);
                json.addProperty("endDateSkey", request.endDateSkey);
                json.addProperty("reasonCd", request.reasonCd);
                rows.add(json);
            }
        }
        return Reply.ok(rows);
    }

    /** POST add_availability_url [{effDateSkey, endDateSkey (temporary), permTempInd, reasonCd, rotationValue, basePrefOcInd, slots}]: a pending request. */
    private Reply add(Call call) {
        Availability request = new Availability();
        String refused = read(call, request);
        if (refused != null)
            return Reply.failure(refused);
        request.requestNo = nextRequestNo.getAndIncrement();
        request.personId = call.session.personId;
        request.reqStatusCd = "R";
        request.lastUser = call.employee().employeeId;
        LocalDateTime now = LocalDateTime.now().withNano(0);
        while (requestedOn(call.session.personId, now.format(STAMP)) != null)
            now = now.plusSeconds(1);
        request.requestedOn = now.format(STAMP);
        requests.add(request);
        return Reply.success("Availability request submitted");
    }

    /**
     * PUT update_availability_url [rows of one week, as add]: the caller's pending request of that type that covers the
     * week gets the rows sent; its dates and request time stay. The app sends no request number: of several, the one
     * that takes effect in the week sent (as the request list opens a request), else the one requested last.
     */
    private Reply update(Call call) {
        Availability sent = new Availability();
        String refused = read(call, sent);
        if (refused != null)
            return Reply.failure(refused);
        Availability pending = null;
        Comparator<Availability> closer = Comparator.comparing((Availability request) -> request.effDateSkey == sent.effDateSkey)
                .thenComparing(request -> request.requestedOn);
        for (Availability request : requests) {
            if (request.personId == call.session.personId && "R".equals(request.reqStatusCd) && request.permTempInd.equals(sent.permTempInd)
                    && request.covers(sent.effDateSkey, sent.effDateSkey) && (pending == null || closer.compare(request, pending) > 0))
                pending = request;
        }
        if (pending == null)
            return Reply.failure("No pending availability request for that week");
        pending.rows = sent.rows;
        pending.reasonCd = sent.reasonCd;
        return Reply.success("Availability request updated");
    }

    /** DELETE del_availability_url/{requestNo}: the caller's pending request is gone. */
    private Reply delete(Call call) {
        for (Availability request : requests) {
            if (request.personId == call.session.personId && String.valueOf(request.requestNo).equals(call.param(0))) {
                if (!"R".equals(request.reqStatusCd))
                    return Reply.failure("Only a pending availability request can be deleted");
                requests.remove(request);
                return Reply.success("Availability request deleted");
            }
        }
        return Reply.failure("No such availability request");
    }

    /**
     * Reads the request the app sent into the request; the reason it is refused, or null. Refused: nothing sent, a type
     * other than P or T, a temporary one without an end or ending before it takes effect, a slot ending before it starts.
     */
    private static String read(Call call, Availability request) {
        JsonElement body = call.json();
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0)
            return "No availability sent";
        for (JsonElement element : body.getAsJsonArray()) {
            JsonObject json = element.getAsJsonObject();
            request.permTempInd = json.get("permTempInd").getAsString();
            request.effDateSkey = json.get("effDateSkey").getAsInt();
            request.endDateSkey = json.has("endDateSkey") ? json.get("endDateSkey").getAsInt() : 0;
            request.reasonCd = json.has("reasonCd") ? json.get("reasonCd").getAsString() : "";
            if (!"P".equals(request.permTempInd) && !"T".equals(request.permTempInd))
                return "Unknown availability type " + request.permTempInd;
            if ("T".equals(request.permTempInd) && (request.endDateSkey == 0 || request.endDateSkey < request.effDateSkey))
                return "A temporary availability needs an end week after its effective week";
            if ("P".equals(request.permTempInd))
                request.endDateSkey = OPEN_END;
            JsonObject row = new JsonObject();
            row.addProperty("rotationValue", json.get("rotationValue").getAsInt());
            String kind = json.get("basePrefOcInd").getAsString();
            if (!Arrays.asList(KINDS).contains(kind))
                return "Unknown availability kind " + kind;
            row.addProperty("basePrefOcInd", kind);
            for (int day = 1; day <= 7; day++) {
                row.addProperty("nonWorkDay0" + day, json.has("nonWorkDay0" + day) && json.get("nonWorkDay0" + day).getAsBoolean());
                for (int slot = 1; slot <= 2; slot++) {
                    int start = json.get("start0" + day + slot).getAsInt(), duration = json.get("duration0" + day + slot).getAsInt();
                    if (duration < 0)
                        return "A slot ends before it starts";
                    row.addProperty("start0" + day + slot, start);
                    row.addProperty("duration0" + day + slot, duration);
                }
            }
            request.rows.add(row);
        }
        return null;
    }

    private Availability requestedOn(int personId, String requestedOn) {
        for (Availability request : requests)
            if (request.personId == personId && request.requestedOn.equals(requestedOn))
                return request;
        return null;
    }

    /**
     * leave_req_avail_list{from}/{to} (served by the leave requests area): its list is this area's requests of the
     * caller that take effect in the range, so an added one shows there and a deleted one is gone.
     */
    private void listBesideLeaveRequests(JsonElement reply, Call call) {
        if (!reply.isJsonArray())
            return;
        JsonArray list = reply.getAsJsonArray();
        while (list.size() > 0)
            list.remove(0);
        int from = Integer.parseInt(call.param(0)), to = Integer.parseInt(call.param(1));
        for (Availability request : requests) {
            if (request.personId != call.session.personId || request.effDateSkey < from || request.effDateSkey > to)
                continue;
            JsonObject json = new JsonObject();
            json.addProperty("effDateSkey", request.effDateSkey);
            json.addProperty("endDateSkey", request.endDateSkey);
            json.addProperty("permTempInd", request.permTempInd);
            json.addProperty("rotationValue", 1);
            json.addProperty("reqStatusCd", request.reqStatusCd);
            json.addProperty("lastUser", request.lastUser);
            json.addProperty("requestedOn", request.requestedOn);
            list.add(json);
        }
    }
}
