// Server stand-in (test code): the time clock of TimeClockFragment, as the app calls it from the drawer and from the
// login screen's clock (a kiosk, no session): the stores near the device, the store's clock context, the punch and
// the token check. Punches go to ServerState.addPunch, so they show on the employee's timecard (TimecardEndpoints).
// Rules: a store's clock takes punches within GEOFENCE_METERS of it. A badge id is the employee id. A punch must
// follow the one before it that day: clock in when out; meal, break, transfer and clock out only when in; meal end
// after meal start, break end after break start. A manager override (flag "Y" with the override id: the manager's
// badge, "_", the time) lets a punch through out of turn; one from a badge that is not a seeded manager's is refused.
// End of day clocks out everyone still in at the store.
package com.valmeza.stub.server.timeclock;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.valmeza.stub.server.Access;
import com.valmeza.stub.server.Call;
import com.valmeza.stub.server.EndpointGroup;
import com.valmeza.stub.server.Reply;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TimeclockEndpoints implements EndpointGroup {

    static final double GEOFENCE_METERS = 5000;
    static final int CLOCK_IN = 1, CLOCK_OUT = 2, MEAL_START = 3, MEAL_END = 4, BREAK_START = 5, BREAK_END = 6, TRANSFER = 9,
            END_OF_DAY = 11;
    /** Stores whose clock asks for an activity code with each clock-in (SEND_ACTIVITY_CODES_TO_CLK). */
    static final List<String> ACTIVITY_CODE_STORES = java.util.Arrays.asList("1002");
    private static final String[] NAMES = {"Punch", "Clock In", "Clock Out", "Meal Start", "Meal End", "Break Start", "Break End", "Punch",
            "Punch", "Labor Transfer"};
    private static final char FIELD = (char) 5, END = (char) 6;

    @Override
    public void register(StubServer server) {
        server.addConfigPart(this::addConfig);
        server.register("fetch_store_list", Access.OPEN, this::storeList);
        server.register("store_search", Access.OPEN, this::storeSearch);
        server.register("fetch_timeclock_context", Access.OPEN, this::clockContext);
        server.register("record_punch", Access.OPEN, this::recordPunch);
        server.register("validate_token_url", Access.OPEN,
                call -> Reply.ok(new JsonPrimitive(call.state.personForToken(call.param(0)) != null)));
    }

    /** The signed-in employee's badge, the mock-location codesets GeoLocationActivity reads, the clock's punch names. */
    private void addConfig(JsonObject config, Call call) {
        ServerState.Employee employee = call.employee();
        if (employee != null) {
            JsonObject badge = new JsonObject();
            badge.addProperty("badgeId", employee.employeeId);
            config.add("taEmpBadge", badge);
        }
        JsonObject codesets = config.getAsJsonObject("codesetIdVsValueVsDescriptionMap");
        JsonObject mockCheck = new JsonObject();
        mockCheck.addProperty("ENABLE_MOC_APP_CHECK", "N");
        codesets.add("ONLINE_TAC_URL", mockCheck);
        codesets.add("ONLINE_HELP_URL", new JsonObject());
        JsonObject names = config.getAsJsonObject("transactionTypeDescriptionMap");
        names.addProperty(String.valueOf(TRANSFER), "Labor Transfer");
    }

    /** POST fetch_store_list {latitude, longitude}: the stores whose clock takes punches there, nearest first. */
    private Reply storeList(Call call) {
        double[] at = position(call);
        JsonArray stores = new JsonArray();
        for (ServerState.Store store : near(call.state, at))
            stores.add(clockStore(store));
        return Reply.ok(stores);
    }

    /** POST store_search {latitude, longitude}: the nearest store in reach, or statusCode 0. */
    private Reply storeSearch(Call call) {
        List<ServerState.Store> near = near(call.state, position(call));
        return Reply.ok(near.isEmpty() ? Reply.standard(0, "No store near you") : clockStore(near.get(0)));
    }

    /** GET fetch_timeclock_context/{store id}: the punches, departments and activities of the store's clock. */
    private Reply clockContext(Call call) {
        ServerState.Store store = call.state.store(call.param(0));
        if (store == null)
            return Reply.ok(new JsonObject());
        JsonArray txnIds = new JsonArray();
        for (int id : new int[] {CLOCK_IN, CLOCK_OUT, MEAL_START, MEAL_END, BREAK_START, BREAK_END, TRANSFER, END_OF_DAY})
            txnIds.add(id);
        JsonArray departments = new JsonArray();
        for (ServerState.Department department : call.state.departments) {
            JsonObject json = new JsonObject();
            json.addProperty("deptId", department.deptId);
            json.addProperty("deptName", department.deptName);
            json.addProperty("deptType", department.deptType);
            json.addProperty("deptLevel", department.deptLevel);
            departments.add(json);
        }
        JsonArray activities = call.state.config().getAsJsonArray("activityCodes").deepCopy();
        for (int i = 0; i < activities.size(); i++)
            activities.get(i).getAsJsonObject().addProperty("unitId", store.unitId);
        JsonObject features = new JsonObject();
        features.addProperty("SEND_ACTIVITY_CODES_TO_CLK", ACTIVITY_CODE_STORES.contains(store.unitId) ? "Y" : "N");
        JsonObject options = new JsonObject();
        options.addProperty("DISPLAY_MGR_OVERRIDE", true);
        options.addProperty("SHOW_DATETIME_OVRRDE_POPUP", false);
        options.addProperty("DISPLAY_PUNCH_QUESTIONNAIRE", false);
        options.addProperty("ACTIVITY_SELECTION_MANDATORY", false);
        JsonObject uicMap = new JsonObject();
        uicMap.add("clockUIOptions", options);
        JsonObject context = new JsonObject();
        context.add("txnIds", txnIds);
        context.add("departments", departments);
        context.add("productFeatures", features);
        context.add("activityCodes", activities);
        context.add("uicMap", uicMap);
        return Reply.ok(context);
    }

    /**
     * POST record_punch/{badge}/{device}/T/{yyyyMMddHHmmss}/{key}/{override flag}/{lat}/{lng}/{language}/{record}, the
     * record's fields split by char 5 and ended by char 6: "3", badge, type, A, time, override id, Y, K, "", device,
     * store, department, "", UTC time, local time, activity; end of day: "10", store, time, UTC time. The answer is a
     * query string: 1001 the status (1 recorded, 0 refused), 1002 the message the clock shows.
     */
    private Reply recordPunch(Call call) {
        // an empty override flag leaves an empty path segment, which the app's HTTP client drops: the record is last
        String record = call.params.isEmpty() ? null : call.params.get(call.params.size() - 1);
        String overrideFlag = call.params.size() == 10 ? call.param(5) : "";
        if (record == null)
            return answer(0, "The punch record is incomplete");
        // java.net.URL trims the characters up to the space from the ends, so the end mark and empty last fields may
        // not arrive
        String[] fields = java.util.Arrays.copyOf((record.indexOf(END) < 0 ? record : record.substring(0, record.indexOf(END)))
                .split(String.valueOf(FIELD), -1), 16);
        for (int i = 0; i < fields.length; i++)
            fields[i] = fields[i] == null ? "" : fields[i];
        if ("10".equals(fields[0]))
            return endOfDay(call.state, fields[1], fields[2]);
        if (fields[4].length() != 14)
            return answer(0, "The punch record is incomplete");
        ServerState.Employee employee = call.state.employeeByEmployeeId(fields[1]);
        if (employee == null || !fields[1].equals(call.param(0)))
            return answer(0, "Badge " + fields[1] + " is not known");
        ServerState.Store store = call.state.store(fields[10]);
        if (store == null)
            return answer(0, "Store " + fields[10] + " is not known");
        int type = Integer.parseInt(fields[2]);
        int date = Integer.parseInt(fields[4].substring(0, 8));
        int time = Integer.parseInt(fields[4].substring(8, 10)) * 60 + Integer.parseInt(fields[4].substring(10, 12));
        boolean override = "Y".equals(overrideFlag) && !fields[5].isEmpty();
        ServerState.Employee manager = override ? call.state.employeeByEmployeeId(fields[5].split("_")[0]) : null;
        if (override && (manager == null || !manager.manager))
            return answer(0, "Badge " + fields[5].split("_")[0] + " may not override");
        int last = lastType(call.state, employee.personId, date);
        String refusal = override ? null : outOfTurn(type, last);
        if (refusal != null)
            return answer(0, refusal);
        ServerState.Punch punch = new ServerState.Punch();
        punch.personId = employee.personId;
        punch.punchDate = date;
        punch.time = time;
        punch.transactionType = type;
        punch.unitId = store.unitId;
        punch.deptId = fields[11].isEmpty() ? employee.homeDeptId : fields[11];
        punch.activityCode = fields[15].isEmpty() ? null : fields[15];
        call.state.addPunch(punch);
        String name = NAMES[type < NAMES.length ? type : 0];
        return answer(1, name + " recorded for " + employee.displayName + " at "
                + fields[4].substring(8, 10) + ":" + fields[4].substring(10, 12));
    }

    /** Why a punch of that type cannot follow the day's last one (0: none), or null. */
    static String outOfTurn(int type, int last) {
        boolean in = last == CLOCK_IN || last == MEAL_END || last == BREAK_END || last == TRANSFER;
        switch (type) {
            case CLOCK_IN:
                return in || last == MEAL_START || last == BREAK_START ? "You are already clocked in" : null;
            case MEAL_END:
                return last == MEAL_START ? null : "You have not started a meal";
            case BREAK_END:
                return last == BREAK_START ? null : "You have not started a break";
            default:
                return in ? null : "You are not clocked in";
        }
    }

    private Reply endOfDay(ServerState state, String unitId, String timestamp) {
        if (state.store(unitId) == null)
            return answer(0, "Store " + unitId + " is not known");
        int date = Integer.parseInt(timestamp.substring(0, 8));
        int time = Integer.parseInt(timestamp.substring(8, 10)) * 60 + Integer.parseInt(timestamp.substring(10, 12));
        int out = 0;
        for (ServerState.Employee employee : state.employees) {
            List<ServerState.Punch> day = state.punchesOf(employee.personId, date, date);
            if (!day.isEmpty() && day.get(day.size() - 1).transactionType != CLOCK_OUT && unitId.equals(day.get(day.size() - 1).unitId)) {
                ServerState.Punch punch = new ServerState.Punch();
                punch.personId = employee.personId;
                punch.punchDate = date;
                punch.time = time;
                punch.transactionType = CLOCK_OUT;
                punch.unitId = unitId;
                punch.deptId = day.get(day.size() - 1).deptId;
                punch.activityCode = day.get(day.size() - 1).activityCode;
                state.addPunch(punch);
                out++;
            }
        }
        return answer(1, "End of day recorded; " + out + " associate(s) clocked out");
    }

    private static int lastType(ServerState state, int personId, int date) {
        List<ServerState.Punch> day = state.punchesOf(personId, date, date);
        return day.isEmpty() ? 0 : day.get(day.size() - 1).transactionType;
    }

    private static Reply answer(int status, String message) {
        return Reply.file("text/plain; charset=UTF-8", ("1001=" + status + "&1002=" + message).getBytes(StandardCharsets.UTF_8));
    }

    private static double[] position(Call call) {
        JsonObject body = call.jsonObject();
        return new double[] {body.get("latitude").getAsDouble(), body.get("longitude").getAsDouble()};
    }

    private static List<ServerState.Store> near(ServerState state, double[] at) {
        List<ServerState.Store> near = new ArrayList<>();
        for (ServerState.Store store : state.stores)
            if (meters(at, store) <= GEOFENCE_METERS)
                near.add(store);
        near.sort(Comparator.comparingDouble(store -> meters(at, store)));
        return near;
    }

    private static JsonObject clockStore(ServerState.Store store) {
        JsonObject json = new JsonObject();
        json.addProperty("statusCode", 1);
        json.addProperty("storeId", store.unitId);
        json.addProperty("storeName", store.unitName);
        json.addProperty("latitude", store.latitude);
        json.addProperty("longitude", store.longitude);
        json.addProperty("timeZone", store.timeZone);
        return json;
    }

    /** Great-circle distance (haversine). */
    static double meters(double[] at, ServerState.Store store) {
        double dLat = Math.toRadians(store.latitude - at[0]), dLng = Math.toRadians(store.longitude - at[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(at[0])) * Math.cos(Math.toRadians(store.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
