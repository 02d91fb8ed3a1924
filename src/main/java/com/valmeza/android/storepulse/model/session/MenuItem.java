/*
 * Gson-mapped menu entry that sorts by its integer tabPosition and equals another entry when their
 * menuIds match ignoring case. Only tabPosition has a setter, so order can be reassigned after
 * parsing while identity stays fixed.
 */
package com.valmeza.android.storepulse.model.session;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.util.AppStrings;

import java.util.Locale;

public class MenuItem implements Comparable {
    public static final String TEMP_USER_PERM_KEY = AppStrings.keyFor("TempUserPerm");

    @SerializedName("seqNo") private String seqNo;
    @SerializedName("menuLevel") private String menuLevel;
    @SerializedName("menuId") private String menuId;
    @SerializedName("menuName") private String menuName;
    @SerializedName("sortOrder") private String sortOrder;
    @SerializedName("tabPosition") private int tabPosition;

    public MenuItem() {
    }

    /**
     * Raw Comparable, so the argument is cast; passing anything that is not a MenuItem throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compareTabPosition((MenuItem) another);
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getMenuLevel() {
        return menuLevel;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MenuItem)) {
            return false;
        }

        MenuItem menuItem = (MenuItem) o;

        // Lower-casing both ids with Locale.ROOT keeps the result independent of the device
        // locale; for example "Sales" and "SALES" are equal.
        return menuId.toLowerCase(Locale.ROOT).equals(menuItem.menuId.toLowerCase(Locale.ROOT));

    }

    @Override
    public int hashCode() {
        // Uses the same lower-cased id as equals, so items that compare equal also hash alike.
        return menuId.toLowerCase(Locale.ROOT).hashCode();
    }

    /**
     * Ascending by tabPosition: a tab at 2 compared with one at 5 gives a negative result.
     */
    public int compareTabPosition(MenuItem another) {
        return Integer.valueOf(tabPosition).compareTo(Integer.valueOf(another.getTabPosition()));
    }
}
