// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): the HTTP DELETE request.
package ch.boye.httpclientandroidlib.client.methods;

import java.net.URI;

public class HttpDelete extends HttpRequestBase {

    public HttpDelete(URI uri) {
        super(uri);
    }

    @Override
    public String getMethod() {
        return "DELETE";
    }
}
