// Stand-in for Minecraft's block entity, so the mod can run here.
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    private final class_2338 pos;
    private class_1937 world;
    private boolean removed;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.pos = pos.method_10062();
    }

    public class_2591<?> getType() { return type; }

    public class_1937 method_10997() { return world; }

    public void setWorld(class_1937 world) { this.world = world; }

    public class_2338 method_11016() { return pos; }

    public void method_5431() {
    }

    public void method_11012() { removed = true; }

    public boolean isRemoved() { return removed; }

    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
    }

    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
    }

    /** What the game saves of this entity's own data, and loads back into a new one. */
    public final class_2487 save() {
        class_2487 nbt = new class_2487();
        method_11007(nbt, null);
        return nbt;
    }

    public final void load(class_2487 nbt) {
        method_11014(nbt, null);
    }
}
