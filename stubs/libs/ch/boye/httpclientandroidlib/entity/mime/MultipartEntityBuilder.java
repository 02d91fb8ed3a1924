// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): MultipartEntityBuilder (multipart/form-data).
package ch.boye.httpclientandroidlib.entity.mime;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.entity.ByteArrayEntity;
import ch.boye.httpclientandroidlib.entity.mime.content.ContentBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MultipartEntityBuilder {

    private final List<Map.Entry<String, ContentBody>> parts = new ArrayList<>();

    public static MultipartEntityBuilder create() {
        return new MultipartEntityBuilder();
    }

    public MultipartEntityBuilder addPart(String name, ContentBody body) {
        parts.add(new AbstractMap.SimpleEntry<>(name, body));
        return this;
    }

    /** Reads every part now (a file is read when the body is built) and returns the encoded body. */
    public HttpEntity build() {
        // This gives 32 hex digits, whereas HttpClient picks 30 to 40 random letters, digits, '-'
        // and '_'.
        String boundary = UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, ContentBody> part : parts) {
                ContentBody body = part.getValue();
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(part.getKey()).append('"');
                if (body.getFilename() != null)
                    head.append("; filename=\"").append(body.getFilename()).append('"');
                head.append("\r\nContent-Type: ").append(body.getMimeType()).append("\r\nContent-Transfer-Encoding: binary\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                body.writeTo(out);
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // An unreadable file fails at build as IllegalStateException, whereas HttpClient
            // raises the IOException when the body is written.
            throw new IllegalStateException(e);
        }
        return new ByteArrayEntity(out.toByteArray(), "multipart/form-data; boundary=" + boundary);
    }
}
