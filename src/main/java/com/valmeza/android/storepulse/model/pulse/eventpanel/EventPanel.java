package com.valmeza.android.storepulse.model.pulse.eventpanel;

import java.io.Serializable;

/**
 * The type Event panel.
 */
/*
* This is the base class which contains serialized entities of Event panel feed
* */
public class EventPanel implements Serializable {

    /**
     * The Box id.
     */
    @com.google.gson.annotations.SerializedName("boxId")
    private String boxId;
    /**
     * The Display text.
     */
    @com.google.gson.annotations.SerializedName("displayText")
    private String displayText;
    /**
     * Sequence numbers, panel ids and flags are all kept as raw strings from the JSON, with no
     * parsing.
     */
    @com.google.gson.annotations.SerializedName("seqNo")
    private String seqNo;
    /**
     * The Panel type.
     */
    @com.google.gson.annotations.SerializedName("panelType")
    private String panelType;
    @com.google.gson.annotations.SerializedName("displayImage")
    private String displayImage;
    /**
     * The Button id.
     */
    @com.google.gson.annotations.SerializedName("buttonId")
    private String buttonId;
    @com.google.gson.annotations.SerializedName("serviceData")
    private String serviceData;
    @com.google.gson.annotations.SerializedName("defaultFlag")
    private String defaultFlag;
    @com.google.gson.annotations.SerializedName("takeAction")
    private String takeAction;
    /**
     * The Panel id.
     */
    @com.google.gson.annotations.SerializedName("panelId")
    private String panelId;
    @com.google.gson.annotations.SerializedName("svcReference")
    private String svcReference;
    @com.google.gson.annotations.SerializedName("postAction")
    private String postAction;

    /**
     * A primitive int, so it reads as 0 when the feed omits domainId; every other field here stays
     * null in that case.
     */
    @com.google.gson.annotations.SerializedName("domainId")
    private int domainId;

    /**
     * Gets box id.
     *
     * @return the box id
     */
    public String getBoxId() {
        return boxId;
    }

    /**
     * Gets display text.
     *
     * @return the display text
     */
    public String getDisplayText() {
        return displayText;
    }

    /**
     * Gets panel type.
     *
     * @return the panel type
     */
    public String getPanelType() {
        return panelType;
    }

    /**
     * Gets button id.
     *
     * @return the button id
     */
    public String getButtonId() {
        return buttonId;
    }

    /**
     * Gets service data.
     *
     * @return the service data
     */
    public String getServiceData() {
        return serviceData;
    }

    /**
     * Gets take action.
     *
     * @return the take action
     */
    public String getTakeAction() {
        return takeAction;
    }

    /**
     * Gets panel id.
     *
     * @return the panel id
     */
    public String getPanelId() {
        return panelId;
    }


    /**
     * Used to check whether two panels are same or not
     *
     * @param obj the obj
     * @return the boolean
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is also false for null, so equals(null) returns false instead of throwing.
        if (!(obj instanceof EventPanel)) {
            return false;
        }
        // Identity is the box id alone, compared ignoring case, so panels that differ in text,
        // type or button still match. A null box id on either panel gives false unless both are
        // the same instance.
        if (this == obj) {
            return true;
        }
        return this.getBoxId() != null && this.getBoxId().equalsIgnoreCase(((EventPanel) obj).getBoxId());
    }

    @Override
    public int hashCode() {
        if (boxId == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < boxId.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(boxId.charAt(i)));
        }
        return h;
    }
}
