/*
 * Gson-mapped, Serializable description of a service provider: name, type, protocol, driver,
 * server, port, user and password, URL, app name, auth service, customer and domain ids. Fields
 * are read only through getters after deserialization. Equality and hashing use svpId alone, so a
 * collection can find a provider with an instance built from just an id.
 */
package com.valmeza.android.account.managers.models.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * You might use this model to get the list of providers and the
 * pick the specify the desired one
 */
public class ProviderModel implements Serializable {

    @SerializedName("svpName")
    private String svpName;
    /**
     * Defaults to "", so equals on a default-built instance doesn't throw; the id constructor can
     * still set it to null.
     */
    @SerializedName("svpId")
    private String svpId = "";
    @SerializedName("svpType")
    private String svpType;
    @SerializedName("svpProtocol")
    private String svpProtocol;
    @SerializedName("svpDriver")
    private String svpDriver;
    @SerializedName("svpServer")
    private String svpServer;
    @SerializedName("svpAppName")
    private String svpAppName;
    @SerializedName("domainId")
    private Integer domainId;
    @SerializedName("svpAuthService")
    private String svpAuthService;
    @SerializedName("svpPort")
    private String svpPort;
    @SerializedName("svpUser")
    private String svpUser;
    @SerializedName("svpPassword")
    private String svpPassword;
    @SerializedName("custId")
    private String custId;
    @SerializedName("svpUrl")
    private String svpUrl;

    public ProviderModel() {
    }


    /**
     * Builds a lookup key that is equal to any provider with the same svpId.
     */
    public ProviderModel(String svpId) {
        this.svpId = svpId;
    }


    public String getSvpType() {
        return svpType;
    }

    public String getCustId() {
        return custId;
    }

    public String getSvpPassword() {
        return svpPassword;
    }

    public String getSvpUser() {
        return svpUser;
    }


    public String getSvpDriver() {
        return svpDriver;
    }


    public String getSvpName() {
        return svpName;
    }

    public String getSvpServer() {
        return svpServer;
    }

    public String getSvpId() {
        return svpId;
    }


    public String getSvpProtocol() {
        return svpProtocol;
    }


    public Integer getDomainId() {
        return domainId;
    }


    public String getSvpPort() {
        return svpPort;
    }



    public String getSvpAuthService() {
        return svpAuthService;
    }



    public String getSvpUrl() {
        return svpUrl;
    }



    public String getSvpAppName() {
        return svpAppName;
    }




    /**
     * Two providers are equal when their classes match and their svpIds are equal
     * (case-sensitive); all other fields are ignored. This instance's svpId must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProviderModel that = (ProviderModel) o;

        return svpId.equals(that.svpId);
    }

    /**
     * Agrees with equals; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return svpId != null ? svpId.hashCode() : 0;
    }


}
