/*
 * Holds the per-machine state for the dice block: bank link, owner and placer, payout multiplier
 * and play history, all written to and read from NBT. DiceBlock's handlers read these values and
 * call recordPlay after each bet, while the win flag and last action time only live in memory.
 * Ownership ties into MachineRegistry: linking and each server tick call registerSelf, and
 * method_11012 unregisters the machine under the same owner, world key and position.
 */
package com.lanbeza.block;

import com.lanbeza.dice.DiceLogic;
import com.lanbeza.network.ModNetworking;
import com.lanbeza.registry.MachineRegistry;
import com.lanbeza.registry.ModBlockEntities;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Block-entity for the physical Dice gambling game.
 *
 * Persists:
 *   - Linking state (bank), owner and placer UUIDs, payout multiplier
 *   - Play history
 */
public class DiceBlockEntity extends class_2586 implements HasSpinHistory, LinkableMachine {

    // ── Linking ───────────────────────────────────────────────────────────────
    private boolean linked = false;
    /**
     * Null until link is called; handleBet resolves the bank's pool through this position.
     */
    private class_2338 linkedBankPos = null;
    /**
     * Key under which the machine is registered and against which team permissions are checked.
     */
    private UUID ownerUuid = null;
    /** UUID of the player who placed this block. */
    private UUID placerUuid = null;

    // ── Player activity ───────────────────────────────────────────────────────
    private long lastActionTime = 0L; // System.currentTimeMillis()
    /**
     * Milliseconds from System.currentTimeMillis; 0 means no play since load, because this value
     * is not saved to NBT.
     */
    public long getLastActionTime() { return lastActionTime; }
    public void markPlayed() { this.lastActionTime = System.currentTimeMillis(); }
    /**
     * Appends the play to history, stamps the action time and marks the entity changed so the new
     * history entry is included in the next save.
     */
    public void recordPlay(String playerName, long bet, long payout) {
        history.record(playerName, bet, payout);
        markPlayed();
        this.method_5431();
    }
    /**
     * Written and read under the "history" key together with the other saved fields.
     */
    private final SpinHistory history = new SpinHistory();
    @Override public SpinHistory getSpinHistory() { return history; }
    /**
     * Identifies this machine as dice in listing data built from HasSpinHistory.
     */
    @Override public int getGameType() { return ModNetworking.ListingDataS2C.GAME_DICE; }

    // ── Payout multiplier ─────────────────────────────────────────────────────
    /**
     * Payout multiplier passed to DiceLogic.resolvePayout (default 5).
     */
    private int multiplier = DiceLogic.DEFAULT_MULTIPLIER;

    /** Win/loss sound flag — set by handleBet, read by the scheduled tick. */
    private boolean pendingWinSound = false;
    /**
     * Kept only in memory, so a result still waiting for its sound when the block is unloaded is
     * lost.
     */
    public boolean isPendingWinSound() { return pendingWinSound; }
    public void setPendingWinSound(boolean w) { this.pendingWinSound = w; }

    public DiceBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.DICE, pos, state);
    }

    // ── Linking ───────────────────────────────────────────────────────────────

    public boolean isLinked() { return linked; }
    public Optional<class_2338> getLinkedBankPos() { return Optional.ofNullable(linkedBankPos); }

    /**
     * Linking happens once; later calls are ignored, so bank and owner cannot be replaced this
     * way. Registration follows at once instead of waiting for the next tick.
     */
    public void link(class_2338 bankPos, UUID owner) {
        if (linked) return;
        this.linked = true;
        this.linkedBankPos = bankPos.method_10062();
        this.ownerUuid = owner;
        this.method_5431();
        registerSelf();
    }

    /**
     * Returns false when either UUID is null, so an unowned machine has no owner match.
     */
    public boolean isOwner(UUID playerId) {
        return ownerUuid != null && playerId != null && ownerUuid.equals(playerId);
    }

    public UUID getOwnerUuid() { return ownerUuid; }

    public UUID getPlacerUuid() { return placerUuid; }

    public void setPlacerUuid(UUID placerUuid) {
        this.placerUuid = placerUuid;
        this.method_5431();
    }

    // ── Multiplier accessors ──────────────────────────────────────────────────

    public int getMultiplier() { return multiplier; }
    /**
     * Values go through DiceLogic.clampMultiplier before being stored, so handleSetOdds cannot set
     * a multiplier outside that range.
     */
    public void setMultiplier(int value) {
        this.multiplier = DiceLogic.clampMultiplier(value);
        this.method_5431();
    }

    // ── Machine registry ─────────────────────────────────────────────────────

    public void registerSelf() {
        // Registration needs a server world, a link and an owner; it does nothing in any other
        // case.
        if (method_10997() == null || method_10997().field_9236 || !linked || ownerUuid == null) return;
        MachineRegistry.register(ownerUuid, method_10997().method_27983(), this.method_11016());
    }

    @Override
    public void method_11012() {
        super.method_11012();
        // Unregisters with the same owner, world key and position registerSelf used, so the
        // registry entry matches.
        if (method_10997() != null && !method_10997().field_9236 && ownerUuid != null) {
            MachineRegistry.unregister(ownerUuid, method_10997().method_27983(), this.method_11016());
        }
    }

    // ── NBT persistence ──────────────────────────────────────────────────────

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        nbt.method_10556("linked", linked);
        if (linkedBankPos != null) {
            // The bank position is saved as a three-int array of x, y, z.
            nbt.method_10539("linkedBankPos", new int[]{
                    linkedBankPos.method_10263(), linkedBankPos.method_10264(), linkedBankPos.method_10260()});
        }
        if (ownerUuid != null) nbt.method_25927("owner", ownerUuid);
        if (placerUuid != null) nbt.method_25927("placer", placerUuid);
        nbt.method_10569("multiplier", multiplier);
        history.writeNbt(nbt, "history");
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // A missing "linked" key reads as false, leaving the machine unlinked.
        linked = nbt.method_10577("linked");
        if (nbt.method_10545("linkedBankPos")) {
            int[] arr = nbt.method_10561("linkedBankPos");
            // Arrays of any other length are ignored and the bank position stays as it was.
            if (arr.length == 3) linkedBankPos = new class_2338(arr[0], arr[1], arr[2]);
        }
        if (nbt.method_25928("owner")) ownerUuid = nbt.method_25926("owner");
        if (nbt.method_25928("placer")) placerUuid = nbt.method_25926("placer");
        // Without a saved multiplier the default from the field initializer is kept.
        if (nbt.method_10545("multiplier")) multiplier = nbt.method_10550("multiplier");
        history.readNbt(nbt, "history");
    }

}
