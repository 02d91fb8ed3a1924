// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): BasicClientCookie.
package ch.boye.httpclientandroidlib.impl.cookie;

import ch.boye.httpclientandroidlib.cookie.Cookie;

import java.util.Date;

public class BasicClientCookie implements Cookie {

    private final String name;
    private final String value;
    private String domain;
    private String path;
    private Date expiryDate;
    private boolean secure;

    /**
     * A null name is kept here, where the library's constructor throws IllegalArgumentException.
     */
    public BasicClientCookie(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain == null ? null : domain.toLowerCase();
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    @Override
    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }
}
