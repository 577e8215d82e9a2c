/*
 * Keeps a bounded, newest-first list of plays and flattens it into an NBT compound under keys
 * built from a prefix. record inserts at index 0 and trims the tail, so at most MAX_ENTRIES
 * remain. writeNbt and readNbt share one key scheme: key.size, then key.i.t, .n, .b, .p and .w for
 * each entry.
 */
package com.lanbeza.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;

/**
 * The latest plays on one machine, newest first.
 */
public class SpinHistory {
    /** Few enough rows for MachineHistoryScreen to fit on screen. */
    private static final int MAX_ENTRIES = 10;

    public record Entry(long timestamp, String playerName, long bet, long payout, boolean win) {}

    private final List<Entry> entries = new ArrayList<>();

    /** Stamps the play in epoch milliseconds; anything paid counts as a win. */
    public void record(String playerName, long bet, long payout) {
        entries.add(0, new Entry(System.currentTimeMillis(), playerName, bet, payout, payout > 0));
        // When an eleventh entry goes in at the front, the oldest, now at index 10, is dropped.
        while (entries.size() > MAX_ENTRIES) {
            entries.remove(entries.size() - 1);
        }
    }

    public List<Entry> getEntries() {
        // An unmodifiable copy, so callers get a snapshot that later records do not change.
        return List.copyOf(entries);
    }

    public void writeNbt(class_2487 nbt, String key) {
        nbt.method_10569(key + ".size", entries.size());
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            String prefix = key + "." + i;
            nbt.method_10544(prefix + ".t", e.timestamp());
            // A null name is stored as an empty string.
            nbt.method_10582(prefix + ".n", e.playerName() == null ? "" : e.playerName());
            nbt.method_10544(prefix + ".b", e.bet());
            nbt.method_10544(prefix + ".p", e.payout());
            nbt.method_10556(prefix + ".w", e.win());
        }
    }

    public void readNbt(class_2487 nbt, String key) {
        // Clearing first makes loading replace the list rather than append to it.
        entries.clear();
        if (!nbt.method_10545(key + ".size")) return;
        // A stored size above MAX_ENTRIES is cut to MAX_ENTRIES, so later entries are not read.
        int size = Math.min(MAX_ENTRIES, nbt.method_10550(key + ".size"));
        for (int i = 0; i < size; i++) {
            String prefix = key + "." + i;
            entries.add(new Entry(nbt.method_10537(prefix + ".t"), nbt.method_10558(prefix + ".n"),
                    nbt.method_10537(prefix + ".b"), nbt.method_10537(prefix + ".p"),
                    nbt.method_10577(prefix + ".w")));
        }
    }
}
