package com.valmeza.android.rws.ess.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class to hold Menu data to display
 */
public class ESSMenuListData implements Serializable {

    /**
     * Each SerializedName value equals its field name; keep them unchanged when renaming a field.
     */
    @SerializedName("control")
    private String control;

    @SerializedName("menuId")
    private String menuId;

    @SerializedName("resource")
    private String resource;

    public String getControl() {
        return control;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getResource() {
        return resource;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }
}
