// Stand-in for Minecraft's creative tab type, named only by its registry key, so the mod can run here.
package net.minecraft;

public final class class_1761 {
    private class_1761() {}
}
