// Stand-in for Minecraft's data component type, so the mod can run here.
package net.minecraft;

public final class class_9331<T> {
    class_9331() {}
}
