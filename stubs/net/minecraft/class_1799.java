// Stand-in for Minecraft's item stack: an item, a count and its components, so the mod can run here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    private class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * An empty stack gives null here, unlike Minecraft, which gives the air item.
     */
    public class_1792 getItem() { return isEmpty() ? null : item; }

    public int getCount() { return count; }

    public boolean isEmpty() { return item == null || count <= 0; }

    public void method_7934(int amount) { count -= amount; }

    public class_1799 method_46651(int count) {
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57825(class_9331<T> type, T fallback) {
        return components.containsKey(type) ? (T) components.get(type) : fallback;
    }

    public <T> void method_57379(class_9331<T> type, T value) { components.put(type, value); }

    @Override
    public String toString() { return isEmpty() ? "empty" : count + " " + item; }
}
