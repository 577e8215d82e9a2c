// Stand-in for Minecraft's narration builder (narration is not modelled), so the mod can run here.
package net.minecraft;

public final class class_6382 {
}
