/*
 * Lists casino machines from parallel arrays sent by the server, where index i holds a machine's
 * coordinates, dimension name, active flag, last-win flag and game type. When the screen is
 * initialized, it adds one themed button per machine, and clicking a button sends a history
 * request for that block position and dimension. Each frame draws the backdrop and panel, then the
 * buttons through the base render, then each row's item icon and status dot on top of the buttons.
 */
package com.lanbeza.client;

import com.lanbeza.network.ModNetworking;
import com.lanbeza.registry.ModItems;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Lists casino machines. Clicking a row requests that machine's history.
 */
public class MachineListingScreen extends class_437 {
    private static final int PANEL_W = 260;
    private static final int ROW_H = 20;
    private static final int TOP_OFFSET = 30;
    private static final int COLOR_PANEL_BG = 0xFF15151F;
    private static final int COLOR_FRAME_GOLD = 0xFFC9A227;
    private static final int COLOR_FRAME_RED = 0xFFB3121F;
    private static final int COLOR_TEXT_GOLD = 0xFFDFB93F;
    private static final int COLOR_TEXT_DIM = 0xFF9A9AAE;
    private static final int COLOR_ACTIVE = 0xFF4CD964;
    private static final int COLOR_IDLE = 0xFF6E6E7A;

    private final int[] xs;
    private final int[] ys;
    private final int[] zs;
    private final List<String> dimensions;
    private final int[] activeFlags;
    private final int[] lastWinFlags;
    private final int[] gameTypes;

    public MachineListingScreen(int[] xs, int[] ys, int[] zs, List<String> dimensions, int[] activeFlags, int[] lastWinFlags, int[] gameTypes) {
        super(class_2561.method_43471("screen.lanbeza.listing"));
        this.xs = xs;
        this.ys = ys;
        this.zs = zs;
        this.dimensions = dimensions;
        this.activeFlags = activeFlags;
        this.lastWinFlags = lastWinFlags;
        this.gameTypes = gameTypes;
    }

    private int panelHeight() {
        // Uses the same sizing as the history screen with taller rows; for example, 3 machines
        // give 30 + 3 × 20 + 14 = 104 pixels.
        return TOP_OFFSET + Math.max(1, xs.length) * ROW_H + 14;
    }

    private static class_1792 iconFor(int gameType) {
        // Any game type that is not dice, roulette or blackjack, including an unknown one, gets
        // the slot machine icon.
        return switch (gameType) {
            case ModNetworking.ListingDataS2C.GAME_DICE -> ModItems.DICE_ITEM;
            case ModNetworking.ListingDataS2C.GAME_ROULETTE -> ModItems.ROULETTE_ITEM;
            case ModNetworking.ListingDataS2C.GAME_BLACKJACK -> ModItems.BLACKJACK_ITEM;
            default -> ModItems.SLOT_MACHINE_ITEM;
        };
    }

    @Override
    protected void method_25426() {
        // The layout uses the same left and top formulas as method_25394, so the icons and dots
        // drawn there line up with these buttons. Changing one formula without the other misaligns
        // them.
        int left = (this.field_22789 - PANEL_W) / 2;
        int top = (this.field_22790 - panelHeight()) / 2;
        for (int i = 0; i < xs.length; i++) {
            // The click lambda needs an effectively final copy of the loop index.
            final int idx = i;
            int rowY = top + TOP_OFFSET + i * ROW_H;
            String coords = xs[i] + ", " + ys[i] + ", " + zs[i];
            // Leading spaces leave room for the game icon drawn over the button
            this.method_37063(new ThemedButtonWidget(left + 10, rowY, 240, 17, class_2561.method_43470("        " + coords), () -> openHistory(idx)));
        }
    }

    private void openHistory(int index) {
        // The position and dimension are looked up at click time from the arrays this screen
        // holds, using the row index captured for that button.
        class_2338 pos = new class_2338(xs[index], ys[index], zs[index]);
        ClientPlayNetworking.send(new ModNetworking.RequestHistoryC2S(pos, dimensions.get(index)));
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

        if (xs.length == 0) {
            context.method_27534(this.field_22793, class_2561.method_43471("gui.lanbeza.no_machines"), left + PANEL_W / 2, top + TOP_OFFSET + 4, COLOR_TEXT_DIM);
        }

        // The buttons are drawn here, after the panel so they sit on top of it and before the
        // icons so the icons appear over the button faces.
        super.method_25394(context, mouseX, mouseY, delta);

        for (int i = 0; i < xs.length; i++) {
            int rowY = top + TOP_OFFSET + i * ROW_H;
            // The icon at left + 12 falls inside the blank space left by the padded button label.
            context.method_51427(new class_1799(iconFor(gameTypes[i])), left + 12, rowY + 1);
            int dotColor = activeFlags[i] != 0 ? COLOR_ACTIVE : COLOR_IDLE;
            // A 6 × 6 dot sits between 24 and 18 pixels from the panel's right edge, still inside
            // the button's span; it is green when the machine is active and grey otherwise.
            context.method_25294(left + PANEL_W - 24, rowY + 6, left + PANEL_W - 18, rowY + 12, dotColor);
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
