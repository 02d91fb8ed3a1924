package com.valmeza.android.storepulse.model.pulse;

import com.google.gson.annotations.SerializedName;

/**
 * used to store and retrieve information about message type i.e type id, description and image url
 */
public class MessageType {

    @SerializedName("msgTypeId")
    private String typeId;

    @SerializedName("msgTypeDesc")
    private String typeDesc;

    @SerializedName("typeImgUrl")
    private String imgUrl;


    public String getTypeId() {
        return typeId;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * This is the only field that can be replaced after parsing. Type id and description stay as
     * received.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }


}
