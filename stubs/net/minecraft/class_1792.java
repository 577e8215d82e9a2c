// Stand-in for Minecraft's item and its settings, so the mod can run here.
package net.minecraft;

public class class_1792 {
    public class_1792(class_1793 settings) {
    }

    /** Used on a block. */
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }

    /** Used in the air. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    @Override
    public String toString() {
        return class_7923.field_41178.entries().entrySet().stream()
                .filter(e -> e.getValue() == this).map(e -> e.getKey().toString()).findFirst().orElse("air");
    }

    public static class class_1793 {
        /** Stacks are never merged here, so the limit is not kept. */
        public class_1793 method_7889(int maxCount) {
            return this;
        }
    }
}
