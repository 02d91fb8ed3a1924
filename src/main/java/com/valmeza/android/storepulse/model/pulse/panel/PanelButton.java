package com.valmeza.android.storepulse.model.pulse.panel;

import java.io.Serializable;

/**
 * The type Panel button.
 */
/*
* This will holds the Json entities for button list.
* The Jsonresponse consists of list of button with respective values. This class holds the entities and fields of that button list.
* */
public class PanelButton implements Serializable {

    @com.google.gson.annotations.SerializedName("boxId")
    private String boxId;
    /**
     * JSON keys carry a btn prefix that the Java names drop: btnPostAction to postAction, btnSeq
     * to seq, btnName to name, btnSvcKey to serviceKey.
     */
    @com.google.gson.annotations.SerializedName("btnPostAction")
    private String postAction;
    /**
     * trackId and trackText have no btn prefix, unlike most keys here.
     */
    @com.google.gson.annotations.SerializedName("trackId")
    private String trackId;
    @com.google.gson.annotations.SerializedName("btnSeq")
    private String seq;
    /**
     * The implicit no-arg constructor runs under Gson, so infoFlag stays "" when btnInfoFlag is
     * missing, while the other fields stay null.
     */
    @com.google.gson.annotations.SerializedName("btnInfoFlag")
    private String infoFlag = "";
    @com.google.gson.annotations.SerializedName("btnName")
    private String name;
    /**
     * Named finalFlag because final is a Java keyword.
     */
    @com.google.gson.annotations.SerializedName("btnFinal")
    private String finalFlag;
    @com.google.gson.annotations.SerializedName("trackText")
    private String trackText;
    @com.google.gson.annotations.SerializedName("btnKey")
    private String key;
    @com.google.gson.annotations.SerializedName("btnInput")
    private String input;
    @com.google.gson.annotations.SerializedName("btnSvcVal")
    private String serviceValue;
    @com.google.gson.annotations.SerializedName("btnSvcKey")
    private String serviceKey;
    /**
     * btnId maps to buttonId, which is separate from both boxId and btnKey.
     */
    @com.google.gson.annotations.SerializedName("btnId")
    private String buttonId;
    @com.google.gson.annotations.SerializedName("btnAttach")
    private String attach;
    @com.google.gson.annotations.SerializedName("btnComment")
    private String comment;
    @com.google.gson.annotations.SerializedName("btnHelpText")
    private String helpText;
    /**
     * Handler keys have no btn prefix; both are kept as raw strings.
     */
    @com.google.gson.annotations.SerializedName("mobileHandler")
    private String mobileHandler;
    @com.google.gson.annotations.SerializedName("infoLinkMobHandler")
    private String infoLinkMobHandler;

    /**
     * Gets box id.
     *
     * @return the box id
     */
    public String getBoxId() {
        return boxId;
    }

    /**
     * Gets post action.
     *
     * @return the post action
     */
    public String getPostAction() {
        return postAction;
    }

    /**
     * Gets track id.
     *
     * @return the track id
     */
    public String getTrackId() {
        return trackId;
    }


    /**
     * Gets info flag.
     *
     * @return the info flag
     */
    public String getInfoFlag() {
        return infoFlag;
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
     * Gets final flag.
     *
     * @return the final flag
     */
    public String getFinalFlag() {
        return finalFlag;
    }

    /**
     * Gets track text.
     *
     * @return the track text
     */
    public String getTrackText() {
        return trackText;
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
     * Gets input.
     *
     * @return the input
     */
    public String getInput() {
        return input;
    }

    /**
     * Gets service value.
     *
     * @return the service value
     */
    public String getServiceValue() {
        return serviceValue;
    }

    /**
     * Gets service key.
     *
     * @return the service key
     */
    public String getServiceKey() {
        return serviceKey;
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
     * Gets mobile handler.
     *
     * @return the mobile handler
     */
    public String getMobileHandler() {
        return mobileHandler;
    }

    /**
     * Gets info link mob handler.
     *
     * @return the info link mob handler
     */
    public String getInfoLinkMobHandler() {
        return infoLinkMobHandler;
    }
}
