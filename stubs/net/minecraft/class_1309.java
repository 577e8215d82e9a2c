// Stand-in for Minecraft's living entity, carrying the entity members the mod calls, so the mod can run here.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1309 {
    private final UUID uuid;
    private final String name;
    private final class_1937 world;

    protected class_1309(class_1937 world, String name, UUID uuid) {
        this.world = world;
        this.name = name;
        this.uuid = uuid;
    }

    public UUID method_5667() { return uuid; }

    public class_2561 method_5477() { return class_2561.method_43470(name); }

    public class_1937 method_37908() { return world; }

    public MinecraftServer method_5682() { return world.method_8503(); }
}
