// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): HttpRequestBase, a method, a URI and headers.
package ch.boye.httpclientandroidlib.client.methods;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.message.BasicHeader;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public abstract class HttpRequestBase {

    /**
     * The URI is set only in the constructor here, whereas HttpClient's request also has setURI.
     */
    private final URI uri;
    private final List<Header> headers = new ArrayList<>();

    protected HttpRequestBase(URI uri) {
        this.uri = uri;
    }

    public abstract String getMethod();

    public URI getURI() {
        return uri;
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    public Header[] getAllHeaders() {
        return headers.toArray(new Header[0]);
    }

    public boolean containsHeader(String name) {
        for (Header header : headers)
            if (header.getName().equalsIgnoreCase(name))
                return true;
        return false;
    }
}
