package com.valmeza.android.storepulse.model.pulse.status.feed;

/**
 * The type Status item.
 */
/*
* This pojo class handles statuOfProject
* */
public class StatusItem {

    @com.google.gson.annotations.SerializedName("key")
    private String key;
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @com.google.gson.annotations.SerializedName("panelId")
    private String panelId;
    @com.google.gson.annotations.SerializedName("img")
    private String img;
    /**
     * The JSON key contains a hyphen, so it cannot be a Java name; the annotation maps it to
     * imgOn.
     */
    @com.google.gson.annotations.SerializedName("img-on")
    private String imgOn;
    @com.google.gson.annotations.SerializedName("actionPath")
    private String actionPath;

    /**
     * Instantiates a new Status item.
     */
    public StatusItem() {
    }

    /**
     * Instantiates a new Status item.
     *
     * @param key the key
     */
    public StatusItem(String key) {
        this.key = key;
    }

    /**
     * Gets key.
     *
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets key.
     *
     * @param key the key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Equals boolean.
     *
     * @param o the o
     * @return the boolean
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StatusItem)) return false;
        StatusItem that = (StatusItem) o;
        // Identity is the key alone, case-sensitive; this item's key must be non-null.
        return key.equals(that.key);
    }

    /**
     * Hash code int.
     *
     * @return the int
     */
    @Override
    public int hashCode() {
        // Uses the same key as equals, keeping hash sets and maps consistent. Throws
        // NullPointerException while key is null, so set a key before hashing.
        return key.hashCode();
    }
}
