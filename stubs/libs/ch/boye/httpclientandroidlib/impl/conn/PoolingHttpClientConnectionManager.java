// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): the connection manager.
// HttpURLConnection pools connections itself; this keeps the socket factory registered for each scheme.
package ch.boye.httpclientandroidlib.impl.conn;

import ch.boye.httpclientandroidlib.config.Registry;
import ch.boye.httpclientandroidlib.conn.socket.ConnectionSocketFactory;

public class PoolingHttpClientConnectionManager {

    private final Registry<ConnectionSocketFactory> socketFactoryRegistry;

    public PoolingHttpClientConnectionManager(Registry<ConnectionSocketFactory> socketFactoryRegistry) {
        this.socketFactoryRegistry = socketFactoryRegistry;
    }

    public ConnectionSocketFactory getSocketFactory(String scheme) {
        return socketFactoryRegistry.lookup(scheme);
    }
}
