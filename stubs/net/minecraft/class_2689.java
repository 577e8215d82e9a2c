// Stand-in for Minecraft's state manager: only its builder, which collects a block's properties, so the mod can run here.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class class_2689 {
    private class_2689() {}

    public static final class class_2690<O, S> {
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690<O, S> method_11667(class_2769<?>... added) {
            Collections.addAll(properties, added);
            return this;
        }

        List<class_2769<?>> properties() { return properties; }
    }
}
