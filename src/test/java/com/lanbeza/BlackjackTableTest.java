/*
 * Checks that a blackjack table held by one player is freed once that player's round is over and
 * their screen is closed. The first player deals and stands if a stand button is shown. A second
 * player is then refused with table_occupied. After the first player opens and closes the
 * multiplier editor, the second gets the blackjack screen and, by dealing, becomes the active
 * player.
 */
package com.lanbeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbeza.block.BlackjackBlockEntity;
import com.lanbeza.client.BlackjackScreen;
import com.lanbeza.client.MultiplierEditorScreen;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class BlackjackTableTest {
    @Test
    void aClosedFinishedTableIsFreeForTheNextPlayer() {
        Casino c = new Casino();
        c.host.join("Dealt", false);
        c.host.join("Waiter", false);
        class_2338 table = Casino.pos(40, 64, 0);
        c.linked("Dealt", "lanbeza:blackjack", Casino.pos(38, 64, 0), table);
        c.host.money("Dealt", 1_000);
        c.host.money("Waiter", 1_000);

        c.host.use("Dealt", table);
        c.host.click("Dealt", Casino.label("gui.lanbeza.deal"));
        if (c.host.buttons("Dealt").stream().anyMatch(b -> b.method_25369().getString().equals(Casino.label("gui.lanbeza.stand")))) {
            c.host.click("Dealt", Casino.label("gui.lanbeza.stand"));
        }
        c.host.take();
        c.host.use("Waiter", table);
        assertTrue(c.told("Waiter", "table_occupied"));

        c.host.click("Dealt", Casino.label("gui.lanbeza.paytable_button"));
        assertTrue(c.host.screen("Dealt") instanceof MultiplierEditorScreen);
        c.host.close("Dealt");
        c.host.use("Waiter", table);
        assertTrue(c.host.screen("Waiter") instanceof BlackjackScreen);
        c.host.click("Waiter", Casino.label("gui.lanbeza.deal"));
        BlackjackBlockEntity entity = (BlackjackBlockEntity) c.host.world().method_8321(table);
        assertEquals(c.host.player("Waiter").method_5667(), entity.getActivePlayer());
    }
}
