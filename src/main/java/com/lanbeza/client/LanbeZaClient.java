/*
 * Wires up the client side of the casino features. At client start it registers one receiver per
 * server-to-client packet, and each receiver hands its work to ctx.client().execute so that
 * screens are only touched from the client thread. Open packets build a new screen from the
 * payload and show it through method_1507. Result and update packets reach a screen only if it is
 * still the current one, read from field_1755; otherwise they are dropped. The blackjack, odds and
 * team receivers choose what to show from the current screen or from the shared CasinoClientState
 * view, and a join hook shows a one-time notice tracked by a marker file.
 */
package com.lanbeza.client;

import com.lanbeza.blackjack.BlackjackLogic;
import com.lanbeza.dice.DiceLogic;
import com.lanbeza.network.ModNetworking;
import com.lanbeza.roulette.RouletteLogic;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

public class LanbeZaClient implements ClientModInitializer {

    /**
     * Only the existence of this file matters; its contents are never read. Deleting it makes the
     * first-join notice appear again on the next join.
     */
    private static final Path FIRST_JOIN_MARKER =
            FabricLoader.getInstance().getConfigDir().resolve("lanbeza_first_join_shown.txt");

    @Override
    public void onInitializeClient() {
        // The packet arrives on a networking thread, so the work is queued with execute and runs
        // later on the client thread, where screens may be changed.
        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.OpenBankS2C.ID, (payload, ctx) ->
                ctx.client().execute(() ->
                        class_310.method_1551().method_1507(new BankScreen(
                                payload.bankPos(), payload.economyBalance(),
                                payload.poolBalance(), payload.canOperate(), payload.ownerName()))));

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.BankUpdateS2C.ID, (payload, ctx) ->
                ctx.client().execute(() -> {
                    // field_1755 is read when the queued task runs, not when the packet arrives,
                    // so the check sees whatever screen is shown at that moment.
                    class_437 screen = class_310.method_1551().field_1755;
                    // If the player closed or replaced the bank screen before the update arrived,
                    // the update is silently lost.
                    if (screen instanceof BankScreen bankScreen) {
                        bankScreen.applyUpdate(payload.economyBalance(), payload.poolBalance(), payload.message());
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.OpenSlotMachineS2C.ID, (payload, ctx) ->
                ctx.client().execute(() ->
                        class_310.method_1551().method_1507(new SlotMachineScreen(
                                payload.machinePos(), payload.economyBalance(),
                                payload.minBet(), payload.maxBet(),
                                payload.lastBet(), payload.canEditOdds()))));

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.SpinResultS2C.ID, (payload, ctx) ->
                ctx.client().execute(() -> {
                    class_437 screen = class_310.method_1551().field_1755;
                    if (screen instanceof SlotMachineScreen slotScreen) {
                        // The payload's arrays are passed through unchanged; this receiver never
                        // checks their lengths against each other.
                        slotScreen.applySpinResult(
                                payload.gridOrdinals(), payload.winLineIndices(),
                                payload.winCounts(), payload.winPayouts(),
                                payload.totalPayout(), payload.newEconomyBalance());
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.OpenRouletteS2C.ID, (payload, ctx) ->
                ctx.client().execute(() ->
                        class_310.method_1551().method_1507(new RouletteScreen(
                                payload.machinePos(), payload.economyBalance(),
                                payload.minBet(), payload.maxBet(), payload.canEditOdds()))));

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.RouletteResultS2C.ID, (payload, ctx) ->
                ctx.client().execute(() -> {
                    class_437 screen = class_310.method_1551().field_1755;
                    if (screen instanceof RouletteScreen rouletteScreen) {
                        rouletteScreen.applyResult(payload.winningNumber(),
                                payload.payout(), payload.newEconomyBalance());
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.OpenDiceS2C.ID, (payload, ctx) ->
                ctx.client().execute(() ->
                        class_310.method_1551().method_1507(new DiceScreen(
                                payload.machinePos(), payload.economyBalance(),
                                payload.minBet(), payload.maxBet(), payload.canEditOdds()))));

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.DiceResultS2C.ID, (payload, ctx) ->
                ctx.client().execute(() -> {
                    class_437 screen = class_310.method_1551().field_1755;
                    if (screen instanceof DiceScreen diceScreen) {
                        diceScreen.applyResult(payload.roll(), payload.payout(), payload.newEconomyBalance());
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.BlackjackUpdateS2C.ID, (payload, ctx) ->
                ctx.client().execute(() -> {
                    class_437 screen = class_310.method_1551().field_1755;
                    BlackjackScreen blackjackScreen;
                    // Blackjack has no separate open packet. The first update creates the screen
                    // from the payload's machine position, balance, bet limits and odds
                    // permission, and later updates reuse whichever BlackjackScreen is open.
                    if (screen instanceof BlackjackScreen existing) {
                        blackjackScreen = existing;
                    } else {
                        blackjackScreen = new BlackjackScreen(payload.machinePos(), payload.economyBalance(),
                                payload.minBet(), payload.maxBet(), payload.canEditOdds());
                        class_310.method_1551().method_1507(blackjackScreen);
                    }
                    // The update runs in both branches, so a screen created just above gets its
                    // phase, cards, bet, payout and message from the same payload.
                    blackjackScreen.applyUpdate(payload.economyBalance(), payload.phase(),
                            payload.playerCards(), payload.dealerCards(),
                            payload.bet(), payload.payout(), payload.message());
                }));

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.OddsDataS2C.ID, (payload, ctx) ->
                ctx.client().execute(() -> {
                    // The odds payload carries no game type, so the editor is chosen from the
                    // screen that is currently open. Any other screen, or none at all, falls
                    // through to the slot odds screen.
                    class_437 current = class_310.method_1551().field_1755;
                    if (current instanceof RouletteScreen) {
                        class_310.method_1551().method_1507(new MultiplierEditorScreen(payload.machinePos(),
                                new String[]{"Numéro plein", "Rouge / Noir", "Pair / Impair", "Vert (0)"},
                                payload.weights(), payload.editable(), RouletteLogic.MIN_MULTIPLIER, RouletteLogic.MAX_MULTIPLIER, ""));
                    } else if (current instanceof DiceScreen) {
                        class_310.method_1551().method_1507(new MultiplierEditorScreen(payload.machinePos(),
                                new String[]{"Bon numéro"}, payload.weights(), payload.editable(), DiceLogic.MIN_MULTIPLIER, DiceLogic.MAX_MULTIPLIER, ""));
                    } else if (current instanceof BlackjackScreen) {
                        // Blackjack passes its tenths bounds from BlackjackLogic with a "/10"
                        // suffix, while roulette and dice pass their plain multiplier bounds with
                        // an empty suffix.
                        class_310.method_1551().method_1507(new MultiplierEditorScreen(payload.machinePos(),
                                new String[]{"Blackjack naturel"}, payload.weights(), payload.editable(),
                                BlackjackLogic.MIN_BJ_MULTIPLIER_TENTHS, BlackjackLogic.MAX_BJ_MULTIPLIER_TENTHS, "/10"));
                    } else {
                        class_310.method_1551().method_1507(
                                new SlotOddsScreen(payload.machinePos(), payload.weights(), payload.editable()));
                    }
                }));

        // Notices go to an open odds or editor screen. Otherwise the key is prefixed, so "x"
        // becomes "message.lanbeza.x". If field_1724 is null, the notice is dropped.
        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.NoticeS2C.ID, (payload, ctx) ->
                ctx.client().execute(() -> {
                    class_437 current = class_310.method_1551().field_1755;
                    // Odds and editor screens are checked first, so a notice shown inside one of
                    // them never also appears above the hotbar.
                    if (current instanceof SlotOddsScreen oddsScreen) {
                        oddsScreen.applyNotice(payload.messageKey());
                    } else if (current instanceof MultiplierEditorScreen editorScreen) {
                        editorScreen.applyNotice(payload.messageKey());
                    } else if (class_310.method_1551().field_1724 != null) {
                        class_310.method_1551().field_1724.method_7353(
                                class_2561.method_43471("message.lanbeza." + payload.messageKey()), true);
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.ListingDataS2C.ID, (payload, ctx) ->
                ctx.client().execute(() ->
                        class_310.method_1551().method_1507(new MachineListingScreen(
                                payload.xs(), payload.ys(), payload.zs(),
                                payload.dimensions(), payload.activeFlags(),
                                payload.lastWinFlags(), payload.gameTypes()))));

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.HistoryDataS2C.ID, (payload, ctx) ->
                ctx.client().execute(() ->
                        class_310.method_1551().method_1507(new MachineHistoryScreen(
                                payload.timestamps(), payload.playerNames(),
                                payload.bets(), payload.payouts(), payload.winFlags()))));

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.OpenCasinoTeamS2C.ID, (payload, ctx) ->
                ctx.client().execute(() -> {
                    // The view is reset to MAIN before the data is requested, so the reply below
                    // rebuilds the main team screen and not the role editor.
                    CasinoClientState.currentView = CasinoClientState.View.MAIN;
                    // The screen is shown with null data first. Its data arrives later, through
                    // the CasinoTeamDataS2C receiver.
                    class_310.method_1551().method_1507(new CasinoTeamScreen(null));
                    // Sending after method_1507 makes sure a CasinoTeamScreen is already current
                    // when the reply is handled, so the guard below lets the reply through.
                    ClientPlayNetworking.send(new ModNetworking.RequestCasinoTeamC2S());
                }));

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.CasinoTeamDataS2C.ID, (payload, ctx) ->
                ctx.client().execute(() -> {
                    class_437 current = class_310.method_1551().field_1755;
                    // Team data that arrives after the player has left both team screens is
                    // discarded rather than reopening them.
                    if (!(current instanceof CasinoTeamScreen) && !(current instanceof CasinoRoleEditorScreen)) {
                        return;
                    }
                    boolean canManageRoles = CasinoTeamScreen.canManageRoles(payload);
                    // The role editor opens only if the view is ROLES and the payload grants role
                    // management. A ROLES view without that permission falls back to the main team
                    // screen.
                    if (CasinoClientState.currentView == CasinoClientState.View.ROLES && canManageRoles) {
                        class_310.method_1551().method_1507(new CasinoRoleEditorScreen(payload));
                    } else {
                        class_310.method_1551().method_1507(new CasinoTeamScreen(payload));
                    }
                }));

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // This first check skips scheduling any task once the notice has been shown.
            if (Files.exists(FIRST_JOIN_MARKER)) {
                return;
            }
            client.execute(() -> {
                // The check is repeated inside the task because another join may have queued a
                // task that wrote the marker before this one ran.
                if (Files.exists(FIRST_JOIN_MARKER)) {
                    return;
                }
                // The notice is shown before the marker is written. If writing fails, the
                // IOException is swallowed and the notice appears again on a later join.
                client.method_1507(new FirstJoinNoticeScreen());
                try {
                    // The config directory may not exist yet, and writeString would fail without
                    // it.
                    Files.createDirectories(FIRST_JOIN_MARKER.getParent());
                    Files.writeString(FIRST_JOIN_MARKER, "shown");
                } catch (IOException ignored) {
                }
            });
        });
    }
}
