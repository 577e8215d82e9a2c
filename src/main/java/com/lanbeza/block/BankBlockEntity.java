/*
 * Stores a bank's owner UUID and name plus its long pool balance. Each setter and pool change
 * calls method_5431 after changing a field, and method_11007/method_11014 write and read the
 * "owner", "ownerName" and "poolBalance" keys.
 */
package com.lanbeza.block;

import com.lanbeza.registry.ModBlockEntities;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Backs the casino bank block.
 *
 * <p>The bank holds the casino's <em>earnings pool</em>. Linked game blocks add the wagers they take
 * here and pay winnings out of it.
 */
public class BankBlockEntity extends class_2586 {

    private UUID ownerUuid = null;
    private String ownerName = "";
    /** Earnings pool of the casino. */
    private long poolBalance = 0;

    public BankBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.BANK, pos, state);
    }

    public boolean hasOwner() {
        return ownerUuid != null;
    }

    public boolean isOwner(UUID playerId) {
        // False when either id is null, so a bank without an owner matches nobody.
        return ownerUuid != null && playerId != null && ownerUuid.equals(playerId);
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }
    public void setOwner(UUID ownerUuid, String ownerName) {
        this.ownerUuid = ownerUuid;
        this.ownerName = ownerName == null ? "" : ownerName;
        method_5431();
    }

    public String getOwnerName() {
        return ownerName;
    }

    public long getPoolBalance() {
        return poolBalance;
    }

    public void addToPool(long amount) {
        // Non-positive amounts are ignored, so this method can only raise the pool.
        if (amount <= 0) {
            return;
        }
        poolBalance += amount;
        method_5431();
    }

    /** Removes {@code amount} from the pool if available. @return true on success. */
    public boolean removeFromPool(long amount) {
        // All-or-nothing, which keeps the pool from going negative: with a pool of 40, removing 50
        // returns false and leaves 40.
        if (amount <= 0 || amount > poolBalance) {
            return false;
        }
        poolBalance -= amount;
        method_5431();
        return true;
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        // Owner keys are written only when an owner is set.
        if (ownerUuid != null) {
            nbt.method_25927("owner", ownerUuid);
            nbt.method_10582("ownerName", ownerName);
        }
        nbt.method_10544("poolBalance", poolBalance);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // Without an "owner" key both owner fields keep their current values; ownerName is read
        // only together with the UUID.
        if (nbt.method_25928("owner")) {
            ownerUuid = nbt.method_25926("owner");
            ownerName = nbt.method_10558("ownerName");
        }
        poolBalance = nbt.method_10537("poolBalance");
    }
}
