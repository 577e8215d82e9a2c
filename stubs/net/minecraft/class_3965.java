// Stand-in for Minecraft's block hit result, so the mod can run here.
package net.minecraft;

public final class class_3965 {
    private final class_2338 pos;

    public class_3965(class_2338 pos) { this.pos = pos; }
}
