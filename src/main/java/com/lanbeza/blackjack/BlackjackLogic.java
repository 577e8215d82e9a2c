package com.lanbeza.blackjack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pure Blackjack rules: deck building, hand valuation, and payout resolution.
 * Each deck is a full 52-card deck. A player Blackjack pays the table's multiplier
 * (in tenths) times the bet.
 */
public final class BlackjackLogic {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private BlackjackLogic() {
    }

    /** Minimum and maximum allowed bet per hand. */
    public static final long MIN_BET = 5;
    public static final long MAX_BET = 5000;
    public static final long BET_STEP = 5;

    /**
     * Default Blackjack multiplier in tenths (25 = 2.5x).
     */
    public static final int DEFAULT_BLACKJACK_MULTIPLIER_TENTHS = 25;
    public static final int MIN_BJ_MULTIPLIER_TENTHS = 10;
    public static final int MAX_BJ_MULTIPLIER_TENTHS = 40;

    /**
     * A single playing card. {@code rank} is 1 (Ace) through 13 (King); {@code suit}
     * is 0 spades, 1 hearts, 2 diamonds, 3 clubs.
     */
    public record Card(int rank, int suit) {

        public int baseValue() {
            if (rank == 1) {
                return 11; // ace starts soft; demoted to 1 in handValue when busting
            }
            return Math.min(rank, 10); // J, Q, K are 10
        }

        public String rankLabel() {
            return switch (rank) {
                case 1 -> "A";
                case 11 -> "J";
                case 12 -> "Q";
                case 13 -> "K";
                default -> String.valueOf(rank);
            };
        }

        public String suitSymbol() {
            return switch (suit) {
                case 0 -> "♠";
                case 1 -> "♥";
                case 2 -> "♦";
                default -> "♣";
            };
        }

        public boolean isRedSuit() {
            return suit == 1 || suit == 2;
        }
    }

    /** Builds a fresh, shuffled single 52-card deck. */
    public static List<Card> freshShuffledDeck() {
        List<Card> deck = new ArrayList<>(52);
        for (int suit = 0; suit < 4; suit++) {
            for (int rank = 1; rank <= 13; rank++) {
                deck.add(new Card(rank, suit));
            }
        }
        // Each call returns a new list, so a hand's deck is not shared with other tables.
        Collections.shuffle(deck);
        return deck;
    }

    /** Best Blackjack value of {@code hand} — aces count 11, demoted to 1 to avoid busting. */
    public static int handValue(List<Card> hand) {
        int total = 0;
        int aces = 0;
        for (Card c : hand) {
            total += c.baseValue();
            if (c.rank() == 1) {
                aces++;
            }
        }
        // Each pass turns one ace from 11 into 1, and only while the hand is over 21. For example,
        // A, A, 9 counts 31, drops to 21 after one pass, and the second ace stays at 11.
        while (total > 21 && aces > 0) {
            total -= 10;
            aces--;
        }
        return total;
    }

    public static boolean isBust(List<Card> hand) {
        return handValue(hand) > 21;
    }

    public static boolean isBlackjack(List<Card> hand) {
        // Only a two-card 21 counts. A 21 reached by hitting is scored as an ordinary total.
        return hand.size() == 2 && handValue(hand) == 21;
    }

    /** Dealer stands on soft 17 — i.e. hits on anything under 17. */
    public static boolean dealerShouldHit(List<Card> dealerHand) {
        // An ace still counted as 11 makes A+6 worth 17, so the dealer stands on soft 17.
        return handValue(dealerHand) < 17;
    }

    /**
     * Total integer chips to return to the player for a completed hand.
     * Returns {@code 0} on a loss, {@code bet} on a push, {@code bet * 2} on a normal win,
     * and {@code bet * blackjackMultiplierTenths / 10} on a player Blackjack.
     */
    public static long resolvePayout(List<Card> playerHand, List<Card> dealerHand, long bet, int blackjackMultiplierTenths) {
        // Checked first, so a busted player loses even when the dealer also busts.
        if (isBust(playerHand)) {
            return 0; // player busts out and loses the bet
        }
        boolean playerBJ = isBlackjack(playerHand);
        boolean dealerBJ = isBlackjack(dealerHand);

        if (playerBJ && dealerBJ) {
            return bet; // push — both Blackjack, bet returned
        }
        // Comes before the dealer-bust and total checks, so a natural beats a dealer's multi-card
        // 21.
        if (playerBJ) {
            // Total returned, stake included, truncated by integer division. A bet of 100 at 25
            // tenths returns 250, and a bet of 5 returns 12.
            return (bet * blackjackMultiplierTenths) / 10; // Blackjack pays the multiplier (in tenths) times the bet
        }
        if (dealerBJ) {
            return 0; // dealer Blackjack — player loses
        }
        if (isBust(dealerHand)) {
            return bet * 2; // dealer busts — normal win
        }

        int playerValue = handValue(playerHand);
        int dealerValue = handValue(dealerHand);
        if (playerValue > dealerValue) {
            return bet * 2; // higher total than dealer — win
        }
        if (playerValue == dealerValue) {
            return bet; // tie — push, bet returned
        }
        return 0; // dealer higher total — loss
    }

    /** Clamps {@code requested} to {@link #MIN_BET}/{@link #MAX_BET}, rounded down to a {@link #BET_STEP} step. */
    public static long clampBet(long requested) {
        long clamped = Math.max(MIN_BET, Math.min(MAX_BET, requested));
        // MIN_BET and MAX_BET are multiples of BET_STEP, so rounding down stays in range. 123
        // becomes 120, 2 becomes 5, and 9999 becomes 5000.
        return (clamped / BET_STEP) * BET_STEP;
    }

    /** Clamps a Blackjack multiplier to {@link #MIN_BJ_MULTIPLIER_TENTHS}..{@link #MAX_BJ_MULTIPLIER_TENTHS}. */
    public static int clampBjMultiplier(int tenths) {
        // 5 becomes 10, 30 is kept, and 60 becomes 40.
        return Math.max(MIN_BJ_MULTIPLIER_TENTHS, Math.min(MAX_BJ_MULTIPLIER_TENTHS, tenths));
    }
}
