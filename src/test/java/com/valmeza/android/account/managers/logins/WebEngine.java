package com.valmeza.android.account.managers.logins;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowWebView;

/**
 * Test helper: the web engine's part for a WebView, which loads nothing under Robolectric. {@link #load} fetches the
 * page the app last asked the WebView to load (a plain HTTP GET with the headers the app gave), tells the WebView's
 * client that the page started and finished loading, and when the app then runs the script that hands the page's body
 * to a JavaScript bridge it registered ({@code javascript:window.Bridge.method(document.getElementsByTagName('body')[0]
 * .innerHTML)}), calls that bridge method with the body on a thread of its own, as the engine's bridge does.
 */
public final class WebEngine {

    private static final Pattern BODY_TO_BRIDGE = Pattern.compile(
            "javascript:window\\.(\\w+)\\.(\\w+)\\(document\\.getElementsByTagName\\('body'\\)\\[0\\]\\.innerHTML\\);?");

    private WebEngine() {
    }

    /** Loads the page last asked for; returns its body. */
    public static String load(WebView view) throws Exception {
        ShadowWebView shadow = shadowOf(view);
        String url = shadow.getLastLoadedUrl();
        String body = get(url, shadow.getLastAdditionalHttpHeaders());
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
        Matcher script = BODY_TO_BRIDGE.matcher(String.valueOf(shadow.getLastLoadedUrl()));
        if (script.matches()) {
            Object bridge = shadow.getJavascriptInterface(script.group(1));
            Method method = bridge.getClass().getDeclaredMethod(script.group(2), String.class);
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                method.setAccessible(true);
                Exception[] failure = new Exception[1];
                Thread bridgeThread = new Thread(() -> {
                    try {
                        method.invoke(bridge, body);
                    } catch (Exception e) {
                        failure[0] = e;
                    }
                }, "JavaBridge");
                bridgeThread.start();
                bridgeThread.join();
                if (failure[0] != null) {
                    throw failure[0];
                }
            }
        }
        return body;
    }

    private static String get(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null) {
            headers.forEach(connection::setRequestProperty);
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
