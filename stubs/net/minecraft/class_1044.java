// Stand-in for Minecraft's texture, so the mod can run here.
package net.minecraft;

public final class class_1044 {
    public void method_4527(boolean blur, boolean mipmap) {
    }
}
