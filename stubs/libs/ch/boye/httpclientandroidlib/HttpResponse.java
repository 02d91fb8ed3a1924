// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): HttpResponse, the members RwsHttpUtil calls.
package ch.boye.httpclientandroidlib;

public interface HttpResponse {

    StatusLine getStatusLine();

    Header[] getAllHeaders();

    HttpEntity getEntity();
}
