// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): RequestConfig and its builder.
package ch.boye.httpclientandroidlib.client.config;

public class RequestConfig {

    private final int connectTimeout;
    private final int socketTimeout;
    private final String cookieSpec;

    RequestConfig(int connectTimeout, int socketTimeout, String cookieSpec) {
        this.connectTimeout = connectTimeout;
        this.socketTimeout = socketTimeout;
        this.cookieSpec = cookieSpec;
    }

    public static Builder custom() {
        return new Builder();
    }

    /** Milliseconds; 0 waits without limit. */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /** Milliseconds; 0 waits without limit. */
    public int getSocketTimeout() {
        return socketTimeout;
    }

    public String getCookieSpec() {
        return cookieSpec;
    }

    public static class Builder {

        /**
         * Timeouts left unset stay 0, meaning no limit, in this stub, whereas HttpClient's builder
         * starts them at -1, meaning the system default.
         */
        private int connectTimeout;
        private int socketTimeout;
        private String cookieSpec;

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setSocketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        public Builder setCookieSpec(String cookieSpec) {
            this.cookieSpec = cookieSpec;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(connectTimeout, socketTimeout, cookieSpec);
        }
    }
}
