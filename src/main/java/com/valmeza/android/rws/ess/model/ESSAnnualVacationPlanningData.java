/*
 * Groups an ESSAssociateWagesData object, a list of ESSVacPlansData and a map from String keys to
 * ESSBidDateData, with Gson annotations naming the JSON key that fills each field.
 */
package com.valmeza.android.rws.ess.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ESSAnnualVacationPlanningData extends ESSResponseData implements Serializable {

    /**
     * Gson reads the JSON key associateWages into this field; renaming the Java field does no
     * harm, but changing the annotation string stops the field from being filled.
     */
    @SerializedName("associateWages")
    private ESSAssociateWagesData associateWagesData;

    @SerializedName("vacPlans")
    private ArrayList<ESSVacPlansData> vacPlansList;

    /**
     * If the JSON lacks vacPlanMileStones, Gson leaves this map null rather than empty.
     */
    @SerializedName("vacPlanMileStones")
    private Map<String, ESSBidDateData> vacPlanMileStonesMap;

    public ESSAssociateWagesData getAssociateWagesData() {
        return associateWagesData;
    }

    public void setAssociateWagesData(ESSAssociateWagesData associateWagesData) {
        this.associateWagesData = associateWagesData;
    }

    public ArrayList<ESSVacPlansData> getVacPlansList() {
        return vacPlansList;
    }

    public void setVacPlansList(ArrayList<ESSVacPlansData> vacPlansList) {
        this.vacPlansList = vacPlansList;
    }

    public Map<String, ESSBidDateData> getVacPlanMileStonesMap() {
        return vacPlanMileStonesMap;
    }

    public void setVacPlanMileStonesMap(Map<String, ESSBidDateData> vacPlanMileStonesMap) {
        this.vacPlanMileStonesMap = vacPlanMileStonesMap;
    }

}
