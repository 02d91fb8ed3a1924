// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): HttpClientBuilder.
package ch.boye.httpclientandroidlib.impl.client;

import ch.boye.httpclientandroidlib.client.config.RequestConfig;
import ch.boye.httpclientandroidlib.impl.conn.PoolingHttpClientConnectionManager;

public class HttpClientBuilder {

    private PoolingHttpClientConnectionManager connectionManager;
    private RequestConfig defaultRequestConfig;
    private BasicCookieStore defaultCookieStore;
    private String userAgent;

    public HttpClientBuilder setConnectionManager(PoolingHttpClientConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
        return this;
    }

    public HttpClientBuilder setDefaultRequestConfig(RequestConfig defaultRequestConfig) {
        this.defaultRequestConfig = defaultRequestConfig;
        return this;
    }

    public HttpClientBuilder setDefaultCookieStore(BasicCookieStore defaultCookieStore) {
        this.defaultCookieStore = defaultCookieStore;
        return this;
    }

    public HttpClientBuilder setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * When no connection manager was set, null is passed on as it is, unlike the library, which
     * then builds its own pooling manager.
     */
    public CloseableHttpClient build() {
        return new CloseableHttpClient(connectionManager, defaultRequestConfig != null ? defaultRequestConfig : RequestConfig.custom().build(),
                defaultCookieStore != null ? defaultCookieStore : new BasicCookieStore(), userAgent);
    }
}
