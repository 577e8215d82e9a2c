/*
 * Runs a single-die betting panel for the machine at machinePos. The -/+ buttons adjust the bet,
 * clamped to minBet..maxBet in DiceLogic.BET_STEP steps, and the guess, which wraps over 1..FACES.
 * roll sends DiceBetC2S and starts a spin animation. The outcome arrives separately through
 * applyResult, which only stores it as pending. Each frame, method_25394 shows random faces until
 * a result is pending and ROLL_ANIM_MS has passed, then calls finishRoll, which commits the face,
 * the balance and the message.
 */
package com.lanbeza.client;

import com.lanbeza.dice.DiceLogic;
import com.lanbeza.network.ModNetworking;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5819;

/** Single-die screen: guess a value from 1 to 6, bet, roll. */
public class DiceScreen extends class_437 {

    private static final int PANEL_W = 200;
    private static final int PANEL_H = 190;

    private static final int COLOR_PANEL_BG = 0xFF15151F;
    private static final int COLOR_PANEL_BG_LOW = 0xFF0B0B12;
    private static final int COLOR_FRAME_GOLD = 0xFFC9A227;
    private static final int COLOR_FRAME_RED = 0xFFB3121F;
    private static final int COLOR_TEXT_GOLD = 0xFFDFB93F;
    private static final int COLOR_TEXT_DIM = 0xFF9A9AAE;
    private static final int COLOR_DIE_BG = 0xFFF5F0E6;
    private static final int COLOR_PIP = 0xFF1B1B22;

    private final class_2338 machinePos;
    private final boolean canEditOdds;
    /**
     * A local copy of the balance: a roll never subtracts from it, and it is only replaced by the
     * balance reported through applyResult.
     */
    private long economyBalance;
    private final long minBet;
    private final long maxBet;

    /**
     * Starts at minBet and is kept within minBet..maxBet by adjustBet.
     */
    private long bet;
    private int guess = 1;

    /**
     * Used only for the faces shown while spinning; the real outcome always comes from
     * applyResult.
     */
    private final class_5819 visualRandom = class_5819.method_43047();
    private int displayedRoll = 1;
    private boolean rolling = false;
    private long rollStartTime = 0L;
    /**
     * The minimum spin time; if the result arrives later, the spin continues until it does.
     */
    private static final long ROLL_ANIM_MS = 700L;

    /**
     * Written by applyResult and read by finishRoll; hasPendingResult tells the render loop that
     * they are filled.
     */
    private int pendingRoll;
    private long pendingPayout;
    private long pendingNewEconomyBalance;
    private boolean hasPendingResult = false;

    private class_2561 statusMessage = class_2561.method_43471("gui.lanbeza.good_luck");

    public DiceScreen(class_2338 machinePos, long economyBalance, long minBet, long maxBet, boolean canEditOdds) {
        super(class_2561.method_43471("screen.lanbeza.dice"));
        this.machinePos = machinePos;
        this.economyBalance = economyBalance;
        this.minBet = minBet;
        this.maxBet = maxBet;
        this.bet = minBet;
        this.canEditOdds = canEditOdds;
    }

    @Override
    protected void method_25426() {
        final int left = (this.field_22789 - PANEL_W) / 2;
        final int top = (this.field_22790 - PANEL_H) / 2;

        // Bet adjust -/+ step 5
        method_37063(new ThemedButtonWidget(left + PANEL_W - 76, top + 18, 16, 16, class_2561.method_43470("-"),
                () -> adjustBet(-DiceLogic.BET_STEP)));
        // The bet value is drawn centered at PANEL_W - 55, between the "-" and "+" buttons.
        method_37063(new ThemedButtonWidget(left + PANEL_W - 34, top + 18, 16, 16, class_2561.method_43470("+"),
                () -> adjustBet(DiceLogic.BET_STEP)));

        // Guess (1-6) -/+
        method_37063(new ThemedButtonWidget(left + 20, top + 100, 20, 20, class_2561.method_43470("-"),
                () -> adjustGuess(-1)));
        method_37063(new ThemedButtonWidget(left + PANEL_W - 40, top + 100, 20, 20, class_2561.method_43470("+"),
                () -> adjustGuess(1)));

        // Spin above the bottom row
        method_37063(new ThemedButtonWidget(left + 45, top + PANEL_H - 52, 110, 22,
                class_2561.method_43471("gui.lanbeza.spin"), this::roll));

        // Bottom row: Paytable by default, an odds editor also has the odds button
        final int rowY = top + PANEL_H - 24;
        if (canEditOdds) {
            // An odds editor gets two 85-wide buttons at left + 10 and left + 105; everyone else gets
            // one 180-wide button.
            method_37063(new ThemedButtonWidget(left + 10, rowY, 85, 18,
                    class_2561.method_43471("gui.lanbeza.paytable_button"), this::openOdds));
            // Both bottom buttons call openOdds, so they send the same RequestOddsC2S.
            method_37063(new ThemedButtonWidget(left + 20 + 85, rowY, 85, 18,
                    class_2561.method_43471("gui.lanbeza.odds_button"), this::openOdds));
        } else {
            method_37063(new ThemedButtonWidget(left + 10, rowY, 180, 18,
                    class_2561.method_43471("gui.lanbeza.paytable_button"), this::openOdds));
        }
    }

    private void openOdds() {
        ClientPlayNetworking.send(new ModNetworking.RequestOddsC2S(machinePos));
    }

    private void adjustBet(long delta) {
        // For example, with a range of 10 to 100 and a step of 5, a bet of 98 plus 5 is capped at
        // 100, and 10 minus 5 is raised back to 10.
        bet = Math.max(minBet, Math.min(maxBet, bet + delta));
    }

    private void adjustGuess(int delta) {
        // With FACES of 6, a guess of 1 minus 1 gives floorMod(-1, 6) + 1 = 6, and a guess of 6
        // plus 1 gives floorMod(6, 6) + 1 = 1.
        guess = Math.floorMod(guess - 1 + delta, DiceLogic.FACES) + 1;
    }

    private void roll() {
        // Clicks during a spin are ignored, so only one bet is in flight at a time.
        if (rolling) return;
        // This check uses the local balance; when the bet exceeds it, nothing is sent.
        if (bet > economyBalance) {
            statusMessage = class_2561.method_43471("message.lanbeza.insufficient_economy_funds");
            return;
        }

        rolling = true;
        // Clearing the flag stops a result stored earlier from ending this new spin early.
        hasPendingResult = false;
        rollStartTime = System.currentTimeMillis();
        statusMessage = class_2561.method_43471("gui.lanbeza.spinning");

        ClientPlayNetworking.send(new ModNetworking.DiceBetC2S(machinePos, guess, bet));
    }

    /** Stores a roll result; it is shown once the roll animation has finished. */
    public void applyResult(int roll, long payout, long newEconomyBalance) {
        // The result only takes effect while rolling; one stored when no spin is running is
        // cleared by the next roll.
        this.pendingRoll = roll;
        this.pendingPayout = payout;
        this.pendingNewEconomyBalance = newEconomyBalance;
        this.hasPendingResult = true;
    }

    private void finishRoll() {
        rolling = false;
        displayedRoll = pendingRoll;
        economyBalance = pendingNewEconomyBalance;
        // Any positive payout shows the won message with its amount; zero or less shows the lost
        // message.
        statusMessage = pendingPayout > 0
                ? class_2561.method_43469("message.lanbeza.you_won", pendingPayout)
                : class_2561.method_43471("message.lanbeza.you_lost");
        hasPendingResult = false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0090909);

        if (rolling) {
            // While rolling, every frame shows a random face from 1 to FACES.
            displayedRoll = 1 + visualRandom.method_43048(DiceLogic.FACES);
            // For example, a result that arrives at 300 ms is held until 700 ms, and one that
            // arrives at 1200 ms ends the spin on that frame.
            if (hasPendingResult && (System.currentTimeMillis() - rollStartTime) >= ROLL_ANIM_MS) {
                finishRoll();
            }
        }

        final int left = (this.field_22789 - PANEL_W) / 2;
        final int top = (this.field_22790 - PANEL_H) / 2;

        // Layers from back to front: a 4-pixel translucent glow, a 2-pixel gold frame, the panel,
        // a darker 30-pixel strip behind the bottom buttons, and a red strip along the top.
        context.method_25294(left - 4, top - 4, left + PANEL_W + 4, top + PANEL_H + 4, 0x33C9A227);
        context.method_25294(left - 2, top - 2, left + PANEL_W + 2, top + PANEL_H + 2, COLOR_FRAME_GOLD);
        context.method_25294(left, top, left + PANEL_W, top + PANEL_H, COLOR_PANEL_BG);
        context.method_25294(left, top + PANEL_H - 30, left + PANEL_W, top + PANEL_H, COLOR_PANEL_BG_LOW);
        context.method_25294(left, top, left + PANEL_W, top + 3, COLOR_FRAME_RED);

        context.method_27534(this.field_22793, this.field_22785, left + PANEL_W / 2, top + 8, COLOR_TEXT_GOLD);
        context.method_51439(this.field_22793,
                class_2561.method_43469("gui.lanbeza.economy_balance", economyBalance), left + 10, top + 23, 0xFFFFFFFF, false);

        context.method_27534(this.field_22793, class_2561.method_43470(String.valueOf(bet)), left + PANEL_W - 55, top + 23, 0xFFFFFFFF);

        // Guess label centered above die
        context.method_27534(this.field_22793, class_2561.method_43469("gui.lanbeza.your_guess", guess), left + PANEL_W / 2, top + 45, COLOR_TEXT_DIM);

        // Centered die with pips
        final int dieSize = 44;
        // With the 200-wide panel and a 44-pixel die, the die starts 78 pixels in from the left.
        final int dieX = left + (PANEL_W - dieSize) / 2;
        final int dieY = top + 60;
        context.method_25294(dieX, dieY, dieX + dieSize, dieY + dieSize, COLOR_DIE_BG);
        context.method_49601(dieX, dieY, dieSize, dieSize, COLOR_FRAME_RED);
        drawPips(context, dieX, dieY, dieSize, displayedRoll);

        context.method_27534(this.field_22793, statusMessage, left + PANEL_W / 2, top + PANEL_H - 78, COLOR_TEXT_DIM);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void drawPips(class_332 context, int x, int y, int size, int value) {
        int pipSize = 3;
        // For a size of 44, the centre is 22 and off is 11, so the pips sit at 11, 22 or 33 on
        // each axis; each pip is a 6 by 6 square centered on its point.
        int cx = size / 2;
        int cy = size / 2;
        int off = size / 4;

        int[][] positions = switch (value) {
            case 1 -> new int[][] { {cx, cy} };
            case 2 -> new int[][] { {off, off}, {size - off, size - off} };
            case 3 -> new int[][] { {off, off}, {cx, cy}, {size - off, size - off} };
            case 4 -> new int[][] { {off, off}, {size - off, off}, {off, size - off}, {size - off, size - off} };
            case 5 -> new int[][] { {off, off}, {size - off, off}, {cx, cy}, {off, size - off}, {size - off, size - off} };
            // Any value other than 1 to 5 falls through to the six-pip layout.
            default -> new int[][] { {off, off}, {size - off, off}, {off, cy}, {size - off, cy}, {off, size - off}, {size - off, size - off} };
        };

        for (int[] pos : positions) {
            int px = x + pos[0];
            int py = y + pos[1];
            context.method_25294(px - pipSize, py - pipSize, px + pipSize, py + pipSize, COLOR_PIP);
        }
    }

    /** The screen draws its own backdrop first; the base one, drawn by super.method_25394, would cover the panel. */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
