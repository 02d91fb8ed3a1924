// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): TrustStrategy.
package ch.boye.httpclientandroidlib.conn.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public interface TrustStrategy {

    /** true trusts the chain without asking the trust managers; false leaves the decision to them. */
    boolean isTrusted(X509Certificate[] chain, String authType) throws CertificateException;
}
