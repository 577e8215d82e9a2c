// Stand-in for Minecraft's double-block half (upper, lower), so the mod can run here.
package net.minecraft;

public enum class_2756 {
    field_12609,
    field_12607
}
