// Stand-in for Minecraft's block-state property (a name and its values), so the mod can run here.
package net.minecraft;

import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() { return name; }

    /** The value a new state starts with before the block sets its default. */
    public T firstValue() { return values.get(0); }

    @Override
    public String toString() { return name; }
}
