/*
 * Pins the blackjack rules in BlackjackLogic with hand-built card lists: ace values, naturals, the
 * dealer's hit rule and the payout for each outcome. Going by the assertions, resolvePayout
 * returns the total handed back to the player: 0 for a loss, the bet for a push and twice the bet
 * for an ordinary win.
 */
package com.lanbeza;

import static com.lanbeza.blackjack.BlackjackLogic.dealerShouldHit;
import static com.lanbeza.blackjack.BlackjackLogic.handValue;
import static com.lanbeza.blackjack.BlackjackLogic.isBlackjack;
import static com.lanbeza.blackjack.BlackjackLogic.isBust;
import static com.lanbeza.blackjack.BlackjackLogic.resolvePayout;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbeza.blackjack.BlackjackLogic.Card;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BlackjackLogicTest {
    /** A hand of the given ranks (1 = ace, 11-13 = J, Q, K), suits cycling. */
    static List<Card> hand(int... ranks) {
        List<Card> cards = new ArrayList<>();
        // Suits cycle through 0 to 3, so a hand of five or more cards repeats a suit.
        for (int i = 0; i < ranks.length; i++) cards.add(new Card(ranks[i], i % 4));
        return cards;
    }

    @Test
    void acesCountElevenUntilTheHandWouldBust() {
        assertEquals(21, handValue(hand(1, 13)), "ace and king: the ace stays at 11");
        // A, A, 9 counts as 11 + 1 + 9 = 21.
        assertEquals(21, handValue(hand(1, 1, 9)), "A, A, 9: one ace drops to 1, the other stays at 11");
        // Face cards count 10 each, so K, Q, A, 5 is 10 + 10 + 1 + 5 = 26 even with the ace at 1.
        assertEquals(26, handValue(hand(13, 12, 1, 5)), "every ace already at 1 and still over 21");
        assertTrue(isBust(hand(13, 12, 1, 5)));
        assertFalse(isBust(hand(1, 1, 9)));
    }

    @Test
    void onlyATwoCardTwentyOneIsANatural() {
        assertTrue(isBlackjack(hand(1, 12)));
        assertFalse(isBlackjack(hand(7, 7, 7)), "a 21 reached by hitting is an ordinary total");
    }

    @Test
    void dealerHitsUnderSeventeenAndStandsOnSoftSeventeen() {
        assertTrue(dealerShouldHit(hand(10, 6)));
        assertFalse(dealerShouldHit(hand(1, 6)), "A + 6 is a soft 17");
    }

    @Test
    void payoutsFollowEachOutcome() {
        List<Card> natural = hand(1, 13);
        List<Card> twentyOneByHits = hand(7, 7, 7);
        // The player's bust at 25 is checked before the dealer's bust at 25, so it pays 0.
        assertEquals(0, resolvePayout(hand(10, 10, 5), hand(10, 6, 9), 100, 25), "a busted player loses even when the dealer busts");
        assertEquals(100, resolvePayout(natural, hand(1, 12), 100, 25), "two naturals push");
        // 5 * 25 / 10 = 125 / 10, which integer division takes to 12.
        assertEquals(12, resolvePayout(natural, twentyOneByHits, 5, 25), "a natural pays bet * tenths / 10, truncated, and beats a multi-card 21");
        assertEquals(0, resolvePayout(twentyOneByHits, natural, 100, 25), "a dealer natural beats a multi-card 21");
        // The dealer's 10, 6, 8 makes 24, a bust, so the player's 12 wins 200.
        assertEquals(200, resolvePayout(hand(10, 2), hand(10, 6, 8), 100, 25), "dealer bust pays double");
        assertEquals(200, resolvePayout(hand(10, 9), hand(10, 8), 100, 25));
        assertEquals(100, resolvePayout(hand(10, 8), hand(9, 9), 100, 25), "equal totals push");
        assertEquals(0, resolvePayout(hand(10, 7), hand(10, 8), 100, 25));
    }
}
