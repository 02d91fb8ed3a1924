// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): the client, on java.net.HttpURLConnection.
// Sends the request's headers, body and matching cookies, stores the response's Set-Cookie cookies, follows redirects of GET
// only (as HttpClient does) and keeps the whole response body, also for error codes.
package ch.boye.httpclientandroidlib.impl.client;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.StatusLine;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.config.RequestConfig;
import ch.boye.httpclientandroidlib.client.methods.HttpEntityEnclosingRequestBase;
import ch.boye.httpclientandroidlib.client.methods.HttpRequestBase;
import ch.boye.httpclientandroidlib.conn.socket.ConnectionSocketFactory;
import ch.boye.httpclientandroidlib.cookie.Cookie;
import ch.boye.httpclientandroidlib.entity.ByteArrayEntity;
import ch.boye.httpclientandroidlib.impl.conn.PoolingHttpClientConnectionManager;
import ch.boye.httpclientandroidlib.impl.cookie.BasicClientCookie;
import ch.boye.httpclientandroidlib.message.BasicHeader;
import ch.boye.httpclientandroidlib.protocol.HttpContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CloseableHttpClient implements HttpClient {

    private final PoolingHttpClientConnectionManager connectionManager;
    private final RequestConfig config;
    private final BasicCookieStore cookieStore;
    private final String userAgent;

    CloseableHttpClient(PoolingHttpClientConnectionManager connectionManager, RequestConfig config, BasicCookieStore cookieStore, String userAgent) {
        this.connectionManager = connectionManager;
        this.config = config;
        this.cookieStore = cookieStore;
        this.userAgent = userAgent;
    }

    @Override
    public HttpResponse execute(HttpRequestBase request) throws IOException {
        return execute(request, null);
    }

    @Override
    public HttpResponse execute(HttpRequestBase request, HttpContext context) throws IOException {
        URI uri = request.getURI();
        BasicCookieStore cookies = context != null && context.getAttribute("http.cookie-store") instanceof BasicCookieStore
                ? (BasicCookieStore) context.getAttribute("http.cookie-store") : cookieStore;
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection(Proxy.NO_PROXY);
        if (connectionManager != null) {
            ConnectionSocketFactory socketFactory = connectionManager.getSocketFactory(uri.getScheme());
            if (socketFactory == null)
                throw new IOException(uri.getScheme() + " protocol is not supported");
            socketFactory.prepare(connection);
        }
        connection.setRequestMethod(request.getMethod());
        // A 303 answer to a POST is returned as it is here, whereas HttpClient's default redirect
        // strategy follows it with a GET. When HttpURLConnection follows a GET redirect, the
        // Set-Cookie headers of the intermediate responses are never seen, whereas HttpClient
        // stores cookies at every hop.
        connection.setInstanceFollowRedirects("GET".equals(request.getMethod()));
        connection.setConnectTimeout(config.getConnectTimeout());
        connection.setReadTimeout(config.getSocketTimeout());
        connection.setUseCaches(false);
        if (userAgent != null)
            connection.setRequestProperty("User-Agent", userAgent);
        for (Header header : request.getAllHeaders())
            connection.addRequestProperty(header.getName(), header.getValue() == null ? "" : header.getValue());
        String cookieHeader = cookieHeader(cookies, uri);
        if (!cookieHeader.isEmpty())
            connection.addRequestProperty("Cookie", cookieHeader);

        HttpEntity entity = request instanceof HttpEntityEnclosingRequestBase ? ((HttpEntityEnclosingRequestBase) request).getEntity() : null;
        if (entity != null) {
            // as in HttpClient, a Content-Type or Content-Encoding the request sets itself wins over the body's
            if (entity.getContentType() != null && !request.containsHeader("Content-Type"))
                connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
            if (entity.getContentEncoding() != null && !request.containsHeader("Content-Encoding"))
                connection.setRequestProperty("Content-Encoding", entity.getContentEncoding().getValue());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            entity.writeTo(body);
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.size());
            try (OutputStream out = connection.getOutputStream()) {
                body.writeTo(out);
            }
        }

        final int statusCode = connection.getResponseCode();
        final List<Header> headers = new ArrayList<>();
        for (int i = 0; connection.getHeaderField(i) != null; i++) {
            String name = connection.getHeaderFieldKey(i);
            if (name == null)
                continue;
            headers.add(new BasicHeader(name, connection.getHeaderField(i)));
            if (name.equalsIgnoreCase("Set-Cookie"))
                cookies.addCookie(parseCookie(connection.getHeaderField(i), uri));
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try (InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; )
                    content.write(buffer, 0, n);
            }
        }
        final HttpEntity responseEntity = new ByteArrayEntity(content.toByteArray(), connection.getContentType());
        return new HttpResponse() {
            @Override
            public StatusLine getStatusLine() {
                return () -> statusCode;
            }

            @Override
            public Header[] getAllHeaders() {
                return headers.toArray(new Header[0]);
            }

            @Override
            public HttpEntity getEntity() {
                return responseEntity;
            }
        };
    }

    /** "name=value; ..." of the stored cookies whose domain, path and secure flag fit the URI. */
    private static String cookieHeader(BasicCookieStore cookies, URI uri) {
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        StringBuilder header = new StringBuilder();
        Date now = new Date();
        for (Cookie cookie : cookies.getCookies()) {
            String domain = cookie.getDomain() == null ? host : cookie.getDomain().toLowerCase();
            if (domain.startsWith("."))
                domain = domain.substring(1);
            boolean domainMatch = host.equals(domain) || host.endsWith("." + domain);
            // This is a plain prefix test, so a cookie for /ab is also sent to /abc, whereas
            // HttpClient also needs the next character of the request path to be '/' unless the
            // cookie path ends in '/'.
            boolean pathMatch = cookie.getPath() == null || path.startsWith(cookie.getPath());
            boolean expired = cookie.getExpiryDate() != null && !cookie.getExpiryDate().after(now);
            if (domainMatch && pathMatch && !expired && (!cookie.isSecure() || "https".equalsIgnoreCase(uri.getScheme()))) {
                if (header.length() > 0)
                    header.append("; ");
                header.append(cookie.getName()).append('=').append(cookie.getValue());
            }
        }
        return header.toString();
    }

    /** A Set-Cookie value; the domain defaults to the request's host and the path to the request path's folder. */
    private static BasicClientCookie parseCookie(String setCookie, URI uri) {
        String[] parts = setCookie.split(";");
        String[] nameValue = parts[0].split("=", 2);
        if (nameValue.length < 2 || nameValue[0].trim().isEmpty())
            return null;
        BasicClientCookie cookie = new BasicClientCookie(nameValue[0].trim(), nameValue[1].trim());
        cookie.setDomain(uri.getHost());
        String path = uri.getPath() == null ? "" : uri.getPath();
        cookie.setPath(path.lastIndexOf('/') > 0 ? path.substring(0, path.lastIndexOf('/')) : "/");
        for (int i = 1; i < parts.length; i++) {
            String[] attribute = parts[i].split("=", 2);
            String name = attribute[0].trim();
            String value = attribute.length > 1 ? attribute[1].trim() : "";
            // Only Path, Domain, Secure and Max-Age are read. An Expires date is ignored, so such
            // a cookie stays a session cookie, and any Domain is taken as given, whereas
            // HttpClient honours Expires and drops a cookie whose domain does not match the
            // request host.
            if (name.equalsIgnoreCase("Path") && !value.isEmpty())
                cookie.setPath(value);
            else if (name.equalsIgnoreCase("Domain") && !value.isEmpty())
                cookie.setDomain(value);
            else if (name.equalsIgnoreCase("Secure"))
                cookie.setSecure(true);
            else if (name.equalsIgnoreCase("Max-Age")) {
                try {
                    cookie.setExpiryDate(new Date(System.currentTimeMillis() + Long.parseLong(value) * 1000L));
                } catch (NumberFormatException ignored) {
                    // HttpClient ignores a malformed Max-Age too
                }
            }
        }
        return cookie;
    }
}
