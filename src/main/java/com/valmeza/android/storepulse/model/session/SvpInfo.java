/*
 * Serializable Gson record describing a server connection, including server, port, protocol,
 * driver and credentials, with getters only for server, protocol, port and app name. Identity
 * rests on svpId alone.
 */
package com.valmeza.android.storepulse.model.session;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SvpInfo implements Serializable {
    @SerializedName("svpUser") private String svpUser;
    @SerializedName("custId") private String custId;
    @SerializedName("svpServer") private String svpServer;
    @SerializedName("svpName") private String svpName;
    @SerializedName("domainId") private Integer domainId;
    @SerializedName("svpPassword") private String svpPassword;
    @SerializedName("svpProtocol") private String svpProtocol;
    @SerializedName("svpId") private String svpId;
    @SerializedName("svpPort") private String svpPort;
    @SerializedName("svpDriver") private String svpDriver;
    @SerializedName("svpType") private String svpType;
    @SerializedName("svpAuthService") private String svpAuthService;
    @SerializedName("svpUrl") private String svpUrl;
    @SerializedName("svpAppName") private String svpAppName;

    public SvpInfo() {
    }

    /**
     * Creates an instance holding only an id; because equals and hashCode read just svpId, it can
     * match a fully parsed SvpInfo in a collection.
     */
    public SvpInfo(String svpId) {
        this.svpId = svpId;
    }

    public String getSvpServer() {
        return svpServer;
    }

    public String getSvpProtocol() {
        return svpProtocol;
    }

    public String getSvpPort() {
        return svpPort;
    }

    public String getSvpAppName() {
        return svpAppName;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // SvpInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SvpInfo svpInfo = (SvpInfo) o;
        // Compares ids only and ignores every connection field; svpId must be non-null on this
        // side for the call to succeed.
        return svpId.equals(svpInfo.svpId);

    }

    @Override
    public int hashCode() {
        return svpId.hashCode();
    }
}
