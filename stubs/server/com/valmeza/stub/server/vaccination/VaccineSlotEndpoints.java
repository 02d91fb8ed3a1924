// Server stand-in (test code): vaccination appointments (VaccineAvailabilityFragment): the slots open to the employee.
// State (area-only): the seed's vaccineSlots, each with its date (yyyyMMdd) and its store's location.
// Rules: an employee gets only their own list; the slots come by date, then start.
package com.valmeza.stub.server.vaccination;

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

public class VaccineSlotEndpoints implements EndpointGroup {

    private final List<JsonObject> slots = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        ServerState state = server.state();
        JsonElement seeded = state.seedSection("vaccineSlots");
        if (seeded != null) {
            for (JsonElement element : seeded.getAsJsonArray()) {
                JsonObject seed = element.getAsJsonObject();
                ServerState.Store store = state.store(seed.get("unitId").getAsString());
                JsonObject slot = new JsonObject();
                slot.add("serviceId", seed.get("serviceId"));
                slot.addProperty("date", ServerState.dateKey(state.weekStart.plusWeeks(seed.get("week").getAsInt()).plusDays(seed.get("day").getAsInt())));
                slot.add("startTime", seed.get("startTime"));
                slot.add("duration", seed.get("duration"));
                slot.addProperty("locationNumber", store.unitSkey);
                slot.addProperty("locationName", store.unitName);
                JsonObject location = new JsonObject();
                location.addProperty("address", store.street + ", " + store.city + ", " + store.stateCode + " " + store.zipCode);
                location.addProperty("phone", store.telNo);
                slot.add("location", location);
                slots.add(slot);
            }
        }
        slots.sort(Comparator.comparingInt((JsonObject slot) -> slot.get("date").getAsInt()).thenComparingInt(slot -> slot.get("startTime").getAsInt()));
        server.register("vaccine_appointment_slots_url", Access.SESSION, this::list);
    }

    /** GET ess/vaccine/slots/{personId} (vaccine_appointment_slots_url): a JSON array of AppointmentSlot. */
    private Reply list(Call call) {
        if (!String.valueOf(call.employee().personId).equals(call.param(0)))
            return Reply.status(403, Reply.standard(0, "Not your appointments"));
        JsonArray list = new JsonArray();
        slots.forEach(slot -> list.add(slot.deepCopy()));
        return Reply.ok(list);
    }
}
