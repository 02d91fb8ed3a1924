package com.valmeza.android.storepulse.model.pulse.item;

/**
 * The type Pulse item.
 */
/*
* This class works as base model for pulse item. Here the pulseItem extracted out in the form of action, type and entity.
* */

public class PulseItem {
    /**
     * These defaults cover items built by the constructors, which never set name or fileKey. No
     * no-arg constructor exists for Gson to call, so for parsed items the defaults may not apply
     * and absent keys can stay null.
     */
    @com.google.gson.annotations.SerializedName("name")
    String name = "";
    /**
     * The Action.
     */
    @com.google.gson.annotations.SerializedName("action")
    String action = "";
    /**
     * The Entity.
     */
    @com.google.gson.annotations.SerializedName("entity")
    String entity = "";
    /**
     * The Type.
     */
    @com.google.gson.annotations.SerializedName("type")
    String type = "";
    @com.google.gson.annotations.SerializedName("fileKey")
    String fileKey = "";

    /**
     * Instantiates a new Pulse item.
     *
     * @param pulseType   the pulse type
     * @param pulseEntity the pulse entity
     */
    public PulseItem(String pulseType, String pulseEntity) {
        // action is left at its empty default.
        type = pulseType;
        entity = pulseEntity;
    }

    /**
     * Instantiates a new Pulse item.
     *
     * @param pulseType   the pulse type
     * @param pulseEntity the pulse entity
     * @param pulseAction the pulse action
     */
    public PulseItem(String pulseType, String pulseEntity, String pulseAction) {
        // Same as the two-argument form, plus the action.
        type = pulseType;
        entity = pulseEntity;
        action = pulseAction;
    }

    /**
     * Gets action.
     *
     * @return the action
     */
    public String getAction() {
        return action;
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
     * Gets entity.
     *
     * @return the entity
     */
    public String getEntity() {
        return entity;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Gets file key.
     *
     * @return the file key
     */
    public String getFileKey() {
        return fileKey;
    }
}
