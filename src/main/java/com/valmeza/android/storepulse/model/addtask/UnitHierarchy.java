/*
 * Organisational unit data read by Gson, made of a list of levels from maxOrgLevel and a root node
 * from mUnitHierarchyData. Callers can replace the root node through setHierarchyRoot.
 */
package com.valmeza.android.storepulse.model.addtask;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.data.entity.OrgLevel;

import java.io.Serializable;
import java.util.List;

public class UnitHierarchy implements Serializable {
    @SerializedName("maxOrgLevel")
    private List<OrgLevel> orgLevels;

    @SerializedName("mUnitHierarchyData")
    private OrgLevel hierarchyRoot;

    public List<OrgLevel> getOrgLevels() {
        return orgLevels;
    }

    public OrgLevel getHierarchyRoot() {
        return hierarchyRoot;
    }

    public void setHierarchyRoot(OrgLevel hierarchyRoot) {
        this.hierarchyRoot = hierarchyRoot;
    }
}
