// Server stand-in (test code): annual vacation planning (ESSSubmitAnnualVacationRequestActivity): the details of a
// vacation plan for the signed-in employee: their ranked week preferences (bids), and on request the plan's week starts
// and the slots open in each week.
// State (area-only): one plan (41, "Summer vacation plan") running over the next twelve weeks from the seed's week, with
// two slots a week, and the first employee's two preferences; a week taken by another employee's bid has one slot less.
// Rules: an unknown plan is refused; an employee gets only their own preferences.
package com.valmeza.stub.server.vacation;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valmeza.stub.server.Access;
import com.valmeza.stub.server.Call;
import com.valmeza.stub.server.EndpointGroup;
import com.valmeza.stub.server.Reply;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class VacationPlanEndpoints implements EndpointGroup {

    static final int PLAN_ID = 41;
    static final int WEEKS = 12;
    static final int SLOTS_PER_WEEK = 2;

    /** One preference: the employee, its rank and the week it asks for. */
    static final class Bid {
        final int personId, rank, weekStart;
        final String awardStatus;

        Bid(int personId, int rank, int weekStart, String awardStatus) {
            this.personId = personId;
            this.rank = rank;
            this.weekStart = weekStart;
            this.awardStatus = awardStatus;
        }
    }

    private final List<Integer> weekStarts = new ArrayList<>();
    private final List<Bid> bids = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        ServerState state = server.state();
        LocalDate first = state.weekStart.plusWeeks(1);
        for (int week = 0; week < WEEKS; week++)
            weekStarts.add(ServerState.dateKey(first.plusWeeks(week)));
        int personId = state.employees.get(0).personId;
        bids.add(new Bid(personId, 1, weekStarts.get(4), "P"));
        bids.add(new Bid(personId, 2, weekStarts.get(6), "P"));
        if (state.employees.size() > 1)
            bids.add(new Bid(state.employees.get(1).personId, 1, weekStarts.get(4), "A"));
        server.register("fetch_vacation_plan_details", Access.SESSION, this::planDetails);
    }

    /** POST fetch_vacation_plan_details/{planId} {fetchWeekStarts, fetchTotalSlots}: ESSResponseParser.parseBidDetails's shape. */
    private synchronized Reply planDetails(Call call) {
        if (!String.valueOf(PLAN_ID).equals(call.param(0)))
            return Reply.status(404, Reply.standard(0, "No such vacation plan"));
        ServerState.Employee employee = call.employee();
        JsonObject body = call.jsonObject();
        JsonObject details = new JsonObject();
        JsonArray prefs = new JsonArray();
        for (Bid bid : bids) {
            if (bid.personId != employee.personId)
                continue;
            JsonObject pref = new JsonObject();
            pref.addProperty("planId", PLAN_ID);
            pref.addProperty("personId", bid.personId);
            pref.addProperty("vacationRank", bid.rank);
            pref.addProperty("weekStartDateSkey", bid.weekStart);
            pref.addProperty("slotTypeCd", "W");
            pref.addProperty("numUnits", 1);
            pref.addProperty("includeWeekendInd", "Y");
            pref.addProperty("awardStatus", bid.awardStatus);
            pref.addProperty("reasonCd", "VAC");
            pref.addProperty("remarks", "");
            pref.addProperty("lastUser", employee.userId);
            pref.addProperty("lastUpdateTime", System.currentTimeMillis());
            prefs.add(pref);
        }
        details.add("rankPrefs", prefs);
        if (body.has("fetchWeekStarts") && body.get("fetchWeekStarts").getAsBoolean()) {
            JsonArray weeks = new JsonArray();
            weekStarts.forEach(weeks::add);
            details.add("weekStarts", weeks);
        }
        if (body.has("fetchTotalSlots") && body.get("fetchTotalSlots").getAsBoolean()) {
            JsonObject slots = new JsonObject();
            for (int week : weekStarts) {
                int taken = 0;
                for (Bid bid : bids)
                    if (bid.weekStart == week && "A".equals(bid.awardStatus))
                        taken++;
                slots.addProperty(String.valueOf(week), SLOTS_PER_WEEK - taken);
            }
            details.add("totalSlots", slots);
        }
        return Reply.ok(details);
    }
}
