// Stand-in for Minecraft's basic packet codecs, so the mod can run here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_9135 {
    private class_9135() {}

    public static final class_9139<class_9129, Boolean> field_48547 = class_9139.method_56438((v, buf) -> buf.method_52964(v), class_9129::readBoolean);
    public static final class_9139<class_9129, Integer> field_48550 = class_9139.method_56438((v, buf) -> buf.method_10804(v), class_9129::method_10816);
    public static final class_9139<class_9129, Long> field_48551 = class_9139.method_56438((v, buf) -> buf.writeLong(v), class_9129::readLong);
    /**
     * Strings of any length pass through this codec, unlike Minecraft's string codec, which
     * rejects strings longer than 32767 characters.
     */
    public static final class_9139<class_9129, String> field_48554 = class_9139.method_56438((v, buf) -> buf.method_10814(v), class_9129::method_19772);

    public static <B extends class_9129, V> class_9139.ResultFunction<B, V, List<V>> method_56363() {
        return codec -> class_9139.method_56438((list, buf) -> {
            buf.method_10804(list.size());
            for (V value : list) codec.encode(buf, value);
        }, buf -> {
            int size = buf.method_10816();
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) list.add(codec.decode(buf));
            return list;
        });
    }
}
