package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.List;

/**
 * Class to hold ESS response data.
 * Contains List of shift markers.
 */

public class ESSShiftMarkersList extends ESSResponseData implements Serializable {

    /**
     * Null until set; the getter returns this same list.
     */
    private List<ESSShiftMarkers> shiftMarkersList;

    public List<ESSShiftMarkers> getShiftMarkersList() {
        return shiftMarkersList;
    }

    public void setShiftMarkersList(List<ESSShiftMarkers> shiftMarkersList) {
        this.shiftMarkersList = shiftMarkersList;
    }


}
