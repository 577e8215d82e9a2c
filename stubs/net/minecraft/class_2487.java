// Stand-in for Minecraft's NBT compound: what is put under a key comes back, so the mod can run here.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public class_2487 copy() {
        class_2487 copy = new class_2487();
        values.forEach((key, value) -> copy.values.put(key, value instanceof int[] arr ? arr.clone() : value));
        return copy;
    }

    public boolean method_10545(String key) { return values.containsKey(key); }

    /**
     * The UUID is stored as an object here, so method_10561 gives an empty array for this key; the
     * game stores it as a four-int array.
     */
    public void method_25927(String key, UUID value) { values.put(key, value); }

    public UUID method_25926(String key) { return (UUID) values.get(key); }

    public boolean method_25928(String key) { return values.get(key) instanceof UUID; }

    public void method_10582(String key, String value) { values.put(key, value); }

    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }

    public void method_10544(String key, long value) { values.put(key, value); }

    public long method_10537(String key) { return values.get(key) instanceof Long l ? l : 0L; }

    public void method_10556(String key, boolean value) { values.put(key, value); }

    public boolean method_10577(String key) { return values.get(key) instanceof Boolean b && b; }

    public void method_10569(String key, int value) { values.put(key, value); }

    public int method_10550(String key) { return values.get(key) instanceof Integer i ? i : 0; }

    public void method_10539(String key, int[] value) { values.put(key, value); }

    public int[] method_10561(String key) { return values.get(key) instanceof int[] arr ? arr : new int[0]; }
}
