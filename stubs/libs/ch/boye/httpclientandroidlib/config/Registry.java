// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): Registry, items looked up by name.
package ch.boye.httpclientandroidlib.config;

import java.util.Map;

public final class Registry<I> {

    private final Map<String, I> map;

    Registry(Map<String, I> map) {
        this.map = map;
    }

    public I lookup(String key) {
        return key == null ? null : map.get(key.toLowerCase());
    }
}
