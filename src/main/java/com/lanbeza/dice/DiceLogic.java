package com.lanbeza.dice;

import java.util.Random;

/**
 * Pure logic for the dice game. No world or UI access, so it is unit-testable.
 *
 * A player wagers a single bet and bets on 1-6; if the die lands on that face
 * the payout is {@code bet * multiplier}, otherwise it is {@code 0}. The die
 * roll uses {@link Random#nextInt(int)}, which is uniform with no modulo bias.
 */
public final class DiceLogic {
	private DiceLogic() {}

	public static final int FACES = 6;

	public static final long MIN_BET = 5L;
	/** Hard ceiling on a single bet. */
	public static final long MAX_BET = 5_000L;
	/** Bets are whole coins, in multiples of this step. */
	public static final long BET_STEP = 5L;

	/** Default payout multiplier for a correct pick. */
	public static final int DEFAULT_MULTIPLIER = 5;
	public static final int MIN_MULTIPLIER = 1;
	/** Upper bound for the payout multiplier. */
	public static final int MAX_MULTIPLIER = 30;

	private static final Random RANDOM = new Random();

	/** Rolls the die: 1-6, uniform. */
	public static int rollDie() {
		// nextInt(6) yields 0-5, so adding 1 gives faces 1-6.
		return 1 + RANDOM.nextInt(FACES);
	}

	public static long clampBet(long requested) {
		long clamped = Math.max(MIN_BET, Math.min(MAX_BET, requested));
		// Rounds down to a multiple of BET_STEP after clamping. This never drops below MIN_BET,
		// because MIN_BET is itself a multiple of the step. E.g. 4_999 -> 4_995, 3 -> 5, 9_000 ->
		// 5_000.
		return (clamped / BET_STEP) * BET_STEP;
	}

	public static int clampMultiplier(int value) {
		return Math.max(MIN_MULTIPLIER, Math.min(MAX_MULTIPLIER, value));
	}

	/**
	 * Resolves a round.
	 *
	 * @param guess      the face the player bet on (1-6)
	 * @param roll       the rolled face (1-6)
	 * @param bet        the wager
	 * @param multiplier payout multiplier for a correct pick
	 * @return the payout (0 if missed)
	 */
	public static long resolvePayout(int guess, int roll, long bet, int multiplier) {
		// Nothing is clamped here. With clamped inputs the largest payout is 5_000 * 30 = 150_000,
		// far below the long range.
		return guess == roll ? bet * multiplier : 0L;
	}
}
