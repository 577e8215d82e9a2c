package com.lanbeza.registry;

import com.lanbeza.block.HasSpinHistory;
import com.lanbeza.block.SpinHistory;
import com.lanbeza.network.ModNetworking;
import com.lanbeza.team.CasinoPermission;
import com.lanbeza.team.CasinoTeamManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Tracks the positions of the game blocks registered for each owner, so the Listing terminal can
 * show them. Machines are added with {@link #register} and removed with {@link #unregister}.
 */
public final class MachineRegistry {

    private MachineRegistry() {}

    /** (pos, dimension) pair used as a key component. */
    public record MachineRef(class_2338 pos, class_5321<class_1937> dimension) {}

    /** Owner UUID → set of machine refs they placed. */
    private static final Map<UUID, Set<MachineRef>> BY_OWNER = new ConcurrentHashMap<>();

    public static void register(UUID owner, class_5321<class_1937> dimension, class_2338 pos) {
        if (owner == null) return;
        BY_OWNER.computeIfAbsent(owner, k -> ConcurrentHashMap.newKeySet())
                .add(new MachineRef(pos.method_10062(), dimension));
    }

    public static void unregister(UUID owner, class_5321<class_1937> dimension, class_2338 pos) {
        if (owner == null) return;
        Set<MachineRef> set = BY_OWNER.get(owner);
        if (set != null) {
            set.remove(new MachineRef(pos.method_10062(), dimension));
        }
    }

    /** Caps how many machines are sent in one listing. */
    private static final int MAX_LISTED = 24;

    /**
     * A machine is reported as active when the latest entry in its spin history is newer than
     * this many milliseconds.
     */
    private static final long ACTIVE_WINDOW_MS = 30_000L;

    public static void sendListing(class_3222 player) {
        // Team access: the listing is built for the effective machine owner, which may be a
        // team account rather than the player's own UUID.
        UUID effectiveOwner = CasinoTeamManager.effectiveMachineOwner(player.method_5667());
        // Only the owner themselves, or a teammate with the VIEW_MACHINES permission, may see
        // the machine list.
        boolean canView = effectiveOwner.equals(player.method_5667())
                || CasinoTeamManager.hasPermission(
                        effectiveOwner, player.method_5667(), CasinoPermission.VIEW_MACHINES);
        Set<MachineRef> owned = canView ? BY_OWNER.getOrDefault(effectiveOwner, Set.of()) : Set.of();

        List<Integer> xs = new ArrayList<>();
        List<Integer> ys = new ArrayList<>();
        List<Integer> zs = new ArrayList<>();
        List<String> dims = new ArrayList<>();
        List<Integer> active = new ArrayList<>();
        List<Integer> lastWin = new ArrayList<>();
        List<Integer> gameTypes = new ArrayList<>();

        int count = 0;
        for (MachineRef ref : owned) {
            if (count++ >= MAX_LISTED) break;
            class_3218 world = player.method_5682().method_3847(ref.dimension());
            xs.add(ref.pos().method_10263());
            ys.add(ref.pos().method_10264());
            zs.add(ref.pos().method_10260());
            dims.add(ref.dimension().method_29177().toString());

            // Look up the block entity to derive activity/win from its spin history.
            boolean isActive = false;
            boolean win = false;
            int gameType = 0;
            class_2586 be = world != null ? world.method_8321(ref.pos()) : null;
            if (be instanceof HasSpinHistory h) {
                gameType = h.getGameType();
                List<SpinHistory.Entry> history = h.getSpinHistory().getEntries();
                if (!history.isEmpty()) {
                    isActive = (System.currentTimeMillis() - history.get(0).timestamp()) < ACTIVE_WINDOW_MS;
                    win = history.get(0).win();
                }
            }
            active.add(isActive ? 1 : 0);
            lastWin.add(win ? 1 : 0);
            gameTypes.add(gameType);
        }

        ServerPlayNetworking.send(player, new ModNetworking.ListingDataS2C(
                toIntArray(xs), toIntArray(ys), toIntArray(zs), dims,
                toIntArray(active), toIntArray(lastWin), toIntArray(gameTypes)));
    }

    /**
     * Sends the per-machine spin history to a specific player so the GUI can render it.
     */
    public static void sendHistory(class_3222 player, class_2338 pos, String dimension) {
        class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(dimension));
        class_3218 world = player.method_5682().method_3847(key);
        class_2586 be = world != null ? world.method_8321(pos) : null;
        if (be instanceof HasSpinHistory h) {
            List<SpinHistory.Entry> history = h.getSpinHistory().getEntries();
            long[] ts = new long[history.size()];
            List<String> names = new ArrayList<>();
            long[] bets = new long[history.size()];
            long[] payouts = new long[history.size()];
            int[] wins = new int[history.size()];
            for (int i = 0; i < history.size(); i++) {
                SpinHistory.Entry e = history.get(i);
                ts[i] = e.timestamp(); names.add(e.playerName());
                bets[i] = e.bet(); payouts[i] = e.payout();
                wins[i] = e.win() ? 1 : 0;
            }
            ServerPlayNetworking.send(player, new ModNetworking.HistoryDataS2C(ts, names, bets, payouts, wins));
            return;
        }
        // Without a machine history an empty payload is still sent.
        ServerPlayNetworking.send(player, new ModNetworking.HistoryDataS2C(
                new long[0], List.of(), new long[0], new long[0], new int[0]));
    }

    private static int[] toIntArray(List<Integer> list) {
        int[] arr = new int[list.size()];
        for (int i = 0; i < arr.length; i++) arr[i] = list.get(i);
        return arr;
    }
}
