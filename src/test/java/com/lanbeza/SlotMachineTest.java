package com.lanbeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbeza.block.BankBlockEntity;
import com.lanbeza.block.SlotMachineBlockEntity;
import com.lanbeza.client.SlotMachineScreen;
import com.lanbeza.client.SlotOddsScreen;
import com.lanbeza.slots.SlotMachineLogic;

import net.minecraft.class_2338;
import net.minecraft.class_2561;

import org.junit.jupiter.api.Test;

class SlotMachineTest {
    @Test
    void spinMovesTheStakeIntoThePoolAndPaysTheReplyTotal() throws InterruptedException {
        Casino c = new Casino();
        c.host.join("Slotty", false);
        class_2338 bank = Casino.pos(20, 64, 0);
        class_2338 machine = Casino.pos(22, 64, 0);
        c.linked("Slotty", "lanbeza:slot_machine", bank, machine);
        c.host.money("Slotty", 10_000);
        BankBlockEntity pool = c.bank(bank);
        pool.addToPool(1_000_000);

        c.host.use("Slotty", machine);
        assertTrue(c.host.screen("Slotty") instanceof SlotMachineScreen);
        c.host.click("Slotty", Casino.label("gui.lanbeza.spin"));
        long bet = SlotMachineLogic.MIN_BET;
        long gained = c.host.balance("Slotty") - (10_000 - bet);
        assertEquals(1_000_000 + bet - gained, pool.getPoolBalance());

        Thread.sleep(700);
        String shown = c.text("Slotty");
        String outcome = gained > 0 ? class_2561.method_43469("message.lanbeza.you_won", gained).getString()
                : Casino.label("message.lanbeza.you_lost");
        assertTrue(shown.contains(outcome), shown);
        assertTrue(shown.contains(class_2561.method_43469("gui.lanbeza.economy_balance", c.host.balance("Slotty")).getString()));
    }

    @Test
    void oddsEditorSavesForTheOwnerAndOthersSeeThePaytable() {
        Casino c = new Casino();
        c.host.join("Oddy", false);
        c.host.join("Punter", false);
        class_2338 machine = Casino.pos(26, 64, 0);
        c.linked("Oddy", "lanbeza:slot_machine", Casino.pos(28, 64, 0), machine);
        SlotMachineBlockEntity entity = (SlotMachineBlockEntity) c.host.world().method_8321(machine);
        int first = entity.getWeights()[0];

        c.host.use("Oddy", machine);
        c.host.click("Oddy", Casino.label("gui.lanbeza.odds_button"));
        assertFalse(c.text("Oddy").contains("lanbeza."), "every text is translated");
        assertTrue(c.host.take().stream().noneMatch(line -> line.contains("missing texture")), "all six symbols are drawn");
        c.host.click("Oddy", "+");
        c.host.click("Oddy", Casino.label("gui.lanbeza.save"));
        assertTrue(c.text("Oddy").contains(Casino.label("message.lanbeza.odds_saved")));
        assertEquals(first + 1, entity.getWeights()[0]);

        c.host.use("Punter", machine);
        c.host.click("Punter", Casino.label("gui.lanbeza.paytable_button"));
        assertTrue(c.host.screen("Punter") instanceof SlotOddsScreen);
        assertTrue(c.host.buttons("Punter").isEmpty(), "the paytable has no editor");
    }

    @Test
    void unlinkedMachineAnswersWithAMessage() {
        Casino c = new Casino();
        c.host.join("Loner", false);
        c.place("Loner", "lanbeza:slot_machine", Casino.pos(24, 64, 0));
        c.host.take();
        c.host.use("Loner", Casino.pos(24, 65, 0));
        assertTrue(c.told("Loner", "machine_unlinked"));
    }
}
