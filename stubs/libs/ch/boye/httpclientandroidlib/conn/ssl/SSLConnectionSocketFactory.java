// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): the TLS (https) socket factory.
package ch.boye.httpclientandroidlib.conn.ssl;

import ch.boye.httpclientandroidlib.conn.socket.ConnectionSocketFactory;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class SSLConnectionSocketFactory implements ConnectionSocketFactory {

    /** Accepts any host name. */
    public static final X509HostnameVerifier ALLOW_ALL_HOSTNAME_VERIFIER = (hostname, session) -> true;

    /** Checks the host name against the certificate, as the platform's default verifier does. */
    public static final X509HostnameVerifier BROWSER_COMPATIBLE_HOSTNAME_VERIFIER =
            (hostname, session) -> HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);

    private final SSLContext sslContext;
    private final X509HostnameVerifier hostnameVerifier;

    public SSLConnectionSocketFactory(SSLContext sslContext, X509HostnameVerifier hostnameVerifier) {
        this.sslContext = sslContext;
        this.hostnameVerifier = hostnameVerifier;
    }

    @Override
    public void prepare(HttpURLConnection connection) {
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            if (hostnameVerifier != null)
                ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
        }
    }
}
