// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): HttpContext, attributes of one execution.
package ch.boye.httpclientandroidlib.protocol;

public interface HttpContext {

    Object getAttribute(String id);

    void setAttribute(String id, Object obj);
}
