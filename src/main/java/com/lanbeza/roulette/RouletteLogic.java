/*
 * Static roulette rules for a single-zero wheel of 37 pockets. spinWheel draws a uniform pocket,
 * clampBet and clampMultiplier keep configured values in range, and resolvePayout decides whether
 * a bet won and multiplies the stake by the matching entry of a four-slot multiplier array. Red
 * membership comes from a lookup table that the static initializer fills once.
 */
package com.lanbeza.roulette;

import java.util.Random;

public final class RouletteLogic {

    private RouletteLogic() {
    }

    public static final int POCKETS = 37;

    public static final long MIN_BET = 5L;
    public static final long MAX_BET = 5_000L;
    public static final long BET_STEP = 5L;

    /**
     * Slot order is straight, red/black, odd/even, green, and resolvePayout reads the array by
     * this layout.
     */
    public static final int[] DEFAULT_MULTIPLIERS = {35, 2, 2, 35};
    public static final int MIN_MULTIPLIER = 1;
    public static final int MAX_MULTIPLIER = 100;

    public enum BetType {
        STRAIGHT,
        RED,
        BLACK,
        ODD,
        EVEN,
        GREEN
    }

    public static boolean isRed(int number) {
        // The number must be 0..36, because anything else indexes past the table and throws.
        return number != 0 && IS_RED[number];
    }

    public static boolean isBlack(int number) {
        return number != 0 && !IS_RED[number];
    }

    private static final boolean[] IS_RED = new boolean[POCKETS];

    static {
        int[] reds = {
                1, 3, 5, 7, 9, 12, 14, 16, 18,
                19, 21, 23, 25, 27, 30, 32, 34, 36
        };
        for (int red : reds) {
            IS_RED[red] = true;
        }
    }

    private static final Random RANDOM = new Random();

    public static int spinWheel() {
        return RANDOM.nextInt(POCKETS);
    }

    public static int clampMultiplier(int value) {
        return Math.max(MIN_MULTIPLIER, Math.min(MAX_MULTIPLIER, value));
    }

    public static long clampBet(long requested) {
        long clamped = Math.max(MIN_BET, Math.min(MAX_BET, requested));
        // Clamps first, then rounds down to a multiple of BET_STEP, so 1234 becomes 1230 and 2
        // becomes 5.
        return (clamped / BET_STEP) * BET_STEP;
    }

    public static long resolvePayout(BetType type, int chosenNumber, int winningNumber,
                                     long bet, int[] multipliers) {
        boolean won = switch (type) {
            case STRAIGHT -> chosenNumber == winningNumber;
            case RED -> isRed(winningNumber);
            case BLACK -> isBlack(winningNumber);
            // Zero counts as neither odd nor even, so both bets lose on it.
            case ODD -> winningNumber != 0 && winningNumber % 2 == 1;
            case EVEN -> winningNumber != 0 && winningNumber % 2 == 0;
            case GREEN -> winningNumber == 0;
        };
        if (!won) return 0;
        int multiplier = switch (type) {
            case STRAIGHT -> multipliers[0];
            case RED, BLACK -> multipliers[1];
            case ODD, EVEN -> multipliers[2];
            case GREEN -> multipliers[3];
        };
        // With the default multipliers, a winning red bet of 10 returns 20.
        return bet * multiplier;
    }
}
