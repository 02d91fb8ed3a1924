// Stand-in for Restring (dev.b3nedikt.restring), which is not served here: keeps the strings put
// through putStrings in memory, per locale, and serves them through the resources of the contexts
// it wraps; a string it does not hold comes from the app's own resources.
package dev.b3nedikt.restring;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class Restring {

    private static final Map<Locale, Map<String, CharSequence>> STRINGS = new ConcurrentHashMap<>();
    private static final Map<Resources, Resources> WRAPPED = Collections.synchronizedMap(new WeakHashMap<Resources, Resources>());

    private Restring() {
    }

    /** Replaces the strings held for the locale; keys are string resource names. */
    public static void putStrings(Locale locale, Map<String, ? extends CharSequence> strings) {
        STRINGS.put(locale, new HashMap<String, CharSequence>(strings));
    }

    public static Context wrapContext(Context base) {
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return wrap(super.getResources());
            }
        };
    }

    static Resources wrap(Resources resources) {
        if (resources instanceof RestringResources) {
            return resources;
        }
        synchronized (WRAPPED) {
            Resources wrapped = WRAPPED.get(resources);
            if (wrapped == null) {
                wrapped = new RestringResources(resources);
                WRAPPED.put(resources, wrapped);
            }
            return wrapped;
        }
    }

    /** The string held for the name in the current locale (or its language), else null. */
    static CharSequence getString(String name) {
        Locale locale = Locale.getDefault();
        Map<String, CharSequence> strings = STRINGS.get(locale);
        if (strings == null) {
            for (Map.Entry<Locale, Map<String, CharSequence>> entry : STRINGS.entrySet()) {
                if (entry.getKey().getLanguage().equals(locale.getLanguage())) {
                    strings = entry.getValue();
                    break;
                }
            }
        }
        return strings == null ? null : strings.get(name);
    }
}
