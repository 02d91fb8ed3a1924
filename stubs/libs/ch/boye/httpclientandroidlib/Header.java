// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): Header, the members RwsHttpUtil calls.
package ch.boye.httpclientandroidlib;

public interface Header {

    String getName();

    String getValue();
}
