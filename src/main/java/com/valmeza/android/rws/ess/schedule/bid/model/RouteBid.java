package com.valmeza.android.rws.ess.schedule.bid.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One biddable shift, decoded by Gson from the route bid preference list (a map keyed by the bid
 * id). A route bid describes its stops; a non-route bid lists timed tasks instead.
 */
public class RouteBid implements Serializable {

    /** Key of the bid in the server's map, copied in by the screen that decodes the map. */
    private Integer id;
    private Integer bidId;
    /** yyyyMMdd as a number. */
    private int shiftDate;
    private RouteShift shift;
    private String description;
    private boolean nonRoute;
    private ArrayList<TimedTask> nonRouteTasks;
    private RouteStopDetails stopDetails;
    private List<String> shiftNotes;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getBidId() {
        return bidId;
    }

    public int getShiftDate() {
        return shiftDate;
    }

    public RouteShift getShift() {
        return shift;
    }

    public String getDescription() {
        return description;
    }

    public boolean isNonRoute() {
        return nonRoute;
    }

    public ArrayList<TimedTask> getNonRouteTasks() {
        return nonRouteTasks;
    }

    public RouteStopDetails getStopDetails() {
        return stopDetails;
    }

    public List<String> getShiftNotes() {
        return shiftNotes;
    }

    /**
     * The shift a bid is for: start and length in minutes from midnight of the shift date, and
     * the location it starts from.
     */
    public static class RouteShift implements Serializable {
        private int startMinutes;
        private int durationMinutes;
        private String locationId;

        public int getStartMinutes() {
            return startMinutes;
        }

        public int getDurationMinutes() {
            return durationMinutes;
        }

        public String getLocationId() {
            return locationId;
        }
    }
}
