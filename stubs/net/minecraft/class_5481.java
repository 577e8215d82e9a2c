// Stand-in for Minecraft's wrapped line of text, so the mod can run here.
package net.minecraft;

public record class_5481(String text) {
}
