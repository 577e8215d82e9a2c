// Stand-in for Minecraft's registry: entries kept by id, so the mod can run here.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    /**
     * The registry is never frozen here, so registering works at any time; the game's registries
     * reject additions once frozen.
     */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.entries.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration: " + id);
        }
        registry.entries.put(id, entry);
        return entry;
    }

    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        return method_10230(registry, key.method_29177(), entry);
    }

    public T get(class_2960 id) { return entries.get(id); }

    public Map<class_2960, T> entries() { return Collections.unmodifiableMap(entries); }
}
