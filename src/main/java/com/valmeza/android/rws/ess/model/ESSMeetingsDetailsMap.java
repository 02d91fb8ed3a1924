/*
 * Wraps a string-keyed map of meeting detail records on top of the fields of ESSResponseData,
 * handing the same map reference in and out without copying.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.HashMap;

public class ESSMeetingsDetailsMap extends ESSResponseData implements Serializable {
    private HashMap<String, ESSMeetingsDetailsData> meetingsDetailsMap;

    public HashMap<String, ESSMeetingsDetailsData> getMeetingsDetailsMap() {
        return meetingsDetailsMap;
    }

    public void setMeetingsDetailsMap(HashMap<String, ESSMeetingsDetailsData> meetingsDetailsMap) {
        this.meetingsDetailsMap = meetingsDetailsMap;
    }
}
