// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): the HTTP POST request.
package ch.boye.httpclientandroidlib.client.methods;

import java.net.URI;

public class HttpPost extends HttpEntityEnclosingRequestBase {

    public HttpPost(URI uri) {
        super(uri);
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
