/*
 * Holds a project report parsed from one JSON object: two parallel grids, ww and wg, each with a
 * header string, a list of GridRow and a legend string, plus project records, legend entries and
 * free-text notes. legendDataMap also has a setter, so it can be set after parsing instead of
 * coming only from JSON.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.data.entity.LeadShipProject;

import java.util.HashMap;
import java.util.List;

public class ProjectReport {
    @SerializedName("wwHdrData")
    private String wwHdrData;

    @SerializedName("wwData")
    private List<GridRow> wwData;

    @SerializedName("wwLgndData")
    private String wwLgndData;

    @SerializedName("wgHdrData")
    private String wgHdrData;

    @SerializedName("wgData")
    private List<GridRow> wgData;

    @SerializedName("wgLgndData")
    private String wgLgndData;

    @SerializedName("projectData")
    private List<LeadShipProject> projectData;

    @SerializedName("legendData")
    private List<LegendEntry> legendData;

    @SerializedName("bigIdeasNotes")
    private String bigIdeasNotes;

    /**
     * No getter reads the filter criteria back.
     */
    @SerializedName("filterCriteria")
    private ProjectFilter filterCriteria;

    /**
     * A plain HashMap, so the iteration order of its entries is not defined.
     */
    @SerializedName("legendDataMap")
    private HashMap<String, LegendEntry> legendDataMap;

    public String getWwHdrData() {
        return wwHdrData;
    }

    public List<GridRow> getWwData() {
        return wwData;
    }

    public String getWwLgndData() {
        return wwLgndData;
    }

    public String getWgHdrData() {
        return wgHdrData;
    }

    public List<GridRow> getWgData() {
        return wgData;
    }

    public String getWgLgndData() {
        return wgLgndData;
    }

    public List<LeadShipProject> getProjectData() {
        return projectData;
    }

    public List<LegendEntry> getLegendData() {
        return legendData;
    }

    /**
     * Returns the live map, or null when neither the JSON nor the setter supplied one.
     */
    public HashMap<String, LegendEntry> getLegendDataMap() {
        return legendDataMap;
    }

    public void setLegendDataMap(HashMap<String, LegendEntry> legendDataMap) {
        this.legendDataMap = legendDataMap;
    }

    public String getBigIdeasNotes() {
        return bigIdeasNotes;
    }
}
