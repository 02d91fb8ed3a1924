// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): ContentBody, one part of a multipart body.
package ch.boye.httpclientandroidlib.entity.mime.content;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody {

    String getMimeType();

    String getFilename();

    void writeTo(OutputStream out) throws IOException;
}
