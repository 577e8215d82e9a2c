// Stand-in for Minecraft's command source, here always a player or the console, so the mod can run here.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2168 {
    private final class_3222 player;

    public class_2168(class_3222 player) { this.player = player; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
}
