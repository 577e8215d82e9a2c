/*
 * Holds the per-machine state on the lower half: the bank link, the owner, the placer, clamped
 * payout multipliers, the pending spin sound and a spin history. RouletteBlock reads and updates
 * this state during placement, bets and odds edits. link and the block's server ticker call
 * registerSelf so that linked machines appear in MachineRegistry under their owner; removal
 * unregisters them. Every field except pendingWinSound and lastActionTime is written to and read
 * back from NBT.
 */
package com.lanbeza.block;

import com.lanbeza.network.ModNetworking;
import com.lanbeza.registry.MachineRegistry;
import com.lanbeza.registry.ModBlockEntities;
import com.lanbeza.roulette.RouletteLogic;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Block-entity for the Roulette machine (lower half only).
 * Persists: bank link, owner and placer UUIDs, configurable multipliers and spin history.
 */
public class RouletteBlockEntity extends class_2586 implements HasSpinHistory, LinkableMachine {
    /**
     * Becomes true through link; bets, odds handling and registration all require it.
     */
    private boolean linked = false;
    private class_2338 linkedBankPos = null;
    private UUID ownerUuid = null;
    private UUID placerUuid = null;

    /** Per-machine payout multipliers. */
    private int[] multipliers = RouletteLogic.DEFAULT_MULTIPLIERS.clone();

    /** Whether the last spin was a win; the block's tick picks the win or lose sound from it. */
    private boolean pendingWinSound = false;
    /**
     * Wall-clock milliseconds of the last recorded play, 0 until one happens; it is not saved, so
     * it resets on reload.
     */
    private long lastActionTime = 0;
    private final SpinHistory history = new SpinHistory();

    public RouletteBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ROULETTE, pos, state);
    }

    @Override
    public boolean isLinked() {
        return linked;
    }

    public Optional<class_2338> getLinkedBankPos() {
        return Optional.ofNullable(linkedBankPos);
    }

    @Override
    public void link(class_2338 bankPos, UUID owner) {
        // A second link is ignored, so the first bank and owner stay; the bank position is stored
        // in immutable form.
        if (linked) return;
        this.linked = true;
        this.linkedBankPos = bankPos.method_10062();
        this.ownerUuid = owner;
        method_5431();
        // Registers right away instead of waiting for the next server tick.
        registerSelf();
    }

    public boolean isOwner(UUID playerId) {
        // False whenever either id is null.
        return ownerUuid != null && playerId != null && ownerUuid.equals(playerId);
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    @Override
    public UUID getPlacerUuid() {
        return placerUuid;
    }

    public void setPlacerUuid(UUID placerUuid) {
        this.placerUuid = placerUuid;
        method_5431();
    }

    public int[] getMultipliers() {
        // Returns a copy, so callers cannot change the stored array.
        return multipliers.clone();
    }

    public void setMultipliers(int[] newValues) {
        // Always builds an array of the default length. Missing entries take the default, extra
        // entries are dropped, and each value passes clampMultiplier. Example: for an input of
        // length 1, index 0 comes from the input and every later index from the defaults.
        int[] clamped = new int[RouletteLogic.DEFAULT_MULTIPLIERS.length];
        for (int i = 0; i < clamped.length; i++) {
            int v = i < newValues.length ? newValues[i] : RouletteLogic.DEFAULT_MULTIPLIERS[i];
            clamped[i] = RouletteLogic.clampMultiplier(v);
        }
        this.multipliers = clamped;
        method_5431();
    }

    public boolean isPendingWinSound() {
        return pendingWinSound;
    }

    public void setPendingWinSound(boolean win) {
        // Neither marked dirty nor saved; it only has to last until the scheduled tick reads it.
        this.pendingWinSound = win;
    }

    public long getLastActionTime() {
        return lastActionTime;
    }

    public void markPlayed() {
        lastActionTime = System.currentTimeMillis();
    }

    public void recordPlay(String playerName, long bet, long payout) {
        // Updates the history and the timestamp, then marks the entity dirty so the history is
        // saved.
        history.record(playerName, bet, payout);
        markPlayed();
        method_5431();
    }

    @Override
    public SpinHistory getSpinHistory() {
        return history;
    }

    @Override
    public int getGameType() {
        return ModNetworking.ListingDataS2C.GAME_ROULETTE;
    }

    public void registerSelf() {
        // Registers only on the server, and only once linked with an owner, keyed by owner, world
        // key and position.
        if (method_10997() == null || method_10997().field_9236) return;
        if (!linked || ownerUuid == null) return;
        MachineRegistry.register(ownerUuid, method_10997().method_27983(), method_11016());
    }

    @Override
    public void method_11012() {
        super.method_11012();
        // Unregisters on the server whenever an owner is set, whether or not the machine was
        // linked.
        if (method_10997() != null && !method_10997().field_9236 && ownerUuid != null) {
            MachineRegistry.unregister(ownerUuid, method_10997().method_27983(), method_11016());
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        nbt.method_10556("linked", linked);
        if (linkedBankPos != null) {
            // Saved as three ints, which the loader accepts only when exactly three values are
            // present.
            nbt.method_10539("linkedBankPos", new int[]{linkedBankPos.method_10263(), linkedBankPos.method_10264(), linkedBankPos.method_10260()});
        }
        if (ownerUuid != null) {
            nbt.method_25927("owner", ownerUuid);
        }
        if (placerUuid != null) {
            nbt.method_25927("placer", placerUuid);
        }
        nbt.method_10539("multipliers", multipliers);
        history.writeNbt(nbt, "history");
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // A missing linked tag reads as false.
        this.linked = nbt.method_10577("linked");
        if (nbt.method_10545("linkedBankPos")) {
            int[] arr = nbt.method_10561("linkedBankPos");
            if (arr.length == 3) {
                this.linkedBankPos = new class_2338(arr[0], arr[1], arr[2]);
            }
        }
        if (nbt.method_25928("owner")) {
            this.ownerUuid = nbt.method_25926("owner");
        }
        if (nbt.method_25928("placer")) {
            this.placerUuid = nbt.method_25926("placer");
        }
        if (nbt.method_10545("multipliers")) {
            int[] loaded = nbt.method_10561("multipliers");
            // A stored array of the default length is used as-is, without clamping; a three-entry
            // array gets the default at index 3; any other length leaves the current multipliers
            // in place.
            if (loaded.length == RouletteLogic.DEFAULT_MULTIPLIERS.length) {
                this.multipliers = loaded;
            } else if (loaded.length == 3) {
                // Older three-entry arrays get the default for the fourth entry
                this.multipliers = new int[]{loaded[0], loaded[1], loaded[2], RouletteLogic.DEFAULT_MULTIPLIERS[3]};
            }
        }
        history.readNbt(nbt, "history");
    }
}
