// Server stand-in (test code): route bids (ESSAddPreferencesActivity): the routes of a day an employee can rank, from the seed's
// routeBids, and the preferences the employee adds (kept here, in the order added).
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RouteBidEndpoints implements EndpointGroup {

    private static final String[] STOP_NAMES = {"firstStop", "secondStop", "thirdStop", "fourthStop", "fifthStop", "sixthStop", "seventhStop",
            "eighthStop", "ninthStop"};

    /** The seed's routes, each with its shiftDate (yyyyMMdd) added. */
    private final List<JsonObject> routes = new ArrayList<>();
    /** "personId/bidId" -> the route ids the person added, in preference order. */
    public final Map<String, List<Integer>> preferences = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        ServerState state = server.state();
        JsonElement seeded = state.seedSection("routeBids");
        if (seeded != null) {
            for (JsonElement element : seeded.getAsJsonArray()) {
                JsonObject route = element.getAsJsonObject();
                route.addProperty("shiftDate", ServerState.dateKey(state.weekStart.plusWeeks(route.get("week").getAsInt()).plusDays(route.get("day").getAsInt())));
                routes.add(route);
            }
        }
        server.register("fetchPreferenceList", Access.SESSION, this::list);
        server.register("addPreference", Access.SESSION, this::add);
    }

    private List<Integer> preferencesOf(int personId, int bidId) {
        return preferences.computeIfAbsent(personId + "/" + bidId, key -> new CopyOnWriteArrayList<>());
    }

    /**
     * POST fetchPreferenceList/{homeUnitId}/{yyyyMMdd} {timeOfDay: [from, to, ...], distance: "" or "min,max" miles, keywords,
     * sortBy: "DLH|DHL,ES|EF"}: the day's routes at the stores of the home store's district that the caller has not added
     * yet, filtered and sorted, as {routeId: route}.
     */
    private Reply list(Call call) {
        ServerState.Store home = call.state.store(call.param(0));
        int date = Integer.parseInt(call.param(1));
        JsonObject filter = call.jsonObject();
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject route : routes) {
            ServerState.Store store = call.state.store(route.get("locationId").getAsString());
            if (route.get("shiftDate").getAsInt() != date || !store.parentUnitId.equals(home.parentUnitId)
                    || preferencesOf(call.session.personId, route.get("bidId").getAsInt()).contains(route.get("routeId").getAsInt()))
                continue;
            if (matches(route, home, store, filter))
                shown.add(route);
        }
        Comparator<JsonObject> order = null;
        String sortBy = filter.has("sortBy") ? filter.get("sortBy").getAsString() : "";
        for (String key : sortBy.split(",")) {
            Comparator<JsonObject> by = null;
            if (key.equals("DLH") || key.equals("DHL")) {
                by = Comparator.comparingDouble(route -> miles(home, call.state.store(route.get("locationId").getAsString())));
                if (key.equals("DHL"))
                    by = by.reversed();
            } else if (key.equals("ES")) {
                by = Comparator.comparingInt(route -> route.get("startMinutes").getAsInt());
            } else if (key.equals("EF")) {
                by = Comparator.comparingInt(route -> route.get("startMinutes").getAsInt() + route.get("durationMinutes").getAsInt());
            }
            if (by != null)
                order = order == null ? by : order.thenComparing(by);
        }
        if (order != null)
            shown.sort(order);
        JsonObject result = new JsonObject();
        for (JsonObject route : shown)
            result.add(route.get("routeId").getAsString(), routeJson(route));
        return Reply.ok(result);
    }

    private static boolean matches(JsonObject route, ServerState.Store home, ServerState.Store store, JsonObject filter) {
        String keywords = filter.has("keywords") ? filter.get("keywords").getAsString().trim().toLowerCase(Locale.ROOT) : "";
        if (!keywords.isEmpty()) {
            String text = (route.get("description").getAsString() + " " + (route.has("stops") ? route.get("stops").toString() : "")).toLowerCase(Locale.ROOT);
            boolean found = false;
            for (String word : keywords.split("\\s+"))
                found |= text.contains(word);
            if (!found)
                return false;
        }
        JsonArray timeOfDay = filter.has("timeOfDay") ? filter.getAsJsonArray("timeOfDay") : new JsonArray();
        if (timeOfDay.size() > 0) {
            int start = route.get("startMinutes").getAsInt();
            boolean inside = false;
            for (int i = 0; i + 1 < timeOfDay.size(); i += 2)
                inside |= start >= timeOfDay.get(i).getAsInt() && start < timeOfDay.get(i + 1).getAsInt();
            if (!inside)
                return false;
        }
        String distance = filter.has("distance") ? filter.get("distance").getAsString() : "";
        if (distance.contains(",")) {
            String[] range = distance.split(",", -1);
            double miles = miles(home, store);
            if ((!range[0].trim().isEmpty() && miles < Double.parseDouble(range[0].trim()))
                    || (!range[1].trim().isEmpty() && miles > Double.parseDouble(range[1].trim())))
                return false;
        }
        return true;
    }

    /** Great-circle distance between the stores, in miles. */
    private static double miles(ServerState.Store from, ServerState.Store to) {
        double lat1 = Math.toRadians(from.latitude), lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1, dLon = Math.toRadians(to.longitude - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The route as the app's RouteBid reads it. */
    private static JsonObject routeJson(JsonObject route) {
        JsonObject json = new JsonObject();
        json.add("bidId", route.get("bidId"));
        json.add("shiftDate", route.get("shiftDate"));
        JsonObject shift = new JsonObject();
        shift.add("startMinutes", route.get("startMinutes"));
        shift.add("durationMinutes", route.get("durationMinutes"));
        shift.add("locationId", route.get("locationId"));
        json.add("shift", shift);
        json.add("description", route.get("description"));
        boolean nonRoute = route.has("nonRoute") && route.get("nonRoute").getAsBoolean();
        json.addProperty("nonRoute", nonRoute);
        if (nonRoute) {
            json.add("nonRouteTasks", route.get("tasks"));
        } else {
            JsonArray stops = route.getAsJsonArray("stops");
            JsonObject details = new JsonObject();
            for (int i = 0; i < stops.size() - 1 && i < STOP_NAMES.length; i++)
                details.add(STOP_NAMES[i], stops.get(i));
            details.add("lastStop", stops.get(stops.size() - 1));
            details.add("preferredTeam", route.get("preferredTeam"));
            details.add("teamCount", route.get("teamCount"));
            json.add("stopDetails", details);
        }
        json.add("shiftNotes", route.get("notes"));
        return json;
    }

    /**
     * POST addPreference/{bidId} {routeId: the app's count of preferences}: adds the route as the caller's next preference of
     * the bid; metaInfo.addedBids gives the route its place (from 0).
     */
    private Reply add(Call call) {
        int bidId = Integer.parseInt(call.param(0));
        List<Integer> added = preferencesOf(call.session.personId, bidId);
        JsonObject addedBids = new JsonObject();
        for (String key : call.jsonObject().keySet()) {
            int routeId = Integer.parseInt(key);
            boolean known = routes.stream().anyMatch(route -> route.get("routeId").getAsInt() == routeId && route.get("bidId").getAsInt() == bidId);
            if (!known)
                return Reply.ok(Reply.standard(-1, "No route " + routeId + " in bid " + bidId));
            if (added.contains(routeId))
                return Reply.ok(Reply.standard(-1, "Route " + routeId + " is already preference " + (added.indexOf(routeId) + 1)));
            added.add(routeId);
            addedBids.addProperty(key, added.size() - 1);
        }
        JsonObject meta = new JsonObject();
        meta.add("addedBids", addedBids);
        JsonObject reply = Reply.standard(1, "Added as preference " + added.size());
        reply.add("metaInfo", meta);
        return Reply.ok(reply);
    }
}
