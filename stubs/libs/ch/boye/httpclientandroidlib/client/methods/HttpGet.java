// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): the HTTP GET request.
package ch.boye.httpclientandroidlib.client.methods;

import java.net.URI;

public class HttpGet extends HttpRequestBase {

    public HttpGet(URI uri) {
        super(uri);
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
