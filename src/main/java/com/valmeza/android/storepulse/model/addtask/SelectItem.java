/*
 * A selectable option with a value and a display label, read by Gson, that sorts highlighted items
 * first and can be joined into delimited strings. Equality and hashing use only the value, so two
 * items with different labels but the same value match in sets and list lookups.
 */
package com.valmeza.android.storepulse.model.addtask;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.storepulse.util.AppUtils;

import java.io.Serializable;
import java.util.List;

public class SelectItem implements Serializable, Comparable {

    @SerializedName(value = "value")
    private String value;

    @SerializedName(value = "name")
    private String label;

    @SerializedName(value = "isSelected")
    private boolean highlighted;

    /**
     * The payload carries four separate flags: isSelected fills highlighted, selected fills
     * selected, and disabled and isDisabled are kept in separate fields.
     */
    @SerializedName(value = "selected")
    private boolean selected;

    @SerializedName(value = "disabled")
    private boolean disabled;

    @SerializedName(value = "isDisabled")
    private boolean disabledFlag;

    public SelectItem() {
    }

    public SelectItem(String value, String label, boolean highlighted) {
        this.value = value;
        this.label = label;
        this.highlighted = highlighted;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SelectItem item = (SelectItem) o;

        return value.equals(item.value);
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    /**
     * Returns the label, so views or adapters that render an item through toString show its label
     * text.
     */
    @Override
    public String toString() {
        return this.label;
    }

    /**
     * Sorting a list of these in ascending order moves highlighted items to the front, and a
     * stable sort such as Collections.sort keeps ties in their existing order.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return compareHighlighted((SelectItem) o);
    }
    /**
     * Returns 0 when both items share the same highlighted flag, -1 when only this item is
     * highlighted and 1 when only the other item is highlighted.
     */
    public int compareHighlighted(@NonNull SelectItem item) {
        if (this.highlighted && item.highlighted || !this.highlighted && !item.highlighted)
            return 0;
        return this.highlighted ? -1 : 1;
    }

    /**
     * Appends each label followed by the delimiter, then trims the trailing delimiter, so labels A
     * and B with ", " build "A, B, " and end as "A, B". A list that AppUtils.isEmptyList reports
     * empty gives an empty string.
     */
    public static String joinLabels(List<SelectItem> list, String delimiter) {
        StringBuilder builder = new StringBuilder();
        if (!AppUtils.isEmptyList(list)) {
            for (SelectItem item : list) {
                builder.append(item.getLabel()).append(delimiter);
            }
            builder.setLength(builder.length() - delimiter.length());
        }
        return builder.toString();
    }

    /**
     * Joins the values in the same way that joinLabels joins the labels.
     */
    public static String joinValues(List<SelectItem> list, String delimiter) {
        StringBuilder builder = new StringBuilder();
        if (!AppUtils.isEmptyList(list)) {
            for (SelectItem item : list) {
                builder.append(item.getValue()).append(delimiter);
            }
            builder.setLength(builder.length() - delimiter.length());
        }
        return builder.toString();
    }
}
