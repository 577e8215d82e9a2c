package com.lanbeza;

import static com.lanbeza.roulette.RouletteLogic.BetType.BLACK;
import static com.lanbeza.roulette.RouletteLogic.BetType.EVEN;
import static com.lanbeza.roulette.RouletteLogic.BetType.GREEN;
import static com.lanbeza.roulette.RouletteLogic.BetType.ODD;
import static com.lanbeza.roulette.RouletteLogic.BetType.RED;
import static com.lanbeza.roulette.RouletteLogic.BetType.STRAIGHT;
import static com.lanbeza.roulette.RouletteLogic.resolvePayout;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.lanbeza.roulette.RouletteLogic;

import java.util.Set;

import org.junit.jupiter.api.Test;

class RouletteLogicTest {
    /** Distinct per slot, so a bet type reading the wrong slot shows. */
    static final int[] MULT = {31, 2, 3, 17};

    @Test
    void theWheelHasTheEuropeanRedsAndAGreenZero() {
        Set<Integer> reds = Set.of(1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36);
        for (int n = 1; n <= 36; n++) {
            assertEquals(reds.contains(n), RouletteLogic.isRed(n), "red " + n);
            assertEquals(!reds.contains(n), RouletteLogic.isBlack(n), "black " + n);
        }
        assertFalse(RouletteLogic.isRed(0));
        assertFalse(RouletteLogic.isBlack(0));
    }

    @Test
    void eachBetTypeWinsWithItsOwnMultiplier() {
        assertEquals(310, resolvePayout(STRAIGHT, 17, 17, 10, MULT));
        assertEquals(20, resolvePayout(RED, 0, 3, 10, MULT));
        assertEquals(20, resolvePayout(BLACK, 0, 2, 10, MULT));
        assertEquals(30, resolvePayout(ODD, 0, 35, 10, MULT));
        assertEquals(30, resolvePayout(EVEN, 0, 36, 10, MULT));
        assertEquals(170, resolvePayout(GREEN, 5, 0, 10, MULT));
    }

    @Test
    void eachBetTypeLosesOffItsNumbers() {
        assertEquals(0, resolvePayout(STRAIGHT, 17, 18, 10, MULT));
        assertEquals(0, resolvePayout(RED, 0, 2, 10, MULT));
        assertEquals(0, resolvePayout(BLACK, 0, 3, 10, MULT));
        assertEquals(0, resolvePayout(ODD, 0, 4, 10, MULT));
        assertEquals(0, resolvePayout(EVEN, 0, 5, 10, MULT));
        assertEquals(0, resolvePayout(GREEN, 0, 1, 10, MULT));
    }

    @Test
    void zeroLosesEveryOutsideBet() {
        for (RouletteLogic.BetType type : new RouletteLogic.BetType[] {RED, BLACK, ODD, EVEN}) {
            assertEquals(0, resolvePayout(type, 1, 0, 10, MULT), type + " on zero");
        }
    }
}
