// Stand-in for Minecraft's world: block states and block entities by position, scheduled ticks,
// block-entity tickers and the sounds played, so the mod can run here.
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_1937 {
    public static final class_5321<class_1937> field_25179 =
            class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("overworld"));

    public final boolean field_9236;
    private final MinecraftServer server;
    private final class_5321<class_1937> dimension;
    private final Map<class_2338, class_2680> states = new LinkedHashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final List<String> sounds = new ArrayList<>();
    private final class_5819 random = class_5819.method_43047();
    private long time;

    public class_1937(MinecraftServer server, class_5321<class_1937> dimension, boolean isClient) {
        this.server = server;
        this.dimension = dimension;
        this.field_9236 = isClient;
    }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /** Sets the state; a new block drops the old block entity and gets its own from its provider. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // The flags argument is ignored, so no neighbour updates, block callbacks or client sync
        // happen here, unlike Minecraft, where the flags choose which of these run. Positions
        // outside the world height are not refused either.
        pos = pos.method_10062();
        class_2680 old = method_8320(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) states.remove(pos); else states.put(pos, state);
        if (old.method_26204() != state.method_26204()) {
            class_2586 previous = blockEntities.remove(pos);
            if (previous != null) previous.method_11012();
            if (state.method_26204() instanceof class_2343 provider) {
                class_2586 created = provider.method_10123(pos, state);
                if (created != null) addBlockEntity(created);
            }
        }
        return true;
    }

    public void addBlockEntity(class_2586 blockEntity) {
        blockEntity.setWorld(this);
        blockEntities.put(blockEntity.method_11016(), blockEntity);
    }

    public List<class_2586> blockEntities() { return new ArrayList<>(blockEntities.values()); }

    public void method_39279(class_2338 pos, class_2248 block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.method_10062(), block, time + delay));
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Only the sound and position are recorded; the excluded player, category, volume and
        // pitch are ignored, and no client hears anything.
        sounds.add(sound + " at " + pos);
    }

    /** The sounds played since the last call. */
    public List<String> takeSounds() {
        List<String> played = new ArrayList<>(sounds);
        sounds.clear();
        return played;
    }

    public MinecraftServer method_8503() { return server; }

    public class_5321<class_1937> method_27983() { return dimension; }

    /** One server tick: due scheduled block ticks, then every block entity's ticker. */
    public void tick() {
        time++;
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick tick = it.next();
            if (tick.time <= time) {
                due.add(tick);
                it.remove();
            }
        }
        for (ScheduledTick tick : due) {
            class_2680 state = method_8320(tick.pos);
            if (state.method_26204() == tick.block) {
                tick.block.scheduledTick(state, (class_3218) this, tick.pos, random);
            }
        }
        for (class_2586 blockEntity : blockEntities()) {
            class_2680 state = method_8320(blockEntity.method_11016());
            if (!blockEntity.isRemoved() && state.method_26204() instanceof class_2343 provider) {
                tickEntity(provider, state, blockEntity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tickEntity(class_2343 provider, class_2680 state, T blockEntity) {
        class_5558<T> ticker = provider.method_31645(this, state, (class_2591<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, blockEntity.method_11016(), state, blockEntity);
    }

    private record ScheduledTick(class_2338 pos, class_2248 block, long time) {}
}
