// Stand-in for Minecraft's sound categories, so the mod can run here.
package net.minecraft;

public enum class_3419 {
    field_15245,
    field_15248
}
