/*
 * Defines the six slot symbols, each with a draw weight and payout multipliers for runs of three,
 * four and five. VALUES caches the declaration order that weight arrays and the roller index by.
 */
package com.lanbeza.slots;

public enum Symbol {
    LEAF("leaf", 24, 1, 3, 8),

    DROP("drop", 22, 1, 3, 8),

    FLAME("flame", 20, 2, 4, 10),

    SPARK("spark", 16, 2, 5, 14),

    STAR("star", 10, 4, 10, 25),

    ORB("orb", 5, 10, 25, 100);

    public final String id;
    public final int weight;
    public final int payout3;
    public final int payout4;
    public final int payout5;

    Symbol(String id, int weight, int payout3, int payout4, int payout5) {
        this.id = id;
        this.weight = weight;
        this.payout3 = payout3;
        this.payout4 = payout4;
        this.payout5 = payout5;
    }

    /**
     * Counts outside 3..5 pay 0.
     */
    public int payoutFor(int count) {
        return switch (count) {
            case 3 -> payout3;
            case 4 -> payout4;
            case 5 -> payout5;
            default -> 0;
        };
    }

    /**
     * The default weights add up to 97.
     */
    public static int totalWeight() {
        int total = 0;
        for (Symbol s : VALUES) total += s.weight;
        return total;
    }

    public static int[] defaultWeights() {
        int[] weights = new int[VALUES.length];
        for (int i = 0; i < VALUES.length; i++) weights[i] = VALUES[i].weight;
        return weights;
    }

    public static final Symbol[] VALUES = values();
}
