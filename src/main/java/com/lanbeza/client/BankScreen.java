/*
 * Shows one bank block's economy and pool balances in a centered panel and, for a player allowed
 * to operate it, an amount field with quick-fill, deposit and withdraw buttons. The balances and
 * canOperate arrive through the constructor. A click parses the field and sends a bank action
 * packet carrying the block position. The reply comes back through applyUpdate, which swaps the
 * balances and status text that the next render draws. Init and render compute the panel position
 * from the screen size the same way, so the widgets line up with the drawn frame.
 */
package com.lanbeza.client;

import com.lanbeza.network.ModNetworking;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

/**
 * Bank panel for one bank block. Only a player who may deposit or withdraw gets the amount field
 * and buttons; everyone else sees the balances and a hint.
 */
public class BankScreen extends class_437 {

    private static final int PANEL_W = 230;
    private static final int PANEL_H = 172;
    private static final int COLOR_PANEL_BG = 0xFF15151F;
    private static final int COLOR_PANEL_BG_LOW = 0xFF0B0B12;
    private static final int COLOR_FRAME_GOLD = 0xFFC9A227;
    private static final int COLOR_FRAME_RED = 0xFFB3121F;
    private static final int COLOR_TEXT_GOLD = 0xFFDFB93F;
    private static final int COLOR_TEXT_DIM = 0xFF9A9AAE;
    private static final int COLOR_DIVIDER = 0xFF2A2A38;

    private final class_2338 bankPos;
    private final boolean canOperate;
    private final String ownerName;

    private long economyBalance;
    private long poolBalance;

    /**
     * Created only when canOperate and stays null for everyone else. Every use is either guarded by
     * canOperate or reachable only from buttons built under it.
     */
    private class_342 amountField;

    /**
     * Starts empty; send sets it on unparsable input and applyUpdate sets it from a key.
     */
    private class_2561 statusMessage = class_2561.method_43473();

    public BankScreen(class_2338 bankPos, long economyBalance, long poolBalance,
                      boolean canOperate, String ownerName) {
        super(class_2561.method_43471("screen.lanbeza.bank"));
        this.bankPos = bankPos;
        this.economyBalance = economyBalance;
        this.poolBalance = poolBalance;
        this.canOperate = canOperate;
        this.ownerName = ownerName;
    }

    @Override
    protected void method_25426() {
        // Centers the panel: on a 480×270 screen left is (480 - 230) / 2 = 125 and top is (270 -
        // 172) / 2 = 49. Render repeats this math, so the widgets sit inside the frame it draws.
        int left = (field_22789 - PANEL_W) / 2;
        int top = (field_22790 - PANEL_H) / 2;

        // Players who cannot operate the bank get no widgets at all, so nothing below may run for them.
        if (!canOperate) {
            return;
        }

        amountField = new class_342(field_22793, left + 16, top + 92, 110, 20,
                class_2561.method_43471("gui.lanbeza.amount"));
        amountField.method_1852("1000");
        // Registered only for input and focus, not as a drawable, so render draws the field
        // itself.
        method_25429(amountField);
        method_48265(amountField);

        int qy = top + 68;
        method_37063(new ThemedButtonWidget(left + 16, qy, 45, 16, class_2561.method_43470("100"),
                () -> amountField.method_1852("100")));
        method_37063(new ThemedButtonWidget(left + 65, qy, 45, 16, class_2561.method_43470("1k"),
                () -> amountField.method_1852("1000")));
        method_37063(new ThemedButtonWidget(left + 114, qy, 45, 16, class_2561.method_43470("10k"),
                () -> amountField.method_1852("10000")));
        // The lambda reads poolBalance when clicked, so it uses the latest value set by
        // applyUpdate.
        method_37063(new ThemedButtonWidget(left + 163, qy, 51, 16,
                class_2561.method_43471("gui.lanbeza.max"), () -> amountField.method_1852(String.valueOf(poolBalance))));

        // action 0 = deposit, 1 = withdraw
        method_37063(new ThemedButtonWidget(
                left + 132, top + 92, 82, 20,
                class_2561.method_43471("gui.lanbeza.deposit"),
                () -> send(0)
        ));
        method_37063(new ThemedButtonWidget(
                left + 16, top + 117, 198, 20,
                class_2561.method_43471("gui.lanbeza.withdraw"),
                () -> send(1)
        ));
    }

    /**
     * Any text Long.parseLong accepts after trimming is sent as is, including zero or a negative
     * number. Empty text, letters or a value outside the long range show invalid_amount and send
     * nothing.
     */
    private void send(int action) {
        long amount;
        try {
            amount = Long.parseLong(amountField.method_1882().trim());
        } catch (NumberFormatException e) {
            statusMessage = class_2561.method_43471("message.lanbeza.invalid_amount");
            return;
        }
        // Nothing changes locally here; the balances move only when applyUpdate is called.
        ClientPlayNetworking.send(new ModNetworking.BankActionC2S(bankPos, action, amount));
    }

    /**
     * Replaces the balances and status without rebuilding widgets. messageKey is appended to the
     * "message.lanbeza." prefix.
     */
    public void applyUpdate(long economyBalance, long poolBalance, String messageKey) {
        this.economyBalance = economyBalance;
        this.poolBalance = poolBalance;
        this.statusMessage = class_2561.method_43471("message.lanbeza." + messageKey);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Full-screen translucent dim, drawn here because the base backdrop is overridden to draw
        // nothing.
        context.method_25294(0, 0, field_22789, field_22790, 0xC0090909);
        int left = (field_22789 - PANEL_W) / 2;
        int top = (field_22790 - PANEL_H) / 2;
        // The gold rectangle is 2 px larger on every side and the panel is filled over it, which
        // leaves a 2 px gold border. A 3 px red strip then caps the top edge.
        context.method_25294(left - 2, top - 2, left + PANEL_W + 2, top + PANEL_H + 2, COLOR_FRAME_GOLD);
        context.method_25294(left, top, left + PANEL_W, top + PANEL_H, COLOR_PANEL_BG);
        context.method_25294(left, top, left + PANEL_W, top + 3, COLOR_FRAME_RED);

        context.method_27534(field_22793, field_22785, left + PANEL_W / 2, top + 9, COLOR_TEXT_GOLD);

        // An empty ownerName is shown as "?" so the line never ends in a blank name.
        class_2561 ownerLine = canOperate
                ? class_2561.method_43471("gui.lanbeza.you_own_this_bank")
                : class_2561.method_43469("gui.lanbeza.owned_by", ownerName.isEmpty() ? "?" : ownerName);
        context.method_27534(field_22793, ownerLine, left + PANEL_W / 2, top + 21, COLOR_TEXT_DIM);

        context.method_25294(left + 14, top + 34, left + PANEL_W - 14, top + 35, COLOR_DIVIDER);

        context.method_51439(field_22793,
                class_2561.method_43469("gui.lanbeza.economy_balance", economyBalance),
                left + 16, top + 41, 0xFFFFFFFF, false);
        context.method_51439(field_22793,
                class_2561.method_43469("gui.lanbeza.pool_balance", poolBalance),
                left + 16, top + 53, COLOR_TEXT_GOLD, false);

        if (canOperate) {
            // Non-null here, because init builds the field whenever canOperate is true.
            amountField.method_25394(context, mouseX, mouseY, delta);
        } else {
            // Everyone else gets a darker 30 px strip at the bottom holding the hint.
            context.method_25294(left, top + PANEL_H - 30, left + PANEL_W, top + PANEL_H, COLOR_PANEL_BG_LOW);
            context.method_27534(field_22793,
                    class_2561.method_43471("gui.lanbeza.not_owner_hint"),
                    left + PANEL_W / 2, top + PANEL_H - 20, COLOR_TEXT_DIM);
        }

        // Drawn 12 px above the bottom edge. For non-operators this falls inside the hint strip,
        // below the hint at 20 px.
        context.method_27534(field_22793, statusMessage,
                left + PANEL_W / 2, top + PANEL_H - 12, COLOR_TEXT_DIM);

        // The base render draws the buttons last, so they appear on top of the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /** The screen draws its own backdrop first; the base one, drawn by super.method_25394, would cover the panel. */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while the panel is open.
        return false;
    }
}
