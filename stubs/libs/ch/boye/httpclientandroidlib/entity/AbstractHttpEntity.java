// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): AbstractHttpEntity, a body's headers.
package ch.boye.httpclientandroidlib.entity;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.message.BasicHeader;

/**
 * Unlike HttpClient's class, this one has no chunked flag and no Header-typed setters.
 */
public abstract class AbstractHttpEntity implements HttpEntity {

    private Header contentType;
    private Header contentEncoding;

    @Override
    public Header getContentType() {
        return contentType;
    }

    @Override
    public Header getContentEncoding() {
        return contentEncoding;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType == null ? null : new BasicHeader("Content-Type", contentType);
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding == null ? null : new BasicHeader("Content-Encoding", contentEncoding);
    }
}
