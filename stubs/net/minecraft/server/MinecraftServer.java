// Stand-in for Minecraft's server: its players, its worlds and its task queue, so the mod can run here.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final Deque<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer() {
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179));
    }

    public class_3324 method_3760() { return playerManager; }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    public class_3218 overworld() { return worlds.get(class_1937.field_25179); }

    /** Queues the task for the server thread, which the host runs with runTasks. */
    public void execute(Runnable task) { tasks.add(task); }

    public boolean runTasks() {
        boolean ran = false;
        for (Runnable task; (task = tasks.poll()) != null; ran = true) {
            task.run();
        }
        return ran;
    }
}
