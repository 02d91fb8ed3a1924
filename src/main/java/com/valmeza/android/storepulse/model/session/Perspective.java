/*
 * Gson-mapped perspective record whose identity is its category alone: equals and hashCode ignore
 * id, view type, criteria, user, domain and tab.
 */
package com.valmeza.android.storepulse.model.session;

import com.google.gson.annotations.SerializedName;

public class Perspective {
    @SerializedName("perspectiveId") private String perspectiveId;
    @SerializedName("viewType") private String viewType;
    @SerializedName("criteria") private String criteria;
    @SerializedName("userId") private String userId;
    @SerializedName("domainId") private int domainId;
    @SerializedName("tabId") private String tabId;
    @SerializedName("category") private String category;

    /**
     * Builds an instance carrying only a category, which is enough to match a parsed Perspective
     * through equals.
     */
    public Perspective(String category) {
        this.category = category;
    }

    public Perspective() {
    }

    public String getCriteria() {
        return criteria;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Perspective that = (Perspective) o;

        // Null-safe category comparison: two null categories are equal, while a null and a
        // non-null are not.
        return !(category != null ? !category.equals(that.category) : that.category != null);

    }

    @Override
    public int hashCode() {
        return category != null ? category.hashCode() : 0;
    }
}
