// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): BasicHttpContext.
package ch.boye.httpclientandroidlib.protocol;

import java.util.concurrent.ConcurrentHashMap;

/**
 * This context has no parent to fall back on, unlike the library's.
 */
public class BasicHttpContext implements HttpContext {

    private final ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<>();

    @Override
    public Object getAttribute(String id) {
        return attributes.get(id);
    }

    @Override
    public void setAttribute(String id, Object obj) {
        if (obj == null)
            attributes.remove(id);
        else
            attributes.put(id, obj);
    }
}
