package com.valmeza.android.storepulse.model.pulse.item;

import java.io.Serializable;
import java.net.URLDecoder;

/**
 * The type Priority message.
 */
/*
* This class holds the pojo Class for the messages which has priority.
* This basically wraps the text image along with the show and default flag
* */
public class PriorityMessage implements Serializable {

    /**
     * Also the sole key used by equals below.
     */
    @com.google.gson.annotations.SerializedName("priority")
    private int priority;
    @com.google.gson.annotations.SerializedName("text")
    private String text = "";
    @com.google.gson.annotations.SerializedName("color")
    private String color = "";
    /**
     * A primitive int, so it reads as 0 when show is absent.
     */
    @com.google.gson.annotations.SerializedName("show")
    private int show;
    @com.google.gson.annotations.SerializedName("defaultFlag")
    private String defaultFlag = "";
    @com.google.gson.annotations.SerializedName("image")
    private String image = "";

    /**
     * Gets priority.
     *
     * @return the priority
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Sets priority.
     *
     * @param priority the priority
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Gets text.
     *
     * @return the URL-decoded text, or the raw text if decoding fails
     */
    public String getText() {
        // Decodes percent escapes and turns '+' into a space, e.g. "Sale%2050%25+off" becomes
        // "Sale 50% off". A malformed escape such as a lone "%" returns the raw text, and a null
        // text also lands in the catch and comes back as null.
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Gets color.
     *
     * @return the color
     */
    public String getColor() {
        return color;
    }

    /**
     * Gets show.
     *
     * @return the show
     */
    public int getShow() {
        return show;
    }

    /**
     * Gets default flag.
     *
     * @return the default flag
     */
    public String getDefaultFlag() {
        return defaultFlag;
    }

    /**
     * Gets image.
     *
     * @return the image
     */
    public String getImage() {
        return image;
    }

    /**
     * Two messages are equal when they have the same priority.
     *
     * @param o the o
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        // Only priority is compared; text, color and image are ignored, so two messages of equal
        // priority match in contains or indexOf.
        return o instanceof PriorityMessage && this.getPriority() == ((PriorityMessage) o).getPriority();
    }

    /**
     * Hash code consistent with equals, based on priority alone.
     *
     * @return the hash code
     */
    @Override
    public int hashCode() {
        return priority;
    }
}
