/*
 * Runs the Blackjack table on the server. Using the table checks that it is linked and free for
 * this player, then sends its state through sendState. handleAction charges the clamped bet into
 * the linked BankBlockEntity pool on a deal and applies hits and stands through BlackjackLogic,
 * and resolve pays winnings back out of that same pool. The DEALING property is set on an action
 * and cleared by method_9588 after a scheduled delay. Odds requests read and write the table's
 * Blackjack multiplier under the EDIT_ODDS permission.
 */
package com.lanbeza.block;

import com.lanbeza.blackjack.BlackjackLogic;
import com.lanbeza.economy.EconomyBridge;
import com.lanbeza.network.ModNetworking;
import com.lanbeza.registry.ModBlockEntities;
import com.lanbeza.team.CasinoPermission;
import com.lanbeza.team.CasinoTeamManager;

import java.util.List;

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
 * A two-block-tall Blackjack table: right-click to open it, then <em>Deal</em> (charging the wager),
 * <em>Hit</em>, or <em>Stand</em>. Each action sets the DEALING state flag, which a server-side tick
 * scheduled by {@code method_39279} clears again.
 */
public class BlackjackBlock extends TallGamblingBlock {

    public static final class_2746 DEALING = class_2746.method_11825("dealing");

    /** Ticks the DEALING flag stays true after an action. */
    private static final int DEAL_ANIM_TICKS = 8;

    public BlackjackBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(DEALING, false));
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
        super.method_9567(world, pos, state, placer, itemStack);
        // Only the placer's UUID is recorded, on the entity at lowerPos, and only when
        // world.field_9236 is false and the placer is a class_1657.
        if (!world.field_9236 && placer instanceof class_1657 player) {
            if (world.method_8321(lowerPos(state, pos)) instanceof BlackjackBlockEntity table) {
                table.setPlacerUuid(player.method_5667());
            }
        }
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        // Registers DEALING next to the parent's properties; the constructor's default state and
        // handleAction both set it.
        builder.method_11667(DEALING);
    }

    /** Packs a card into [0..51] for network: {@code suit * 13 + (rank - 1)}. */
    public static int encodeCard(BlackjackLogic.Card c) {
        // Suits take blocks of 13 in Card's suit order: the 5 of hearts (suit 1, rank 5) becomes
        // 1*13+4 = 17, the ace of spades 0 and the king of clubs 3*13+12 = 51.
        return c.suit() * 13 + (c.rank() - 1);
    }

    private static int[] encodeHand(List<BlackjackLogic.Card> hand) {
        // Hand order is kept, so index 0 stays the dealer's first card for sendState.
        int[] out = new int[hand.size()];
        for (int i = 0; i < hand.size(); i++) {
            out[i] = encodeCard(hand.get(i));
        }
        return out;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.field_9236) {
            return class_1269.field_5812;
        }
        class_2338 tablePos = lowerPos(state, pos);
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_5811;
        }
        if (!(world.method_8321(tablePos) instanceof BlackjackBlockEntity table)) {
            return class_1269.field_5811;
        }
        // An unlinked or occupied table only shows a message; sendState and the sound run only
        // after both the link check and the isTableFree check pass.
        if (!table.isLinked()) {
            player.method_7353(class_2561.method_43471("message.lanbeza.machine_unlinked"), true);
            return class_1269.field_5812;
        }
        if (!table.isTableFree(player.method_5667())) {
            player.method_7353(class_2561.method_43471("message.lanbeza.table_occupied"), true);
            return class_1269.field_5812;
        }
        long economyBalance = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
        // The second flag is set only for players with EDIT_ODDS under the table's owner, and the
        // opening message is empty.
        int flags = ModNetworking.OpenSlotMachineS2C.flagsOf(true,
                CasinoTeamManager.hasPermission(table.getOwnerUuid(), player.method_5667(), CasinoPermission.EDIT_ODDS));
        sendState(serverPlayer, table, tablePos, economyBalance, flags, "");
        world.method_8396(null, tablePos, class_3417.field_14962, class_3419.field_15245, 0.4f, 1.2f);
        return class_1269.field_5812;
    }

    /**
     * Server: applies a Blackjack action. {@code action}: 0=deal (charges the wager), 1=hit, 2=stand.
     */
    public static void handleAction(class_3222 player, class_1937 world, class_2338 pos, int action, long betAmount) {
        if (!(world.method_8321(pos) instanceof BlackjackBlockEntity table)) {
            return;
        }
        if (!table.isLinked()) {
            return;
        }
        // A linked position that no longer holds a BankBlockEntity gets a BankUpdateS2C reporting
        // a pool of 0 and "bank_missing", and nothing else happens.
        class_2338 bankPos = table.getLinkedBankPos().orElse(null);
        if (!(bankPos != null && world.method_8321(bankPos) instanceof BankBlockEntity bank)) {
            ServerPlayNetworking.send(player, new ModNetworking.BankUpdateS2C(
                    EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667()),
                    0,
                    "bank_missing"
            ));
            return;
        }

        if (!table.isTableFree(player.method_5667())) {
            return;
        }

        // markPlayed and the DEALING flag run for every action that passes the checks above,
        // including one that changes nothing later, such as a hit outside PLAYER_TURN.
        table.markPlayed();

        class_2680 currentState = world.method_8320(pos);
        // The flag and tick are set only when DEALING is false, so further actions inside the
        // DEAL_ANIM_TICKS window do not push the clear back.
        if (currentState.method_26204() instanceof BlackjackBlock && !currentState.method_11654(DEALING)) {
            world.method_8652(pos, currentState.method_11657(DEALING, true), 3);
            world.method_39279(pos, currentState.method_26204(), DEAL_ANIM_TICKS);
        }

        if (action == 0) {
            // The bet is clamped before charging: a request of 7 becomes 5, a request of 3 becomes
            // 5 and a request of 6000 becomes 5000.
            long bet = BlackjackLogic.clampBet(betAmount);
            long walletBalance = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
            // A balance below the bet short-circuits before takeFromEconomy. On either failure no
            // hand starts, and this error state replaces the final update.
            if (walletBalance < bet || !EconomyBridge.takeFromEconomy(world.method_8503(), player.method_5667(), bet)) {
                int errFlags = ModNetworking.OpenSlotMachineS2C.flagsOf(true,
                        CasinoTeamManager.hasPermission(table.getOwnerUuid(), player.method_5667(), CasinoPermission.EDIT_ODDS));
                sendState(player, table, pos, walletBalance, errFlags, "insufficient_economy_funds");
                return;
            }
            // The wager enters the bank pool at once, so payouts in resolve come out of the same
            // pool.
            bank.addToPool(bet);
            table.startHand(player.method_5667(), bet);
            world.method_8396(null, pos, class_3417.field_14611, class_3419.field_15245, 0.5f, 1.2f);
            // A two-card 21 settles immediately, with no player turn and no dealer draws.
            if (BlackjackLogic.isBlackjack(table.getPlayerHand())) {
                resolve(player, world, pos, table, bank);
            }
        } else if (action == 1 && table.getPhase() == BlackjackBlockEntity.Phase.PLAYER_TURN) {
            table.playerHit();
            world.method_8396(null, pos, class_3417.field_17481, class_3419.field_15245, 0.6f, 1.4f);
            // A hit that reaches exactly 21 does not end the turn; only a bust settles the hand
            // here.
            if (BlackjackLogic.isBust(table.getPlayerHand())) {
                resolve(player, world, pos, table, bank);
            }
        } else if (action == 2 && table.getPhase() == BlackjackBlockEntity.Phase.PLAYER_TURN) {
            // Dealer draws to at least soft 17 before the hand is settled.
            while (BlackjackLogic.dealerShouldHit(table.getDealerHand())) {
                // Cards from table.draw() are appended to the list returned by getDealerHand until
                // handValue reaches 17 or more. For example, 10+6 draws again and 10+7 stops.
                table.getDealerHand().add(table.draw());
            }
            resolve(player, world, pos, table, bank);
        }

        // The balance is read after any payout. After resolve the phase is DONE, so sendState
        // sends the full dealer hand and lastPayout.
        long newEconomyBalance = EconomyBridge.getEconomyBalance(world.method_8503(), player.method_5667());
        sendState(player, table, pos, newEconomyBalance, ModNetworking.OpenSlotMachineS2C.flagsOf(true,
                CasinoTeamManager.hasPermission(table.getOwnerUuid(), player.method_5667(), CasinoPermission.EDIT_ODDS)), "");
    }

    private static void resolve(class_3222 player, class_1937 world, class_2338 pos,
                                BlackjackBlockEntity table, BankBlockEntity bank) {
        // The payout is capped at the pool. With a bet of 100 and a multiplier of 25, a Blackjack
        // computes 250, but a pool of 180 pays 180, and lastPayout records 180.
        long rawPayout = BlackjackLogic.resolvePayout(
                table.getPlayerHand(), table.getDealerHand(), table.getBet(), table.getBlackjackMultiplierTenths());
        long actualPayout = Math.min(rawPayout, bank.getPoolBalance());
        // A zero payout touches neither the pool nor the player's economy balance.
        if (actualPayout > 0) {
            bank.removeFromPool(actualPayout);
            EconomyBridge.giveToEconomy(world.method_8503(), player.method_5667(), actualPayout);
        }
        table.setLastPayout(actualPayout);
        table.setPhase(BlackjackBlockEntity.Phase.DONE);
        table.recordPlay(player.method_5477().getString(), table.getBet(), actualPayout);

        // field_14709 plays only when the payout exceeds the bet; a push that returns 100 on a 100
        // bet, or a capped payout at or below the bet, plays field_19198.
        world.method_8396(null, pos, actualPayout > table.getBet() ? class_3417.field_14709 : class_3417.field_19198, class_3419.field_15245, 0.6f, 1f);
    }

    /** Server: player walks away after DONE; clear hands so the next join sees a fresh table. */
    public static void handleLeaveTable(class_3222 player, class_1937 world, class_2338 pos) {
        if (!(world.method_8321(pos) instanceof BlackjackBlockEntity table)) {
            return;
        }
        // Hands are cleared only when isTableFree accepts this player and the hand is DONE; a hand
        // still in PLAYER_TURN is left as it is.
        if (table.isTableFree(player.method_5667())) {
            if (table.getPhase() == BlackjackBlockEntity.Phase.DONE) {
                table.resetTable();
            }
        }
    }

    private static void sendState(class_3222 player, BlackjackBlockEntity table, class_2338 pos,
                                  long economyBalance, int flags, String message) {
        // Any player other than the active one gets the phase code but no cards, a bet of 0 and a
        // lastPayout of -1.
        boolean myTurn = table.getActivePlayer() != null && table.getActivePlayer().equals(player.method_5667());
        // NONE maps to 0, PLAYER_TURN maps to 1, and every other phase maps to 2.
        int phaseCode = table.getPhase() == BlackjackBlockEntity.Phase.NONE ? 0
                : (table.getPhase() == BlackjackBlockEntity.Phase.PLAYER_TURN ? 1 : 2);
        int[] playerCards = myTurn ? encodeHand(table.getPlayerHand()) : new int[0];
        List<BlackjackLogic.Card> dealerHand = table.getDealerHand();
        int[] dealerCards;
        // In phase 1 only the dealer's first card is sent, hiding the rest until the hand leaves
        // PLAYER_TURN. An empty dealer hand in phase 1 falls through to encodeHand, which yields
        // an empty array.
        if (!myTurn || phaseCode == 0) {
            dealerCards = new int[0];
        } else if (phaseCode == 1 && !dealerHand.isEmpty()) {
            // Only show dealer's upcard until the player stands.
            dealerCards = new int[]{encodeCard(dealerHand.get(0))};
        } else {
            dealerCards = encodeHand(dealerHand);
        }
        ServerPlayNetworking.send(player, new ModNetworking.BlackjackUpdateS2C(
                pos, flags, economyBalance, phaseCode, playerCards, dealerCards,
                myTurn ? table.getBet() : 0L, myTurn ? table.getLastPayout() : -1L,
                BlackjackLogic.MIN_BET, BlackjackLogic.MAX_BET, message
        ));
    }

    /** Server: sends the current Blackjack multiplier to the requesting player. */
    public static void handleRequestOdds(class_3222 player, class_1937 world, class_2338 pos) {
        if (!(world.method_8321(pos) instanceof BlackjackBlockEntity table)) {
            return;
        }
        if (!table.isLinked()) {
            return;
        }
        // The reply is a one-element array holding the multiplier in tenths, and editable tells
        // the client whether handleSetOdds would accept a change.
        boolean editable = CasinoTeamManager.hasPermission(table.getOwnerUuid(), player.method_5667(), CasinoPermission.EDIT_ODDS);
        ServerPlayNetworking.send(player, new ModNetworking.OddsDataS2C(
                pos.method_10062(),
                new int[]{table.getBlackjackMultiplierTenths()},
                editable
        ));
    }

    /** Server: updates the table's multiplier from an edit request if permission allows. */
    public static void handleSetOdds(class_3222 player, class_1937 world, class_2338 pos, int[] values) {
        if (!(world.method_8321(pos) instanceof BlackjackBlockEntity table)) {
            return;
        }
        if (!table.isLinked()) {
            return;
        }
        if (!CasinoTeamManager.hasPermission(table.getOwnerUuid(), player.method_5667(), CasinoPermission.EDIT_ODDS)) {
            return;
        }
        // Only values[0] is used and any extra elements are ignored. An empty array changes
        // nothing but still gets the "odds_saved" notice and sound.
        if (values.length > 0) {
            table.setBlackjackMultiplierTenths(values[0]);
        }
        ServerPlayNetworking.send(player, new ModNetworking.NoticeS2C("odds_saved"));
        world.method_8396(null, pos, class_3417.field_26980, class_3419.field_15245, 0.6f, 1.4f);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Same split as method_31645: no entity for the field_12609 state.
        if (state.method_11654(class_2741.field_12533) == class_2756.field_12609) {
            return null;
        }
        return new BlackjackBlockEntity(pos, state);
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Runs on the tick scheduled in handleAction; a state already without DEALING is left
        // untouched.
        if (state.method_11654(DEALING)) {
            world.method_8652(pos, state.method_11657(DEALING, false), 3);
        }
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // No ticker runs when world.field_9236 is set or on the field_12609 state.
        if (world.field_9236 || state.method_11654(class_2741.field_12533) == class_2756.field_12609) {
            return null;
        }
        return validateTicker(type, ModBlockEntities.BLACKJACK,
                BlackjackBlock::serverTick);
    }

    private static <A extends class_2586, E extends class_2586> class_5558<A> validateTicker(
            class_2591<A> givenType, class_2591<E> expectedType,
            class_5558<? super E> ticker) {
        // The unchecked cast is reached only when both types are the same object, so serverTick
        // only ever receives BLACKJACK entities.
        return expectedType == givenType ? (class_5558<A>) ticker : null;
    }

    private static void serverTick(class_1937 world, class_2338 pos, class_2680 state, BlackjackBlockEntity machine) {
        // registerSelf is called on every server tick of the table entity.
        machine.registerSelf();
    }
}
