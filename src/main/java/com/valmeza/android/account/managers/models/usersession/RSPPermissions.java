/*
 * Gson-mapped menu permission with nested sub-menus. Equality is the menuId ignoring case, and
 * ordering is by tabPosition. getPerm finds an entry in the cached RSPUserData list by building a
 * key instance that holds only a menuId.
 */
package com.valmeza.android.account.managers.models.usersession;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class RSPPermissions implements Serializable, Comparable<RSPPermissions> {

    @SerializedName("menuId")
    private String menuId;

    @SerializedName("seqNo")
    private String seqNo;

    @SerializedName("defaultMenu")
    private boolean defaultMenu;

    /**
     * Filled from either "menuName" or "displayLabel" when read.
     */
    @SerializedName(value = "menuName", alternate = "displayLabel")
    private String menuName;

    @SerializedName("webUrl")
    private String webUrl;

    @SerializedName("menuLevel")
    private String menuLevel;

    /**
     * Each sub-menu is a full permission entry of the same type; the field is null when the JSON
     * omits it.
     */
    @SerializedName("subMenus")
    private ArrayList<RSPPermissions> subMenus;

    /**
     * Primitive, so it is 0 when missing from the JSON; compareTo orders by it.
     */
    @SerializedName("tabPosition")
    private int tabPosition;

    @SerializedName("sortOrder")
    private String sortOrder;

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getMenuLevel() {
        return menuLevel;
    }

    public void setMenuLevel(String menuLevel) {
        this.menuLevel = menuLevel;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public boolean isDefaultMenu() {
        return defaultMenu;
    }

    public void setDefaultMenu(boolean defaultMenu) {
        this.defaultMenu = defaultMenu;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public ArrayList<RSPPermissions> getSubMenus() {
        return subMenus;
    }

    /**
     * Setter that returns this, so calls can be chained.
     */
    public RSPPermissions setMenuIdWith(String menuId) {
        setMenuId(menuId);
        return this;
    }

    /**
     * Key constructor used for lookups; every other field keeps its default.
     */
    public RSPPermissions(String menuId) {
        this.menuId = menuId;
    }

    public RSPPermissions() {
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public static final String tempUserPerm = "TempUserPerm";


    /**
     * Lowercases both menuIds with Locale.ROOT, so "Home" equals "HOME" whatever the device
     * locale. Both menuIds must be non-null. Other fields are ignored, so indexOf and contains
     * match by id alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RSPPermissions)) return false;

        RSPPermissions permissions = (RSPPermissions) o;

        return menuId.toLowerCase(Locale.ROOT).equals(permissions.menuId.toLowerCase(Locale.ROOT));
    }

    /**
     * Sorts ascending by tabPosition, so tab 1 comes before tab 3; equal positions compare as 0.
     */
    @Override
    public int compareTo(RSPPermissions o) {
        return Integer.valueOf(this.tabPosition).compareTo(o.getTabPosition());
    }

    /**
     * Returns the user's permission with the given menu id, or null if there is none.
     * @param permissionId menu id of the permission
     */
    public RSPPermissions getPerm(String permissionId){
        // Uses none of this instance's fields. It searches only the top-level list, not subMenus,
        // and returns the first case-insensitive id match. The first getInstance call may load the
        // list from RSPSession.
        ArrayList<RSPPermissions> allPermissions = RSPUserData.getInstance().getPermissions();
        if (allPermissions != null) {
            int index = allPermissions.indexOf(new RSPPermissions(permissionId));
            if (index != -1) {
                return allPermissions.get(index);
            }
        }
        return null;
    }

}
