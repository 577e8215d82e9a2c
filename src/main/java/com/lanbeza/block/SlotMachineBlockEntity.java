/*
 * Holds a slot machine's persistent state and keeps MachineRegistry in step with it. link runs
 * once: it sets the bank position and owner, then registers the machine under that owner, and
 * later calls do nothing. Every setter calls method_5431 after changing its field. method_11007
 * writes each field under its own NBT key, and method_11014 reads them back, keeping the current
 * values when a key is absent or malformed. method_11012 unregisters the machine when an owner is
 * known.
 */
package com.lanbeza.block;

import com.lanbeza.network.ModNetworking;
import com.lanbeza.registry.MachineRegistry;
import com.lanbeza.registry.ModBlockEntities;
import com.lanbeza.slots.SlotMachineLogic;
import com.lanbeza.slots.Symbol;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Block-entity for the slot machine (lower half only).
 * Persists: bank link, owner and placer UUIDs, symbol weights, last bet and spin history.
 */
public class SlotMachineBlockEntity extends class_2586 implements HasSpinHistory, LinkableMachine {
    private boolean linked = false;
    private class_2338 linkedBankPos = null;
    private UUID ownerUuid = null;
    /**
     * Set when the block is placed, separately from the owner that link sets.
     */
    private UUID placerUuid = null;

    /** One weight per Symbol, indexed like Symbol.VALUES. */
    private int[] weights = Symbol.defaultWeights();
    /**
     * Starts at the minimum bet until handleSpin stores a clamped bet.
     */
    private long lastBet = SlotMachineLogic.MIN_BET;
    private final SpinHistory history = new SpinHistory();

    public SlotMachineBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.SLOT_MACHINE, pos, state);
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
        // Once linked, a second call keeps the first bank and owner, so this cannot move the
        // machine to another bank.
        if (linked) return;
        this.linked = true;
        this.linkedBankPos = bankPos.method_10062();
        this.ownerUuid = owner;
        method_5431();
        // Registering here, as well as on every server tick, lists a freshly linked machine at
        // once.
        registerSelf();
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

    public int[] getWeights() {
        // A copy, so callers can change the stored weights only through setWeights.
        return weights.clone();
    }

    public void setWeights(int[] newValues) {
        // Missing entries fall back to the defaults and extra ones are dropped.
        int[] clamped = Symbol.defaultWeights();
        // With three new values and longer defaults, only indexes 0 to 2 are replaced by
        // clampWeight results. Extra new values are dropped.
        for (int i = 0; i < clamped.length && i < newValues.length; i++) {
            clamped[i] = SlotMachineLogic.clampWeight(newValues[i]);
        }
        this.weights = clamped;
        method_5431();
    }

    public long getLastBet() {
        return lastBet;
    }

    public void setLastBet(long lastBet) {
        this.lastBet = lastBet;
        method_5431();
    }

    public void recordPlay(String playerName, long bet, long payout) {
        history.record(playerName, bet, payout);
        method_5431();
    }

    @Override
    public SpinHistory getSpinHistory() {
        return history;
    }

    @Override
    public int getGameType() {
        return ModNetworking.ListingDataS2C.GAME_SLOT_MACHINE;
    }

    public void registerSelf() {
        // Returns on the client, without a world, or before link has set both the flag and an
        // owner. So the every-tick call registers only linked machines.
        if (method_10997() == null || method_10997().field_9236) return;
        if (!linked || ownerUuid == null) return;
        MachineRegistry.register(ownerUuid, method_10997().method_27983(), method_11016());
    }

    @Override
    public void method_11012() {
        super.method_11012();
        if (method_10997() != null && !method_10997().field_9236 && ownerUuid != null) {
            MachineRegistry.unregister(ownerUuid, method_10997().method_27983(), method_11016());
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        nbt.method_10556("linked", linked);
        // Optional fields are written only when set, and the reader checks for each key, so an
        // unset field stays null after a save and load.
        if (linkedBankPos != null) {
            nbt.method_10539("linkedBankPos", new int[]{linkedBankPos.method_10263(), linkedBankPos.method_10264(), linkedBankPos.method_10260()});
        }
        if (ownerUuid != null) {
            nbt.method_25927("owner", ownerUuid);
        }
        if (placerUuid != null) {
            nbt.method_25927("placer", placerUuid);
        }
        nbt.method_10539("weights", weights);
        nbt.method_10544("lastBet", lastBet);
        history.writeNbt(nbt, "history");
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        this.linked = nbt.method_10577("linked");
        if (nbt.method_10545("linkedBankPos")) {
            int[] arr = nbt.method_10561("linkedBankPos");
            // An array of any other length is ignored, and linkedBankPos keeps its previous value.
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
        if (nbt.method_10545("weights")) {
            int[] loaded = nbt.method_10561("weights");
            // Any other length keeps the defaults.
            if (loaded.length == Symbol.VALUES.length) {
                this.weights = loaded;
            }
        }
        if (nbt.method_10545("lastBet")) {
            this.lastBet = nbt.method_10537("lastBet");
        }
        // History uses "history" as its key prefix, matching writeNbt above.
        history.readNbt(nbt, "history");
    }
}
