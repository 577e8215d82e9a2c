/*
 * Slot-machine screen that lets the player choose a bet, sends a spin request for the machine at
 * machinePos, and animates the reels until a result arrives. spin() sets spinning and sends
 * SpinC2S. applySpinResult only stores the reply in the pending fields. Each time method_25394
 * draws the screen during a spin, it reshuffles the visible grid with visualRandom, and calls
 * finishSpin once a result is stored and SPIN_ANIM_MS has passed. finishSpin copies the result
 * into displayedGrid, lastWins, the balance and the status line. The bet buttons change only the
 * local bet, which stays within [minBet, maxBet].
 */
package com.lanbeza.client;

import com.lanbeza.network.ModNetworking;
import com.lanbeza.slots.PaylineEvaluator;
import com.lanbeza.slots.SlotMachineLogic;
import com.lanbeza.slots.Symbol;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5819;

public class SlotMachineScreen extends class_437 {

    private static final int PANEL_W = 230;
    private static final int PANEL_H = 250;

    private static final int CELL = 24;

    /**
     * The grid starts below the title, the balance line and both rows of bet buttons; the second
     * row sits at top + 36 and is 14 tall, so it ends at top + 50.
     */
    private static final int GRID_TOP_OFFSET = 54;

    private static final int COLOR_PANEL_BG = 0xFF15151F;
    private static final int COLOR_PANEL_BG_LOW = 0xFF0B0B12;
    private static final int COLOR_FRAME_GOLD = 0xFFC9A227;
    private static final int COLOR_FRAME_RED = 0xFFB3121F;
    private static final int COLOR_CELL_BG = 0xFF23232F;
    private static final int COLOR_CELL_BORDER = 0xFF3A3A4A;
    private static final int COLOR_TEXT_GOLD = 0xFFDFB93F;
    private static final int COLOR_TEXT_DIM = 0xFF9A9AAE;
    private static final int COLOR_WIN_GLOW = 0xFFFFC94D;

    private final class_2338 machinePos;
    private final boolean canEditOdds;
    private long economyBalance;
    private final long minBet;
    private final long maxBet;
    private long bet;

    /**
     * Used only for the shuffling shown on screen and for the opening grid. The symbols left after
     * a spin come from the ordinals passed to applySpinResult.
     */
    private final class_5819 visualRandom = class_5819.method_43047();

    /**
     * Indexed [reel][row], column first. finishSpin reads the flat ordinal array in this same
     * order.
     */
    private Symbol[][] displayedGrid = new Symbol[PaylineEvaluator.REELS][PaylineEvaluator.ROWS];

    private List<PaylineEvaluator.LineWin> lastWins = List.of();
    private long lastPayout = -1;
    private boolean spinning = false;

    private long spinStartTime = 0L;
    private static final long SPIN_ANIM_MS = 650L;
    /**
     * These fields hold a spin result from applySpinResult until the animation has run for
     * SPIN_ANIM_MS. hasPendingResult tells method_25394 that they are filled.
     */
    private int[] pendingGridOrdinals;
    private int[] pendingWinLines;
    private int[] pendingWinCounts;
    private long[] pendingWinPayouts;
    private long pendingTotalPayout;
    private long pendingNewEconomyBalance;
    private boolean hasPendingResult = false;

    private class_2561 statusMessage = class_2561.method_43471("gui.lanbeza.good_luck");

    public SlotMachineScreen(class_2338 machinePos, long economyBalance, long minBet, long maxBet,
                             long lastBet, boolean canEditOdds) {
        super(class_2561.method_43471("screen.lanbeza.slot_machine"));
        this.machinePos = machinePos;
        this.economyBalance = economyBalance;
        this.minBet = minBet;
        this.maxBet = maxBet;
        // The last bet is clamped into range. For example, minBet 10, maxBet 100 and lastBet 500
        // give 100.
        this.bet = Math.max(minBet, Math.min(maxBet, lastBet));
        this.canEditOdds = canEditOdds;
        randomizeDisplayedGrid();
    }

    private void randomizeDisplayedGrid() {
        for (int c = 0; c < PaylineEvaluator.REELS; c++) {
            for (int r = 0; r < PaylineEvaluator.ROWS; r++) {
                displayedGrid[c][r] = Symbol.VALUES[visualRandom.method_43048(Symbol.VALUES.length)];
            }
        }
    }

    private int gridLeft() {
        // With a screen 400 wide, the panel starts at (400 - 230) / 2 = 85, so the grid starts at
        // 140.
        return (this.field_22789 - PANEL_W) / 2 + 55;
    }

    @Override
    protected void method_25426() {
        int left = (this.field_22789 - PANEL_W) / 2;
        int top = (this.field_22790 - PANEL_H) / 2;

        // The minus button spans PANEL_W - 76 to - 60 and the plus button spans - 34 to - 18.
        // Together they flank the bet number, which is centred at PANEL_W - 55.
        this.method_37063(new ThemedButtonWidget(left + PANEL_W - 76, top + 18, 16, 16,
                class_2561.method_43470("-"), () -> adjustBet(-SlotMachineLogic.BET_STEP)));
        this.method_37063(new ThemedButtonWidget(left + PANEL_W - 34, top + 18, 16, 16,
                class_2561.method_43470("+"), () -> adjustBet(SlotMachineLogic.BET_STEP)));
        this.method_37063(new ThemedButtonWidget(left + PANEL_W - 112, top + 36, 33, 14,
                class_2561.method_43470("min"), this::setBetMin));
        this.method_37063(new ThemedButtonWidget(left + PANEL_W - 76, top + 36, 33, 14,
                class_2561.method_43470("1/2"), this::setBetHalf));
        this.method_37063(new ThemedButtonWidget(left + PANEL_W - 40, top + 36, 33, 14,
                class_2561.method_43470("max"), this::setBetMax));

        this.method_37063(new ThemedButtonWidget(left + 60, top + 198, 110, 22,
                class_2561.method_43471("gui.lanbeza.spin"), this::spin));

        int rowY = top + 224;
        // Odds editors get two buttons that both send the same odds request; others get one wide
        // button.
        if (canEditOdds) {
            this.method_37063(new ThemedButtonWidget(left + 10, rowY, 100, 18,
                    class_2561.method_43471("gui.lanbeza.paytable_button"), this::openOdds));
            this.method_37063(new ThemedButtonWidget(left + 20 + 100, rowY, 100, 18,
                    class_2561.method_43471("gui.lanbeza.odds_button"), this::openOdds));
        } else {
            this.method_37063(new ThemedButtonWidget(left + 10, rowY, 210, 18,
                    class_2561.method_43471("gui.lanbeza.paytable_button"), this::openOdds));
        }

    }

    private void openOdds() {
        ClientPlayNetworking.send(new ModNetworking.RequestOddsC2S(machinePos));
    }

    private void adjustBet(long delta) {
        this.bet = clamp(this.bet + delta);
    }

    private void setBetMin() {
        this.bet = this.minBet;
    }

    private void setBetHalf() {
        // Half of the smaller of balance and maxBet, but at least minBet. With balance 150, maxBet
        // 100 and minBet 10, this gives 50. With balance 15 it gives 7, which is raised to 10.
        long half = Math.max(minBet, Math.min(economyBalance, maxBet) / 2);
        this.bet = clamp(half);
    }

    private void setBetMax() {
        // If the balance is below minBet, clamp lifts the bet to minBet anyway. For example,
        // balance 5 and minBet 10 give 10, and spin then shows the insufficient-funds message.
        this.bet = clamp(Math.min(economyBalance, maxBet));
    }

    private long clamp(long value) {
        return Math.max(minBet, Math.min(maxBet, value));
    }

    private void spin() {
        // Presses are ignored until finishSpin clears the flag. If no result is ever stored, the
        // screen keeps shuffling and refuses further spins.
        if (spinning) return;

        // The check uses the local balance, which changes only when finishSpin copies in the new
        // balance. Nothing is deducted here.
        if (bet > economyBalance) {
            statusMessage = class_2561.method_43471("message.lanbeza.insufficient_economy_funds");
            return;
        }

        spinning = true;
        // Clearing the old wins stops the previous highlights from being drawn. It also stops an
        // earlier stored result from ending this spin.
        hasPendingResult = false;
        spinStartTime = System.currentTimeMillis();
        lastWins = List.of();
        lastPayout = -1;
        statusMessage = class_2561.method_43471("gui.lanbeza.spinning");

        ClientPlayNetworking.send(new ModNetworking.SpinC2S(machinePos, bet));
    }

    /**
     * Stores the result only. Displaying it waits for method_25394 to see that SPIN_ANIM_MS has
     * elapsed. The three win arrays are read by the same index and must have equal lengths.
     */
    public void applySpinResult(int[] gridOrdinals, int[] winLines, int[] winCounts,
                                long[] winPayouts, long totalPayout, long newEconomyBalance) {
        this.pendingGridOrdinals = gridOrdinals;
        this.pendingWinLines = winLines;
        this.pendingWinCounts = winCounts;
        this.pendingWinPayouts = winPayouts;
        this.pendingTotalPayout = totalPayout;
        this.pendingNewEconomyBalance = newEconomyBalance;
        this.hasPendingResult = true;
    }

    private void finishSpin() {
        spinning = false;

        this.economyBalance = pendingNewEconomyBalance;
        this.lastPayout = pendingTotalPayout;

        // The flat ordinals are in column-major order, so index = c * ROWS + r. With 3 rows, index
        // 4 is reel 1, row 1. The array must hold at least REELS * ROWS entries.
        int idx = 0;
        for (int c = 0; c < PaylineEvaluator.REELS; c++) {
            for (int r = 0; r < PaylineEvaluator.ROWS; r++) {
                displayedGrid[c][r] = Symbol.VALUES[pendingGridOrdinals[idx++]];
            }
        }

        ArrayList<PaylineEvaluator.LineWin> wins = new ArrayList<>();
        for (int i = 0; i < pendingWinLines.length; i++) {
            int line = pendingWinLines[i];
            int count = pendingWinCounts[i];
            // The winning symbol is taken from reel 0 at the row that the payline gives for that
            // reel.
            Symbol sym = displayedGrid[0][PaylineEvaluator.PAYLINES[line][0]];
            wins.add(new PaylineEvaluator.LineWin(line, sym, count, pendingWinPayouts[i]));
        }
        this.lastWins = wins;

        statusMessage = pendingTotalPayout > 0
                ? class_2561.method_43469("message.lanbeza.you_won", pendingTotalPayout)
                : class_2561.method_43471("message.lanbeza.you_lost");

        hasPendingResult = false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0090909);

        // The grid is reshuffled on every draw while spinning, including the draw that calls
        // finishSpin. finishSpin then overwrites the grid with the real result before the cells
        // are drawn.
        if (spinning) {
            randomizeDisplayedGrid();
            if (hasPendingResult && System.currentTimeMillis() - spinStartTime >= SPIN_ANIM_MS) {
                finishSpin();
            }
        }

        int left = (this.field_22789 - PANEL_W) / 2;
        int top = (this.field_22790 - PANEL_H) / 2;

        // Layers are drawn back to front, and each fill covers the last: a translucent 4-pixel
        // halo, a 2-pixel gold border, the panel body, a darker strip over the bottom 30 pixels,
        // and a 3-pixel red band along the top.
        context.method_25294(left - 4, top - 4, left + PANEL_W + 4, top + PANEL_H + 4, 0x33C9A227);
        context.method_25294(left - 2, top - 2, left + PANEL_W + 2, top + PANEL_H + 2, COLOR_FRAME_GOLD);
        context.method_25294(left, top, left + PANEL_W, top + PANEL_H, COLOR_PANEL_BG);
        context.method_25294(left, top + PANEL_H - 30, left + PANEL_W, top + PANEL_H, COLOR_PANEL_BG_LOW);
        context.method_25294(left, top, left + PANEL_W, top + 3, COLOR_FRAME_RED);

        context.method_27534(this.field_22793, this.field_22785, left + PANEL_W / 2, top + 8, COLOR_TEXT_GOLD);
        context.method_51439(this.field_22793,
                class_2561.method_43469("gui.lanbeza.economy_balance", economyBalance),
                left + 10, top + 23, 0xFFFFFFFF, false);

        context.method_27534(this.field_22793, class_2561.method_43470(String.valueOf(bet)),
                left + PANEL_W - 55, top + 23, 0xFFFFFFFF);

        int gLeft = gridLeft();
        int gTop = top + GRID_TOP_OFFSET;
        // The red outline sits 3 pixels outside the grid on every side, so it is 6 pixels larger
        // than the cell area.
        context.method_49601(gLeft - 3, gTop - 3, CELL * PaylineEvaluator.REELS + 6, CELL * PaylineEvaluator.ROWS + 6, COLOR_FRAME_RED);

        for (int c = 0; c < PaylineEvaluator.REELS; c++) {
            for (int r = 0; r < PaylineEvaluator.ROWS; r++) {
                int x = gLeft + c * CELL;
                int y = gTop + r * CELL;
                // Each cell fills 22 of its 24 pixels, which leaves a 2-pixel gap between
                // neighbouring cells.
                context.method_25294(x, y, x + CELL - 2, y + CELL - 2, COLOR_CELL_BG);
                context.method_49601(x, y, CELL - 2, CELL - 2, COLOR_CELL_BORDER);
                drawSymbol(context, displayedGrid[c][r], x + 3, y + 3);
            }
        }

        // For each win, the first count cells along its payline are outlined, starting at reel 0.
        // A win with count 3 outlines reels 0 to 2 at the rows the payline gives.
        if (!spinning && !lastWins.isEmpty()) {
            for (PaylineEvaluator.LineWin win : lastWins) {
                int[] rows = PaylineEvaluator.PAYLINES[win.lineIndex()];
                for (int c = 0; c < win.count(); c++) {
                    int x = gLeft + c * CELL;
                    int y = gTop + rows[c] * CELL;
                    context.method_49601(x, y, CELL - 2, CELL - 2, COLOR_WIN_GLOW);
                }
            }
        }

        int gridBottom = gTop + PaylineEvaluator.ROWS * CELL;
        context.method_27534(this.field_22793, statusMessage, left + PANEL_W / 2, gridBottom + 6, COLOR_TEXT_DIM);

        // Called last so that anything the base draws, such as the added buttons, lands on top of
        // the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void drawSymbol(class_332 context, Symbol symbol, int x, int y) {
        // The texture path is built from symbol.id. The texture is configured with both flags
        // false, then drawn at 18×18, 3 pixels inside the cell.
        class_2960 texture = class_2960.method_60655("lanbeza", "textures/gui/symbols/" + symbol.id + ".png");
        class_310.method_1551().method_1531().method_4619(texture).method_4527(false, false);

        context.method_25290(texture, x, y, 0.0F, 0.0F, 18, 18, 18, 18);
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
