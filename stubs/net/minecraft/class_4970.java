// Stand-in for Minecraft's abstract block and its settings, so the mod can run here.
package net.minecraft;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    /** Right-click with no item action: nothing happens unless the block overrides it. */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** A tick scheduled with method_39279 has come. */
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    /** Lets the host reach the protected hooks above, as the game's own code does. */
    public class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return method_55766(state, world, pos, player, hit);
    }

    public void scheduledTick(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        method_9588(state, world, pos, random);
    }

    public static class class_2251 {
        private class_2251() {}

        public static class_2251 method_9637() { return new class_2251(); }

        public class_2251 method_31710(class_3620 color) { return this; }

        public class_2251 method_9632(float strength) { return this; }

        public class_2251 method_29292() { return this; }

        public class_2251 method_22488() { return this; }
    }
}
