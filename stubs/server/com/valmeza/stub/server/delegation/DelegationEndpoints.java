// Server stand-in (test code): delegation (DelegationFragment, ESSAddEditDelegationActivity): the functions an employee
// may hand on, the employee's delegations with the associates they may go to, saving one (new or changed) and deleting
// one. The delegation reasons (codeset DELEGATION_REASONS) go into the config.
// State: the functions and reasons below (area-only data), and the delegations saved, per employee id.
// Rules: an employee sees, saves and deletes only their own delegations; a reason is required; the start is not after
// the end; a delegation switched on names at least one function; each function is a known one, given once, to an
// associate of the list (not the employee) or a user profile (type "O").
package com.valmeza.stub.server.delegation;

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

public class DelegationEndpoints implements EndpointGroup {

    /** functionId -> description. */
    static final Map<String, String> FUNCTIONS = new LinkedHashMap<>();
    static final Map<String, String> REASONS = new LinkedHashMap<>();

    static {
        FUNCTIONS.put("APPROVE_TIME_OFF", "Approve time off");
        FUNCTIONS.put("APPROVE_TIMECARD", "Approve timecards");
        FUNCTIONS.put("APPROVE_SWAP", "Approve shift swaps");
        REASONS.put("VAC", "On vacation");
        REASONS.put("TRN", "Training");
        REASONS.put("LOA", "Leave of absence");
    }

    /** delegationInstanceNo -> the delegation as saved (ESSResponseParser.parseAssociateDelegation's fields). */
    private final Map<Integer, JsonObject> delegations = new LinkedHashMap<>();
    private final AtomicInteger nextInstance = new AtomicInteger(7001);

    @Override
    public void register(StubServer server) {
        server.addConfigPart((config, call) -> {
            JsonObject codesets = config.has("codesetIdVsValueVsDescriptionMap") ? config.getAsJsonObject("codesetIdVsValueVsDescriptionMap") : new JsonObject();
            JsonObject reasons = new JsonObject();
            REASONS.forEach(reasons::addProperty);
            codesets.add("DELEGATION_REASONS", reasons);
            config.add("codesetIdVsValueVsDescriptionMap", codesets);
        });
        server.register("fetch_delegation_function_url", Access.SESSION, call -> {
            JsonArray functions = new JsonArray();
            FUNCTIONS.forEach((id, description) -> {
                JsonObject function = new JsonObject();
                function.addProperty("functionId", id);
                function.addProperty("description", description);
                function.addProperty("active", true);
                functions.add(function);
            });
            return Reply.ok(functions);
        });
        server.register("fetch_associate_delegation_url", Access.SESSION, this::list);
        server.register("delegation_save_url", Access.SESSION, this::save);
        server.register("delete_associate_delegation_url", Access.SESSION, this::delete);
    }

    /**
     * GET fetch_associate_delegation_url/{employeeId}: [[the employee's delegations], {employeeId: name of each associate
     * of the home store}]; with no delegation just [{associates}] (the parser takes an empty list for no answer).
     */
    private synchronized Reply list(Call call) {
        ServerState.Employee employee = call.employee();
        if (!employee.employeeId.equals(call.param(0)))
            return Reply.status(403, Reply.standard(0, "Not your delegations"));
        JsonArray own = new JsonArray();
        for (JsonObject delegation : delegations.values())
            if (employee.employeeId.equals(delegation.get("employeeId").getAsString()))
                own.add(delegation.deepCopy());
        JsonArray reply = new JsonArray();
        if (own.size() > 0)
            reply.add(own);
        reply.add(associates(call, employee));
        return Reply.ok(reply);
    }

    private static JsonObject associates(Call call, ServerState.Employee employee) {
        JsonObject associates = new JsonObject();
        for (ServerState.Employee other : call.state.employees)
            if (other != employee && other.homeUnitId.equals(employee.homeUnitId))
                associates.addProperty(other.employeeId, other.displayName);
        return associates;
    }

    /** POST delegation_save_url {employeeId, reason, notes, effectiveDate, endDate, delegate, delegationInstanceNo?, delegateeDetails}. */
    private synchronized Reply save(Call call) {
        ServerState.Employee employee = call.employee();
        JsonObject body = call.jsonObject();
        if (!employee.employeeId.equals(text(body, "employeeId")))
            return Reply.failure("You can only delegate your own functions");
        if (text(body, "reason").trim().isEmpty())
            return Reply.failure("A reason is required");
        int start = number(body, "effectiveDate"), end = number(body, "endDate");
        if (start == 0 || end == 0 || start > end)
            return Reply.failure("The start date must not be after the end date");
        boolean delegate = body.has("delegate") && body.get("delegate").getAsBoolean();
        JsonArray details = body.has("delegateeDetails") ? body.getAsJsonArray("delegateeDetails") : new JsonArray();
        if (delegate && details.size() == 0)
            return Reply.failure("Add at least one function to delegate");
        JsonObject associates = associates(call, employee);
        Set<String> functions = new HashSet<>();
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            String functionId = text(detail, "functionId");
            if (!FUNCTIONS.containsKey(functionId) || !functions.add(functionId))
                return Reply.failure("Unknown or repeated function " + functionId);
            String delegatee = text(detail, "delegateeId");
            if (!"O".equals(text(detail, "delegateeType")) && !associates.has(delegatee))
                return Reply.failure("Delegate " + functionId + " to an associate of your store");
        }
        int instance = number(body, "delegationInstanceNo");
        JsonObject saved = delegations.get(instance);
        if (instance != 0 && (saved == null || !employee.employeeId.equals(saved.get("employeeId").getAsString())))
            return Reply.failure("No such delegation");
        if (instance == 0)
            instance = nextInstance.getAndIncrement();
        long now = System.currentTimeMillis();
        JsonObject delegation = new JsonObject();
        delegation.addProperty("employeeId", employee.employeeId);
        delegation.addProperty("effectiveDate", start);
        delegation.addProperty("endDate", end);
        delegation.addProperty("delegate", delegate);
        delegation.addProperty("reason", text(body, "reason"));
        delegation.addProperty("notes", text(body, "notes"));
        delegation.addProperty("delegationInstanceNo", instance);
        delegation.addProperty("createdOn", saved == null ? now : saved.get("createdOn").getAsLong());
        delegation.addProperty("updatedOn", now);
        JsonArray delegatees = new JsonArray();
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            JsonObject kept = new JsonObject();
            for (String key : new String[]{"delegateeId", "delegateeType", "functionId", "unitId"})
                kept.addProperty(key, text(detail, key));
            kept.addProperty("delegate", !detail.has("delegate") || detail.get("delegate").getAsBoolean());
            kept.addProperty("employeeId", employee.employeeId);
            kept.addProperty("delegationInstanceNo", instance);
            delegatees.add(kept);
        }
        delegation.add("delegateeDetails", delegatees);
        delegations.put(instance, delegation);
        return Reply.success(saved == null ? "Delegation saved" : "Delegation updated");
    }

    /** DELETE delete_associate_delegation_url/{delegationInstanceNo}: only one's own. */
    private synchronized Reply delete(Call call) {
        JsonObject saved;
        try {
            saved = delegations.get(Integer.parseInt(call.param(0)));
        } catch (NumberFormatException e) {
            saved = null;
        }
        if (saved == null || !call.employee().employeeId.equals(saved.get("employeeId").getAsString()))
            return Reply.failure("No such delegation");
        delegations.remove(saved.get("delegationInstanceNo").getAsInt());
        return Reply.success("Delegation deleted");
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static int number(JsonObject json, String key) {
        try {
            return json.has(key) && !json.get(key).isJsonNull() ? Integer.parseInt(json.get(key).getAsString().trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
