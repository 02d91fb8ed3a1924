/*
 * Immutable key for a search row: a numeric code plus an optional label that defaults to an empty
 * string.
 */
package com.valmeza.android.storepulse.project.search.model;

public final class ItemKey {
    private int code = -1;
    private String label  = "";

    public ItemKey(int code){
        this.code = code;
    }

    public ItemKey(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && getClass() == o.getClass()) {
            ItemKey itemKey = (ItemKey) o;
            // Only code counts for equality and hashing, so ItemKey(5) equals ItemKey(5, "Title").
            return this.code == itemKey.code;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.code;
    }
}
