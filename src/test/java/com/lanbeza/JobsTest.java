/*
 * Plays each casino job end to end through the Casino test host. Players join, place and use
 * blocks, click buttons by label, type into fields and run commands, and the tests read back drawn
 * text, chat and action-bar lines, sounds, balances and block entity state. Expected text is built
 * from the same translation keys the screens use, so the checks compare what a player sees. Each
 * test uses its own positions and player names, and covers the bank, the linker, the three games,
 * the team screen, the first-join notice or a reload.
 */
package com.lanbeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbeza.blackjack.BlackjackLogic;
import com.lanbeza.block.BankBlockEntity;
import com.lanbeza.block.BlackjackBlockEntity;
import com.lanbeza.block.RouletteBlockEntity;
import com.lanbeza.client.BlackjackScreen;
import com.lanbeza.client.CasinoTeamScreen;
import com.lanbeza.client.DiceScreen;
import com.lanbeza.client.FirstJoinNoticeScreen;
import com.lanbeza.client.MachineHistoryScreen;
import com.lanbeza.client.MultiplierEditorScreen;
import com.lanbeza.client.RouletteScreen;
import com.lanbeza.network.ModNetworking;
import com.lanbeza.roulette.RouletteLogic;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** One short test per job, played through the host as players do. */
class JobsTest {
    /**
     * JUnit creates a new test object for each test method by default, so each test starts with
     * its own Casino.
     */
    private final Casino c = new Casino();

    private static String t(String key, Object... args) {
        // The result is compared against drawn text, so it must match what a screen draws for this
        // key and these arguments.
        return class_2561.method_43469(key, args).getString();
    }

    private boolean shows(String player, String key, Object... args) {
        return c.drawn(player).contains(t(key, args));
    }

    /** What the machine's result shows once its animation is over: won N or lost, and the wallet. */
    private void showsResult(String player, long payout) throws InterruptedException {
        // Thread.sleep waits in real time; no host ticks are advanced here.
        Thread.sleep(1_100);
        List<String> drawn = c.drawn(player);
        // A payout of 0 shows the loss message; any positive payout shows the won message with its
        // amount.
        assertTrue(drawn.contains(payout > 0 ? t("message.lanbeza.you_won", payout) : t("message.lanbeza.you_lost")), drawn::toString);
        assertTrue(drawn.contains(t("gui.lanbeza.economy_balance", c.host.balance(player))), drawn::toString);
    }

    /** The win or lose sound once the spin tick comes. */
    private void soundsAtTheEnd(int ticks, class_2338 at, long payout) {
        // Discards the events recorded so far, so only the sounds from the ticks below are
        // checked.
        c.host.take();
        c.host.tick(ticks - 1);
        // Neither result sound may play a tick early; on the last tick, the one matching the
        // payout must sound at the machine's position.
        assertFalse(c.host.take().stream().anyMatch(s -> s.startsWith("sound field_14709") || s.startsWith("sound field_19198")));
        c.host.tick(1);
        assertTrue(c.host.take().contains("sound " + (payout > 0 ? "field_14709" : "field_19198") + " at " + at));
    }

    @Test
    void bankDepositsAndWithdrawsAndAnswersEachRefusal() {
        c.host.join("Banker", false);
        c.host.join("Outsider", false);
        class_2338 at = Casino.pos(100, 64, 0);
        c.place("Banker", "lanbeza:bank", at);
        c.host.money("Banker", 5_000);
        c.host.use("Banker", at);
        assertTrue(shows("Banker", "gui.lanbeza.you_own_this_bank"));
        assertTrue(shows("Banker", "gui.lanbeza.economy_balance", 5_000));
        // Preset buttons replace the amount instead of adding to it: after 100 and then 10k the
        // field holds 10000, and 1k leaves 1000 to deposit, so 5000 − 1000 = 4000 stays in the
        // wallet.
        c.host.click("Banker", "100");
        assertEquals("100", c.host.fields("Banker").get(0).method_1882());
        c.host.click("Banker", "10k");
        assertEquals("10000", c.host.fields("Banker").get(0).method_1882());
        c.host.click("Banker", "1k");
        c.host.click("Banker", Casino.label("gui.lanbeza.deposit"));
        assertEquals(4_000, c.host.balance("Banker"));
        assertEquals(1_000, c.bank(at).getPoolBalance());
        assertTrue(shows("Banker", "gui.lanbeza.pool_balance", 1_000));
        assertTrue(shows("Banker", "message.lanbeza.ok"));

        // Each row gives the typed amount, the button and the expected refusal: 4005 exceeds the
        // 4000 wallet, 1005 exceeds the 1000 pool, and no refusal may change either balance.
        String[][] refusals = {{"abc", "deposit", "invalid_amount"}, {"0", "withdraw", "invalid_amount"},
                {"4005", "deposit", "insufficient_economy_funds"}, {"1005", "withdraw", "insufficient_pool_funds"}};
        for (String[] r : refusals) {
            c.host.type("Banker", 1, r[0]);
            c.host.click("Banker", Casino.label("gui.lanbeza." + r[1]));
            assertTrue(shows("Banker", "message.lanbeza." + r[2]), r[0]);
            assertEquals(4_000, c.host.balance("Banker"));
            assertEquals(1_000, c.bank(at).getPoolBalance());
        }
        // max followed by withdraw takes the whole 1000 pool back, restoring the wallet to 5000
        // and emptying the pool.
        c.host.click("Banker", Casino.label("gui.lanbeza.max"));
        c.host.click("Banker", Casino.label("gui.lanbeza.withdraw"));
        assertEquals(5_000, c.host.balance("Banker"));
        assertEquals(0, c.bank(at).getPoolBalance());
        // Money is added directly on the block entity, so the outsider has something to try to
        // withdraw.
        c.bank(at).addToPool(700);

        // Using the position one above the bank opens the same bank. An outsider sees only the
        // owner's name and a hint, with no buttons or fields.
        c.host.use("Outsider", Casino.pos(100, 65, 0));
        assertTrue(shows("Outsider", "gui.lanbeza.owned_by", "Banker"));
        assertTrue(shows("Outsider", "gui.lanbeza.not_owner_hint"));
        assertTrue(c.host.buttons("Outsider").isEmpty() && c.host.fields("Outsider").isEmpty());
        // A client that sends the withdrawal anyway is refused by the server.
        class_310.setCurrent(c.host.player("Outsider").client);
        // The packet is sent from the outsider's own client, so the server sees the outsider
        // asking to withdraw 700.
        ClientPlayNetworking.send(new ModNetworking.BankActionC2S(at, 1, 700));
        c.host.take();
        assertTrue(shows("Outsider", "message.lanbeza.not_bank_owner"));
        // The pool keeps its 700 and the outsider's wallet stays at 0.
        assertEquals(700, c.bank(at).getPoolBalance());
        assertEquals(0, c.host.balance("Outsider"));
    }

    @Test
    void linkerChargesThenLinksOnceAndAnswersEachRefusal() {
        c.host.join("Linky", false);
        c.host.join("Stranger", false);
        c.host.join("Opal", true);
        class_2338 bankAt = Casino.pos(110, 64, 0);
        class_2338 first = Casino.pos(112, 64, 0);
        class_2338 second = Casino.pos(114, 64, 0);
        c.place("Linky", "lanbeza:bank", bankAt);
        c.place("Linky", "lanbeza:dice", first);
        c.place("Linky", "lanbeza:roulette", second);
        c.place("Stranger", "lanbeza:bank", Casino.pos(116, 64, 0));
        c.place("Opal", "lanbeza:bank", Casino.pos(118, 64, 0));
        // Clears the events recorded while placing the blocks.
        c.host.take();

        c.host.give("Linky", "lanbeza:bank_linker");
        // A linker used on a machine before touching a bank is refused as not charged. Using the
        // bank (here through the position above it) charges it, and the next machine use links the
        // machine and uses up the item.
        c.host.use("Linky", first);
        assertTrue(c.told("Linky", "linker_not_charged"));
        c.host.use("Linky", Casino.pos(110, 65, 0));
        assertTrue(c.told("Linky", "linker_charged"));
        c.host.use("Linky", Casino.pos(112, 65, 0));
        assertTrue(c.told("Linky", "machine_linked"));
        assertTrue(c.host.player("Linky").method_5998(class_1268.field_5808).isEmpty(), "the linker is used up");
        c.host.give("Linky", "lanbeza:bank_linker");
        // A second linker, charged at the same bank, is refused on a machine that is already
        // linked.
        c.host.use("Linky", bankAt);
        c.host.use("Linky", first);
        assertTrue(c.told("Linky", "already_linked"));

        c.host.give("Stranger", "lanbeza:bank_linker");
        // Stranger cannot charge a linker at Linky's bank. Once charged at their own bank, they
        // still cannot link a machine that Linky placed.
        c.host.use("Stranger", bankAt);
        assertTrue(c.told("Stranger", "not_your_bank"));
        c.host.use("Stranger", Casino.pos(116, 64, 0));
        c.host.use("Stranger", second);
        assertTrue(c.told("Stranger", "not_machine_placer"));
        c.host.give("Opal", "lanbeza:bank_linker");
        // Opal joined with the second argument true, and the test treats Opal as an operator, so
        // linking Linky's roulette to Opal's bank succeeds and the machine then points at that
        // bank.
        c.host.use("Opal", Casino.pos(118, 64, 0));
        c.host.use("Opal", second);
        assertTrue(c.told("Opal", "machine_linked"), "an operator skips the placer check");
        assertEquals(Casino.pos(118, 64, 0),
                ((RouletteBlockEntity) c.host.world().method_8321(second)).getLinkedBankPos().orElseThrow());
    }

    @Test
    void rouletteShowsTheWinningNumberAndPaysWhatItShows() throws InterruptedException {
        c.host.join("Rolly", false);
        class_2338 bankAt = Casino.pos(120, 64, 0);
        class_2338 at = Casino.pos(122, 64, 0);
        c.linked("Rolly", "lanbeza:roulette", bankAt, at);
        c.host.money("Rolly", 1_000);
        c.bank(bankAt).addToPool(10_000);
        c.host.use("Rolly", at);
        assertTrue(c.host.screen("Rolly") instanceof RouletteScreen);
        // "+" raises the bet one step, from 5 to 10, and "noir" picks black. The spin takes the 10
        // at once, so the payout is the wallet minus 990.
        c.host.click("Rolly", "+");
        c.host.click("Rolly", "noir");
        c.host.click("Rolly", Casino.label("gui.lanbeza.spin"));
        long payout = c.host.balance("Rolly") - (1_000 - 10);
        // The bank receives the stake and pays out the winnings, so the pool is 10000 + 10 −
        // payout.
        assertEquals(10_000 + 10 - payout, c.bank(bankAt).getPoolBalance());

        showsResult("Rolly", payout);
        List<String> drawn = c.drawn("Rolly");
        // The winning number is the second-to-last drawn string; a black number pays 2 × 10 = 20,
        // and any other number pays 0.
        int number = Integer.parseInt(drawn.get(drawn.size() - 2));
        assertEquals(RouletteLogic.isBlack(number) ? 20 : 0, payout, "number " + number);
        // The roulette's result sound comes on tick 20.
        soundsAtTheEnd(20, at, payout);
    }

    @Test
    void dicePaysTheMultiplierOrNothing() throws InterruptedException {
        c.host.join("Dicey", false);
        class_2338 bankAt = Casino.pos(130, 64, 0);
        class_2338 at = Casino.pos(132, 64, 0);
        c.linked("Dicey", "lanbeza:dice", bankAt, at);
        c.host.money("Dicey", 1_000);
        c.bank(bankAt).addToPool(10_000);
        c.host.use("Dicey", at);
        assertTrue(c.host.screen("Dicey") instanceof DiceScreen);
        // The guess starts at 1 and the minimum bet of 5 is staked, so a hit pays 25, five times
        // the stake.
        assertTrue(shows("Dicey", "gui.lanbeza.your_guess", 1));
        c.host.click("Dicey", Casino.label("gui.lanbeza.spin"));
        long payout = c.host.balance("Dicey") - (1_000 - 5);
        assertTrue(payout == 0 || payout == 25, "payout " + payout);
        assertEquals(10_000 + 5 - payout, c.bank(bankAt).getPoolBalance());
        showsResult("Dicey", payout);
        // The dice's result sound comes on tick 14.
        soundsAtTheEnd(14, at, payout);
    }

    @Test
    void blackjackDealsToAResultThatMatchesTheCards() {
        c.host.join("Jack", false);
        class_2338 bankAt = Casino.pos(140, 64, 0);
        class_2338 at = Casino.pos(142, 64, 0);
        c.linked("Jack", "lanbeza:blackjack", bankAt, at);
        c.host.money("Jack", 1_000);
        c.bank(bankAt).addToPool(10_000);
        c.host.use("Jack", at);
        assertTrue(c.host.screen("Jack") instanceof BlackjackScreen);
        c.host.click("Jack", Casino.label("gui.lanbeza.deal"));
        BlackjackBlockEntity table = (BlackjackBlockEntity) c.host.world().method_8321(at);
        // The Stand button is missing exactly when the first two cards make a blackjack, which
        // settles the hand at once.
        assertEquals(BlackjackLogic.isBlackjack(table.getPlayerHand()), c.host.buttons("Jack").stream()
                .noneMatch(b -> b.method_25369().getString().equals(Casino.label("gui.lanbeza.stand"))));
        // Without a natural blackjack, the player stands and the dealer then draws to at least 17.
        if (table.getPhase() == BlackjackBlockEntity.Phase.PLAYER_TURN) {
            assertTrue(shows("Jack", "gui.lanbeza.your_move"));
            c.host.click("Jack", Casino.label("gui.lanbeza.stand"));
            assertTrue(BlackjackLogic.handValue(table.getDealerHand()) >= 17, "the dealer draws to 17");
        }
        assertEquals(BlackjackBlockEntity.Phase.DONE, table.getPhase());
        long payout = c.host.balance("Jack") - (1_000 - 5);
        // The wallet change must equal what resolvePayout computes from the final hands for a
        // stake of 5.
        assertEquals(BlackjackLogic.resolvePayout(table.getPlayerHand(), table.getDealerHand(), 5, 25), payout);
        assertEquals(10_000 + 5 - payout, c.bank(bankAt).getPoolBalance());
        List<String> drawn = c.drawn("Jack");
        assertTrue(drawn.contains(String.valueOf(BlackjackLogic.handValue(table.getPlayerHand()))), drawn::toString);
        assertTrue(drawn.contains(String.valueOf(BlackjackLogic.handValue(table.getDealerHand()))), drawn::toString);
        // A payout above the stake is a win, exactly the stake back is a push, and anything less
        // is a loss.
        assertTrue(drawn.contains(payout > 5 ? t("message.lanbeza.you_won", payout)
                : t(payout == 5 ? "message.lanbeza.push" : "message.lanbeza.you_lost")), drawn::toString);
    }

    @Test
    void casinoTeamIsCreatedJoinedKickedLeftAndDisbanded() {
        c.host.join("Boss11", false);
        c.host.join("Mate11", false);
        // The casino command opens the team screen; a blank name is refused before the real name
        // creates Club11.
        c.host.command("Boss11", "casino");
        assertTrue(c.host.screen("Boss11") instanceof CasinoTeamScreen);
        assertTrue(shows("Boss11", "gui.lanbeza.casino_no_team_hint"));
        c.host.type("Boss11", 1, "  ");
        c.host.click("Boss11", Casino.label("gui.lanbeza.casino_create"));
        assertTrue(shows("Boss11", "message.lanbeza.casino_invalid_name"));
        c.host.type("Boss11", 1, "Club11");
        c.host.click("Boss11", Casino.label("gui.lanbeza.casino_create"));
        assertTrue(c.told("Boss11", "casino_team_created"));
        assertTrue(shows("Boss11", "gui.lanbeza.casino_you_are_owner") && c.drawn("Boss11").contains("Club11"));

        // Three rounds of invite and accept: the first ends with a kick, the second with the
        // member leaving, and the third keeps the member for the disband.
        for (int round = 0; round < 3; round++) {
            c.host.type("Boss11", 1, "Mate11");
            c.host.click("Boss11", Casino.label("gui.lanbeza.casino_invite"));
            // Each line that take() returns starts with the player's name and the channel, chat or
            // action bar.
            List<String> seen = c.host.take();
            assertTrue(seen.contains("Boss11: [action bar] " + Casino.label("message.lanbeza.casino_invite_sent")), seen::toString);
            assertTrue(seen.contains("Mate11: [chat] " + t("message.lanbeza.casino_invite_received", "Boss11")), seen::toString);
            c.host.command("Mate11", "casino");
            assertTrue(shows("Mate11", "gui.lanbeza.casino_invited_by", "Boss11", "Club11"));
            c.host.click("Mate11", Casino.label("gui.lanbeza.accept"));
            assertTrue(c.told("Mate11", "casino_invite_accepted"));
            // "Membre" is the display name of the default role a new member receives.
            assertTrue(shows("Mate11", "gui.lanbeza.casino_you_are_role", "Membre"));
            assertTrue(c.drawn("Boss11").contains("Mate11"), "the owner's open screen refreshes");
            if (round == 2) break; // the member stays, with the screen open, for the disband
            if (round == 0) {
                // The only listed member is Mate11, so the owner's kick button removes them.
                c.host.click("Boss11", Casino.label("gui.lanbeza.kick"));
                List<String> kicked = c.host.take();
                assertTrue(kicked.contains("Boss11: [action bar] " + Casino.label("message.lanbeza.casino_kicked")), kicked::toString);
                assertTrue(kicked.contains("Mate11: [action bar] " + Casino.label("message.lanbeza.casino_you_were_kicked")), kicked::toString);
            } else {
                c.host.click("Mate11", Casino.label("gui.lanbeza.casino_leave"));
                assertTrue(c.told("Mate11", "casino_left_team"));
            }
            assertTrue(shows("Mate11", "gui.lanbeza.casino_no_team_hint"));
            assertFalse(c.drawn("Boss11").contains("Mate11"));
        }
        // Disbanding refreshes both the owner's and the member's open screens to the no-team hint.
        c.host.click("Boss11", Casino.label("gui.lanbeza.casino_disband"));
        assertTrue(c.told("Boss11", "casino_team_disbanded"));
        assertTrue(shows("Boss11", "gui.lanbeza.casino_no_team_hint"));
        assertTrue(shows("Mate11", "gui.lanbeza.casino_no_team_hint"), "the member's open screen refreshes");
    }

    @Test
    void firstJoinNoticeShowsOnceAndItsButtonClosesIt() throws Exception {
        // The marker file in the config directory records that the notice was shown; deleting it
        // makes the notice appear on this join.
        Path marker = FabricLoader.getInstance().getConfigDir().resolve("lanbeza_first_join_shown.txt");
        Files.deleteIfExists(marker);
        c.host.join("Newbie13", false);
        assertTrue(c.host.screen("Newbie13") instanceof FirstJoinNoticeScreen);
        assertTrue(c.drawn("Newbie13").contains("Bienvenue au Casino"));
        // "Compris" closes the screen and writes the marker, so the join in a fresh Casino finds
        // the marker and opens nothing.
        c.host.click("Newbie13", "Compris");
        assertNull(c.host.screen("Newbie13"));
        assertTrue(Files.exists(marker));
        Casino again = new Casino();
        again.host.join("Newbie13", false);
        assertNull(again.host.screen("Newbie13"), "shown only once");
    }

    @Test
    void reloadKeepsThePoolTheLinkTheOddsAndTheHistory() {
        c.host.join("Keeper", false);
        class_2338 bankAt = Casino.pos(150, 64, 0);
        class_2338 at = Casino.pos(152, 64, 0);
        c.linked("Keeper", "lanbeza:roulette", bankAt, at);
        c.host.money("Keeper", 1_000);
        c.bank(bankAt).addToPool(2_000);
        c.host.use("Keeper", at);
        // The spin puts an entry in the machine's history and changes the pool; the odds change
        // saved next later shows as x36.
        c.host.click("Keeper", Casino.label("gui.lanbeza.spin"));
        c.host.click("Keeper", Casino.label("gui.lanbeza.odds_button"));
        assertTrue(c.host.screen("Keeper") instanceof MultiplierEditorScreen);
        c.host.click("Keeper", "+");
        c.host.click("Keeper", Casino.label("gui.lanbeza.save"));
        assertTrue(shows("Keeper", "message.lanbeza.odds_saved"));
        long pool = c.bank(bankAt).getPoolBalance();
        BankBlockEntity before = c.bank(bankAt);

        // The reload must create new block entities, as assertNotSame checks, and they must read
        // back the pool, the link, the placer, the odds and the history.
        c.host.reload();
        assertNotSame(before, c.bank(bankAt));
        assertEquals(pool, c.bank(bankAt).getPoolBalance());
        c.host.use("Keeper", bankAt);
        assertTrue(shows("Keeper", "gui.lanbeza.you_own_this_bank"));
        assertTrue(shows("Keeper", "gui.lanbeza.pool_balance", pool));
        c.host.use("Keeper", at);
        assertTrue(c.host.screen("Keeper") instanceof RouletteScreen, "still linked");
        assertEquals(c.host.player("Keeper").method_5667(),
                ((RouletteBlockEntity) c.host.world().method_8321(at)).getPlacerUuid());
        c.host.click("Keeper", Casino.label("gui.lanbeza.odds_button"));
        assertTrue(c.drawn("Keeper").contains("x36"), "odds kept");
        c.host.give("Keeper", "lanbeza:listing");
        c.host.use("Keeper");
        // The listing row is the machine's coordinates after eight spaces; clicking it opens that
        // machine's history.
        c.host.click("Keeper", "        152, 64, 0");
        assertTrue(c.host.screen("Keeper") instanceof MachineHistoryScreen);
        assertTrue(c.drawn("Keeper").contains("Keeper"), "history kept");
    }
}
