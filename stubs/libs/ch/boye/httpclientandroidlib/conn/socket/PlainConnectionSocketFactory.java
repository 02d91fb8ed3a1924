// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): the plain (http) socket factory.
package ch.boye.httpclientandroidlib.conn.socket;

import java.net.HttpURLConnection;

public class PlainConnectionSocketFactory implements ConnectionSocketFactory {

    @Override
    public void prepare(HttpURLConnection connection) {
        // a plain connection needs nothing beyond what HttpURLConnection does
    }
}
