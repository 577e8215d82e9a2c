// Stand-in for Minecraft's creative tabs (only the one key the mod uses), so the mod can run here.
package net.minecraft;

public final class class_7706 {
    private class_7706() {}

    public static final class_5321<class_1761> field_40197 =
            class_5321.method_29179(class_5321.ofRegistry(class_2960.method_60654("item_group")), class_2960.method_60654("functional_blocks"));
}
