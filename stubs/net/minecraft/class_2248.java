// Stand-in for Minecraft's block, so the mod can run here.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2248 extends class_4970 {
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>();
        method_9515(builder);
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> property : builder.properties()) {
            values.put(property, property.firstValue());
        }
        defaultState = new class_2680(this, values);
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    public final class_2680 method_9564() { return defaultState; }

    protected final void method_9590(class_2680 state) { defaultState = state; }

    /** The state a block item places, or null to place nothing. */
    public class_2680 method_9605(class_1750 context) { return defaultState; }

    /** The block was placed by an entity holding the stack. */
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
    }

    /** A player is breaking the block; called before the position is set to air. */
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        return state;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41175.entries().entrySet().stream()
                .filter(e -> e.getValue() == this).map(Map.Entry::getKey).findFirst().orElse(null);
        return "Block{" + (id != null ? id : this == class_2246.field_10124 ? "minecraft:air" : "?") + "}";
    }
}
