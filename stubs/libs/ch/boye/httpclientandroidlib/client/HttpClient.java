// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): HttpClient, the execute forms RwsHttpUtil calls.
package ch.boye.httpclientandroidlib.client;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.methods.HttpRequestBase;
import ch.boye.httpclientandroidlib.protocol.HttpContext;

import java.io.IOException;

public interface HttpClient {

    HttpResponse execute(HttpRequestBase request) throws IOException;

    /** The context's attribute "http.cookie-store" (a BasicCookieStore), when set, replaces the client's cookie store. */
    HttpResponse execute(HttpRequestBase request, HttpContext context) throws IOException;
}
