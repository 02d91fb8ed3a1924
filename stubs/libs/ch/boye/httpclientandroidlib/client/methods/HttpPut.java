// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): the HTTP PUT request.
package ch.boye.httpclientandroidlib.client.methods;

import java.net.URI;

public class HttpPut extends HttpEntityEnclosingRequestBase {

    public HttpPut(URI uri) {
        super(uri);
    }

    @Override
    public String getMethod() {
        return "PUT";
    }
}
