/*
 * A date's shift markers: an int date key, the meeting instance attributes, and the marker shifts
 * keyed by Integer; ESSShiftMarkersList carries a list of these.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Class to hold ESS shift markers of a date.
 * Contains the marker shifts and the meeting instance attributes.
 */

public class ESSShiftMarkers extends ESSResponseData implements Serializable {



    private int dateSkey;

    private List<ESSMeetingInstanceAttr> meetingInstAttr;

    /**
     * The Integer keys are stored as given; this class does not tie them to any field of
     * ESSMarkerShift.
     */
    private Map<Integer, ESSMarkerShift> markerShifts;


    public int getDateSkey() {
        return dateSkey;
    }



    public Map<Integer, ESSMarkerShift> getMarkerShifts() {
        return markerShifts;
    }

    public List<ESSMeetingInstanceAttr> getMeetingInstAttr() {
        return meetingInstAttr;
    }

    public void setDateSkey(int dateSkey) {
        this.dateSkey = dateSkey;
    }


    public void setMarkerShifts(Map<Integer, ESSMarkerShift> markerShifts) {
        this.markerShifts = markerShifts;
    }

    public void setMeetingInstAttr(List<ESSMeetingInstanceAttr> meetingInstAttr) {
        this.meetingInstAttr = meetingInstAttr;
    }



}
