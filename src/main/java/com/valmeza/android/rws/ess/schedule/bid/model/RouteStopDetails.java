package com.valmeza.android.rws.ess.schedule.bid.model;

import java.io.Serializable;

/**
 * The stops of a route bid in driving order, first to ninth and the last one, each a description
 * or null, plus whether the route is driven by a preferred team and how many people it needs.
 */
public class RouteStopDetails implements Serializable {
    private String firstStop;
    private String secondStop;
    private String thirdStop;
    private String fourthStop;
    private String fifthStop;
    private String sixthStop;
    private String seventhStop;
    private String eighthStop;
    private String ninthStop;
    private String lastStop;
    private Boolean preferredTeam;
    private Integer teamCount;

    public String getFirstStop() {
        return firstStop;
    }

    public String getSecondStop() {
        return secondStop;
    }

    public String getThirdStop() {
        return thirdStop;
    }

    public String getFourthStop() {
        return fourthStop;
    }

    public String getFifthStop() {
        return fifthStop;
    }

    public String getSixthStop() {
        return sixthStop;
    }

    public String getSeventhStop() {
        return seventhStop;
    }

    public String getEighthStop() {
        return eighthStop;
    }

    public String getNinthStop() {
        return ninthStop;
    }

    public String getLastStop() {
        return lastStop;
    }

    public Boolean getPreferredTeam() {
        return preferredTeam;
    }

    public Integer getTeamCount() {
        return teamCount;
    }
}
