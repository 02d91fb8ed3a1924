// Server stand-in (test code): alternate work location (AlternateWorkLocationFragment and its add, details and edit
// screens): the employee's share requests (work at other stores for a period), adding one for chosen stores, changing
// it, withdrawing from one store, deleting one store or the whole request.
// State: the district's stores open to sharing (the seed's stores and, area-only, two more below), the share requests saved, by request number, each with its stores by mapping number.
// Rules: an employee sees and changes only their own requests; a request has a description and at least one store;
// each store is a known store other than the home store, given once; the start is not after the end; a store of an
// approved (A) mapping is withdrawn (W), not deleted; a request whose last store is deleted is gone.
package com.valmeza.stub.server.alternateworklocation;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmeza.stub.server.Access;
import com.valmeza.stub.server.Call;
import com.valmeza.stub.server.EndpointGroup;
import com.valmeza.stub.server.Reply;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AlternateWorkLocationEndpoints implements EndpointGroup {

    /** A share request: its fields (ESSEmployeeShareRequestsData) and its stores by mapping number. */
    static final class ShareRequest {
        final JsonObject fields = new JsonObject();
        final Map<Integer, JsonObject> stores = new LinkedHashMap<>();
    }

    /** Stores of the district that only share staff (not in the seed): unitId -> name. */
    static final Map<String, String> SHARING_STORES = new LinkedHashMap<>();

    static {
        SHARING_STORES.put("1003", "Lakeside");
        SHARING_STORES.put("1004", "Elm Park");
    }

    private final Map<Integer, ShareRequest> requests = new LinkedHashMap<>();
    private final AtomicInteger nextRequest = new AtomicInteger(3001);
    private final AtomicInteger nextMapping = new AtomicInteger(1);

    @Override
    public void register(StubServer server) {
        server.register("alternate_work_location_request_context", Access.SESSION, this::context);
        server.register("add_alternate_work_location_request", Access.SESSION, call -> save(call, false));
        server.register("update_alternate_work_location_request", Access.SESSION, call -> save(call, true));
        server.register("withdraw_specific_alternate_work_location", Access.SESSION, this::withdraw);
        server.register("delete_specific_alternate_work_location", Access.SESSION, this::deleteStore);
        server.register("delete_alternate_work_location_request", Access.SESSION, this::deleteRequest);
    }

    /** GET alternate_work_location_request_context/{personId}: the stores the employee may work at and their requests. */
    private synchronized Reply context(Call call) {
        ServerState.Employee employee = call.employee();
        if (!String.valueOf(employee.personId).equals(call.param(0)))
            return Reply.status(403, Reply.standard(0, "Not your requests"));
        JsonObject context = new JsonObject();
        context.addProperty("employeeEligible", true);
        JsonObject units = new JsonObject();
        JsonArray hierarchy = new JsonArray();
        for (ServerState.Store store : call.state.stores) {
            units.addProperty(store.unitId, store.unitName);
            JsonObject unit = new JsonObject();
            unit.addProperty("unitId", store.unitId);
            unit.addProperty("unitName", store.unitName);
            unit.addProperty("parentUnitId", store.parentUnitId);
            unit.addProperty("unitSkey", store.unitSkey);
            unit.addProperty("unitOrgLevel", store.unitOrgLevel);
            unit.addProperty("unitCategory", store.unitCategory);
            hierarchy.add(unit);
        }
        SHARING_STORES.forEach(units::addProperty);
        context.add("eligibleUnits", units);
        context.add("unitBasicDetailsHierarchyList", hierarchy);
        JsonArray own = new JsonArray();
        for (ShareRequest request : requests.values()) {
            if (request.fields.get("personId").getAsInt() != employee.personId)
                continue;
            JsonObject json = request.fields.deepCopy();
            JsonArray details = new JsonArray();
            request.stores.values().forEach(store -> details.add(store.deepCopy()));
            json.add("shareRequestDetails", details);
            own.add(json);
        }
        context.add("rwsEmployeeShareRequests", own);
        return Reply.ok(context);
    }

    /** POST add_ (requestNo 0) or update_alternate_work_location_request {requestNo, personId, shareGroupDesc, shareRequestDetails}. */
    private synchronized Reply save(Call call, boolean update) {
        ServerState.Employee employee = call.employee();
        JsonObject body = call.jsonObject();
        if (number(body, "personId") != employee.personId)
            return Reply.failure("You can only request for yourself");
        ShareRequest request = requests.get(number(body, "requestNo"));
        if (update && (request == null || request.fields.get("personId").getAsInt() != employee.personId))
            return Reply.failure("No such request");
        if (text(body, "shareGroupDesc").trim().isEmpty())
            return Reply.failure("A description is required");
        JsonArray details = body.has("shareRequestDetails") ? body.getAsJsonArray("shareRequestDetails") : new JsonArray();
        if (details.size() == 0)
            return Reply.failure("Choose at least one store");
        Set<String> units = new HashSet<>();
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            String unitId = text(detail, "unitId");
            if (storeName(call, unitId) == null || unitId.equals(employee.homeUnitId) || !units.add(unitId))
                return Reply.failure("Store " + unitId + " cannot be requested");
            int start = number(detail, "effDateSkey"), end = number(detail, "endDateSkey");
            if (start == 0 || end == 0 || start > end)
                return Reply.failure("The start date must not be after the end date");
        }
        int requestNo = update ? number(body, "requestNo") : nextRequest.getAndIncrement();
        ShareRequest saved = new ShareRequest();
        saved.fields.addProperty("requestNo", requestNo);
        saved.fields.addProperty("personId", employee.personId);
        saved.fields.addProperty("shareGroupDesc", text(body, "shareGroupDesc"));
        saved.fields.addProperty("homeUnitId", employee.homeUnitId);
        saved.fields.addProperty("lastUser", employee.userId);
        saved.fields.addProperty("lastUpdateTime", System.currentTimeMillis());
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            int mappingNo = number(detail, "mappingNo");
            JsonObject before = update && request.stores.containsKey(mappingNo) ? request.stores.get(mappingNo) : null;
            if (before == null)
                mappingNo = nextMapping.getAndIncrement();
            JsonObject store = new JsonObject();
            store.addProperty("requestNo", requestNo);
            store.addProperty("mappingNo", mappingNo);
            store.addProperty("unitId", text(detail, "unitId"));
            store.addProperty("unitName", storeName(call, text(detail, "unitId")));
            store.addProperty("effDateSkey", number(detail, "effDateSkey"));
            store.addProperty("endDateSkey", number(detail, "endDateSkey"));
            store.addProperty("empComment", text(detail, "empComment"));
            store.addProperty("sourceStoreStatus", before != null ? text(before, "sourceStoreStatus") : "N");
            store.addProperty("destStoreStatus", before != null ? text(before, "destStoreStatus") : text(detail, "destStoreStatus"));
            saved.stores.put(mappingNo, store);
        }
        requests.put(requestNo, saved);
        return Reply.success(update ? "Your request was updated" : "Your request was submitted");
    }

    /** POST withdraw_specific_alternate_work_location/{personId}/{endDateSkey} {the store's fields}: an approved store, withdrawn. */
    private synchronized Reply withdraw(Call call) {
        JsonObject body = call.jsonObject();
        JsonObject store = ownStore(call, number(body, "requestNo"), number(body, "mappingNo"));
        if (store == null || !String.valueOf(call.employee().personId).equals(call.param(0)))
            return Reply.failure("No such store in your requests");
        if (!"A".equals(text(store, "sourceStoreStatus")))
            return Reply.failure("Only an approved store can be withdrawn");
        store.addProperty("sourceStoreStatus", "W");
        return Reply.success("Withdrawn from " + text(store, "unitName"));
    }

    /** GET delete_specific_alternate_work_location/{requestNo}/{mappingNo}. */
    private synchronized Reply deleteStore(Call call) {
        int requestNo = number(call.param(0)), mappingNo = number(call.param(1));
        JsonObject store = ownStore(call, requestNo, mappingNo);
        if (store == null)
            return Reply.failure("No such store in your requests");
        if ("A".equals(text(store, "sourceStoreStatus")))
            return Reply.failure("An approved store is withdrawn, not deleted");
        ShareRequest request = requests.get(requestNo);
        request.stores.remove(mappingNo);
        if (request.stores.isEmpty())
            requests.remove(requestNo);
        return Reply.success(text(store, "unitName") + " was removed from your request");
    }

    /** GET delete_alternate_work_location_request/{requestNo}. */
    private synchronized Reply deleteRequest(Call call) {
        int requestNo = number(call.param(0));
        ShareRequest request = requests.get(requestNo);
        if (request == null || request.fields.get("personId").getAsInt() != call.employee().personId)
            return Reply.failure("No such request");
        requests.remove(requestNo);
        return Reply.success("Your request was deleted");
    }

    private static String storeName(Call call, String unitId) {
        ServerState.Store store = call.state.store(unitId);
        return store != null ? store.unitName : SHARING_STORES.get(unitId);
    }

    private JsonObject ownStore(Call call, int requestNo, int mappingNo) {
        ShareRequest request = requests.get(requestNo);
        if (request == null || request.fields.get("personId").getAsInt() != call.employee().personId)
            return null;
        return request.stores.get(mappingNo);
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static int number(JsonObject json, String key) {
        return number(text(json, key));
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
