/*
 * Drives the bank, linker and blackjack handlers through the Casino helper and checks the messages
 * shown and the money left in wallets and pools. Under JUnit's default lifecycle each test gets a
 * new instance, so the c field gives every test a fresh host.
 */
package com.lanbeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbeza.blackjack.BlackjackLogic.Card;
import com.lanbeza.block.BankBlock;
import com.lanbeza.block.BlackjackBlock;
import com.lanbeza.block.BlackjackBlockEntity;
import com.lanbeza.block.DiceBlockEntity;
import com.lanbeza.block.SpinHistory;
import com.lanbeza.item.BankLinkerItem;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class BankRulesTest {
    final Casino c = new Casino();

    /** The player sends a bank action; their open bank screen must show the reply's message. */
    void act(String player, class_2338 bank, int action, long amount, String key) {
        BankBlock.handleBankAction(c.host.player(player), c.host.world(), bank, action, amount);
        // take empties earlier output, so the screen drawn next shows only this reply.
        c.host.take();
        assertTrue(c.drawn(player).contains(Casino.label("message.lanbeza." + key)), player + " should see " + key);
    }

    /**
     * Asserts the player's economy balance and the bank's pool together.
     */
    void wallets(String player, long wallet, class_2338 bank, long pool) {
        assertEquals(wallet, c.host.balance(player));
        assertEquals(pool, c.bank(bank).getPoolBalance());
    }

    @Test
    void anUnknownActionIsPermissionCheckedAsADepositThenRefused() {
        class_2338 vault = Casino.pos(0, 64, 0);
        for (String p : List.of("RtBanker", "RtPasser")) {
            c.host.join(p, false);
            c.host.money(p, 1000);
        }
        c.place("RtBanker", "lanbeza:bank", vault);
        c.bank(vault).addToPool(300);
        for (String p : List.of("RtBanker", "RtPasser")) c.host.use(p, vault);

        // Action 7 is refused in two ways: as not_bank_owner for the non-owner and as
        // invalid_amount for the owner. Neither changes a balance.
        act("RtPasser", vault, 7, 50, "not_bank_owner");
        act("RtBanker", vault, 7, 50, "invalid_amount");
        wallets("RtBanker", 1000, vault, 300);

        // An action aimed at a position with no bank changes neither the wallet nor the pool.
        BankBlock.handleBankAction(c.host.player("RtBanker"), c.host.world(), Casino.pos(9, 64, 9), 1, 10);
        wallets("RtBanker", 1000, vault, 300);
    }

    void refused(String player, class_2338 at, String key) {
        c.host.take();
        assertEquals(class_1269.field_5814, c.host.use(player, at));
        assertTrue(c.told(player, key), key);
    }

    class_1799 held(String player) {
        return c.host.player(player).method_5998(class_1268.field_5808);
    }

    @Test
    void theLinkerRefusesAnOperatorWithoutPermissionAndAGoneBank() {
        class_2338 vault = Casino.pos(0, 64, 0), spare = Casino.pos(3, 64, 0), other = Casino.pos(6, 64, 0);
        c.host.join("RtLinkOwner", false);
        c.host.join("RtLinkOp", true);
        c.place("RtLinkOwner", "lanbeza:bank", vault);
        c.place("RtLinkOwner", "lanbeza:dice", spare);
        c.place("RtLinkOp", "lanbeza:dice", other);
        c.host.give("RtLinkOwner", "lanbeza:bank_linker");
        c.host.use("RtLinkOwner", vault);
        assertTrue(BankLinkerItem.isCharged(held("RtLinkOwner")));

        // The operator is handed a one-item stack taken from the owner's charged linker and uses
        // it on the dice they placed.
        c.host.player("RtLinkOp").method_6122(class_1268.field_5808, held("RtLinkOwner").method_46651(1));
        refused("RtLinkOp", other, "not_machine_placer");
        // The refused use must leave the stack count unchanged.
        assertEquals(1, held("RtLinkOp").getCount(), "a refusal keeps the linker");

        // With the bank broken, the owner's still-charged linker is refused with not_your_bank,
        // and the dice stays unlinked.
        c.host.breakBlock(vault);
        refused("RtLinkOwner", spare, "not_your_bank");
        assertFalse(((DiceBlockEntity) c.host.world().method_8321(spare)).isLinked());
    }

    @Test
    void aWinIsCappedByWhatThePoolHolds() {
        class_2338 vault = Casino.pos(0, 64, 0), table = Casino.pos(3, 64, 0);
        c.host.join("RtCapper", false);
        c.host.money("RtCapper", 10_000);
        c.linked("RtCapper", "lanbeza:blackjack", vault, table);
        BlackjackBlockEntity bj = (BlackjackBlockEntity) c.host.world().method_8321(table);
        // Repeats leave and action 0 with 100 until the table reaches PLAYER_TURN, for at most 50
        // tries.
        for (int tries = 0; bj.getPhase() != BlackjackBlockEntity.Phase.PLAYER_TURN && tries < 50; tries++) {
            BlackjackBlock.handleLeaveTable(c.host.player("RtCapper"), c.host.world(), table);
            BlackjackBlock.handleAction(c.host.player("RtCapper"), c.host.world(), table, 0, 100);
        }
        // The hands are rigged: king and queen (20) against 10 and 7 (17), so the resolving action
        // must be a win.
        bj.getPlayerHand().clear();
        bj.getPlayerHand().addAll(List.of(new Card(13, 0), new Card(12, 1)));
        bj.getDealerHand().clear();
        bj.getDealerHand().addAll(List.of(new Card(10, 2), new Card(7, 3)));
        // Empties the pool and refills it to exactly 150, below the 200 the win would pay.
        c.bank(vault).removeFromPool(c.bank(vault).getPoolBalance());
        c.bank(vault).addToPool(150);
        long before = c.host.balance("RtCapper");

        BlackjackBlock.handleAction(c.host.player("RtCapper"), c.host.world(), table, 2, 0);
        assertEquals(before + 150, c.host.balance("RtCapper"), "20 against 17 wins 200 but the pool holds 150");
        assertEquals(0, c.bank(vault).getPoolBalance());
        assertEquals(150, bj.getLastPayout());
        // The newest history entry records the real bet of 100 and the capped payout of 150, not
        // 200.
        SpinHistory.Entry last = bj.getSpinHistory().getEntries().get(0);
        assertEquals(List.of(100L, 150L), List.of(last.bet(), last.payout()));
    }
}
