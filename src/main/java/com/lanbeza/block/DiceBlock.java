/*
 * Runs the two-block-tall dice machine: a right-click opens the dice screen for linked machines,
 * and handleBet settles one bet against the linked bank's pool and the player's economy balance.
 * All game state lives in the DiceBlockEntity on the lower half, so every entry point first maps a
 * position to that half or receives it directly. The SPINNING state property and a scheduled tick
 * work together: handleBet sets SPINNING and schedules the tick, and method_9588 clears it and
 * plays the sound chosen by the win flag that handleBet left on the block entity.
 */
package com.lanbeza.block;

import com.lanbeza.dice.DiceLogic;
import com.lanbeza.economy.EconomyBridge;
import com.lanbeza.network.ModNetworking;
import com.lanbeza.registry.ModBlockEntities;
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
import org.jetbrains.annotations.Nullable;

/**
 * Tall block that acts as the Dice machine.
 * Right-clicking opens the dice UI.
 *
 * Right-click flow:
 *   Server → looks up DiceBlockEntity at the lower half
 *           → not linked → "machine_unlinked" notice
 *           → linked → sends OpenDiceS2C with machine config
 *
 * Bet flow (handleBet):
 *   Server → takes the bet from the player's economy into the bank pool
 *           → rolls die, resolves DiceLogic.resolvePayout
 *           → capped by pool balance
 *           → gives payout if win via EconomyBridge
 *           → sends DiceResultS2C { roll, payout, newBalance }
 */
public class DiceBlock extends TallGamblingBlock {
    /**
     * After the normal placement, the placing player's UUID is stored on the block entity, which
     * is looked up at the lower half because method_10123 creates no entity for the other half.
     */
    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
        super.method_9567(world, pos, state, placer, itemStack);
        if (!world.field_9236 && placer instanceof class_1657 player) {
            class_2338 lowerPos = TallGamblingBlock.lowerPos(state, pos);
            if (world.method_8321(lowerPos) instanceof DiceBlockEntity dice) {
                dice.setPlacerUuid(player.method_5667());
            }
        }
    }


    /**
     * Set to true by handleBet and back to false by method_9588 once the scheduled tick fires.
     */
    public static final class_2746 SPINNING = class_2746.method_11825("spinning");
    /**
     * Delay in ticks between the start of a roll and the method_9588 call that ends the animation
     * and plays the result sound.
     */
    private static final int SPIN_ANIM_TICKS = 14;
    public DiceBlock(class_4970.class_2251 settings) {
        super(settings);
        // Every dice block starts with SPINNING false, so method_9588 does nothing unless
        // handleBet has set it.
        this.method_9590(this.method_9564().method_11657(SPINNING, false));
    }
    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        // SPINNING must be added to the state builder here, or the method_11654 and method_11657
        // calls on SPINNING elsewhere in this class would have no property to read or set.
        builder.method_11667(SPINNING);
    }
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // When field_9236 is set, the call returns at once; the entity lookup, balance query and
        // packet below only run on the server path the class comment describes.
        if (world.field_9236) return class_1269.field_5812;
        // A click on either half resolves to the lower half, where the block entity lives.
        class_2338 machinePos = TallGamblingBlock.lowerPos(state, pos);

        if (player instanceof class_3222 serverPlayer) {
            if (!(world.method_8321(machinePos) instanceof DiceBlockEntity dice)) {
                return class_1269.field_5811;
            }

            if (!dice.isLinked()) {
                player.method_7353(class_2561.method_43471("message.lanbeza.machine_unlinked"), true);
                return class_1269.field_5812;
            }

            long balance = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
            // The second flag tells the screen whether this player holds EDIT_ODDS under the
            // machine owner's team; the first is always true here.
            int flags = ModNetworking.OpenSlotMachineS2C.flagsOf(true,
                    CasinoTeamManager.hasPermission(dice.getOwnerUuid(), player.method_5667(), CasinoPermission.EDIT_ODDS));
            // The packet carries the machine position, the player's current economy balance and
            // DiceLogic's bet limits, so the client can bound its bet input.
            ServerPlayNetworking.send(serverPlayer,
                    new ModNetworking.OpenDiceS2C(machinePos.method_10062(), flags, balance,
                            DiceLogic.MIN_BET, DiceLogic.MAX_BET));

            world.method_8396(null, machinePos, class_3417.field_14962, class_3419.field_15245, 0.4f, 1.2f);
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    // =========================================================================
    // Static server-side entry points
    // =========================================================================

    /**
     * Server-side: handle a dice bet.
     */
    public static void handleBet(class_3222 player, class_1937 world,
                                 class_2338 machinePos, int guess, long betAmount) {
        // Bets are ignored unless the position holds a linked dice entity.
        if (!(world.method_8321(machinePos) instanceof DiceBlockEntity dice)
                || !dice.isLinked()) return;

        class_2338 bankPos = dice.getLinkedBankPos().orElse(null);
        // If the linked bank is gone, the player is told so with a zero pool figure and no money
        // moves.
        if (bankPos == null || !(world.method_8321(bankPos) instanceof BankBlockEntity bank)) {
            long balance = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
            ServerPlayNetworking.send(player,
                    new ModNetworking.BankUpdateS2C(balance, 0L, "bank_missing"));
            return;
        }

        long clampedBet = DiceLogic.clampBet(betAmount);

        long balance = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
        // The balance check comes before the withdrawal, and a failed withdrawal also aborts, so
        // the pool is only credited with money actually taken from the player.
        if (balance < clampedBet || !EconomyBridge.takeFromEconomy(world.method_8503(), player.method_5667(), clampedBet)) {
            ServerPlayNetworking.send(player,
                    new ModNetworking.BankUpdateS2C(balance, bank.getPoolBalance(),
                            "insufficient_economy_funds"));
            return;
        }
        // The stake enters the pool before the payout is capped, so a winner can receive their own
        // stake back; for example, with a pool of 100 and a bet of 10 the cap at the payout step
        // is 110.
        bank.addToPool(clampedBet);

        class_2680 currentState = world.method_8320(machinePos);
        // A new animation only starts when the block is not already spinning, so repeated bets
        // during one animation do not schedule extra ticks.
        if (currentState.method_26204() instanceof DiceBlock && !currentState.method_11654(SPINNING)) {
            world.method_8652(machinePos, currentState.method_11657(SPINNING, true), 3);
            world.method_39279(machinePos, currentState.method_26204(), SPIN_ANIM_TICKS);
        }
        world.method_8396(null, machinePos, class_3417.field_14611, class_3419.field_15245, 0.7f, 1.3f);

        // Out-of-range guesses are pulled to the nearest face: 0 becomes 1, and anything above
        // DiceLogic.FACES becomes FACES.
        int clampedGuess = Math.max(1,
                Math.min(DiceLogic.FACES, guess));
        int roll = DiceLogic.rollDie();

        long payout = DiceLogic.resolvePayout(clampedGuess, roll, clampedBet, dice.getMultiplier());
        // The payout can never exceed what the pool holds; if resolvePayout returns 500 while the
        // pool holds 110, the player receives 110 and the pool drops to 0.
        long cappedPayout = Math.min(payout, bank.getPoolBalance());
        // A winning roll against an empty pool yields a capped payout of 0 and is treated as a
        // loss, including for the sound flag.
        boolean won       = cappedPayout > 0;
        if (won) {
            bank.removeFromPool(cappedPayout);
            EconomyBridge.giveToEconomy(world.method_8503(), player.method_5667(), cappedPayout);
        }
        // The flag is read later by method_9588; a second bet before that tick overwrites it with
        // the newer result.
        dice.setPendingWinSound(won);

        // History stores the clamped bet and the capped payout, that is, the money that actually
        // changed hands.
        dice.recordPlay(player.method_5477().getString(), clampedBet, cappedPayout);

        // The balance is queried again after any payout so the result packet shows the player's
        // final total.
        long newBalance = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
        ServerPlayNetworking.send(player,
                new ModNetworking.DiceResultS2C(roll, cappedPayout, newBalance));
    }

    /** Server-side: end the spin animation and play the win/loss sound. */
    @Override
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Only a spinning block reacts: SPINNING is cleared first, then one of two sounds is
        // played depending on the flag handleBet stored.
        if (state.method_11654(SPINNING)) {
            world.method_8652(pos, state.method_11657(SPINNING, false), 3);
            if (world.method_8321(pos) instanceof DiceBlockEntity dice) {
                if (dice.isPendingWinSound()) {
                    world.method_8396(null, pos, class_3417.field_14709, class_3419.field_15245, 0.7f, 1.0f);
                } else {
                    world.method_8396(null, pos, class_3417.field_19198, class_3419.field_15245, 0.6f, 1.0f);
                }
            }
        }
    }

    /** Server-side: send the dice odds to the player. */
    public static void handleRequestOdds(class_3222 player, class_1937 world,
                                         class_2338 pos) {
        if (!(world.method_8321(pos) instanceof DiceBlockEntity dice) || !dice.isLinked()) return;
        boolean canEdit = CasinoTeamManager.hasPermission(dice.getOwnerUuid(), player.method_5667(), CasinoPermission.EDIT_ODDS);
        // The odds are sent as a one-element array holding the payout multiplier, along with
        // whether this player may edit them.
        ServerPlayNetworking.send(player, new ModNetworking.OddsDataS2C(
                pos.method_10062(), new int[]{ dice.getMultiplier() }, canEdit));
    }

    /** Server-side: save new dice odds. values[0] = payout multiplier. */
    public static void handleSetOdds(class_3222 player, class_1937 world,
                                     class_2338 pos, int[] values) {
        if (!(world.method_8321(pos) instanceof DiceBlockEntity dice) || !dice.isLinked()) return;
        // Players without EDIT_ODDS under the owner's team are ignored silently, with no notice
        // sent.
        if (!CasinoTeamManager.hasPermission(dice.getOwnerUuid(), player.method_5667(), CasinoPermission.EDIT_ODDS)) {
            return;
        }
        // An empty array changes nothing, yet the saved notice and sound still follow; non-empty
        // values are clamped by setMultiplier.
        if (values.length > 0) dice.setMultiplier(values[0]);
        ServerPlayNetworking.send(player, new ModNetworking.NoticeS2C("odds_saved"));
        world.method_8396(null, pos, class_3417.field_26980,
                class_3419.field_15245, 0.6f, 1.4f);
    }

    // =========================================================================
    // Block Entity factory
    // =========================================================================

    @Override
    @Nullable
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // The half marked field_12609 gets no block entity, which is why every lookup in this
        // class targets the lower half.
        if (state.method_11654(class_2741.field_12533) == class_2756.field_12609) return null;
        return new DiceBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 world, class_2680 state, class_2591<T> type) {
        // Tickers exist only on the server side and only for the half that owns the block entity.
        if (world.field_9236) return null;
        if (state.method_11654(class_2741.field_12533) == class_2756.field_12609) return null;
        return validateTicker(type, ModBlockEntities.DICE, DiceBlock::serverTick);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private static <A extends class_2586, E extends class_2586>
    class_5558<A> validateTicker(class_2591<A> givenType,
                                 class_2591<E> expectedType,
                                 class_5558<? super E> ticker) {
        // The cast only happens when the given type is the DICE type, so the ticker is only
        // attached to dice entities.
        return expectedType == givenType ? (class_5558<A>) ticker : null;
    }

    /**
     * Registration is retried every tick; registerSelf returns early until the entity is linked
     * with an owner and has a server world.
     */
    private static void serverTick(class_1937 world, class_2338 pos, class_2680 state, DiceBlockEntity dice) {
        dice.registerSelf();
    }
}
