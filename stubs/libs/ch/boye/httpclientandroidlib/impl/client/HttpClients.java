// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): HttpClients.
package ch.boye.httpclientandroidlib.impl.client;

public class HttpClients {

    private HttpClients() {
    }

    public static HttpClientBuilder custom() {
        return new HttpClientBuilder();
    }
}
