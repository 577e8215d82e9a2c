/*
 * Table of each symbol's chance and its payout multipliers, worked out from a local copy of the
 * machine's weights. When editable, method_25426 adds a minus and plus button per row that step
 * that weight through SlotMachineLogic.clampWeight, plus a Save button that sends a copy of all
 * weights in SetOddsC2S. applyNotice sets the status line drawn under the table. The panel height
 * depends on the number of symbols and on editable, and both layout and drawing compute it through
 * panelHeight.
 */
package com.lanbeza.client;

import com.lanbeza.network.ModNetworking;
import com.lanbeza.slots.SlotMachineLogic;
import com.lanbeza.slots.Symbol;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class SlotOddsScreen extends class_437 {

    private static final int PANEL_W = 240;
    private static final int ROW_H = 24;
    private static final int TABLE_TOP_OFFSET = 40;

    private static final int COLOR_PANEL_BG = 0xFF15151F;
    private static final int COLOR_FRAME_GOLD = 0xFFC9A227;
    private static final int COLOR_FRAME_RED = 0xFFB3121F;
    private static final int COLOR_TEXT_GOLD = 0xFFDFB93F;
    private static final int COLOR_TEXT_DIM = 0xFF9A9AAE;

    private final class_2338 machinePos;
    private final boolean editable;
    /**
     * The weights are in Symbol.VALUES order. Row i of the table and its buttons edit weights[i].
     */
    private final int[] weights;
    private class_2561 statusMessage = class_2561.method_43473();

    public SlotOddsScreen(class_2338 machinePos, int[] weights, boolean editable) {
        super(class_2561.method_43471(editable
                ? "screen.lanbeza.odds_editor"
                : "screen.lanbeza.paytable"));
        this.machinePos = machinePos;
        // The array is cloned, so edits made on this screen never touch the array the caller
        // passed in.
        this.weights = weights.clone();
        this.editable = editable;
    }

    private int panelHeight() {
        // With 6 symbols and editing on: 40 + 6 * 24 + 46 = 230. The extra space in edit mode
        // holds the Save button and the status line under it.
        return TABLE_TOP_OFFSET + Symbol.VALUES.length * ROW_H + (editable ? 46 : 16);
    }

    @Override
    protected void method_25426() {
        // In view-only mode no buttons are added, so the table cannot be changed.
        if (!editable) return;

        int left = (this.field_22789 - PANEL_W) / 2;
        int top = (this.field_22790 - panelHeight()) / 2;

        for (int i = 0; i < Symbol.VALUES.length; i++) {
            final int idx = i;
            // The + 3 centres a 16-pixel button in a 24-pixel row.
            int rowY = top + TABLE_TOP_OFFSET + i * ROW_H + 3;
            this.method_37063(new ThemedButtonWidget(left + PANEL_W - 58, rowY, 16, 16,
                    class_2561.method_43470("-"), () -> adjust(idx, -1)));
            this.method_37063(new ThemedButtonWidget(left + PANEL_W - 24, rowY, 16, 16,
                    class_2561.method_43470("+"), () -> adjust(idx, 1)));
        }

        // With a 230-pixel panel, Save spans top + 192 to top + 212. The status line is then drawn
        // at top + 218.
        this.method_37063(new ThemedButtonWidget(left + PANEL_W / 2 - 50, top + panelHeight() - 38,
                100, 20, class_2561.method_43471("gui.lanbeza.save"), this::save));
    }

    private void adjust(int index, int delta) {
        weights[index] = SlotMachineLogic.clampWeight(weights[index] + delta);
    }

    private void save() {
        // A fresh copy is sent, so later presses of the row buttons do not change the array handed
        // to SetOddsC2S.
        ClientPlayNetworking.send(new ModNetworking.SetOddsC2S(machinePos, weights.clone()));
    }

    public void applyNotice(String messageKey) {
        // The key is appended to the "message.lanbeza." prefix.
        statusMessage = class_2561.method_43471("message.lanbeza." + messageKey);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0090909);

        int left = (this.field_22789 - PANEL_W) / 2;
        int top = (this.field_22790 - panelHeight()) / 2;
        int panelH = panelHeight();

        context.method_25294(left - 2, top - 2, left + PANEL_W + 2, top + panelH + 2, COLOR_FRAME_GOLD);
        context.method_25294(left, top, left + PANEL_W, top + panelH, COLOR_PANEL_BG);
        context.method_25294(left, top, left + PANEL_W, top + 3, COLOR_FRAME_RED);

        context.method_27534(this.field_22793, this.field_22785, left + PANEL_W / 2, top + 9, COLOR_TEXT_GOLD);
        context.method_51439(this.field_22793, class_2561.method_43471("gui.lanbeza.probability"),
                left + 34, top + 28, COLOR_TEXT_DIM, false);
        context.method_51439(this.field_22793, class_2561.method_43470("x3 / x4 / x5"),
                left + PANEL_W - 148, top + 28, COLOR_TEXT_DIM, false);

        int total = 0;
        // Negative weights count as zero in the total. For example, weights 40, 25, 15, 10, 6 and
        // 4 sum to 100, so the first row shows 40.0%.
        for (int w : weights) total += Math.max(0, w);

        for (int i = 0; i < Symbol.VALUES.length; i++) {
            Symbol symbol = Symbol.VALUES[i];
            int rowY = top + TABLE_TOP_OFFSET + i * ROW_H;

            class_2960 texture = class_2960.method_60655("lanbeza", "textures/gui/symbols/" + symbol.id + ".png");
            class_310.method_1551().method_1531().method_4619(texture).method_4527(false, false);
            context.method_25290(texture, left + 10, rowY + 1, 0.0F, 0.0F, 18, 18, 18, 18);

            // When the total is zero, 0 is shown instead of dividing by zero.
            double probability = total > 0 ? (weights[i] * 100.0 / total) : 0;
            context.method_51439(this.field_22793, class_2561.method_43470(String.format("%.1f%%", probability)),
                    left + 34, rowY + 6, 0xFFFFFFFF, false);

            String payouts = "x" + symbol.payout3 + " / x" + symbol.payout4 + " / x" + symbol.payout5;
            context.method_51439(this.field_22793, class_2561.method_43470(payouts),
                    left + PANEL_W - 148, rowY + 6, COLOR_TEXT_GOLD, false);

            // The raw weight is shown only in edit mode, between that row's minus and plus
            // buttons.
            if (editable) {
                context.method_27534(this.field_22793, class_2561.method_43470(String.valueOf(weights[i])),
                        left + PANEL_W - 33, rowY + 5, 0xFFFFFFFF);
            }
        }

        // The status line is drawn only when its string is non-empty.
        if (!statusMessage.getString().isEmpty()) {
            context.method_27534(this.field_22793, statusMessage, left + PANEL_W / 2,
                    top + panelH - 12, COLOR_TEXT_GOLD);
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
