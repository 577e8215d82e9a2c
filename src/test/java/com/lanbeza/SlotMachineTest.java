package com.lanbeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbeza.block.BankBlockEntity;
import com.lanbeza.client.SlotMachineScreen;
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
        BankBlockEntity pool = (BankBlockEntity) c.host.world().method_8321(bank);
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
    void unlinkedMachineAnswersWithAMessage() {
        Casino c = new Casino();
        c.host.join("Loner", false);
        c.place("Loner", "lanbeza:slot_machine", Casino.pos(24, 64, 0));
        c.host.take();
        c.host.use("Loner", Casino.pos(24, 65, 0));
        assertTrue(c.sees("Loner: [action bar] " + Casino.label("message.lanbeza.machine_unlinked")));
    }
}
