// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): SSLContextBuilder on the JDK's JSSE.
package ch.boye.httpclientandroidlib.conn.ssl;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLContextBuilder {

    private final List<TrustManager> trustManagers = new ArrayList<>();

    /** A null truststore means the platform's default trust store; a null strategy adds nothing to it. */
    public SSLContextBuilder loadTrustMaterial(KeyStore truststore, final TrustStrategy trustStrategy) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(truststore);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (trustStrategy != null && manager instanceof X509TrustManager) {
                final X509TrustManager trustManager = (X509TrustManager) manager;
                manager = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        trustManager.checkClientTrusted(chain, authType);
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        if (!trustStrategy.isTrusted(chain, authType))
                            trustManager.checkServerTrusted(chain, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return trustManager.getAcceptedIssuers();
                    }
                };
            }
            trustManagers.add(manager);
        }
        return this;
    }

    public SSLContext build() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Key managers are always null here because this stub has no loadKeyMaterial, whereas
        // HttpClient's builder can add client keys.
        context.init(null, trustManagers.isEmpty() ? null : trustManagers.toArray(new TrustManager[0]), null);
        return context;
    }
}
