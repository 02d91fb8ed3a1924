package com.valmeza.android.rws.ess.model;

import d5.c_2;

import java.io.Serializable;

/**
 * This class to hold Menu data to display
 */
public class ESSMenuListData implements Serializable {

    /**
     * Each c_2 value equals its field name; keep them unchanged when renaming a field.
     */
    @c_2("control")
    private String control;

    @c_2("menuId")
    private String menuId;

    @c_2("resource")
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
