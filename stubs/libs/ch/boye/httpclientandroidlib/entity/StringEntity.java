// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): StringEntity.
package ch.boye.httpclientandroidlib.entity;

import java.io.UnsupportedEncodingException;

public class StringEntity extends ByteArrayEntity {

    /** Like HttpClient 4.3: the text is sent as ISO-8859-1, typed "text/plain; charset=ISO-8859-1" until setContentType. */
    public StringEntity(String string) throws UnsupportedEncodingException {
        super(string.getBytes("ISO-8859-1"), "text/plain; charset=ISO-8859-1");
    }

    /** The text is sent in the given charset, typed "text/plain; charset=" that charset until setContentType. */
    public StringEntity(String string, String charset) throws UnsupportedEncodingException {
        super(string.getBytes(charset), "text/plain; charset=" + charset);
    }
}
