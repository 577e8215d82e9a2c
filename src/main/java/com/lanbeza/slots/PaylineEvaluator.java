/*
 * Scores a 5x5 symbol grid, indexed as grid[reel][row], against five fixed paylines. Each line
 * counts how many consecutive reels from the left match the symbol on reel 0. A run of three or
 * more pays that symbol's multiplier times the per-line bet, and the wins and their sum are
 * returned with the grid.
 */
package com.lanbeza.slots;

import java.util.ArrayList;
import java.util.List;

public final class PaylineEvaluator {

    private PaylineEvaluator() {
    }

    public static final int REELS = 5;
    public static final int ROWS = 5;

    /**
     * Each row gives the row index the line passes through on each reel, so the fourth row is a
     * diagonal from top-left to bottom-right.
     */
    public static final int[][] PAYLINES = {
            {2, 2, 2, 2, 2},
            {0, 0, 0, 0, 0},
            {4, 4, 4, 4, 4},
            {0, 1, 2, 3, 4},
            {4, 3, 2, 1, 0}
    };

    public record LineWin(int lineIndex, Symbol symbol, int count, long payout) {
    }

    public record SpinOutcome(Symbol[][] grid, List<LineWin> wins, long totalPayout) {
    }

    public static SpinOutcome evaluate(Symbol[][] grid, long betPerLine) {
        List<LineWin> wins = new ArrayList<>();
        long total = 0;
        for (int lineIndex = 0; lineIndex < PAYLINES.length; lineIndex++) {
            int[] payline = PAYLINES[lineIndex];
            Symbol first = grid[0][payline[0]];
            int count = 1;
            for (int reel = 1; reel < REELS; reel++) {
                if (grid[reel][payline[reel]] != first) break;
                count++;
            }
            // Only a contiguous run from reel 0 counts, so a mismatch on reel 2 leaves a count of
            // 2 and the line pays nothing.
            if (count < 3) continue;
            long payout = first.payoutFor(count) * betPerLine;
            wins.add(new LineWin(lineIndex, first, count, payout));
            total += payout;
        }
        return new SpinOutcome(grid, wins, total);
    }
}
