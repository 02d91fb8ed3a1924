/*
 * Configuration for partial open shifts, mapped from JSON by Gson. Each SerializedName matches its
 * field name, so a renamed field must keep its annotation value or it will stop reading its JSON
 * key.
 */
package com.valmeza.android.rws.ess.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @Purpose : this class is to fetch the data related to Partial OpenShift configuration fields
 */
public class ESSPartialConfigData implements Serializable {

    /**
     * The eligible groups arrive as a single string; this class does not split it.
     */
    @SerializedName("eligibleStgrpsToPartialAVShift")
    private String eligibleStgrpsToPartialAVShift;

    @SerializedName("intervalBeyondPartialShift")
    private int intervalBeyondPartialShift;

    /**
     * A boolean flag, read through isPartialOpenShiftThreshold rather than a get accessor.
     */
    @SerializedName("partialOpenShiftThreshold")
    private boolean partialOpenShiftThreshold;

    /**
     * Stays null when the JSON omits the key, because Gson leaves absent fields unset.
     */
    @SerializedName("shiftLengthListByPolicy")
    private List<Integer> shiftLengthListByPolicy;

    public String getEligibleStgrpsToPartialAVShift() {
        return eligibleStgrpsToPartialAVShift;
    }

    public int getIntervalBeyondPartialShift() {
        return intervalBeyondPartialShift;
    }

    public List<Integer> getShiftLengthListByPolicy() {
        return shiftLengthListByPolicy;
    }

    public boolean isPartialOpenShiftThreshold() {
        return partialOpenShiftThreshold;
    }

    public void setEligibleStgrpsToPartialAVShift(String eligibleStgrpsToPartialAVShift) {
        this.eligibleStgrpsToPartialAVShift = eligibleStgrpsToPartialAVShift;
    }

    public void setIntervalBeyondPartialShift(int intervalBeyondPartialShift) {
        this.intervalBeyondPartialShift = intervalBeyondPartialShift;
    }

    public void setPartialOpenShiftThreshold(boolean partialOpenShiftThreshold) {
        this.partialOpenShiftThreshold = partialOpenShiftThreshold;
    }

    public void setShiftLengthListByPolicy(List<Integer> shiftLengthListByPolicy) {
        this.shiftLengthListByPolicy = shiftLengthListByPolicy;
    }
}
