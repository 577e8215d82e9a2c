/*
 * Runs the casino bank block on the server. Placing it records the placer as owner on the entity
 * found at lowerPos. Using it sends the player an OpenBankS2C with their economy balance, the pool
 * and whether they may operate it. handleBankAction later moves coins between the player's economy
 * balance and the BankBlockEntity pool. Each change is gated by CasinoTeamManager permissions
 * keyed on the stored owner UUID, and each permitted action ends with a BankUpdateS2C carrying
 * fresh balances and a message key.
 */
package com.lanbeza.block;

import com.lanbeza.economy.EconomyBridge;
import com.lanbeza.network.ModNetworking;
import com.lanbeza.team.CasinoPermission;
import com.lanbeza.team.CasinoTeamManager;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * The casino bank.
 *
 * <p>Right-clicking the bank opens its interface for every player. The interface shows the bank's current
 * pool (the coins its games have taken) but only players with the casino's bank permissions may
 * <em>deposit into</em> or <em>withdraw from</em> it, so other players cannot drain the bank's earnings.
 */
public class BankBlock extends TallGamblingBlock {

    public BankBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
        super.method_9567(world, pos, state, placer, itemStack);
        // Ownership is set only when world.field_9236 is false and the placer is a class_1657; any
        // other placement leaves the entity's ownerUuid null.
        if (!world.field_9236 && placer instanceof class_1657 player) {
            if (world.method_8321(lowerPos(state, pos)) instanceof BankBlockEntity bank) {
                bank.setOwner(player.method_5667(), player.method_5477().getString());
            }
        }
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // Every path in this method returns class_1269.field_5812, including the early exits, so
        // the result does not tell whether the interface was sent.
        if (world.field_9236 || !(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_5812;
        }

        class_2338 bankPos = lowerPos(state, pos);
        if (!(world.method_8321(bankPos) instanceof BankBlockEntity bank)) {
            return class_1269.field_5812;
        }

        world.method_8396(null, bankPos, class_3417.field_48791, class_3419.field_15245, 0.6f, 1.4f);

        long economyBalance = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
        UUID casinoOwner = bank.getOwnerUuid();
        // A single flag covers both permissions, so a player holding only BANK_DEPOSIT still gets
        // operate rights in the interface. handleBankAction then checks the specific permission
        // per action and answers "not_bank_owner" to a refused withdrawal.
        boolean canOperate = CasinoTeamManager.hasPermission(casinoOwner, player.method_5667(), CasinoPermission.BANK_DEPOSIT)
                || CasinoTeamManager.hasPermission(casinoOwner, player.method_5667(), CasinoPermission.BANK_WITHDRAW);
        ServerPlayNetworking.send(serverPlayer, new ModNetworking.OpenBankS2C(bankPos.method_10062(),
                economyBalance, bank.getPoolBalance(),
                canOperate, bank.getOwnerName()));
        return class_1269.field_5812;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // No entity is created for states whose field_12533 value is field_12609; every other
        // state gets a fresh BankBlockEntity.
        if (state.method_11654(class_2741.field_12533) == class_2756.field_12609) {
            return null;
        }
        return new BankBlockEntity(pos, state);
    }

    /**
     * Server: applies a bank interface interaction.
     * action 0 = deposit (player economy balance → pool), 1 = withdraw (pool → player economy balance), both from/to
     * the player's economy balance at the economy bridge. Withdrawing requires BANK_WITHDRAW, every other action
     * requires BANK_DEPOSIT.
     */
    public static void handleBankAction(class_3222 player, class_1937 world, class_2338 bankPos, int action, long amount) {
        if (!(world.method_8321(bankPos) instanceof BankBlockEntity bank)) {
            return;
        }

        // Any action code other than 1, including unknown ones, is checked against BANK_DEPOSIT;
        // an unknown code that passes still ends as "invalid_amount" below.
        CasinoPermission required = action == 1 ? CasinoPermission.BANK_WITHDRAW : CasinoPermission.BANK_DEPOSIT;
        if (!CasinoTeamManager.hasPermission(bank.getOwnerUuid(), player.method_5667(), required)) {
            ServerPlayNetworking.send(player, new ModNetworking.BankUpdateS2C(
                    EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667()), bank.getPoolBalance(),
                    "not_bank_owner"
            ));
            return;
        }

        String messageKey;
        // Zero or negative amounts are rejected before any balance is touched, for both actions.
        if (amount <= 0) {
            messageKey = "invalid_amount";
        } else if (action == 0) { // deposit into the bank pool
            long walletBalance = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
            // The balance pre-check and a false takeFromEconomy result both report
            // "insufficient_economy_funds". The pool is credited only after the take succeeds, so
            // a failed take never adds coins.
            if (walletBalance >= amount) {
                if (EconomyBridge.takeFromEconomy(world.method_8503(), player.method_5667(), amount)) {
                    bank.addToPool(amount);
                    world.method_8396(null, bankPos, class_3417.field_14627, class_3419.field_15245, 0.6f, 1.3f);
                    messageKey = "ok";
                } else {
                    messageKey = "insufficient_economy_funds";
                }
            } else {
                messageKey = "insufficient_economy_funds";
            }
        } else if (action == 1) { // withdraw from the bank pool
            // removeFromPool runs before the give and refuses amounts above the pool, so coins
            // reach the player only when the pool covered them. With a pool of 300, withdrawing
            // 500 returns false and the player gets nothing.
            if (bank.removeFromPool(amount)) {
                EconomyBridge.giveToEconomy(world.method_8503(), player.method_5667(), amount);
                world.method_8396(null, bankPos, class_3417.field_15197, class_3419.field_15245, 0.6f, 0.8f);
                messageKey = "ok";
            } else {
                messageKey = "insufficient_pool_funds";
            }
        } else {
            messageKey = "invalid_amount";
        }

        // The balance is read again after the deposit or withdrawal so the update reflects the
        // change.
        long playerCash = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
        ServerPlayNetworking.send(player, new ModNetworking.BankUpdateS2C(
                playerCash, bank.getPoolBalance(), messageKey
        ));
    }
}
