// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): StringEntity.
package ch.boye.httpclientandroidlib.entity;

import java.io.UnsupportedEncodingException;

public class StringEntity extends ByteArrayEntity {

    /** Like HttpClient 4.3: the text is sent as ISO-8859-1, typed "text/plain; charset=ISO-8859-1" until setContentType. */
    public StringEntity(String string) throws UnsupportedEncodingException {
        super(string.getBytes("ISO-8859-1"), "text/plain; charset=ISO-8859-1");
    }
}
