// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): X509HostnameVerifier.
package ch.boye.httpclientandroidlib.conn.ssl;

import javax.net.ssl.HostnameVerifier;

public interface X509HostnameVerifier extends HostnameVerifier {
}
