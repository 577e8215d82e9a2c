// Stand-in for Minecraft's block-state properties (only the double-block half), so the mod can run here.
package net.minecraft;

public final class class_2741 {
    private class_2741() {}

    public static final class_2754<class_2756> field_12533 = new class_2754<>("half", class_2756.class);
}
