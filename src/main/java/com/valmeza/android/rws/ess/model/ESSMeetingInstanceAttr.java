/*
 * An id and value string pair for one attribute of a meeting instance, as listed by
 * ESSShiftMarkers; both fields stay null until set.
 */
package com.valmeza.android.rws.ess.model;

import java.io.Serializable;

/**
 * Attribute of an ess meeting instance
 */
public class ESSMeetingInstanceAttr extends ESSResponseData implements Serializable {


    private String attrId;
    private String attrVal;

    public String getAttrId() {
        return attrId;
    }

    public String getAttrVal() {
        return attrVal;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public void setAttrVal(String attrVal) {
        this.attrVal = attrVal;
    }
}
