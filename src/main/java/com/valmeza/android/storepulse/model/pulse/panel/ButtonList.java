package com.valmeza.android.storepulse.model.pulse.panel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The type Button list.
 */
/*
* The Jsonresponse consists of list of button with respective values. This class holds the entities and fields of that button list.
* */

public class ButtonList implements Serializable {
    /**
     * The Action token.
     */
    @com.google.gson.annotations.SerializedName("actionToken")
    private String actionToken;
    /**
     * The Button array.
     */
    @com.google.gson.annotations.SerializedName("buttonArray")
    private ArrayList<PanelButton> buttonArray;

    /**
     * Gets button array.
     *
     * @return the button array
     */
    public ArrayList<PanelButton> getButtonArray() {
        // Null when buttonArray is absent; the stored list is returned directly, so changes made
        // to it alter this object.
        return buttonArray;
    }

    /**
     * Gets action token.
     *
     * @return the action token
     */
    public String getActionToken() {
        // One action token for the whole list, not one per button.
        return actionToken;
    }

}
