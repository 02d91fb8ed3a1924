/*
 * Gson-mapped category node with a key, a description, nested child categories and a selection
 * flag; its identity is the key alone.
 */
package com.valmeza.android.storepulse.project.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {

    @SerializedName("key")
    private String key;
    @SerializedName("desc")
    private String desc;
    @SerializedName("category")
    private ArrayList<Category> category;
    @SerializedName("isSelected")
    private boolean isSelected;

    /**
     * No-argument constructor, which Gson uses to create instances when parsing.
     */
    public Category(){}

    public Category(String key){
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<Category> getCategory() {
        return category;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Category)) {
            return false;
        }

        Category objCategory = (Category) obj;
        // Equality and hashCode use only key, so two categories with the same key but different
        // desc or children are equal; key must be non-null, or both methods throw
        // NullPointerException.
        return this.key.equals(objCategory.key);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return this.key;
    }
}
