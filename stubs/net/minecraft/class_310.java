// Stand-in for Minecraft's client: one per joined player, with its screen and its task queue, so the mod can run here.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_310 {
    /** The size, in GUI units, every screen is laid out at. */
    public static final int WIDTH = 480;
    public static final int HEIGHT = 270;

    private static class_310 current;

    public class_437 field_1755;
    public class_1657 field_1724;
    public final class_327 field_1772 = new class_327();
    private final class_1060 textureManager = new class_1060();
    private final Deque<Runnable> tasks = new ArrayDeque<>();

    public class_310(class_1657 player) {
        this.field_1724 = player;
    }

    /** The client being acted on. */
    public static class_310 method_1551() { return current; }

    public static void setCurrent(class_310 client) { current = client; }

    public void method_1507(class_437 screen) {
        if (field_1755 != null && field_1755 != screen) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }

    public class_1060 method_1531() { return textureManager; }

    /** Queues the task for the client thread, which the host runs with runTasks. */
    public void execute(Runnable task) { tasks.add(task); }

    public boolean runTasks() {
        boolean ran = false;
        for (Runnable task; (task = tasks.poll()) != null; ran = true) {
            current = this;
            task.run();
        }
        return ran;
    }
}
