// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): ByteArrayEntity, a body held in memory.
package ch.boye.httpclientandroidlib.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteArrayEntity extends AbstractHttpEntity {

    private final byte[] content;

    public ByteArrayEntity(byte[] content, String contentType) {
        this.content = content;
        setContentType(contentType);
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(content);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }
}
