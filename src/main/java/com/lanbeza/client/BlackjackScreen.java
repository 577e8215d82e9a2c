/*
 * Client panel for one blackjack machine. It keeps a local copy of the round (phase, card codes,
 * bet and payout) that only applyUpdate changes, draws that copy, and turns button clicks into
 * blackjack action packets for the machine position. The stake is chosen locally between minBet
 * and maxBet and travels only with a deal; hit, stand and leave carry 0. Each applyUpdate rebuilds
 * the widgets, because init picks the action buttons from the current phase. Closing or replacing
 * the screen sends the leave action.
 */
package com.lanbeza.client;

import com.lanbeza.blackjack.BlackjackLogic;
import com.lanbeza.network.ModNetworking;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class BlackjackScreen extends class_437 {

    private static final int PANEL_W = 240;
    private static final int PANEL_H = 210;
    private static final int CARD_W = 24;
    private static final int CARD_H = 32;
    private static final int COLOR_PANEL_BG = 0xFF15151F;
    private static final int COLOR_PANEL_BG_LOW = 0xFF0B0B12;
    private static final int COLOR_FRAME_GOLD = 0xFFC9A227;
    private static final int COLOR_FRAME_RED = 0xFFB3121F;
    private static final int COLOR_TEXT_GOLD = 0xFFDFB93F;
    private static final int COLOR_TEXT_DIM = 0xFF9A9AAE;
    private static final int COLOR_CARD_BG = 0xFFF5F0E6;
    private static final int COLOR_CARD_BACK = 0xFF2A2A55;
    private static final int COLOR_RED_SUIT = 0xFFB3121F;
    private static final int COLOR_BLACK_SUIT = 0xFF1B1B22;

    private final class_2338 machinePos;
    private final boolean canEditOdds;

    private long economyBalance;
    private final long minBet;
    private final long maxBet;
    /**
     * The stake for the next deal, kept within minBet..maxBet by adjustBet; currentBet is the one
     * reported for the shown round.
     */
    private long bet;

    // 0 = waiting for a deal, 1 = player's turn, 2 = round finished
    private int phase = 0;
    /**
     * Card codes as decoded by decodeCard; empty until the first update, so drawHand draws nothing
     * and totals stay hidden in phase 0.
     */
    private int[] playerCards = new int[0];
    private int[] dealerCards = new int[0];
    private long currentBet = 0;
    /**
     * -1 until an update reports a payout.
     */
    private long lastPayout = -1;
    private class_2561 statusMessage = class_2561.method_43471("gui.lanbeza.good_luck");

    public BlackjackScreen(class_2338 machinePos, long economyBalance, long minBet, long maxBet, boolean canEditOdds) {
        super(class_2561.method_43471("screen.lanbeza.blackjack"));
        this.machinePos = machinePos;
        this.economyBalance = economyBalance;
        this.minBet = minBet;
        this.maxBet = maxBet;
        this.bet = minBet;
        this.canEditOdds = canEditOdds;
    }

    @Override
    protected void method_25426() {
        int left = (field_22789 - PANEL_W) / 2;
        int top = (field_22790 - PANEL_H) / 2;

        // Removes existing widgets first so a rebuild does not stack duplicate buttons.
        method_37067();

        // Both bet buttons go through adjustBet, so the step can never push the bet outside the
        // limits.
        method_37063(new ThemedButtonWidget(
                left + PANEL_W - 76, top + 18, 16, 16,
                class_2561.method_43470("-"), () -> adjustBet(-BlackjackLogic.BET_STEP)
        ));
        method_37063(new ThemedButtonWidget(
                left + PANEL_W - 34, top + 18, 16, 16,
                class_2561.method_43470("+"), () -> adjustBet(BlackjackLogic.BET_STEP)
        ));

        int actionY = top + PANEL_H - 52;
        // Phases 0 and 2 both offer Deal, so a finished round leads straight into a new one. Phase
        // 1 offers Hit and Stand, and any other value falls to the last branch and also gets Deal.
        if (phase == 0) {
            method_37063(new ThemedButtonWidget(
                    left + PANEL_W / 2 - 55, actionY, 110, 22,
                    class_2561.method_43471("gui.lanbeza.deal"), this::deal
            ));
        } else if (phase == 1) {
            method_37063(new ThemedButtonWidget(
                    left + PANEL_W / 2 - 74, actionY, 70, 22,
                    class_2561.method_43471("gui.lanbeza.hit"), this::hit
            ));
            method_37063(new ThemedButtonWidget(
                    left + PANEL_W / 2 + 4, actionY, 70, 22,
                    class_2561.method_43471("gui.lanbeza.stand"), this::stand
            ));
        } else {
            method_37063(new ThemedButtonWidget(
                    left + PANEL_W / 2 - 55, actionY, 110, 22,
                    class_2561.method_43471("gui.lanbeza.deal"), this::deal
            ));
        }

        int rowY = top + PANEL_H - 24;
        // Odds editors get two 105 px buttons with a 10 px gap (at left+10 and left+125), both
        // calling openOdds. Everyone else gets one full-width paytable button.
        if (canEditOdds) {
            method_37063(new ThemedButtonWidget(
                    left + 10, rowY, 105, 18,
                    class_2561.method_43471("gui.lanbeza.paytable_button"), this::openOdds
            ));
            method_37063(new ThemedButtonWidget(
                    left + 20 + 105, rowY, 105, 18,
                    class_2561.method_43471("gui.lanbeza.odds_button"), this::openOdds
            ));
        } else {
            method_37063(new ThemedButtonWidget(
                    left + 10, rowY, PANEL_W - 20, 18,
                    class_2561.method_43471("gui.lanbeza.paytable_button"), this::openOdds
            ));
        }
    }

    private void openOdds() {
        // Only sends a request; nothing on this screen changes here.
        ClientPlayNetworking.send(new ModNetworking.RequestOddsC2S(machinePos));
    }

    private void adjustBet(long delta) {
        // Clamps to the limits: with minBet 10 and maxBet 500, a bet of 480 plus a delta of 50
        // gives min(500, 530) = 500, and 10 minus 50 gives max(10, -40) = 10.
        this.bet = Math.max(minBet, Math.min(maxBet, bet + delta));
    }

    // action 0 = deal, 1 = hit, 2 = stand, 3 = leave
    private void deal() {
        // Checked against the last balance received. A bet equal to the balance is allowed; a
        // larger one shows a message and sends nothing.
        if (bet > economyBalance) {
            statusMessage = class_2561.method_43471("message.lanbeza.insufficient_economy_funds");
            return;
        }
        ClientPlayNetworking.send(new ModNetworking.BlackjackActionC2S(
                machinePos, 0, bet
        ));
    }

    private void hit() {
        // Hit sends 0 as the amount; only a deal carries the bet.
        ClientPlayNetworking.send(new ModNetworking.BlackjackActionC2S(
                machinePos, 1, 0L));
    }

    private void stand() {
        ClientPlayNetworking.send(new ModNetworking.BlackjackActionC2S(
                machinePos, 2, 0L));
    }

    // Runs whenever the screen is closed or replaced, so the leave is sent either way.
    @Override
    public void method_25432() {
        // Sent even when no round was dealt, since it runs on every close or replace.
        ClientPlayNetworking.send(new ModNetworking.BlackjackActionC2S(
                machinePos, 3, 0L));
    }

    public void applyUpdate(long economyBalance, int phase, int[] playerCards, int[] dealerCards,
                            long bet, long payout, String messageKey) {
        this.economyBalance = economyBalance;
        this.phase = phase;
        this.playerCards = playerCards;
        this.dealerCards = dealerCards;
        this.currentBet = bet;
        this.lastPayout = payout;

        // A non-empty key wins. Otherwise a finished round with payout ≥ 0 compares payout with
        // the bet: with a bet of 100, payout 250 gives you_won(250), 100 gives push and 0 gives
        // you_lost. Phase 1 gives your_move, and in any other case the previous status stays.
        if (!messageKey.isEmpty()) {
            statusMessage = class_2561.method_43471("message.lanbeza." + messageKey);
        } else if (phase == 2 && payout >= 0) {
            if (payout > bet) {
                statusMessage = class_2561.method_43469("message.lanbeza.you_won", payout);
            } else if (payout == bet) {
                statusMessage = class_2561.method_43471("message.lanbeza.push");
            } else {
                statusMessage = class_2561.method_43471("message.lanbeza.you_lost");
            }
        } else if (phase == 1) {
            statusMessage = class_2561.method_43471("gui.lanbeza.your_move");
        }
        // Rebuilds the buttons because init chooses them from the phase just stored.
        clearAndReinit();
    }

    private void clearAndReinit() {
        // Clears and then re-runs init, which clears once more before adding widgets.
        method_37067();
        method_25426();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0090909);
        int left = (field_22789 - PANEL_W) / 2;
        int top = (field_22790 - PANEL_H) / 2;

        // A faint translucent gold glow 4 px out, then the solid 2 px frame drawn over it.
        context.method_25294(left - 4, top - 4, left + PANEL_W + 4, top + PANEL_H + 4, 0x33C9A227);
        context.method_25294(left - 2, top - 2, left + PANEL_W + 2, top + PANEL_H + 2, COLOR_FRAME_GOLD);
        context.method_25294(left, top, left + PANEL_W, top + PANEL_H, COLOR_PANEL_BG);

        // Darker 30 px strip behind the bottom row of odds buttons, which sits 24 px above the
        // bottom edge.
        context.method_25294(left, top + PANEL_H - 30, left + PANEL_W, top + PANEL_H, COLOR_PANEL_BG_LOW);
        context.method_25294(left, top, left + PANEL_W, top + 3, COLOR_FRAME_RED);

        context.method_27534(field_22793, field_22785, left + PANEL_W / 2, top + 8, COLOR_TEXT_GOLD);
        context.method_51439(field_22793,
                class_2561.method_43469("gui.lanbeza.economy_balance", economyBalance),
                left + 10, top + 23, 0xFFFFFFFF, false);
        // The pending bet, drawn next to the minus and plus buttons so it updates as soon as they
        // are clicked.
        context.method_27534(field_22793,
                class_2561.method_43470(String.valueOf(bet)), left + PANEL_W - 55, top + 23, 0xFFFFFFFF);

        context.method_51439(field_22793, class_2561.method_43471("gui.lanbeza.dealer"),
                left + 10, top + 42, COLOR_TEXT_DIM, false);
        // During the player's turn the dealer's second card is drawn face down.
        drawHand(context, dealerCards, left + 10, top + 52, phase == 1);

        context.method_51439(field_22793, class_2561.method_43471("gui.lanbeza.you"),
                left + 10, top + 108, COLOR_TEXT_DIM, false);
        drawHand(context, playerCards, left + 10, top + 118, false);

        // No totals before the first deal. In phase 1 the dealer total is "?" so the sum does not
        // reveal the hidden card; phase 2 shows both totals.
        if (phase != 0) {
            String dealerVal = phase == 2
                    ? String.valueOf(handValue(dealerCards)) : "?";
            context.method_51439(field_22793, class_2561.method_43470(dealerVal),
                    left + PANEL_W - 26, top + 42, 0xFFFFFFFF, false);
            context.method_51439(field_22793, class_2561.method_43470(String.valueOf(handValue(playerCards))),
                    left + PANEL_W - 26, top + 108, 0xFFFFFFFF, false);
        }

        // Sits 78 px above the bottom, above the action buttons at 52 px.
        context.method_27534(field_22793, statusMessage,
                left + PANEL_W / 2, top + PANEL_H - 78, COLOR_TEXT_DIM);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Decodes the codes into cards and lets BlackjackLogic total them; it runs every frame for
     * each shown hand.
     */
    private int handValue(int[] codes) {
        List<BlackjackLogic.Card> hand = new ArrayList<>();
        for (int code : codes) {
            hand.add(decodeCard(code));
        }
        return BlackjackLogic.handValue(hand);
    }

    // card code = suit * 13 + (rank - 1)
    private BlackjackLogic.Card decodeCard(int code) {
        // Inverts the code formula: code 27 gives rank 27 % 13 + 1 = 2 and suit 27 / 13 = 2, and
        // code 12 gives rank 13 in suit 0.
        return new BlackjackLogic.Card(code % 13 + 1, code / 13);
    }

    private void drawHand(class_332 context, int[] codes, int x, int y, boolean hideSecond) {
        for (int i = 0; i < codes.length; i++) {
            // Cards step 28 px (24 wide plus a 4 px gap), so the third card starts at x + 56. The
            // row never wraps.
            int cx = x + i * (CARD_W + 4);
            // Only index 1 can be hidden, and only when the caller asks for it.
            boolean faceDown = hideSecond && i == 1;
            if (faceDown) {
                context.method_25294(cx, y, cx + CARD_W, y + CARD_H, COLOR_CARD_BACK);
                context.method_49601(cx, y, CARD_W, CARD_H, COLOR_FRAME_GOLD);
            } else {
                BlackjackLogic.Card card = decodeCard(codes[i]);
                context.method_25294(cx, y, cx + CARD_W, y + CARD_H, COLOR_CARD_BG);
                context.method_49601(cx, y, CARD_W, CARD_H, 0xFF888888);
                // The rank and suit text share one color chosen by the card's suit.
                int color = card.isRedSuit() ? COLOR_RED_SUIT : COLOR_BLACK_SUIT;
                context.method_51439(field_22793, class_2561.method_43470(card.rankLabel()), cx + 3, y + 3, color, false);
                context.method_51439(field_22793, class_2561.method_43470(card.suitSymbol()), cx + 3, y + CARD_H - 12, color, false);
            }
        }
    }

    /** The screen draws its own backdrop first; the base one, drawn by super.method_25394, would cover the panel. */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while the table is open.
        return false;
    }
}
