// Stand-in for ch.boye.httpclientandroidlib (HttpClient 4.3 for Android, not served): RegistryBuilder.
package ch.boye.httpclientandroidlib.config;

import java.util.HashMap;
import java.util.Map;

public final class RegistryBuilder<I> {

    private final Map<String, I> items = new HashMap<>();

    public static <I> RegistryBuilder<I> create() {
        return new RegistryBuilder<I>();
    }

    public RegistryBuilder<I> register(String id, I item) {
        // Unlike HttpClient, an empty id or a null item is accepted here.
        items.put(id.toLowerCase(), item);
        return this;
    }

    public Registry<I> build() {
        return new Registry<I>(new HashMap<>(items));
    }
}
