/*
 * Connects the slot machine to the world and to its network handlers. Placing it stores the placer
 * on the lower half's block entity, and using either half sends OpenSlotMachineS2C. The static
 * handlers answer spin and odds packets on the server, and each one first finds a linked
 * SlotMachineBlockEntity at the given position or returns silently. A spin moves money in a fixed
 * order: from the player's economy into the bank pool, then the outcome, then the payout from the
 * pool back to the player, then history and the result packet. Only the lower half gets a block
 * entity and a server ticker.
 */
package com.lanbeza.block;

import com.lanbeza.economy.EconomyBridge;
import com.lanbeza.network.ModNetworking;
import com.lanbeza.registry.ModBlockEntities;
import com.lanbeza.slots.PaylineEvaluator;
import com.lanbeza.slots.SlotMachineLogic;
import com.lanbeza.team.CasinoPermission;
import com.lanbeza.team.CasinoTeamManager;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * Slot machine on a tall two-block body: a 5x5 grid read along five paylines. The spin is resolved
 * on the server at once; the reel animation runs only on the client.
 */
public class SlotMachineBlock extends TallGamblingBlock {

    public SlotMachineBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * The superclass places the upper half first. Then, on the server only (field_9236 false), the
     * placing player's UUID is stored on the block entity found through lowerPos. A non-player
     * placer leaves the placer UUID unset.
     */
    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
        super.method_9567(world, pos, state, placer, itemStack);
        if (!world.field_9236 && placer instanceof class_1657 player
                && world.method_8321(lowerPos(state, pos)) instanceof SlotMachineBlockEntity machine) {
            machine.setPlacerUuid(player.method_5667());
        }
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // The client side stops here. All checks and the reply packet come from the server.
        if (world.field_9236) return class_1269.field_5812;
        class_2338 machinePos = lowerPos(state, pos);
        if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;
        if (!(world.method_8321(machinePos) instanceof SlotMachineBlockEntity machine)) return class_1269.field_5811;
        // An unlinked machine gets only the machine_unlinked message, with no screen and no sound.
        if (!machine.isLinked()) {
            player.method_7353(class_2561.method_43471("message.lanbeza.machine_unlinked"), true);
            return class_1269.field_5812;
        }
        long balance = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
        // The first flag is always true here. Only the EDIT_ODDS permission, checked for this
        // player against the machine owner's team, varies.
        int flags = ModNetworking.OpenSlotMachineS2C.flagsOf(true,
                CasinoTeamManager.hasPermission(machine.getOwnerUuid(), player.method_5667(), CasinoPermission.EDIT_ODDS));
        ServerPlayNetworking.send(serverPlayer, new ModNetworking.OpenSlotMachineS2C(machinePos.method_10062(), flags,
                balance, SlotMachineLogic.MIN_BET, SlotMachineLogic.MAX_BET, machine.getLastBet()));
        world.method_8396(null, machinePos, class_3417.field_14962, class_3419.field_15245, 0.4f, 1.2f);
        return class_1269.field_5812;
    }

    /**
     * Server: takes the stake into the linked bank's pool, spins, and pays the wins from that pool,
     * capped at its balance.
     */
    public static void handleSpin(class_3222 player, class_1937 world, class_2338 pos, long betAmount) {
        // Packets for a position without a linked slot machine do nothing and get no reply.
        if (!(world.method_8321(pos) instanceof SlotMachineBlockEntity machine) || !machine.isLinked()) return;

        class_2338 bankPos = machine.getLinkedBankPos().orElse(null);
        // If the linked bank's block entity is gone, the player gets a BankUpdateS2C with a pool
        // of 0 and the bank_missing key, and no money moves.
        if (bankPos == null || !(world.method_8321(bankPos) instanceof BankBlockEntity bank)) {
            ServerPlayNetworking.send(player, new ModNetworking.BankUpdateS2C(
                    EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667()), 0L, "bank_missing"));
            return;
        }

        // Only the value returned by clampBet is charged, pooled, stored as the last bet and
        // recorded; betAmount itself is never used again.
        long bet = SlotMachineLogic.clampBet(betAmount);
        long balance = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
        // Both tests must pass. With a balance below the bet, takeFromEconomy is never called; if
        // it is called and fails, the spin is refused the same way and nothing moves.
        if (balance < bet || !EconomyBridge.takeFromEconomy(world.method_8503(), player.method_5667(), bet)) {
            ServerPlayNetworking.send(player, new ModNetworking.BankUpdateS2C(
                    balance, bank.getPoolBalance(), "insufficient_economy_funds"));
            return;
        }
        // The stake enters the pool before the cap is worked out, so it can fund its own win. With
        // a pool of 0 and a bet of 10, a 30 payout is cut to 10.
        bank.addToPool(bet);

        PaylineEvaluator.SpinOutcome outcome = SlotMachineLogic.spin(bet, machine.getWeights());
        // A win larger than the pool is not owed later. The player gets min(totalPayout, pool),
        // and this capped amount is what the history and SpinResultS2C report.
        long payout = Math.min(outcome.totalPayout(), bank.getPoolBalance());
        if (payout > 0) {
            bank.removeFromPool(payout);
            EconomyBridge.giveToEconomy(world.method_8503(), player.method_5667(), payout);
        }
        machine.setLastBet(bet);
        machine.recordPlay(player.method_5477().getString(), bet, payout);

        // Column-major, as SlotMachineScreen reads it: index = column * 5 + row.
        int[] grid = new int[PaylineEvaluator.REELS * PaylineEvaluator.ROWS];
        // For example, column 2, row 3 lands at index 2 * ROWS + 3. Each cell is sent as its
        // Symbol ordinal, so the client must decode it with the same enum order.
        for (int c = 0; c < PaylineEvaluator.REELS; c++) {
            for (int r = 0; r < PaylineEvaluator.ROWS; r++) {
                grid[c * PaylineEvaluator.ROWS + r] = outcome.grid()[c][r].ordinal();
            }
        }
        List<PaylineEvaluator.LineWin> wins = outcome.wins();
        int[] lines = new int[wins.size()];
        int[] counts = new int[wins.size()];
        long[] linePayouts = new long[wins.size()];
        // Wins are flattened into three parallel arrays of equal length, one entry per winning
        // line, in the order outcome.wins() gives them.
        for (int i = 0; i < wins.size(); i++) {
            lines[i] = wins.get(i).lineIndex();
            counts[i] = wins.get(i).count();
            linePayouts[i] = wins.get(i).payout();
        }

        world.method_8396(null, pos, class_3417.field_14611, class_3419.field_15245, 0.6f, 1.0f);
        // The balance is read again after the take and the give, so the packet carries the net
        // result of the spin.
        long newBalance = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
        ServerPlayNetworking.send(player, new ModNetworking.SpinResultS2C(
                grid, lines, counts, linePayouts, payout, newBalance));
    }

    /** Server: sends the symbol weights, and whether the player may edit them. */
    public static void handleRequestOdds(class_3222 player, class_1937 world, class_2338 pos) {
        // The editable flag comes from the same EDIT_ODDS check that handleSetOdds repeats.
        // getWeights returns a copy, so the packet never shares the stored array.
        if (!(world.method_8321(pos) instanceof SlotMachineBlockEntity machine) || !machine.isLinked()) return;
        boolean editable = CasinoTeamManager.hasPermission(
                machine.getOwnerUuid(), player.method_5667(), CasinoPermission.EDIT_ODDS);
        ServerPlayNetworking.send(player, new ModNetworking.OddsDataS2C(
                pos.method_10062(), machine.getWeights(), editable));
    }

    /** Server: stores new symbol weights if the player holds edit-odds; others are ignored. */
    public static void handleSetOdds(class_3222 player, class_1937 world, class_2338 pos, int[] weights) {
        if (!(world.method_8321(pos) instanceof SlotMachineBlockEntity machine) || !machine.isLinked()) return;
        // Permission is checked again on every save, not taken from the earlier OddsDataS2C flag.
        // A refused player gets no reply.
        if (!CasinoTeamManager.hasPermission(machine.getOwnerUuid(), player.method_5667(), CasinoPermission.EDIT_ODDS)) {
            return;
        }
        // setWeights clamps each value and fills missing entries from the defaults, so an array of
        // any length is accepted.
        machine.setWeights(weights);
        ServerPlayNetworking.send(player, new ModNetworking.NoticeS2C("odds_saved"));
        world.method_8396(null, pos, class_3417.field_26980, class_3419.field_15245, 0.6f, 1.4f);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // The upper half gets no block entity. This is why every lookup in this class goes through
        // lowerPos or the lower position sent by the client.
        if (state.method_11654(class_2741.field_12533) == class_2756.field_12609) return null;
        return new SlotMachineBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state,
                                                             class_2591<T> type) {
        // There is no ticker on the client or for the upper half, which has no block entity to
        // tick.
        if (world.field_9236 || state.method_11654(class_2741.field_12533) == class_2756.field_12609) return null;
        return validateTicker(type, ModBlockEntities.SLOT_MACHINE,
                SlotMachineBlock::serverTick);
    }

    @SuppressWarnings("unchecked")
    private static <A extends class_2586, E extends class_2586> class_5558<A> validateTicker(
            class_2591<A> givenType, class_2591<E> expectedType, class_5558<? super E> ticker) {
        // The unchecked cast holds only because the ticker is returned when givenType is the very
        // same object as the slot machine type; any other type gets null.
        return expectedType == givenType ? (class_5558<A>) ticker : null;
    }

    private static void serverTick(class_1937 world, class_2338 pos, class_2680 state, SlotMachineBlockEntity be) {
        // Runs every server tick, so a machine loaded from NBT is registered again.
        be.registerSelf();
    }
}
