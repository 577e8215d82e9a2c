package com.lanbeza;

import com.lanbeza.block.BankBlockEntity;

import host.Host;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2561;

/** Test helper: a host with players acting through it, as the console drives it. */
final class Casino {
    final Host host = Host.start();

    static String label(String key) {
        return class_2561.method_43471(key).getString();
    }

    static class_2338 pos(int x, int y, int z) {
        return new class_2338(x, y, z);
    }

    /** The player places a block from the given item id. */
    void place(String player, String item, class_2338 pos) {
        host.give(player, item);
        host.place(player, pos);
    }

    /** The player places a bank and a machine and links the machine to the bank. */
    void linked(String player, String machine, class_2338 bank, class_2338 at) {
        place(player, "lanbeza:bank", bank);
        place(player, machine, at);
        host.give(player, "lanbeza:bank_linker");
        host.use(player, bank);
        host.use(player, at);
        host.tick(1);
        host.take();
    }

    boolean sees(String line) {
        return host.take().contains(line);
    }

    /** Whether the player was shown the message key on the action bar since the last take. */
    boolean told(String player, String key) {
        return sees(player + ": [action bar] " + label("message.lanbeza." + key));
    }

    BankBlockEntity bank(class_2338 pos) {
        return (BankBlockEntity) host.world().method_8321(pos);
    }

    String text(String player) {
        return String.join("\n", host.render(player));
    }

    List<String> drawn(String player) {
        return host.render(player);
    }
}
