/*
 * Gathers what is saved to one timecard: the load time it is based on, the target timecard id, and
 * lists of punches and special pays. Both lists start null, and a Gson instance built without
 * serializeNulls leaves null fields out, so a payload with only punches is written with no
 * specialPays key.
 */
package com.valmeza.android.rws.ess.advancetimecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TimecardPayload implements Serializable {

    /**
     * Boxed, so it stays null until it is set or filled.
     */
    @SerializedName("lastUpdateTimeLoaded")
    private Long lastUpdateTimeLoaded;

    /**
     * The timecard the punches or special pays are saved to.
     */
    @SerializedName("timecardId")
    private int timecardId;

    @SerializedName("actuals")
    private List<PunchActual> actuals = null;

    @SerializedName("specialPays")
    private List<SpecialPayEntry> specialPays = null;

    public List<SpecialPayEntry> getSpecialPays() {
        return specialPays;
    }

    public void setSpecialPays(List<SpecialPayEntry> specialPays) {
        this.specialPays = specialPays;
    }

    public List<PunchActual> getActuals() {
        return actuals;
    }

    public void setActuals(List<PunchActual> actuals) {
        this.actuals = actuals;
    }

    public Long getLastUpdateTimeLoaded() {
        return lastUpdateTimeLoaded;
    }

    public void setLastUpdateTimeLoaded(Long lastUpdateTimeLoaded) {
        this.lastUpdateTimeLoaded = lastUpdateTimeLoaded;
    }

    public void setTimecardId(int timecardId) {
        this.timecardId = timecardId;
    }
}
