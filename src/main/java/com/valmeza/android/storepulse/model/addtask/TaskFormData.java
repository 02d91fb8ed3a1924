/*
 * A mutable holder for the add-task form's current input, whose public fields are read and written
 * directly alongside a few getters and setters.
 */
package com.valmeza.android.storepulse.model.addtask;

import com.valmeza.android.storepulse.data.entity.OrgLevel;
import com.valmeza.android.storepulse.model.pulse.Attachment;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskFormData  implements Serializable {
    public SelectItem primaryItem;
    public SelectItem secondaryItem;

    
    public KeyInfo keyInfo;
    /**
     * Starts at -1, before any index has been chosen.
     */
    public int selectedIndex = -1;
    public boolean enabled = true;

    /**
     * Java serialization of this object succeeds only if the Attachment and OrgLevel objects held
     * here are themselves serializable. SelectItem and KeyInfo already are.
     */
    private ArrayList<Attachment> pulseEntries = new ArrayList<>(0);

    /**
     * The text fields start as empty strings, so their getters return "" rather than null unless a
     * caller sets null.
     */
    public String title = "";
    public String description = "";
    public String color = "";
    public String icon = "";
    public String link = "";
    
    public ArrayList<SelectItem> items = new ArrayList<>(0);
    
    public ArrayList<OrgLevel> unitNodes = new ArrayList<>(0);
    /**
     * Starts at 0 until a caller assigns a limit.
     */
    public double maxSize = 0;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public KeyInfo getKeyInfo() {
        return keyInfo;
    }


    public SelectItem getSecondaryItem() {
        return secondaryItem;
    }

    public void setSecondaryItem(SelectItem secondaryItem) {
        this.secondaryItem = secondaryItem;
    }

    public ArrayList<Attachment> getPulseEntries() {
        return pulseEntries;
    }
}
