// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): a request that carries a body.
package ch.boye.httpclientandroidlib.client.methods;

import ch.boye.httpclientandroidlib.HttpEntity;

import java.net.URI;

public abstract class HttpEntityEnclosingRequestBase extends HttpRequestBase {

    private HttpEntity entity;

    protected HttpEntityEnclosingRequestBase(URI uri) {
        super(uri);
    }

    public HttpEntity getEntity() {
        return entity;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }
}
