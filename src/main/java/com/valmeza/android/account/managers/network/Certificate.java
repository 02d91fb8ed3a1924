/*
 * Holds a host name and public key hash pair, as read when building certificate pins; two
 * instances are equal when both fields match.
 */
package com.valmeza.android.account.managers.network;

public class Certificate {
    private String hostName;
    private String hash;

    public Certificate(String hostName, String hash) {
        this.hostName = hostName;
        this.hash = hash;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // If this object's host name or hash is null, equals throws and the catch returns false,
        // so such an instance equals only itself.
        try {
            if (o == null || getClass() != o.getClass()) return false;
            Certificate that = (Certificate) o;
            return hostName.equals(that.hostName) && hash.equals(that.hash);
        } catch (Exception e) {
            return false;
        }
    }

    public String getHash() {
        return hash;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
}
