/*
 * Produces one slot spin. spin splits the total bet evenly across the paylines and fills a fresh
 * grid by drawing every cell independently from a weighted symbol distribution. It then hands the
 * grid to PaylineEvaluator for scoring, while the clamp helpers keep bets and weights within the
 * limits.
 */
package com.lanbeza.slots;

import java.util.Random;

public final class SlotMachineLogic {

    private SlotMachineLogic() {
    }

    public static final long MIN_BET = 5L;
    public static final long MAX_BET = 5_000L;
    public static final long BET_STEP = 5L;

    public static final int MIN_SYMBOL_WEIGHT = 1;
    public static final int MAX_SYMBOL_WEIGHT = 60;

    private static final Random RANDOM = new Random();

    /**
     * Picks a symbol with probability proportional to its weight, taken by index in Symbol.VALUES
     * order, and negative weights count as zero. With the default weights the total is 97, so a
     * roll of 45 passes LEAF's 24 and lands in DROP (cumulative 46). The array needs at least one
     * entry per symbol.
     */
    private static Symbol rollSymbol(int[] weights) {
        int total = 0;
        for (int w : weights) total += Math.max(0, w);
        // An all-zero or all-negative table always yields the first symbol.
        if (total <= 0) return Symbol.VALUES[0];
        int roll = RANDOM.nextInt(total);
        int cumulative = 0;
        for (int i = 0; i < Symbol.VALUES.length; i++) {
            cumulative += Math.max(0, weights[i]);
            if (roll < cumulative) return Symbol.VALUES[i];
        }
        // This is reached only when the weights array has more entries than there are symbols and
        // the roll falls into the extra weight.
        return Symbol.VALUES[Symbol.VALUES.length - 1];
    }

    private static Symbol[][] rollGrid(int[] weights) {
        Symbol[][] grid = new Symbol[PaylineEvaluator.REELS][PaylineEvaluator.ROWS];
        for (int reel = 0; reel < PaylineEvaluator.REELS; reel++) {
            for (int row = 0; row < PaylineEvaluator.ROWS; row++) {
                grid[reel][row] = rollSymbol(weights);
            }
        }
        return grid;
    }

    public static long clampBet(long requested) {
        long clamped = Math.max(MIN_BET, Math.min(MAX_BET, requested));
        return (clamped / BET_STEP) * BET_STEP;
    }

    public static int clampWeight(int requested) {
        return Math.max(MIN_SYMBOL_WEIGHT, Math.min(MAX_SYMBOL_WEIGHT, requested));
    }

    public static PaylineEvaluator.SpinOutcome spin(long totalBet, int[] weights) {
        // Integer division drops the remainder, so a total of 12 gives 2 per line across five
        // lines. A total below 5 still bets 1 per line.
        long betPerLine = Math.max(1, totalBet / PaylineEvaluator.PAYLINES.length);
        Symbol[][] grid = rollGrid(weights);
        return PaylineEvaluator.evaluate(grid, betPerLine);
    }
}
