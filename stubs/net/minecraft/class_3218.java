// Stand-in for Minecraft's server world, so the mod can run here.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server, class_5321<class_1937> dimension) {
        super(server, dimension, false);
    }
}
