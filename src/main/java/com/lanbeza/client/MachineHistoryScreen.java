/*
 * Displays one machine's play history, built from parallel arrays that the server sends, where
 * index i across timestamps, playerNames, bets, payouts and winFlags describes one play. The panel
 * is centred and its height comes from the entry count. Each row shows how long ago the play
 * happened, the player, the stake, and either the payout or a localized loss label. The screen
 * adds no widgets, and the ages are recomputed on every frame from the system clock.
 */
package com.lanbeza.client;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Read-only list of the plays recorded for a machine.
 */
public class MachineHistoryScreen extends class_437 {
    private static final int PANEL_W = 280;
    private static final int ROW_H = 14;
    private static final int TOP_OFFSET = 28;
    private static final int COLOR_PANEL_BG = 0xFF15151F;
    private static final int COLOR_FRAME_GOLD = 0xFFC9A227;
    private static final int COLOR_FRAME_RED = 0xFFB3121F;
    private static final int COLOR_TEXT_GOLD = 0xFFDFB93F;
    private static final int COLOR_TEXT_DIM = 0xFF9A9AAE;
    private static final int COLOR_WIN = 0xFF4CD964;
    private static final int COLOR_LOSE = 0xFFE05A5A;

    /**
     * The row count comes from timestamps.length, and the other four arrays are read at the same
     * indices, so each must be at least that long.
     */
    private final long[] timestamps;
    private final List<String> playerNames;
    private final long[] bets;
    private final long[] payouts;
    private final int[] winFlags;

    public MachineHistoryScreen(long[] timestamps, List<String> playerNames, long[] bets, long[] payouts, int[] winFlags) {
        super(class_2561.method_43471("screen.lanbeza.history"));
        this.timestamps = timestamps;
        this.playerNames = playerNames;
        this.bets = bets;
        this.payouts = payouts;
        this.winFlags = winFlags;
    }

    private int panelHeight() {
        // At least one row of height is kept so the empty-history line still fits; for example, 3
        // entries give 28 + 3 × 14 + 14 = 84 pixels.
        return TOP_OFFSET + Math.max(1, timestamps.length) * ROW_H + 14;
    }

    private static String relativeTime(long timestamp) {
        // Timestamps are compared with System.currentTimeMillis, and a timestamp in the future
        // clamps to "0s". Each unit truncates downward, so 3,700 seconds is 61 minutes and shows
        // as "1h", and hours never roll over into days.
        long deltaSec = Math.max(0, (System.currentTimeMillis() - timestamp) / 1000);
        if (deltaSec < 60) return deltaSec + "s";
        long min = deltaSec / 60;
        if (min < 60) return min + "min";
        long hr = min / 60;
        return hr + "h";
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0090909);
        int left = (this.field_22789 - PANEL_W) / 2;
        // Position is recomputed on every frame, so the panel stays centred after the window is
        // resized.
        int top = (this.field_22790 - panelHeight()) / 2;
        int panelH = panelHeight();

        context.method_25294(left - 2, top - 2, left + PANEL_W + 2, top + panelH + 2, COLOR_FRAME_GOLD);
        context.method_25294(left, top, left + PANEL_W, top + panelH, COLOR_PANEL_BG);
        context.method_25294(left, top, left + PANEL_W, top + 3, COLOR_FRAME_RED);
        context.method_27534(this.field_22793, this.field_22785, left + PANEL_W / 2, top + 9, COLOR_TEXT_GOLD);

        if (timestamps.length == 0) {
            context.method_27534(this.field_22793, class_2561.method_43471("gui.lanbeza.no_history"),
                    left + PANEL_W / 2, top + TOP_OFFSET + 4, COLOR_TEXT_DIM);
        }

        for (int i = 0; i < timestamps.length; i++) {
            int rowY = top + TOP_OFFSET + i * ROW_H;
            // Any non-zero flag counts as a win.
            boolean win = winFlags[i] != 0;
            context.method_51439(this.field_22793, class_2561.method_43470(relativeTime(timestamps[i])), left + 10, rowY + 3, COLOR_TEXT_DIM, false);
            context.method_51439(this.field_22793, class_2561.method_43470(playerNames.get(i)), left + 55, rowY + 3, 0xFFFFFFFF, false);
            // The stake is always shown with a minus sign. A win shows "+" and the payout, and a
            // loss shows the translated short label instead of the payout.
            context.method_51439(this.field_22793, class_2561.method_43470("-" + bets[i]), left + 150, rowY + 3, COLOR_TEXT_DIM, false);
            String resultText = win ? "+" + payouts[i] : class_2561.method_43471("gui.lanbeza.loss_short").getString();
            context.method_51439(this.field_22793, class_2561.method_43470(resultText), left + 200, rowY + 3,
                    win ? COLOR_WIN : COLOR_LOSE, false);
        }

        super.method_25394(context, mouseX, mouseY, delta);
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
