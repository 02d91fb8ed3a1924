// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): EntityUtils.
package ch.boye.httpclientandroidlib.util;

import ch.boye.httpclientandroidlib.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class EntityUtils {

    private EntityUtils() {
    }

    /** The body as text, in the charset its Content-Type names, else in defaultCharset (else ISO-8859-1). */
    public static String toString(HttpEntity entity, String defaultCharset) throws IOException {
        // Neither a null entity nor one longer than Integer.MAX_VALUE bytes is checked here, while
        // the library throws IllegalArgumentException for both before reading.
        String charset = defaultCharset == null ? "ISO-8859-1" : defaultCharset;
        if (entity.getContentType() != null) {
            for (String param : entity.getContentType().getValue().split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset"))
                    charset = pair[1].trim().replace("\"", "");
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = entity.getContent()) {
            if (in == null)
                return null;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), Charset.forName(charset));
    }
}
