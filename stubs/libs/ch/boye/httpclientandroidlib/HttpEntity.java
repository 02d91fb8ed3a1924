// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): HttpEntity, a request or response body.
package ch.boye.httpclientandroidlib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface HttpEntity {

    /** The Content-Type header of this body, or null. */
    Header getContentType();

    /** The Content-Encoding header of this body, or null. */
    Header getContentEncoding();

    InputStream getContent() throws IOException;

    void writeTo(OutputStream out) throws IOException;
}
