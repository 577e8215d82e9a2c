/*
 * Checks the clamping rules shared by the casino games. Bets are kept between 5 and 5000 and
 * rounded down to steps of 5, and each multiplier or weight stays in its own range. Machine block
 * entities clamp their odds arrays entry by entry, dropping extra entries and filling short arrays
 * with defaults.
 */
package com.lanbeza;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanbeza.blackjack.BlackjackLogic;
import com.lanbeza.block.RouletteBlockEntity;
import com.lanbeza.block.SlotMachineBlockEntity;
import com.lanbeza.dice.DiceLogic;
import com.lanbeza.registry.ModBlocks;
import com.lanbeza.roulette.RouletteLogic;
import com.lanbeza.slots.SlotMachineLogic;

import java.util.Map;
import java.util.function.IntUnaryOperator;
import java.util.function.LongUnaryOperator;

import org.junit.jupiter.api.Test;

class ClampTest {
    @Test
    void everyGameClampsBetsToFiveToFiveThousandInStepsOfFive() {
        // Method references adapt each game's static clampBet to one interface, so the same three
        // cases run for all four games.
        Map<String, LongUnaryOperator> clamps = Map.of("blackjack", BlackjackLogic::clampBet,
                "roulette", RouletteLogic::clampBet, "dice", DiceLogic::clampBet, "slots", SlotMachineLogic::clampBet);
        clamps.forEach((game, clamp) -> {
            assertEquals(5, clamp.applyAsLong(2), game + " below the minimum");
            assertEquals(5000, clamp.applyAsLong(9999), game + " above the maximum");
            // 123 lies inside the range and rounds down to 120, the nearest lower multiple of 5.
            assertEquals(120, clamp.applyAsLong(123), game + " rounds down to the step");
        });
    }

    @Test
    void multipliersAndWeightsStayInTheirRanges() {
        // Blackjack's multiplier is in tenths, so its bounds of 10 and 40 mean 1.0x and 4.0x.
        Map<String, int[]> bounds = Map.of("blackjack tenths", new int[] {10, 40}, "roulette", new int[] {1, 100},
                "dice", new int[] {1, 30}, "slot weight", new int[] {1, 60});
        Map<String, IntUnaryOperator> clamps = Map.of("blackjack tenths", BlackjackLogic::clampBjMultiplier,
                "roulette", RouletteLogic::clampMultiplier, "dice", DiceLogic::clampMultiplier,
                "slot weight", SlotMachineLogic::clampWeight);
        clamps.forEach((what, clamp) -> {
            int min = bounds.get(what)[0], max = bounds.get(what)[1];
            assertEquals(min, clamp.applyAsInt(min - 1), what + " below");
            assertEquals(max, clamp.applyAsInt(max + 1), what + " above");
            // min + 1 lies inside every range here, so it must come back unchanged.
            assertEquals(min + 1, clamp.applyAsInt(min + 1), what + " within");
        });
    }

    @Test
    void machinesFillMissingOddsWithDefaultsAndClampTheRest() {
        new Casino();
        RouletteBlockEntity wheel = new RouletteBlockEntity(Casino.pos(0, 0, 0), ModBlocks.ROULETTE.method_9564());
        wheel.setMultipliers(new int[] {0, 500});
        // The two given entries are clamped to 1 and 100, and the two missing positions take their
        // defaults, 2 and 35.
        assertArrayEquals(new int[] {1, 100, 2, 35}, wheel.getMultipliers());
        SlotMachineBlockEntity slots = new SlotMachineBlockEntity(Casino.pos(0, 0, 0), ModBlocks.SLOT_MACHINE.method_9564());
        slots.setWeights(new int[] {0, 99, 7, 7, 7, 7, 7});
        // Six weights are kept: 0 rises to 1, 99 falls to 60, and the seventh entry is dropped.
        assertArrayEquals(new int[] {1, 60, 7, 7, 7, 7}, slots.getWeights(), "extra entries dropped");
        slots.setWeights(new int[] {3});
        // A one-entry array keeps its 3 and fills the other five positions from the default
        // weights.
        assertArrayEquals(new int[] {3, 22, 20, 16, 10, 5}, slots.getWeights(), "missing entries take the defaults");
    }
}
