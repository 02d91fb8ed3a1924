// Server stand-in (test code): the shift trade board (ShiftTradeBoardFragment) and the answers to colleagues' shift requests
// (ESSMainOtherShiftRequest and its tabs), answering from the seeded shifts of ServerState and the trade requests kept here.
// Requests: "AV" is an open shift (personId 0 in the shifts; its request number is the shift id, as the schedule's list of
// open shifts gives it), "AD" a colleague's own shift given away, "SW" a colleague's own shift offered for a swap, "EW" a
// colleague asking for extra work at a time and store. Each request keeps its responses: taking an AV or AD shift, a shift
// offered in exchange (SW) or to the colleague who asks for work (EW). The requests MyShiftRequestEndpoints raises
// (advertise, swap, extra work of the signed-in employee) are added with add(Request); of(server) gives this board to other
// areas and tests.
// Floater stores: the floater hierarchy names its groups "F" + parent unit, its zones "Z" + parent unit and its stores
// "S" + unit id (the app keeps only ids with an "S" as stores); the preferred stores are kept in those ids.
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
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ShiftTradeEndpoints implements EndpointGroup {

    /** One shift request on the board. */
    public static final class Request {
        public int requestNo, requestorId;
        /** AV, AD, SW or EW. */
        public String type;
        /** The shift asked about (AV: the open shift; AD, SW: the requestor's); 0 for EW. */
        public int shiftId;
        /** yyyyMMdd, minutes after midnight and minutes: the shift's, or for EW the time the requestor wants to work. */
        public int shiftDate, startTime, duration;
        public String unitId, staffGroupId, notes = "";
        public long requestedAt;
        /** O open; a closed request leaves the board. */
        public String status = "O";
        /** SW: the shift wanted in return (0: any shift that fits the times, lengths and days below). */
        public int wantedShiftId, prefStartTime, prefEndTime, minDuration, maxDuration;
        /** SW: the one associate asked (0: anyone whose shift fits); only that associate sees the request. */
        public int otherPersonId;
        /** The responder the requestor prefers (0: none). */
        public int preferredResponderId;
        /** SW: the wanted days as java.util.Calendar weekday digits ("2,3": Monday, Tuesday); "" any. */
        public String shiftDays = "";
        public final List<Response> responses = new CopyOnWriteArrayList<>();

        public Response responseOf(int personId) {
            for (Response response : responses)
                if (response.responderId == personId)
                    return response;
            return null;
        }
    }

    /** One associate's answer to a request. */
    public static final class Response {
        public int responderId;
        /** SW, EW: the responder's shift offered; 0 for AV and AD. */
        public int offeredShiftId;
        public String notes = "";
        /** R requested, D declined. */
        public String status = "R";
        public LocalDateTime respondedAt;
    }

    private static final Map<StubServer, ShiftTradeEndpoints> BOARDS = Collections.synchronizedMap(new WeakHashMap<>());

    /** The requests by number (the open shifts' only once someone asked about them). */
    public final Map<Integer, Request> requests = new ConcurrentHashMap<>();
    /** personId -> the floater's preferred stores ("S" + unit id). */
    public final Map<Integer, Set<String>> preferredStores = new ConcurrentHashMap<>();
    /** shift id -> the notes on that shift. */
    public final Map<Integer, List<String>> shiftNotes = new ConcurrentHashMap<>();
    private final AtomicInteger nextRequestNo = new AtomicInteger(10001);
    private ServerState state;

    /** The board of that server. */
    public static ShiftTradeEndpoints of(StubServer server) {
        return BOARDS.get(server);
    }

    @Override
    public void register(StubServer server) {
        state = server.state();
        BOARDS.put(server, this);
        seed();
        server.addConfigPart(this::addStatusCodes);
        // the schedule's list of open requests (AV) gets the colleagues' requests and everyone's responses
        server.addReplyPart("weekly_other_shift_request_url", this::addToOpenRequests);
        server.addReplyPart("fetch_schedule_context_data_url", this::addPreferredStores);
        server.register("weekly_other_shift_request_selected_units", Access.SESSION, this::requestsAtStores);
        server.register("fetch_unit_details", Access.SESSION, this::unitDetails);
        server.register("response_url", Access.SESSION, this::responses);
        server.register("get_offered_shift_request_url", Access.SESSION, this::offeredShift);
        server.register("fetch_associate_details", Access.SESSION, this::profiles);
        server.register("fetch_shift_notes", Access.SESSION, this::shiftNotes);
        server.register("fetch_daywise_location", Access.SESSION, this::location);
        server.register("fetch_associate_shifts", Access.SESSION, this::swappableShifts);
        server.register("floater_hierarchy", Access.SESSION, this::floaterHierarchy);
        server.register("save_floater_preferred_filter", Access.SESSION, this::savePreferredStores);
        server.register("add_avail_shift_request_new_url", Access.SESSION, call -> take(call, "AV"));
        server.register("add_advert_shift_request_url", Access.SESSION, call -> take(call, "AD"));
        server.register("add_offered_shift_request_url", Access.SESSION, call -> offer(call, Integer.parseInt(call.param(3))));
        server.register("add_offered_shift_request_new_url", Access.SESSION, call -> offer(call, Integer.parseInt(call.param(3))));
        server.register("swap_shift_resp", Access.SESSION, this::swap);
        server.register("swap_shift_decline", Access.SESSION, this::decline);
        server.register("raise_swap_shift", Access.SESSION, this::raiseSwap);
        server.register("update_response_notes", Access.SESSION, this::updateNotes);
        for (String name : new String[]{"delete_avail_shift_request_url", "delete_advert_shift_request_url", "delete_offered_shift_request_url",
                "withdraw_swap_shift_request"})
            server.register(name, Access.SESSION, this::withdrawResponse);
        for (String name : new String[]{"delete_my_advertised_shift_request_url", "delete_extra_work_request_url", "delete_my_swap_shift_request_url"})
            server.register(name, Access.SESSION, this::withdrawRequest);
    }

    /** Adds a request to the board under a new number. */
    public Request add(Request request) {
        request.requestNo = nextRequestNo.getAndIncrement();
        if (request.requestedAt == 0)
            request.requestedAt = System.currentTimeMillis();
        requests.put(request.requestNo, request);
        return request;
    }

    /** The request of that number: a trade request, or the open shift of that id. */
    public Request request(int requestNo) {
        Request request = requests.get(requestNo);
        if (request != null)
            return request;
        ServerState.Shift shift = state.shift(requestNo);
        if (shift == null || shift.personId != 0)
            return null;
        return requests.computeIfAbsent(requestNo, number -> {
            Request open = fromShift("AV", shift);
            open.requestNo = number;
            return open;
        });
    }

    /** "seed.json" tradeRequests: week/day as for shifts; AD and SW name the requestor's shift of that day. */
    private void seed() {
        JsonElement section = state.seedSection("tradeRequests");
        if (section == null)
            return;
        for (JsonElement element : section.getAsJsonArray()) {
            JsonObject seed = element.getAsJsonObject();
            int personId = seed.get("personId").getAsInt();
            int date = ServerState.dateKey(state.weekStart.plusWeeks(seed.get("week").getAsInt()).plusDays(seed.get("day").getAsInt()));
            String type = seed.get("type").getAsString();
            Request request;
            if ("EW".equals(type)) {
                request = new Request();
                request.type = type;
                request.requestorId = personId;
                request.shiftDate = date;
                request.startTime = seed.get("startTime").getAsInt();
                request.duration = seed.get("duration").getAsInt();
                request.unitId = seed.get("unitId").getAsString();
                request.staffGroupId = state.employee(personId).primaryStaffGroupId;
            } else {
                request = fromShift(type, state.shiftsOf(personId, date, date).get(0));
            }
            request.notes = string(seed, "notes");
            request.prefStartTime = integer(seed, "prefStartTime");
            request.prefEndTime = integer(seed, "prefEndTime");
            request.minDuration = integer(seed, "minDuration");
            request.maxDuration = integer(seed, "maxDuration");
            request.shiftDays = string(seed, "shiftDays");
            request.requestedAt = state.weekStart.minusDays(2).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            add(request);
            if (seed.has("shiftNote") && request.shiftId != 0)
                shiftNotes.computeIfAbsent(request.shiftId, id -> new CopyOnWriteArrayList<>()).add(seed.get("shiftNote").getAsString());
        }
    }

    /** A request of that type for the shift, by its owner. */
    Request fromShift(String type, ServerState.Shift shift) {
        Request request = new Request();
        request.type = type;
        request.requestorId = shift.personId;
        request.shiftId = shift.shiftId;
        request.shiftDate = shift.shiftDate;
        request.startTime = shift.startTime;
        request.duration = shift.duration;
        request.unitId = shift.unitId;
        request.staffGroupId = staffGroupOf(shift);
        return request;
    }

    // ---- the board ----

    /** The codesets the response tabs read: a request's status (ESS_REQ_STATUS) and a response's (RWS_REQ_STATUS). */
    private void addStatusCodes(JsonObject config, Call call) {
        JsonObject codesets = config.has("codesetIdVsValueVsDescriptionMap") ? config.getAsJsonObject("codesetIdVsValueVsDescriptionMap") : new JsonObject();
        JsonObject requestStatus = new JsonObject();
        requestStatus.addProperty("O", "Open");
        requestStatus.addProperty("C", "Closed");
        requestStatus.addProperty("R", "Requested");
        requestStatus.addProperty("A", "Approved");
        JsonObject responseStatus = new JsonObject();
        responseStatus.addProperty("R", "Requested");
        responseStatus.addProperty("A", "Approved");
        responseStatus.addProperty("D", "Declined");
        if (!codesets.has("ESS_REQ_STATUS"))
            codesets.add("ESS_REQ_STATUS", requestStatus);
        if (!codesets.has("RWS_REQ_STATUS"))
            codesets.add("RWS_REQ_STATUS", responseStatus);
        config.add("codesetIdVsValueVsDescriptionMap", codesets);
    }

    /**
     * GET weekly_other_shift_request_url/{B}/{from}/{to} (the schedule's open shifts, "AV"): each open shift gets its
     * responses, and AD, EW and SW list the colleagues' open requests of the week at the employee's home and shared stores.
     */
    private void addToOpenRequests(JsonElement reply, Call call) {
        if (!reply.isJsonObject() || !reply.getAsJsonObject().has("AV"))
            return;
        JsonObject lists = reply.getAsJsonObject();
        for (JsonElement element : lists.getAsJsonArray("AV")) {
            JsonObject open = element.getAsJsonObject();
            Request request = request(open.get("requestNo").getAsInt());
            if (request == null)
                continue;
            Response mine = request.responseOf(call.session.personId);
            open.addProperty("numResponses", request.responses.size());
            open.addProperty("loggedInUserResponseObj", mine == null ? "" : responseObj(request, mine).toString());
        }
        Set<String> units = new LinkedHashSet<>();
        ServerState.Employee employee = call.employee();
        units.add(employee.homeUnitId);
        for (ServerState.Store store : state.stores)
            if (store.parentUnitId.equals(state.store(employee.homeUnitId).parentUnitId))
                units.add(store.unitId);
        int from = Integer.parseInt(call.param(1)), to = Integer.parseInt(call.param(2));
        for (String type : new String[]{"AD", "EW", "SW"})
            lists.add(type, requestList(type, call.session.personId, units, from, to));
    }

    /**
     * POST weekly_other_shift_request_selected_units {homeFlag, crossSiteStores, weekStartDate, weekEndDate}: the open
     * shifts and the colleagues' requests of the week at the stores named ("S" + unit id, or the unit id).
     */
    private Reply requestsAtStores(Call call) {
        JsonObject body = call.jsonObject();
        Set<String> units = new LinkedHashSet<>();
        for (JsonElement store : body.getAsJsonArray("crossSiteStores"))
            units.add(unitOf(store.getAsString()));
        int from = ServerState.dateKey(LocalDate.parse(body.get("weekStartDate").getAsString().substring(0, 10)));
        int to = ServerState.dateKey(LocalDate.parse(body.get("weekEndDate").getAsString().substring(0, 10)));
        JsonObject lists = new JsonObject();
        JsonArray open = new JsonArray();
        for (ServerState.Shift shift : state.shifts)
            if (shift.personId == 0 && shift.shiftDate >= from && shift.shiftDate <= to && units.contains(shift.unitId))
                open.add(requestJson(request(shift.shiftId), call.session.personId));
        lists.add("AV", open);
        for (String type : new String[]{"AD", "EW", "SW"})
            lists.add(type, requestList(type, call.session.personId, units, from, to));
        return Reply.ok(lists);
    }

    private JsonArray requestList(String type, int personId, Set<String> units, int from, int to) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests.values())
            if (request.type.equals(type) && "O".equals(request.status) && request.requestorId != personId && units.contains(request.unitId)
                    && (request.otherPersonId == 0 || request.otherPersonId == personId)
                    && request.shiftDate >= from && request.shiftDate <= to)
                found.add(request);
        found.sort((a, b) -> a.requestNo - b.requestNo);
        JsonArray list = new JsonArray();
        for (Request request : found)
            list.add(requestJson(request, personId));
        return list;
    }

    /** One request as the board lists it for that person (with that person's own response, if any). */
    private JsonObject requestJson(Request request, int personId) {
        ServerState.Store store = state.store(request.unitId);
        ServerState.Employee requestor = state.employee(request.requestorId);
        Response mine = request.responseOf(personId);
        JsonObject json = new JsonObject();
        json.addProperty("shiftDate", request.shiftDate);
        json.addProperty("startTime", request.startTime);
        json.addProperty("endTime", "EW".equals(request.type) ? request.startTime + request.duration : (request.startTime + request.duration) % 1440);
        json.addProperty("duration", request.duration);
        json.addProperty("requestorNotes", request.notes);
        json.addProperty("approverNotes", "");
        json.addProperty("shiftNoteCount", shiftNotes.getOrDefault(request.shiftId, Collections.emptyList()).size());
        json.addProperty("requestNo", request.requestNo);
        json.addProperty("unitSkey", store.unitSkey);
        json.addProperty("unitId", store.unitId);
        json.addProperty("iterationType", 0);
        json.addProperty("weekInd", 0);
        json.addProperty("shiftSeqNo", request.shiftId);
        json.addProperty("requestType", request.type);
        json.addProperty("requestorId", request.requestorId);
        json.addProperty("requestorName", requestor == null ? "" : requestor.displayName);
        json.addProperty("requestDate", request.requestedAt);
        json.addProperty("requestStatus", request.status);
        json.addProperty("numResponses", request.responses.size());
        json.addProperty("actionFlag", "");
        json.addProperty("isDerived", "N");
        json.addProperty("staffGrpId", request.staffGroupId);
        json.addProperty("loggedInUserResponseObj", mine == null ? "" : responseObj(request, mine).toString());
        json.addProperty("requestDetails", "SW".equals(request.type) ? swapDetails(request).toString() : "");
        ServerState.Shift shift = state.shift(request.shiftId);
        if (shift != null)
            json.add("taskList", shiftJson(shift).getAsJsonArray("wtasks"));
        return json;
    }

    /** requestDetails of a swap: what the requestor wants in return. */
    private JsonObject swapDetails(Request request) {
        JsonObject details = new JsonObject();
        details.addProperty("requestNo", request.requestNo);
        details.addProperty("personId", request.requestorId);
        details.addProperty("shiftStartTime", request.prefStartTime);
        details.addProperty("shiftEndTime", request.prefEndTime);
        details.addProperty("minDuration", request.minDuration);
        details.addProperty("maxDuration", request.maxDuration);
        details.addProperty("shiftDays", request.shiftDays);
        details.addProperty("iterationType", 0);
        details.addProperty("weekInd", 0);
        details.addProperty("shiftSeqNo", request.wantedShiftId);
        details.addProperty("home", "Y");
        return details;
    }

    /** loggedInUserResponseObj: the response with the shift it is about (the offered one for SW and EW). */
    private JsonObject responseObj(Request request, Response response) {
        ServerState.Employee responder = state.employee(response.responderId);
        ServerState.Shift offered = state.shift(response.offeredShiftId);
        int date = offered != null ? offered.shiftDate : request.shiftDate;
        int start = offered != null ? offered.startTime : request.startTime;
        int duration = offered != null ? offered.duration : request.duration;
        String unitId = offered != null ? offered.unitId : request.unitId;
        JsonObject json = new JsonObject();
        json.addProperty("requestNo", request.requestNo);
        json.addProperty("responderId", response.responderId);
        json.addProperty("responderName", responder.displayName);
        json.addProperty("responseDate", millis(response.respondedAt));
        json.addProperty("responseDateSkey", ServerState.dateKey(response.respondedAt.toLocalDate()));
        json.addProperty("responseTimeInMins", response.respondedAt.getHour() * 60 + response.respondedAt.getMinute());
        json.addProperty("responseStatus", response.status);
        json.addProperty("responderNotes", response.notes);
        json.addProperty("unitSkey", state.store(unitId).unitSkey);
        json.addProperty("unitId", unitId);
        json.addProperty("iterationType", 0);
        json.addProperty("weekInd", 0);
        json.addProperty("shiftDate", date);
        json.addProperty("shiftDateSkey", date);
        json.addProperty("shiftSeqNo", response.offeredShiftId);
        json.addProperty("startTime", start);
        json.addProperty("endTime", (start + duration) % 1440);
        json.addProperty("duration", duration);
        json.addProperty("genShiftId", 0);
        return json;
    }

    /** GET response_url/{requestNo}: every response to the request, with the responder's home store. */
    private Reply responses(Call call) {
        Request request = request(Integer.parseInt(call.param(0)));
        JsonArray list = new JsonArray();
        if (request != null) {
            for (Response response : request.responses) {
                JsonObject shift = responseObj(request, response);
                ServerState.Employee responder = state.employee(response.responderId);
                JsonObject json = new JsonObject();
                json.addProperty("personId", response.responderId);
                json.addProperty("unitSkey", state.store(responder.homeUnitId).unitSkey);
                json.addProperty("requestNo", request.requestNo);
                for (String key : new String[]{"iterationType", "shiftSeqNo", "weekInd", "shiftDate", "startTime", "endTime", "duration"})
                    json.add(key, shift.get(key));
                json.addProperty("responderName", responder.displayName);
                json.addProperty("status", response.status);
                // the screens read it as a yyyyMMddHHmmss number
                json.addProperty("responseDateTime", Long.parseLong(response.respondedAt.format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))));
                json.addProperty("responderNotes", response.notes);
                json.addProperty("responsePreference", request.preferredResponderId == response.responderId ? "Y" : "N");
                list.add(json);
            }
        }
        return Reply.ok(list);
    }

    // ---- answering a request ----

    /**
     * POST add_avail_shift_request_new_url or add_advert_shift_request_url/{unit}/{iter}/{seq}/{requestNo}/{date}/{mins}
     * {"notes"}: the caller takes the open (AV) or advertised (AD) shift.
     */
    private Reply take(Call call, String type) {
        Request request = request(Integer.parseInt(call.param(3)));
        if (request == null || !type.equals(request.type))
            return refused("The request is no longer open");
        String refusal = refusal(request, call.session.personId);
        if (refusal == null && !free(call.session.personId, request.shiftDate, request.startTime, request.duration, 0))
            refusal = "You already work at that time";
        if (refusal != null)
            return refused(refusal);
        respond(request, call.session.personId, 0, notes(call));
        return Reply.ok(Reply.standard(1, "AV".equals(type) ? "Your request for the open shift has been sent" : "Your request for the shift has been sent"));
    }

    /**
     * PUT add_offered_shift_request_new_url/{unit}/{iter}/{requestNo}/{seq}/{date}/{mins}/{unitSkey} (or
     * add_offered_shift_request_url without the store) {"notes"}: the caller offers one of their shifts to a colleague who
     * asks for extra work (EW).
     */
    private Reply offer(Call call, int shiftId) {
        Request request = request(Integer.parseInt(call.param(2)));
        if (request == null || !"EW".equals(request.type))
            return refused("The request is no longer open");
        String refusal = refusal(request, call.session.personId);
        ServerState.Shift offered = state.shift(shiftId);
        if (refusal == null && (offered == null || offered.personId != call.session.personId || offered.shiftDate < today()))
            refusal = "Select one of your coming shifts to offer";
        if (refusal == null && !free(request.requestorId, offered.shiftDate, offered.startTime, offered.duration, 0))
            refusal = state.employee(request.requestorId).displayName + " already works at that time";
        if (refusal != null)
            return refused(refusal);
        respond(request, call.session.personId, shiftId, notes(call));
        return Reply.ok(Reply.standard(1, "Your shift has been offered"));
    }

    /**
     * POST swap_shift_resp/{home}/{iter}/{seq}/{requestNo}/{date}/{mins}/{false} {"notes"}: the caller offers their shift seq in
     * exchange for the colleague's (SW). Each must be free when taking the other's shift.
     */
    private Reply swap(Call call) {
        Request request = request(Integer.parseInt(call.param(3)));
        if (request == null || !"SW".equals(request.type))
            return refused("The request is no longer open");
        String refusal = refusal(request, call.session.personId);
        ServerState.Shift offered = state.shift(Integer.parseInt(call.param(2)));
        if (refusal == null && (offered == null || offered.personId != call.session.personId || offered.shiftDate < today()))
            refusal = "Select one of your coming shifts to swap";
        if (refusal == null && !swappable(request, offered))
            refusal = "That shift cannot be swapped with " + state.employee(request.requestorId).displayName + "'s";
        if (refusal != null)
            return refused(refusal);
        respond(request, call.session.personId, offered.shiftId, notes(call));
        return Reply.ok(Reply.standard(1, "Your swap offer has been sent"));
    }

    /** POST swap_shift_decline/{iter}/{seq}/{requestNo}/{date}/{mins} {"notes"}: the caller declines the swap asked of them. */
    private Reply decline(Call call) {
        Request request = request(Integer.parseInt(call.param(2)));
        if (request == null || !"SW".equals(request.type))
            return refused("The request is no longer open");
        String refusal = refusal(request, call.session.personId);
        if (refusal != null)
            return refused(refusal);
        respond(request, call.session.personId, 0, notes(call)).status = "D";
        return Reply.ok(Reply.standard(1, "The swap request has been declined"));
    }

    /**
     * POST raise_swap_shift/{iter}/{seq}/{homeUnit} (optional body {notes, requestDetailsObj}): the caller offers their
     * coming shift seq for a swap.
     */
    private Reply raiseSwap(Call call) {
        ServerState.Shift shift = state.shift(Integer.parseInt(call.param(1)));
        if (shift == null || shift.personId != call.session.personId || shift.shiftDate < today())
            return refused("Select one of your coming shifts");
        for (Request request : requests.values())
            if (request.shiftId == shift.shiftId && "O".equals(request.status))
                return refused("The shift is already on the trade board");
        Request request = fromShift("SW", shift);
        JsonObject body = call.jsonObject();
        request.notes = body.has("notes") ? body.get("notes").getAsString() : "";
        if (body.has("requestDetailsObj")) {
            JsonObject details = body.getAsJsonObject("requestDetailsObj");
            request.shiftDays = string(details, "shiftDays");
            request.prefStartTime = integer(details, "shiftStartTime");
            request.prefEndTime = integer(details, "shiftEndTime");
            request.minDuration = integer(details, "minDuration");
            request.maxDuration = integer(details, "maxDuration");
            request.wantedShiftId = integer(details, "shiftSeqNo");
        }
        add(request);
        return Reply.ok(Reply.standard(1, "Your shift is offered for a swap"));
    }

    /** POST update_response_notes/{requestNo}/{responderId} with the notes as the body: the caller's own response only. */
    private Reply updateNotes(Call call) {
        Request request = request(Integer.parseInt(call.param(0)));
        Response response = request == null ? null : request.responseOf(call.session.personId);
        if (response == null || Integer.parseInt(call.param(1)) != call.session.personId)
            return refused("You have no response to this request");
        response.notes = call.body == null ? "" : call.body;
        return Reply.ok(Reply.standard(1, "Your notes have been updated"));
    }

    /** DELETE delete_avail_/delete_advert_/delete_offered_shift_request_url or withdraw_swap_shift_request/{requestNo}. */
    private Reply withdrawResponse(Call call) {
        Request request = request(Integer.parseInt(call.param(0)));
        Response response = request == null ? null : request.responseOf(call.session.personId);
        if (response == null)
            return refused("You have no response to this request");
        request.responses.remove(response);
        return Reply.ok(Reply.standard(1, "Your response has been withdrawn"));
    }

    /** DELETE delete_my_advertised_shift_request_url, delete_extra_work_request_url or delete_my_swap_shift_request_url/{requestNo}. */
    private Reply withdrawRequest(Call call) {
        Request request = requests.get(Integer.parseInt(call.param(0)));
        if (request == null || request.requestorId != call.session.personId || !"O".equals(request.status))
            return refused("You have no open request of that number");
        requests.remove(request.requestNo);
        return Reply.ok(Reply.standard(1, "Your request has been withdrawn"));
    }

    /** Why the person may not answer the request, or null. */
    private String refusal(Request request, int personId) {
        if (!"O".equals(request.status))
            return "The request is no longer open";
        if (request.requestorId == personId)
            return "You cannot respond to your own request";
        if (request.shiftDate < today())
            return "The shift is over";
        if (request.responseOf(personId) != null)
            return "You have already responded to this request";
        return null;
    }

    private Response respond(Request request, int personId, int offeredShiftId, String notes) {
        Response response = new Response();
        response.responderId = personId;
        response.offeredShiftId = offeredShiftId;
        response.notes = notes;
        response.respondedAt = LocalDateTime.now().withSecond(0).withNano(0);
        request.responses.add(response);
        return response;
    }

    /** Whether the person has no shift overlapping that time (other than the shift they would give away). */
    boolean free(int personId, int date, int start, int duration, int givenAwayShiftId) {
        long from = minutes(date) + start, to = from + duration;
        for (ServerState.Shift shift : state.shifts) {
            if (shift.personId != personId || shift.shiftId == givenAwayShiftId)
                continue;
            long shiftFrom = minutes(shift.shiftDate) + shift.startTime;
            if (shiftFrom < to && from < shiftFrom + shift.duration)
                return false;
        }
        return true;
    }

    /** A shift swaps with the request's when it is the one wanted (or fits the wanted times, lengths and days) and each is free for the other's. */
    private boolean swappable(Request request, ServerState.Shift offered) {
        if (request.wantedShiftId != 0) {
            if (offered.shiftId != request.wantedShiftId)
                return false;
        } else {
            if (request.maxDuration > 0 && (offered.duration < request.minDuration || offered.duration > request.maxDuration))
                return false;
            if (request.prefEndTime > 0 && (offered.startTime < request.prefStartTime || offered.startTime + offered.duration > request.prefEndTime))
                return false;
            int weekday = ServerState.date(offered.shiftDate).getDayOfWeek().getValue() % 7 + 1;
            if (!request.shiftDays.isEmpty() && !request.shiftDays.contains(String.valueOf(weekday)))
                return false;
        }
        return free(request.requestorId, offered.shiftDate, offered.startTime, offered.duration, request.shiftId)
                && free(offered.personId, request.shiftDate, request.startTime, request.duration, offered.shiftId);
    }

    /**
     * GET fetch_associate_shifts/{iter}/{requestorId}/{unit}/{seq}/{personId}: the person's coming shifts of the week of the
     * requestor's shift seq that would swap with it.
     */
    private Reply swappableShifts(Call call) {
        int personId = Integer.parseInt(call.param(4));
        ServerState.Shift requested = state.shift(Integer.parseInt(call.param(3)));
        JsonArray shifts = new JsonArray();
        if (requested == null)
            return Reply.ok(shifts);
        Request request = null;
        for (Request candidate : requests.values())
            if (candidate.shiftId == requested.shiftId && "SW".equals(candidate.type) && "O".equals(candidate.status))
                request = candidate;
        if (request == null)
            request = fromShift("SW", requested);
        LocalDate weekStart = ServerState.date(requested.shiftDate).with(TemporalAdjusters.previousOrSame(state.weekStart.getDayOfWeek()));
        List<ServerState.Shift> own = state.shiftsOf(personId, ServerState.dateKey(weekStart), ServerState.dateKey(weekStart.plusDays(6)));
        own.sort((a, b) -> a.shiftDate != b.shiftDate ? a.shiftDate - b.shiftDate : a.startTime - b.startTime);
        for (ServerState.Shift shift : own)
            if (shift.shiftDate >= today() && swappable(request, shift))
                shifts.add(shiftJson(shift));
        return Reply.ok(shifts);
    }

    // ---- details the request screens load ----

    /** GET get_offered_shift_request_url/{unit}/{iter}/{seq}: the shift. */
    private Reply offeredShift(Call call) {
        ServerState.Shift shift = state.shift(Integer.parseInt(call.param(2)));
        return shift == null ? refused("No such shift") : Reply.ok(shiftJson(shift));
    }

    /** POST fetch_unit_details with a JSON array of unit ids: those stores. */
    private Reply unitDetails(Call call) {
        JsonArray units = new JsonArray();
        for (JsonElement id : call.json().getAsJsonArray()) {
            ServerState.Store store = state.store(id.getAsString());
            if (store == null)
                continue;
            JsonObject unit = new JsonObject();
            unit.addProperty("unitId", store.unitId);
            unit.addProperty("unitName", store.unitName);
            unit.addProperty("parentUnitId", store.parentUnitId);
            unit.addProperty("unitSkey", store.unitSkey);
            units.add(unit);
        }
        return Reply.ok(units);
    }

    /** POST fetch_associate_details/{from}/{to} with a JSON array of person ids: their profiles. */
    private Reply profiles(Call call) {
        JsonArray profiles = new JsonArray();
        for (JsonElement id : call.json().getAsJsonArray()) {
            ServerState.Employee employee = state.employee(id.getAsInt());
            if (employee == null)
                continue;
            JsonObject profile = new JsonObject();
            profile.addProperty("personId", employee.personId);
            profile.addProperty("employeeId", employee.employeeId);
            profile.addProperty("firstName", employee.firstName);
            profile.addProperty("middleName", employee.middleName);
            profile.addProperty("lastName", employee.lastName);
            profile.addProperty("displayName", employee.displayName);
            profile.addProperty("homeUnitId", employee.homeUnitId);
            profile.addProperty("homeDeptId", employee.homeDeptId);
            profile.addProperty("emailId", employee.emailId);
            profile.addProperty("mobilePhone", employee.mobilePhone);
            profile.addProperty("profileImageURL", employee.profileImageURL);
            profile.addProperty("primaryStaffGroupId", employee.primaryStaffGroupId);
            profile.addProperty("genderCd", employee.genderCd);
            profiles.add(profile);
        }
        return Reply.ok(profiles);
    }

    /** GET fetch_shift_notes/{unit}/{iter}/{seq}: the notes on the shift. */
    private Reply shiftNotes(Call call) {
        JsonArray notes = new JsonArray();
        for (String text : shiftNotes.getOrDefault(Integer.parseInt(call.param(2)), Collections.emptyList())) {
            JsonObject note = new JsonObject();
            note.addProperty("noteText", text);
            notes.add(note);
        }
        return Reply.ok(notes);
    }

    /** GET fetch_daywise_location/{unitId}: where the store is. */
    private Reply location(Call call) {
        ServerState.Store store = state.store(call.param(0));
        if (store == null)
            return Reply.ok(new JsonObject());
        JsonObject location = new JsonObject();
        location.addProperty("Latitude", store.latitude);
        location.addProperty("Longitude", store.longitude);
        return Reply.ok(location);
    }

    // ---- floater stores ----

    /**
     * GET floater_hierarchy/{personId}/{from}/{to}: for a floater, the stores of the home store's district: the district
     * (level 4, category F), its zone (level 5) and the stores (level 6, "S" + unit id). Nothing for anyone else.
     */
    private Reply floaterHierarchy(Call call) {
        ServerState.Employee employee = state.employee(Integer.parseInt(call.param(0)));
        JsonArray units = new JsonArray();
        if (employee == null || !employee.floater)
            return Reply.ok(units);
        String district = state.store(employee.homeUnitId).parentUnitId;
        units.add(unit("F" + district, "District " + district, 4, "F", "", 0));
        units.add(unit("Z" + district, "Zone " + district, 5, "Z", "F" + district, 0));
        for (ServerState.Store store : state.stores)
            if (store.parentUnitId.equals(district))
                units.add(unit("S" + store.unitId, store.unitName, 6, "S", "Z" + district, store.unitSkey));
        return Reply.ok(units);
    }

    private static JsonObject unit(String id, String name, int level, String category, String parent, int skey) {
        JsonObject unit = new JsonObject();
        unit.addProperty("unitId", id);
        unit.addProperty("unitName", name);
        unit.addProperty("unitOrgLevel", level);
        unit.addProperty("unitCategory", category);
        unit.addProperty("parentUnitId", parent);
        unit.addProperty("unitSkey", skey);
        return unit;
    }

    /** POST save_floater_preferred_filter {"preferredStoreList": ["S1002", ...]}: the floater's preferred stores (known stores only). */
    private Reply savePreferredStores(Call call) {
        if (!call.employee().floater)
            return refused("Only floaters keep preferred stores");
        Set<String> stores = new LinkedHashSet<>();
        for (JsonElement store : call.jsonObject().getAsJsonArray("preferredStoreList")) {
            if (state.store(unitOf(store.getAsString())) == null)
                return refused("Unknown store " + store.getAsString());
            stores.add(store.getAsString());
        }
        preferredStores.put(call.session.personId, stores);
        return Reply.ok(Reply.standard(1, stores.size() + " preferred stores saved"));
    }

    /** The schedule context (fetch_schedule_context_data_url/{unit}/{personId}/...) names the floater's preferred stores. */
    private void addPreferredStores(JsonElement reply, Call call) {
        Set<String> stores = preferredStores.get(Integer.parseInt(call.param(1)));
        if (stores == null || !reply.isJsonObject())
            return;
        JsonArray list = new JsonArray();
        stores.forEach(list::add);
        reply.getAsJsonObject().add("preferredStoreList", list);
    }

    // ---- helpers ----

    private String staffGroupOf(ServerState.Shift shift) {
        if (shift.staffGroupId != null)
            return shift.staffGroupId;
        ServerState.Employee employee = state.employee(shift.personId);
        return employee == null ? "" : employee.primaryStaffGroupId;
    }

    /** A shift as weekly_schedule_url gives it, with its one task. */
    public JsonObject shiftJson(ServerState.Shift shift) {
        ServerState.Store store = state.store(shift.unitId);
        JsonArray activities = state.config().getAsJsonArray("activityCodes");
        int taskId = 0;
        for (int i = 0; i < activities.size(); i++)
            if (activities.get(i).getAsJsonObject().get("activityCode").getAsString().equals(shift.activityCode))
                taskId = i + 1;
        JsonObject task = new JsonObject();
        task.addProperty("taskId", taskId);
        task.addProperty("activityType", shift.activityCode);
        task.addProperty("startTime", shift.startTime);
        task.addProperty("duration", shift.duration);
        task.addProperty("staffGroupId", staffGroupOf(shift));
        task.addProperty("unitSkey", store.unitSkey);
        task.addProperty("genShiftId", 0);
        task.addProperty("shiftSeqNo", shift.shiftId);
        task.addProperty("weekInd", 0);
        task.addProperty("iterationType", 0);
        JsonArray tasks = new JsonArray();
        tasks.add(task);
        JsonObject json = new JsonObject();
        json.addProperty("staffGroupId", staffGroupOf(shift));
        json.addProperty("startDate", shift.shiftDate);
        json.addProperty("startTime", shift.startTime);
        json.addProperty("duration", shift.duration);
        json.addProperty("assignedTo", shift.personId);
        json.addProperty("shiftSource", "S");
        json.addProperty("unitSkey", store.unitSkey);
        json.addProperty("unitId", store.unitId);
        json.addProperty("genShiftId", 0);
        json.addProperty("weekInd", 0);
        json.addProperty("iterationType", 0);
        json.addProperty("shiftSeqNo", shift.shiftId);
        json.addProperty("alertCount", 0);
        json.addProperty("noteCount", shiftNotes.getOrDefault(shift.shiftId, Collections.emptyList()).size());
        json.addProperty("effectiveDuration", shift.duration);
        json.addProperty("effectiveStaffGroupId", staffGroupOf(shift));
        json.addProperty("preassignmentShift", false);
        json.addProperty("numOfResponses", 0);
        json.add("wtasks", tasks);
        return json;
    }

    /** "S1002" (a floater store id) or "1002" -> "1002". */
    private static String unitOf(String storeId) {
        return storeId.startsWith("S") ? storeId.substring(1) : storeId;
    }

    private static String notes(Call call) {
        JsonObject body = call.jsonObject();
        return body.has("notes") && !body.get("notes").isJsonNull() ? body.get("notes").getAsString() : "";
    }

    private static Reply refused(String message) {
        return Reply.ok(Reply.standard(-1, message));
    }

    private static int today() {
        return ServerState.dateKey(LocalDate.now());
    }

    /** Minutes from the epoch day of a yyyyMMdd date to its midnight. */
    private static long minutes(int date) {
        return ServerState.date(date).toEpochDay() * 1440;
    }

    private static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static int integer(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsInt() : 0;
    }
}
