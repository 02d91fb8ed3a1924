// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): ConnectionSocketFactory.
// Connections are java.net.HttpURLConnection here, so a factory sets up the connection instead of making a socket.
package ch.boye.httpclientandroidlib.conn.socket;

import java.net.HttpURLConnection;

public interface ConnectionSocketFactory {

    void prepare(HttpURLConnection connection);
}
