// Stand-in for Minecraft's registry lookups handed to NBT reads and writes (never used by the mod), so the mod can run here.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
