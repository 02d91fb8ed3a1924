// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): Cookie.
package ch.boye.httpclientandroidlib.cookie;

import java.util.Date;

public interface Cookie {

    String getName();

    String getValue();

    String getDomain();

    String getPath();

    /** null for a session cookie. */
    Date getExpiryDate();

    boolean isSecure();
}
