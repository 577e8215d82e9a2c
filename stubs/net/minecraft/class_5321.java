// Stand-in for Minecraft's registry key (a registry's id and an entry's id), so the mod can run here.
package net.minecraft;

public final class class_5321<T> {
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_5321<>(registry.value, id);
    }

    /** A key naming a registry itself, as class_7924 holds them. */
    static <T> class_5321<class_2378<T>> ofRegistry(class_2960 id) {
        return new class_5321<>(class_2960.method_60655("minecraft", "root"), id);
    }

    public class_2960 method_29177() { return value; }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5321<?> other && registry.equals(other.registry) && value.equals(other.value);
    }

    @Override
    public int hashCode() { return registry.hashCode() * 31 + value.hashCode(); }

    @Override
    public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}
