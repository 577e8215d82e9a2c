// Stand-in for Minecraft's player manager: the online players by UUID and name, so the mod can run here.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class class_3324 {
    private final Map<UUID, class_3222> players = new LinkedHashMap<>();

    public class_3222 method_14602(UUID uuid) { return players.get(uuid); }

    public class_3222 method_14566(String name) {
        return players.values().stream().filter(p -> p.method_5477().getString().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public void add(class_3222 player) { players.put(player.method_5667(), player); }

    public List<class_3222> players() { return new ArrayList<>(players.values()); }
}
