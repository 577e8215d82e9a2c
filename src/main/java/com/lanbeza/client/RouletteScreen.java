/*
 * Lets a player pick a bet amount, a bet type and, for a straight bet, a pocket number, then asks
 * the server to spin and animates until the reply arrives. spin checks the amount against the
 * locally known balance, sets spinning and sends RouletteBetC2S, while applyResult only stores the
 * server's outcome in the pending fields. Each method_25394 frame shows a random pocket while
 * spinning. It calls finishSpin once a result is pending and SPIN_ANIM_MS has passed, which
 * commits the number, the balance and the message. The spinning and hasPendingResult flags carry
 * this hand-off, so a reply is never shown before the minimum animation time.
 */
package com.lanbeza.client;

import com.lanbeza.network.ModNetworking;
import com.lanbeza.roulette.RouletteLogic;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5819;

/**
 * Interface de la roulette : mini-panneau doré/noir avec grille des types de mises,
 * boutons ± pour le numéro, spin et résultat.
 */
public class RouletteScreen extends class_437 {

    private static final int PANEL_W = 250;
    private static final int PANEL_H = 226;

    // Palette dorée/noire.
    private static final int COLOR_PANEL_BG = 0xFF15151F;
    private static final int COLOR_PANEL_BG_LOW = 0xFF0B0B12;
    private static final int COLOR_FRAME_GOLD = 0xFFC9A227;
    private static final int COLOR_FRAME_RED = 0xFFB3121F;
    private static final int COLOR_TEXT_GOLD = 0xFFDFB93F;
    private static final int COLOR_TEXT_DIM = 0xFF9A9AAE;
    private static final int COLOR_RED_POCKET = 0xFFB3121F;
    private static final int COLOR_BLACK_POCKET = 0xFF1B1B22;
    private static final int COLOR_GREEN_POCKET = 0xFF1F7A3A;
    private static final int COLOR_SELECTED = 0xFF3A3A56;
    private static final int COLOR_SELECTED_BORDER = 0xFFFFE38A;

    private final class_2338 machinePos;
    private final boolean canEditOdds;
    /**
     * Not final: finishSpin replaces it with the balance from the server, and spin checks each bet
     * against it.
     */
    private long economyBalance;
    private final long minBet;
    private final long maxBet;
    /**
     * Starts at minBet and is kept within [minBet, maxBet] by adjustBet.
     */
    private long bet;

    private RouletteLogic.BetType betType = RouletteLogic.BetType.RED;
    /**
     * Only meaningful for a STRAIGHT bet, but sent with every bet.
     */
    private int chosenNumber = 0;

    /**
     * Drives only the flicker of the badge during a spin; the winning number comes from
     * applyResult.
     */
    private final class_5819 visualRandom = class_5819.method_43047();
    private int displayedNumber = 0;
    private boolean spinning = false;
    private long spinStartTime = 0L;
    /**
     * Minimum flicker time, counted from spinStartTime, even when the server answers sooner.
     */
    private static final long SPIN_ANIM_MS = 1000L;

    /**
     * Holds the result from applyResult until finishSpin can show it; hasPendingResult marks these
     * three fields as filled.
     */
    private int pendingWinningNumber;
    private long pendingPayout;
    private long pendingNewEconomyBalance;
    private boolean hasPendingResult = false;

    /**
     * Becomes true after the first finished spin and stays true, switching the badge from ? to a
     * number.
     */
    private boolean hasResult = false;
    private class_2561 statusMessage = class_2561.method_43471("gui.lanbeza.good_luck");

    private ThemedButtonWidget[] betTypeButtons;

    public RouletteScreen(class_2338 machinePos, long economyBalance, long minBet, long maxBet, boolean canEditOdds) {
        super(class_2561.method_43471("screen.lanbeza.roulette"));
        this.machinePos = machinePos;
        this.economyBalance = economyBalance;
        this.minBet = minBet;
        this.maxBet = maxBet;
        this.bet = minBet;
        this.canEditOdds = canEditOdds;
    }

    @Override
    protected void method_25426() {
        int left = (this.field_22789 - PANEL_W) / 2;
        int top = (this.field_22790 - PANEL_H) / 2;

        // Ligne de mise.
        this.method_37063(new ThemedButtonWidget(left + PANEL_W - 76, top + 18, 16, 16,
                class_2561.method_43470("-"), () -> adjustBet(-RouletteLogic.BET_STEP)));
        this.method_37063(new ThemedButtonWidget(left + PANEL_W - 34, top + 18, 16, 16,
                class_2561.method_43470("+"), () -> adjustBet(RouletteLogic.BET_STEP)));

        // Grille des types de mise (sélection exclusive).
        int betTypeCount = RouletteLogic.BetType.values().length;
        // The switch in betTypeLabel covers six constants with no default, so this gives 220 / 6 =
        // 36 px buttons spaced 38 px apart; the last one ends at left + 226, inside the 250 px
        // panel.
        int btnW = 220 / betTypeCount;
        // Labels are paired with BetType.values() by position, so they must follow the enum's
        // declaration order.
        String[] labels = {"num.", "rouge", "noir", "impair", "pair", "vert"};
        betTypeButtons = new ThemedButtonWidget[betTypeCount];
        for (int i = 0; i < betTypeCount; i++) {
            final RouletteLogic.BetType type = RouletteLogic.BetType.values()[i];
            ThemedButtonWidget btn = new ThemedButtonWidget(left + 10 + i * (btnW + 2), top + 38, btnW, 18,
                    class_2561.method_43470(labels[i]), () -> this.betType = type);
            // The index i equals type.ordinal(), so method_25394 finds the selected button with
            // betType.ordinal().
            betTypeButtons[i] = btn;
            this.method_37063(btn);
        }

        // Numéro choisi (pour STRAIGHT).
        this.method_37063(new ThemedButtonWidget(left + 16, top + 62, 20, 18,
                class_2561.method_43470("-"), () -> adjustNumber(-1)));
        this.method_37063(new ThemedButtonWidget(left + PANEL_W - 36, top + 62, 20, 18,
                class_2561.method_43470("+"), () -> adjustNumber(1)));

        // Spin.
        this.method_37063(new ThemedButtonWidget(left + PANEL_W / 2 - 55, top + PANEL_H - 52, 110, 22,
                class_2561.method_43471("gui.lanbeza.spin"), this::spin));

        int rowY = top + PANEL_H - 24;
        if (canEditOdds) {
            this.method_37063(new ThemedButtonWidget(left + 10, rowY, 110, 18,
                    class_2561.method_43471("gui.lanbeza.paytable_button"), this::openOdds));
            this.method_37063(new ThemedButtonWidget(left + 20 + 110, rowY, 110, 18,
                    class_2561.method_43471("gui.lanbeza.odds_button"), this::openOdds));
        } else {
            this.method_37063(new ThemedButtonWidget(left + 10, rowY, PANEL_W - 20, 18,
                    class_2561.method_43471("gui.lanbeza.paytable_button"), this::openOdds));
        }
    }

    /**
     * Every button in the bottom row comes here and sends the same request for machinePos.
     */
    private void openOdds() {
        ClientPlayNetworking.send(new ModNetworking.RequestOddsC2S(machinePos));
    }

    private void adjustBet(long delta) {
        this.bet = Math.max(minBet, Math.min(maxBet, bet + delta));
    }

    private void adjustNumber(int delta) {
        // floorMod wraps both ways: − on 0 gives POCKETS − 1, and + on POCKETS − 1 gives 0.
        this.chosenNumber = Math.floorMod(chosenNumber + delta, RouletteLogic.POCKETS);
        // Choisir un numéro force la mise sur ce numéro.
        this.betType = RouletteLogic.BetType.STRAIGHT;
    }

    private void spin() {
        // Ignores clicks during a spin, so only one bet is sent at a time.
        if (spinning) return;

        // Uses the last balance received, so a bet that is too large is refused before any packet
        // is sent, and no other state changes.
        if (bet > economyBalance) {
            this.statusMessage = class_2561.method_43471("message.lanbeza.insufficient_economy_funds");
            return;
        }

        this.spinning = true;
        // Clears a result left from earlier, so only the reply to this bet can end the spin.
        this.hasPendingResult = false;
        this.spinStartTime = System.currentTimeMillis();
        this.statusMessage = class_2561.method_43471("gui.lanbeza.spinning");
        // The type is sent as its ordinal, so reordering the BetType constants changes the value
        // the server receives.
        ClientPlayNetworking.send(new ModNetworking.RouletteBetC2S(machinePos, betType.ordinal(), chosenNumber, bet));
    }

    /** Reçoit le résultat authoritative et déclenche la fin d'animation minimum. */
    public void applyResult(int winningNumber, long payout, long newEconomyBalance) {
        // Only stores the result; finishSpin commits it from method_25394, so a fast reply still
        // waits out the animation. A reply that arrives outside a spin is dropped when the next
        // spin clears hasPendingResult.
        this.pendingWinningNumber = winningNumber;
        this.pendingPayout = payout;
        this.pendingNewEconomyBalance = newEconomyBalance;
        this.hasPendingResult = true;
    }

    private void finishSpin() {
        this.spinning = false;
        this.hasResult = true;
        this.displayedNumber = pendingWinningNumber;
        this.economyBalance = pendingNewEconomyBalance;
        // Any positive payout counts as a win and is passed as the argument of the you_won
        // message.
        this.statusMessage = pendingPayout > 0
                ? class_2561.method_43469("message.lanbeza.you_won", pendingPayout)
                : class_2561.method_43471("message.lanbeza.you_lost");
        this.hasPendingResult = false;
    }

    private int pocketColor(int number) {
        // Zero is always green; every other number takes its colour from RouletteLogic.isRed.
        if (number == 0) return COLOR_GREEN_POCKET;
        return RouletteLogic.isRed(number) ? COLOR_RED_POCKET : COLOR_BLACK_POCKET;
    }

    private String betTypeLabel() {
        return switch (betType) {
            // Only the straight bet appends the chosen number to its label.
            case STRAIGHT -> class_2561.method_43471("gui.lanbeza.roulette_bet_number").getString() + " " + chosenNumber;
            case RED -> class_2561.method_43471("gui.lanbeza.red").getString();
            case BLACK -> class_2561.method_43471("gui.lanbeza.black").getString();
            case ODD -> class_2561.method_43471("gui.lanbeza.odd").getString();
            case EVEN -> class_2561.method_43471("gui.lanbeza.even").getString();
            case GREEN -> class_2561.method_43471("gui.lanbeza.green").getString();
        };
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0090909);

        if (spinning) {
            // Draws a new random pocket every frame to make the flicker; when finishSpin runs in
            // the same frame, it overwrites this with the winning number.
            displayedNumber = visualRandom.method_43048(RouletteLogic.POCKETS);
            // A reply after 400 ms is shown on the first frame after 1000 ms; a reply after 1500
            // ms is shown on the first frame after it arrives.
            if (hasPendingResult && System.currentTimeMillis() - spinStartTime >= SPIN_ANIM_MS) {
                finishSpin();
            }
        }

        int left = (this.field_22789 - PANEL_W) / 2;
        int top = (this.field_22790 - PANEL_H) / 2;

        // A 4 px outer band with low alpha (0x33) forms a faint glow around the 2 px gold frame.
        context.method_25294(left - 4, top - 4, left + PANEL_W + 4, top + PANEL_H + 4, 0x33C9A227);
        context.method_25294(left - 2, top - 2, left + PANEL_W + 2, top + PANEL_H + 2, COLOR_FRAME_GOLD);
        context.method_25294(left, top, left + PANEL_W, top + PANEL_H, COLOR_PANEL_BG);
        // A darker strip fills the bottom 30 px, behind the button row placed 24 px above the
        // bottom.
        context.method_25294(left, top + PANEL_H - 30, left + PANEL_W, top + PANEL_H, COLOR_PANEL_BG_LOW);

        context.method_25294(left, top, left + PANEL_W, top + 3, COLOR_FRAME_RED);

        // Titre.
        context.method_27534(this.field_22793, this.field_22785, left + PANEL_W / 2, top + 8, COLOR_TEXT_GOLD);

        // Solde + mise.
        context.method_51439(this.field_22793,
                class_2561.method_43469("gui.lanbeza.economy_balance", economyBalance),
                left + 10, top + 23, 0xFFFFFFFF, false);
        // The bet amount is centred at left + 195, between the − that ends at left + 190 and the +
        // that starts at left + 216.
        context.method_27534(this.field_22793, class_2561.method_43470(String.valueOf(bet)), left + PANEL_W - 55, top + 23, 0xFFFFFFFF);

        // Boutons sélectionnés (colorés + contour).
        if (betTypeButtons != null) {
            ThemedButtonWidget selected = betTypeButtons[betType.ordinal()];
            // The green bet keeps a green fill and the other types use the common selected colour,
            // all inside a 1 px light border.
            int selectedFill = (betType == RouletteLogic.BetType.GREEN) ? COLOR_GREEN_POCKET : COLOR_SELECTED;
            context.method_25294(selected.method_46426() - 1, selected.method_46427() - 1, selected.method_46426() + selected.method_25368() + 1, selected.method_46427() + selected.method_25364() + 1, COLOR_SELECTED_BORDER);
            context.method_25294(selected.method_46426(), selected.method_46427(), selected.method_46426() + selected.method_25368(), selected.method_46427() + selected.method_25364(), selectedFill);
        }

        super.method_25394(context, mouseX, mouseY, delta);

        // Label type de mise + numéro choisi.
        context.method_27534(this.field_22793, class_2561.method_43470(betTypeLabel()), left + PANEL_W / 2, top + 67, COLOR_TEXT_GOLD);

        // Grande case de résultat (carré).
        int badgeW = 64;
        int badgeH = 40;
        int bx = left + (PANEL_W - badgeW) / 2;
        int by = top + 96;
        // Grey before any spin; while spinning, the colour follows the random pocket, so it
        // flickers too.
        int badgeColor = (spinning || hasResult) ? pocketColor(displayedNumber) : 0xFF2A2A38;
        context.method_25294(bx, by, bx + badgeW, by + badgeH, badgeColor);
        // The frame is white while spinning and gold once the spin stops.
        context.method_49601(bx - 1, by - 1, badgeW + 2, badgeH + 2, spinning ? 0xFFFFFFFF : COLOR_FRAME_GOLD);

        if (!spinning && !hasResult) {
            context.method_27534(this.field_22793, class_2561.method_43470("?"), left + PANEL_W / 2, by + badgeH / 2 - 4, COLOR_TEXT_DIM);
        } else {
            context.method_27534(this.field_22793, class_2561.method_43470(String.valueOf(displayedNumber)), left + PANEL_W / 2, by + badgeH / 2 - 4, 0xFFFFFFFF);
        }

        context.method_27534(this.field_22793, statusMessage, left + PANEL_W / 2, by + badgeH + 12, COLOR_TEXT_DIM);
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
