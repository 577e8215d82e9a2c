/*
 * Shows a list of labelled integer values in a centred panel and, when editable, lets the player
 * change them and send them back. The constructor copies the values. method_25426 adds a − and a +
 * button for each row and one save button, but only in editable mode. adjust clamps each click
 * into [minValue, maxValue], and save sends the whole array with machinePos as a SetOddsC2S
 * packet. method_25394 redraws the panel and the current values every frame, so changes show at
 * once, and applyNotice replaces the status line drawn under the save button.
 */
package com.lanbeza.client;

import com.lanbeza.network.ModNetworking;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Screen dédiée à la grille des cotes (sloterie) ou à la grille des multiplicateurs (roulette).
 * Disposition verticale avec des boutons ± par ligne.
 */
public class MultiplierEditorScreen extends class_437 {

    /**
     * Pixel layout: panel width, height of one row, and the gap from the panel top to the first
     * row, which leaves room for the title drawn at top + 9.
     */
    private static final int PANEL_W = 220;
    private static final int ROW_H = 22;
    private static final int TABLE_TOP_OFFSET = 36;

    // Palette dorée/noire.
    private static final int COLOR_PANEL_BG = 0xFF15151F;
    private static final int COLOR_FRAME_GOLD = 0xFFC9A227;
    private static final int COLOR_FRAME_RED = 0xFFB3121F;
    private static final int COLOR_TEXT_GOLD = 0xFFDFB93F;

    private final class_2338 machinePos;
    private final boolean editable;
    /**
     * Working copy that adjust edits in place; it is cloned in the constructor so button clicks
     * never change the caller's array.
     */
    private final int[] values;
    private final String[] labels;
    private final int minValue;
    private final int maxValue;
    private final String suffix;

    private class_2561 statusMessage = class_2561.method_43473();

    public MultiplierEditorScreen(class_2338 machinePos, String[] labels, int[] values,
                                  boolean editable, int minValue, int maxValue, String suffix) {
        super(class_2561.method_43471(editable ? "screen.lanbeza.odds_editor" : "screen.lanbeza.paytable"));
        this.machinePos = machinePos;
        this.labels = labels;
        this.values = values.clone();
        this.editable = editable;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.suffix = suffix;
    }

    private int panelHeight() {
        // The extra 44 px leaves room for the save button (20 px, placed 38 px above the bottom)
        // and the status line under it; read-only mode only keeps 14 px. Example: 5 labels give
        // 36 + 110 + 44 = 190 when editable, 160 otherwise.
        return TABLE_TOP_OFFSET + labels.length * ROW_H + (editable ? 44 : 14);
    }

    @Override
    protected void method_25426() {
        // Read-only mode adds no widgets at all, so the values can only be viewed.
        if (!editable) return;
        int left = (this.field_22789 - PANEL_W) / 2;
        int top = (this.field_22790 - panelHeight()) / 2;

        for (int i = 0; i < labels.length; i++) {
            final int idx = i;
            // The 16 px buttons sit 2 px below each row's top; the − spans left + 162 to 178 and
            // the + spans left + 196 to 212, so the value text centred at left + 187 falls midway
            // between them.
            int rowY = top + TABLE_TOP_OFFSET + i * ROW_H + 2;
            this.method_37063(new ThemedButtonWidget(left + PANEL_W - 58, rowY, 16, 16,
                    class_2561.method_43470("-"), () -> adjust(idx, -1)));
            this.method_37063(new ThemedButtonWidget(left + PANEL_W - 24, rowY, 16, 16,
                    class_2561.method_43470("+"), () -> adjust(idx, 1)));
        }

        this.method_37063(new ThemedButtonWidget(left + PANEL_W / 2 - 50, top + panelHeight() - 38, 100, 20,
                class_2561.method_43471("gui.lanbeza.save"), this::save));
    }

    private void adjust(int index, int delta) {
        // Clamps after adding the step: with minValue 1 and maxValue 10, a + click on 10 gives
        // min(10, 11) = 10, so the value stays at 10.
        values[index] = Math.max(minValue, Math.min(maxValue, values[index] + delta));
    }

    private void save() {
        // Sends a fresh copy so later clicks cannot change the array already handed to the packet.
        ClientPlayNetworking.send(new ModNetworking.SetOddsC2S(machinePos, values.clone()));
    }

    public void applyNotice(String messageKey) {
        // Callers pass only the key suffix, and the new text appears on the next frame.
        this.statusMessage = class_2561.method_43471("message.lanbeza." + messageKey);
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

        for (int i = 0; i < labels.length; i++) {
            int rowY = top + TABLE_TOP_OFFSET + i * ROW_H;
            context.method_51439(this.field_22793, class_2561.method_43470(labels[i]), left + 12, rowY + 6, 0xFFDDDDDD, false);
            // Each value shows as x, then the number, then suffix; 3 with an empty suffix reads
            // x3.
            String valueText = "x" + values[i] + suffix;
            context.method_27534(this.field_22793, class_2561.method_43470(valueText),
                    editable ? left + PANEL_W - 33 : left + PANEL_W - 40, rowY + 6, 0xFFFFFFFF);
        }

        // The status line is drawn only once it has text, 11 px above the panel bottom and below
        // the save button.
        if (!statusMessage.getString().isEmpty()) {
            context.method_27534(this.field_22793, statusMessage, left + PANEL_W / 2, top + panelH - 11, COLOR_TEXT_GOLD);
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
