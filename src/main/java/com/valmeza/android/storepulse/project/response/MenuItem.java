/*
 * Models a menu node with an id, label, URLs and nested sub-menus of the same type, so menus form
 * a tree. Equality and hashing depend only on the id, ignoring case.
 */
package com.valmeza.android.storepulse.project.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuItem implements Serializable {
    @SerializedName("menuId")
    private String menuId;

    @SerializedName("iconUrl")
    private Object iconUrl;

    @SerializedName("displayLabel")
    private String displayLabel;

    @SerializedName("webUrl")
    private String webUrl;

    @SerializedName("subMenus")
    private ArrayList<MenuItem> subMenus;

    public MenuItem(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuId() {
        return menuId;
    }

    public ArrayList<MenuItem> getSubMenus() {
        return subMenus;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MenuItem)) return false;
        String otherId = ((MenuItem) obj).getMenuId();
        // Two null ids are equal; a null id never equals a non-null one.
        return menuId == null ? otherId == null : menuId.equalsIgnoreCase(otherId);
    }

    @Override
    public int hashCode() {
        if (menuId == null) return 0;
        int h = 0;
        for (int i = 0; i < menuId.length(); i++) {
            // Folding each char through upper then lower case makes ids that equalsIgnoreCase
            // matches hash alike, e.g. "Ab" and "aB" both give 31*97+98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(menuId.charAt(i)));
        }
        return h;
    }
}
