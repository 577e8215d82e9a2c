// Stand-in for Minecraft's server player, joined to its client by the host, so the mod can run here.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1657 {
    private final int permissionLevel;
    public class_310 client;

    public class_3222(class_3218 world, String name, UUID uuid, int permissionLevel) {
        super(world, name, uuid);
        this.permissionLevel = permissionLevel;
    }

    public boolean method_5687(int level) { return permissionLevel >= level; }
}
