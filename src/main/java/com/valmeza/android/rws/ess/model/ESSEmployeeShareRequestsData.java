/*
 * Holds one share request for a person as plain mutable state: numeric request and person ids, a
 * group description, a last-update stamp and user, a home unit id, and a string-keyed map of
 * detail records; nothing is validated or derived.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;
import java.util.HashMap;

public class ESSEmployeeShareRequestsData implements Serializable {
    private int requestNo;
    private String shareGroupDesc;
    private int personId;
    /**
     * A primitive long, so a request whose update time was never set reads as 0 rather than null.
     */
    private long lastUpdateTime;
    private String lastUser;
    private String homeUnitId;
    /**
     * The map reference is stored and returned as is, so changes made through the getter alter
     * this object's contents; it is null until the setter is called.
     */
    private HashMap<String, ESSShareRequestDetailsData> shareRequestDetailsMap;

    public HashMap<String, ESSShareRequestDetailsData> getShareRequestDetailsMap() {
        return shareRequestDetailsMap;
    }

    public void setShareRequestDetailsMap(HashMap<String, ESSShareRequestDetailsData> shareRequestDetailsMap) {
        this.shareRequestDetailsMap = shareRequestDetailsMap;
    }

    public int getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(int requestNo) {
        this.requestNo = requestNo;
    }

    public String getShareGroupDesc() {
        return shareGroupDesc;
    }

    public void setShareGroupDesc(String shareGroupDesc) {
        this.shareGroupDesc = shareGroupDesc;
    }

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getLastUser() {
        return lastUser;
    }

    public void setLastUser(String lastUser) {
        this.lastUser = lastUser;
    }

    public String getHomeUnitId() {
        return homeUnitId;
    }

    public void setHomeUnitId(String homeUnitId) {
        this.homeUnitId = homeUnitId;
    }
}
