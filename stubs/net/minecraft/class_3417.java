// Stand-in for Minecraft's sound events (the ones the mod plays, named by their field), so the mod can run here.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}

    public static final class_3414 field_14611 = new class_3414("field_14611");
    public static final class_3414 field_14627 = new class_3414("field_14627");
    public static final class_3414 field_14703 = new class_3414("field_14703");
    public static final class_3414 field_14709 = new class_3414("field_14709");
    public static final class_3414 field_14962 = new class_3414("field_14962");
    public static final class_3414 field_15197 = new class_3414("field_15197");
    public static final class_3414 field_17481 = new class_3414("field_17481");
    public static final class_3414 field_19198 = new class_3414("field_19198");
    public static final class_3414 field_26980 = new class_3414("field_26980");
    public static final class_3414 field_48791 = new class_3414("field_48791");
}
