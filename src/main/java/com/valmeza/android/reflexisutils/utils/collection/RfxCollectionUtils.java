package com.valmeza.android.reflexisutils.utils.collection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collection helpers: empty checks, sorting a list of beans by named properties, grouping a list
 * by a property and inverting a map. A property is read through its getter (getX / isX) or, when
 * there is none, through the field of that name.
 */
public class RfxCollectionUtils {

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(@Nullable Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmptyCollection(@Nullable Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Sorts the list in place by the given properties, the first one deciding first; null values
     * come first. Values are compared by their natural order.
     *
     * @return the same list, sorted
     */
    public static <T> List<T> sort(@Nullable List<T> list, @NonNull final String... properties) {
        if (list != null) {
            Collections.sort(list, (first, second) -> {
                for (String property : properties) {
                    int result = compare(getProperty(first, property), getProperty(second, property));
                    if (result != 0) {
                        return result;
                    }
                }
                return 0;
            });
        }
        return list;
    }

    /**
     * Groups the list by the value of a property, keeping the list order inside each group.
     *
     * @return map of property value to the items having it
     */
    @SuppressWarnings("unchecked")
    public static <K, T> HashMap<K, List<T>> getHashMapFromListGroupedByProperty(@Nullable List<T> list, @NonNull String property) {
        HashMap<K, List<T>> groups = new HashMap<>();
        if (list != null) {
            for (T item : list) {
                K key = (K) getProperty(item, property);
                List<T> group = groups.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(key, group);
                }
                group.add(item);
            }
        }
        return groups;
    }

    /**
     * @return a map with the values of the given map as keys and its keys as values
     */
    public static <K, V> HashMap<V, K> getInvertedMap(@Nullable Map<K, V> map) {
        HashMap<V, K> inverted = new HashMap<>();
        if (map != null) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                inverted.put(entry.getValue(), entry.getKey());
            }
        }
        return inverted;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object first, Object second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return ((Comparable<Object>) first).compareTo(second);
    }

    private static Object getProperty(Object item, String property) {
        if (item == null) {
            return null;
        }
        String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method getter = item.getClass().getMethod(prefix + suffix);
                return getter.invoke(item);
            } catch (NoSuchMethodException ignored) {
                // try the next form
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot read " + property + " of " + item.getClass().getName(), e);
            }
        }
        for (Class<?> type = item.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(property);
                field.setAccessible(true);
                return field.get(item);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Cannot read " + property + " of " + type.getName(), e);
            }
        }
        throw new IllegalArgumentException("No property " + property + " in " + item.getClass().getName());
    }
}
