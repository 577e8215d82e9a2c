package com.lanbeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbeza.slots.PaylineEvaluator;
import com.lanbeza.slots.PaylineEvaluator.LineWin;
import com.lanbeza.slots.PaylineEvaluator.SpinOutcome;
import com.lanbeza.slots.Symbol;

import java.util.List;

import org.junit.jupiter.api.Test;

class PaylineEvaluatorTest {
    /** Reel r shows Symbol.VALUES[r] on every row (ORB on none), so no line starts a run. */
    static Symbol[][] grid() {
        Symbol[][] g = new Symbol[5][5];
        for (int reel = 0; reel < 5; reel++) for (int row = 0; row < 5; row++) g[reel][row] = Symbol.VALUES[reel];
        return g;
    }

    @Test
    void runsOfThreeToFiveFromReelZeroPayPerLine() {
        Symbol[][] g = grid();
        for (int reel = 0; reel < 5; reel++) g[reel][2] = Symbol.ORB;
        for (int reel = 0; reel < 4; reel++) g[reel][0] = Symbol.FLAME;
        SpinOutcome out = PaylineEvaluator.evaluate(g, 3);
        assertEquals(List.of(new LineWin(0, Symbol.ORB, 5, 300), new LineWin(1, Symbol.FLAME, 4, 12)), out.wins());
        assertEquals(312, out.totalPayout());

        g = grid();
        g[1][3] = Symbol.LEAF;
        g[2][2] = Symbol.LEAF;
        out = PaylineEvaluator.evaluate(g, 3);
        assertEquals(List.of(new LineWin(4, Symbol.LEAF, 3, 3)), out.wins(), "the rising diagonal reads row 4 on reel 0 up to row 0 on reel 4");
    }

    @Test
    void shortRunsAndRunsNotFromReelZeroPayNothing() {
        Symbol[][] g = grid();
        for (int reel : new int[] {0, 1, 3, 4}) g[reel][2] = Symbol.ORB;
        SpinOutcome out = PaylineEvaluator.evaluate(g, 3);
        assertTrue(out.wins().isEmpty(), "four ORBs broken after reel 1 are a run of two");
        assertEquals(0, out.totalPayout());

        g = grid();
        for (int reel = 1; reel < 5; reel++) g[reel][2] = Symbol.ORB;
        assertTrue(PaylineEvaluator.evaluate(g, 3).wins().isEmpty(), "four ORBs from reel 1 are no run");

        assertEquals(0, Symbol.ORB.payoutFor(2));
    }
}
