// Stand-in for Minecraft's blocks (only air, what a broken or empty position holds), so the mod can run here.
package net.minecraft;

public final class class_2246 {
    private class_2246() {}

    public static final class_2248 field_10124 = new class_2248(class_4970.class_2251.method_9637());
}
