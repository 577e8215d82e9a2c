/*
 * Runs the roulette machine on the server. Right-clicking either half of a linked machine opens
 * the wheel screen. Bets, odds requests and odds edits arrive through the static handlers.
 * handleBet takes the stake from the wallet and adds it to the linked bank's pool; completeSpin
 * then resolves the result, pays from that pool and records the play. completeSpin also sets
 * SPINNING and schedules a block tick, which clears the flag and plays the sound the block
 * entity's pending-win flag selects. Only the lower half has a block entity and a ticker, which
 * keeps the machine registered under its owner.
 */
package com.lanbeza.block;

import com.lanbeza.economy.EconomyBridge;
import com.lanbeza.network.ModNetworking;
import com.lanbeza.registry.ModBlockEntities;
import com.lanbeza.roulette.RouletteLogic;
import com.lanbeza.team.CasinoPermission;
import com.lanbeza.team.CasinoTeamManager;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

/**
 * Roulette machine on a tall two-block body. Right-clicking a linked machine opens the wheel UI.
 *
 * <p>Animation: the outcome is resolved as soon as a bet arrives; the {@code spinning} state only
 * drives a short animation, after which the scheduled tick plays the win or lose sound.
 */
public class RouletteBlock extends TallGamblingBlock {
    /**
     * Block-state flag that is true only while the spin animation runs; completeSpin sets it and
     * the scheduled tick clears it.
     */
    public static final class_2746 SPINNING = class_2746.method_11825("spinning");
    /**
     * Delay, in game ticks, before the scheduled tick ends the animation; at the standard 20 ticks
     * per second this is about one second.
     */
    private static final int SPIN_ANIM_TICKS = 20;

    public RouletteBlock(class_4970.class_2251 settings) {
        super(settings);
            // New machines start with the wheel at rest; this default needs SPINNING to be added
            // in method_9515, or setting it fails.
            this.method_9590(this.method_9564()
                .method_11657(SPINNING, false));
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer,
                            class_1799 itemStack) {
        // The parent's placement logic runs first; the placer is then stored on the block entity
        // at lowerPos, because the upper half never gets one (see method_10123).
        super.method_9567(world, pos, state, placer, itemStack);
        // Remember who placed the machine on its lower half's block entity.
        if (!world.field_9236 && placer instanceof class_1657 player
                && world.method_8321(lowerPos(state, pos)) instanceof RouletteBlockEntity rouletteBE) {
            rouletteBE.setPlacerUuid(player.method_5667());
        }
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        // Adds SPINNING to the parent's properties so the constructor default and the updates in
        // completeSpin and method_9588 can use it.
        builder.method_11667(SPINNING);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // The client reports success and does nothing else; the screen opens only when the
        // server's packet arrives.
        if (world.field_9236) return class_1269.field_5812;
        // Either half may be clicked; lowerPos maps it to the half that holds the block entity,
        // and that position is sent to the client so later bets target it.
        class_2338 machinePos = lowerPos(state, pos);
        if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;
        if (world.method_8321(machinePos) instanceof RouletteBlockEntity rouletteBE) {
            // An unlinked machine has no bank to pay from, so the click only shows a notice (true
            // places it above the hotbar) and is consumed.
            if (!rouletteBE.isLinked()) {
                player.method_7353(class_2561.method_43471(
                        "message.lanbeza.machine_unlinked"), true);
                return class_1269.field_5812;
            }
            long balance = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
            // One int combines a constant true with whether the clicker has EDIT_ODDS under the
            // machine owner's team; balance and bet bounds travel in the same packet.
            int flags = ModNetworking.OpenSlotMachineS2C.flagsOf(true,
                CasinoTeamManager.hasPermission(rouletteBE.getOwnerUuid(), player.method_5667(),
                    CasinoPermission.EDIT_ODDS));
            ServerPlayNetworking.send(serverPlayer, new ModNetworking.OpenRouletteS2C(machinePos.method_10062(), flags,
                balance, RouletteLogic.MIN_BET, RouletteLogic.MAX_BET));
            world.method_8396(null, machinePos, class_3417.field_14962, class_3419.field_15245, 0.4f, 1.2f);
            return class_1269.field_5812;
        }
        // Falls through when no roulette block entity exists at the lower position.
        return class_1269.field_5811;
    }

    /**
     * Handles a bet sent by the client. The stake is taken from the player's wallet and added to
     * the linked bank's pool; a win is paid from that pool, capped at its current balance.
     */
    public static void handleBet(class_3222 player, class_1937 world,
                                 class_2338 pos, int betTypeOrdinal, int chosenNumber, long requestedBet) {
        // Packets for a position without a roulette block entity, for an unlinked machine, or with
        // a bet-type index outside the enum are dropped, so the values() lookup in completeSpin
        // cannot go out of range.
        if (!(world.method_8321(pos) instanceof RouletteBlockEntity rouletteBE)) return;
        if (!rouletteBE.isLinked()) return;
        if (betTypeOrdinal < 0 || betTypeOrdinal >= RouletteLogic.BetType.values().length) return;

        var bankPos = rouletteBE.getLinkedBankPos().orElse(null);
        // An unset bank position, or one that no longer holds a bank block entity, gets a
        // bank_missing update with a pool of 0, and nothing is charged.
        if (bankPos == null || !(world.method_8321(bankPos) instanceof BankBlockEntity bankBE)) {
            ServerPlayNetworking.send(player, new ModNetworking.BankUpdateS2C(
                EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667()), 0L, "bank_missing"));
            return;
        }

        // The request passes through clampBet before the balance check, so the amount charged and
        // wagered is the clamped value, not the raw one.
        long bet = RouletteLogic.clampBet(requestedBet);

        // Charge the player's wallet first.
        long playerBalance = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
        if (playerBalance >= bet) {
            boolean charged = EconomyBridge.takeFromEconomy(world.method_8503(), player.method_5667(), bet);
            // If takeFromEconomy reports failure despite the balance check, nothing goes into the
            // pool and no spin happens.
            if (!charged) {
                ServerPlayNetworking.send(player, new ModNetworking.BankUpdateS2C(
                    playerBalance, bankBE.getPoolBalance(), "insufficient_economy_funds"));
                return;
            }
            // Add the player's stake into the bank's pool so payouts can draw from it.
            bankBE.addToPool(bet);
        } else {
            // A wallet below the clamped bet ends the request with the current wallet and pool
            // balances and no spin.
            ServerPlayNetworking.send(player, new ModNetworking.BankUpdateS2C(
                playerBalance, bankBE.getPoolBalance(), "insufficient_economy_funds"));
            return;
        }

        // Reached only after the stake is in the pool, so the payout cap in completeSpin already
        // includes this bet.
        completeSpin(player, world, pos, rouletteBE, bankBE, betTypeOrdinal,
                chosenNumber, bet);
    }

    /**
     * Starts the animation, resolves the outcome at once, moves any winnings from pool to wallet,
     * records the play and sends the player the result and new balance.
     */
    private static void completeSpin(class_3222 player, class_1937 world,
                                     class_2338 pos, RouletteBlockEntity rouletteBE, BankBlockEntity bankBE,
                                     int betTypeOrdinal, int chosenNumber, long bet) {
        // Start spin animation
        class_2680 state = world.method_8320(pos);
        // A bet that arrives while SPINNING is already true neither restarts the animation nor
        // schedules another tick; its outcome is still resolved, and its pending-sound flag
        // replaces the earlier one.
        if (state.method_26204() instanceof RouletteBlock && !state.method_11654(SPINNING)) {
            world.method_8652(pos, state.method_11657(SPINNING, true), 3);
            // Schedules method_9588 on this block after SPIN_ANIM_TICKS ticks to end the
            // animation.
            world.method_39279(pos, state.method_26204(), SPIN_ANIM_TICKS);
        }
        world.method_8396(null, pos, class_3417.field_14611, class_3419.field_15245, 0.6f, 1.0f);

        // handleBet already checked this index, so the array access is in range.
        RouletteLogic.BetType type = RouletteLogic.BetType.values()[betTypeOrdinal];
        int result = RouletteLogic.spinWheel();
        // Any positive amount returned here counts as a win below.
        long payout = RouletteLogic.resolvePayout(type, chosenNumber, result, bet,
            rouletteBE.getMultipliers());

        // The payout can never exceed what the bank pool holds.
        long actualPayout = Math.min(payout, bankBE.getPoolBalance());

        // Example: a payout of 500 against a pool of 300 pays 300; with an empty pool, even a
        // winning number gives an actual payout of 0 and counts as a loss for the sound and the
        // history.
        boolean playerWon = actualPayout > 0L;

        if (playerWon) {
            // The pool is reduced before the wallet is credited, by the capped amount only.
            bankBE.removeFromPool(actualPayout);
            EconomyBridge.giveToEconomy(world.method_8503(), player.method_5667(), actualPayout);
        }

        // The scheduled tick reads this flag about a second later to choose the win or lose sound.
        rouletteBE.setPendingWinSound(playerWon);
        // History stores the stake and the capped amount actually paid, not the full payout.
        rouletteBE.recordPlay(player.method_5477().getString(), bet, actualPayout);

        // Read after the payout so the client shows the balance after the spin.
        long newBalance = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
        ServerPlayNetworking.send(player,
            new ModNetworking.RouletteResultS2C(result, actualPayout, newBalance));
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 world,
                               class_2338 pos, class_5819 random) {
        // Acts only while SPINNING is true, so a tick on a wheel at rest does nothing; otherwise
        // it clears the flag and plays the sound chosen by the spin.
        if (state.method_11654(SPINNING)) {
            // End spin animation
            world.method_8652(pos, state.method_11657(SPINNING, false), 3);
            // Play the pending win/lose sound
            if (world.method_8321(pos) instanceof RouletteBlockEntity rouletteBE) {
                if (rouletteBE.isPendingWinSound()) {
                    world.method_8396(null, pos, class_3417.field_14709,
                        class_3419.field_15245, 0.7f, 1.0f);
                } else {
                    world.method_8396(null, pos, class_3417.field_19198,
                        class_3419.field_15245, 0.6f, 1.0f);
                }
            }
        }
    }

    /**
     * Sends the machine's multipliers to the client, together with whether the player may edit them.
     */
    public static void handleRequestOdds(class_3222 player, class_1937 world,
                                         class_2338 pos) {
        // No reply for a position without a roulette block entity or for an unlinked machine.
        if (!(world.method_8321(pos) instanceof RouletteBlockEntity rouletteBE)) return;
        if (!rouletteBE.isLinked()) return;
        // Uses the same owner-team EDIT_ODDS check that handleSetOdds enforces, so the client's
        // edit control matches what the server accepts.
        boolean editable = CasinoTeamManager.hasPermission(
                rouletteBE.getOwnerUuid(), player.method_5667(), CasinoPermission.EDIT_ODDS);
        ServerPlayNetworking.send(player, new ModNetworking.OddsDataS2C(
                pos.method_10062(), rouletteBE.getMultipliers(), editable));
    }

    /**
     * Stores new multipliers if the player has the edit-odds permission.
     * Missing entries fall back to the defaults.
     */
    public static void handleSetOdds(class_3222 player, class_1937 world,
                                     class_2338 pos, int[] newMultipliers) {
        // Returns silently without the permission; on success only the sender gets the odds_saved
        // notice, after the block entity clamps and stores the values.
        if (!(world.method_8321(pos) instanceof RouletteBlockEntity rouletteBE)) return;
        if (!rouletteBE.isLinked()) return;
        if (!CasinoTeamManager.hasPermission(rouletteBE.getOwnerUuid(), player.method_5667(),
                CasinoPermission.EDIT_ODDS)) {
            return;
        }
        rouletteBE.setMultipliers(newMultipliers);
        ServerPlayNetworking.send(player, new ModNetworking.NoticeS2C("odds_saved"));
        world.method_8396(null, pos, class_3417.field_26980, class_3419.field_15245, 0.6f, 1.4f);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Only the lower half gets a block entity; the upper half returns null, which is why every
        // lookup goes through lowerPos.
        return state.method_11654(class_2741.field_12533) == class_2756.field_12609
                ? null
                : new RouletteBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state,
                                                             class_2591<T> type) {
        // No ticker on the client or on the upper half.
        if (world.field_9236 || state.method_11654(class_2741.field_12533) == class_2756.field_12609) return null;
        return validateTicker(type, ModBlockEntities.ROULETTE,
                RouletteBlock::serverTick);
    }

    @SuppressWarnings("unchecked")
    private static <A extends class_2586, E extends class_2586> class_5558<A> validateTicker(
            class_2591<A> givenType, class_2591<E> expectedType, class_5558<? super E> ticker) {
        // The cast holds because A and E are the same type once the two type objects match; any
        // other type gets no ticker.
        return expectedType == givenType ? (class_5558<A>) ticker : null;
    }

    private static void serverTick(class_1937 world, class_2338 pos, class_2680 state, RouletteBlockEntity be) {
        // Runs every server tick; registerSelf itself skips unlinked or ownerless machines.
        be.registerSelf();
    }
}
