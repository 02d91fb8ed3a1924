package com.valmeza.android.storepulse.model.pulse.eventpanel;

import java.io.Serializable;
import java.util.List;

/**
 * The type Event panel feed.
 */
/*
* This is the base class for handling Json format for Event Panel Feed
* */
public class EventPanelFeed implements Serializable {

    /**
     * The Event panel list.
     */
    @com.google.gson.annotations.SerializedName("eventPanelList")
    private List<EventPanel> eventPanelList;

    /**
     * The Feed key.
     */
    @com.google.gson.annotations.SerializedName("feedKey")
    public int feedKey;

    /**
     * Gets event panel list.
     *
     * @return the event panel list
     */
    public List<EventPanel> getEventPanelList() {
        // Null when eventPanelList is absent; the stored list itself is returned, not a copy.
        return eventPanelList;
    }

    /**
     * Sets event panel list.
     *
     * @param eventPanelList the event panel list
     */
    public void setEventPanelList(List<EventPanel> eventPanelList) {
        this.eventPanelList = eventPanelList;
    }


    /**
     * Two feeds are equal when they have the same feed key.
     *
     * @param o the o
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain feed.
        if (o == null || getClass() != o.getClass()) return false;
        EventPanelFeed eventPanelFeed = (EventPanelFeed) o;
        // Only feedKey counts and the panel lists are not compared, so two feeds without a feedKey
        // (both 0) are equal.
        return feedKey == eventPanelFeed.feedKey;
    }

}
