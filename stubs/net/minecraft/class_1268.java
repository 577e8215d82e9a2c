// Stand-in for Minecraft's hands, so the mod can run here.
package net.minecraft;

public enum class_1268 {
    field_5808,
    field_5810
}
