package com.lanbeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbeza.block.SpinHistory;
import com.lanbeza.block.TallGamblingBlock;
import com.lanbeza.registry.ModBlocks;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2741;
import net.minecraft.class_2756;

import org.junit.jupiter.api.Test;

class TallBlockTest {
    @Test
    void placingMakesTwoHalvesAndBreakingEitherRemovesBothAndUnlists() {
        Casino c = new Casino();
        c.host.join("Tally", false);
        class_2338 lower = Casino.pos(10, 64, 0);
        class_2338 upper = Casino.pos(10, 65, 0);
        c.linked("Tally", "lanbeza:roulette", Casino.pos(8, 64, 0), lower);
        assertEquals(class_2756.field_12607, c.host.world().method_8320(lower).method_11654(class_2741.field_12533));
        assertEquals(class_2756.field_12609, c.host.world().method_8320(upper).method_11654(class_2741.field_12533));
        assertEquals(lower, TallGamblingBlock.lowerPos(c.host.world().method_8320(upper), upper));
        assertNull(c.host.world().method_8321(upper));

        c.host.use("Tally", upper);
        assertTrue(c.host.screen("Tally") != null, "clicking the upper half opens the lower half's machine");
        c.host.close("Tally");

        c.host.give("Tally", "lanbeza:listing");
        c.host.use("Tally");
        assertTrue(c.host.buttons("Tally").stream().anyMatch(b -> b.method_25369().getString().contains("10, 64, 0")));

        c.host.breakBlock(upper);
        assertTrue(c.host.world().method_8320(lower).isAir());
        assertTrue(c.host.world().method_8320(upper).isAir());
        assertNull(c.host.world().method_8321(lower));
        c.host.use("Tally");
        assertFalse(c.host.buttons("Tally").stream().anyMatch(b -> b.method_25369().getString().contains("10, 64, 0")));
        assertFalse(c.host.world().method_8320(Casino.pos(8, 65, 0)).isAir(), "the bank stands");
        assertTrue(c.host.world().method_8320(Casino.pos(8, 65, 0)).method_27852(ModBlocks.BANK));
    }

    @Test
    void aMachineUnderAnotherBlockIsNotPlaced() {
        Casino c = new Casino();
        c.host.join("Stacky", false);
        class_2338 bank = Casino.pos(12, 65, 0);
        c.place("Stacky", "lanbeza:bank", bank);
        class_2586 entity = c.host.world().method_8321(bank);
        c.place("Stacky", "lanbeza:slot_machine", Casino.pos(12, 64, 0));
        assertTrue(c.host.world().method_8320(Casino.pos(12, 64, 0)).isAir());
        assertEquals(class_2756.field_12607, c.host.world().method_8320(bank).method_11654(class_2741.field_12533));
        assertSame(entity, c.host.world().method_8321(bank));
    }

    @Test
    void historyKeepsTheLatestPlaysNewestFirstThroughNbt() {
        SpinHistory history = new SpinHistory();
        for (int i = 1; i <= 12; i++) {
            history.record("p" + i, i, i % 2 == 0 ? i * 2 : 0);
        }
        class_2487 nbt = new class_2487();
        history.writeNbt(nbt, "history");
        SpinHistory loaded = new SpinHistory();
        loaded.readNbt(nbt, "history");

        List<SpinHistory.Entry> entries = loaded.getEntries();
        assertEquals(history.getEntries(), entries);
        assertEquals("p12", entries.get(0).playerName());
        assertTrue(entries.get(0).win());
        assertFalse(entries.get(1).win());
        assertTrue(entries.size() < 12, "bounded");
    }
}
