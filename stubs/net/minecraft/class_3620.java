// Stand-in for Minecraft's map colours (the constants the mod names), so the mod can run here.
package net.minecraft;

public final class class_3620 {
    private class_3620() {}

    public static final class_3620 field_15979 = new class_3620();
    public static final class_3620 field_15995 = new class_3620();
    public static final class_3620 field_16004 = new class_3620();
    public static final class_3620 field_16009 = new class_3620();
    public static final class_3620 field_16020 = new class_3620();
}
