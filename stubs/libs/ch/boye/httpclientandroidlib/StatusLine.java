// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): StatusLine.
package ch.boye.httpclientandroidlib;

public interface StatusLine {

    int getStatusCode();
}
