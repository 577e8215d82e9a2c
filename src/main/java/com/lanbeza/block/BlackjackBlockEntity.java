package com.lanbeza.block;

import com.lanbeza.blackjack.BlackjackLogic;
import com.lanbeza.network.ModNetworking;
import com.lanbeza.registry.MachineRegistry;
import com.lanbeza.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Block entity for Blackjack.
 *
 * Holds the per-table state:
 *  - Linking state (bank position + UUID of owner)
 *  - Game type id (3 = Blackjack)
 *  - Blackjack payout multiplier (tenths: 25 = 2.5×)
 *  - Active table state: phase, active player, hands, bet
 *
 * Only persisted: linking, owner/placer, multiplier and play history.
 * At most one player at a time controls the table (see isTableFree).
 */
public class BlackjackBlockEntity extends class_2586 implements HasSpinHistory, LinkableMachine {

    /** Phase of the current blackjack round. */
    public enum Phase {
        /**
         * NONE is the only phase in which any player may take the table; PLAYER_TURN and DONE both
         * keep it held by activePlayer until resetTable.
         */
        NONE,           // table free
        PLAYER_TURN,    // awaiting player HIT/STAND
        DONE            // round complete
    }

    // ── Linking ──────────────────────────────────────────────────────────────
    private boolean linked = false;
    private class_2338 linkedBankPos = null;
    /** Owner UUID; the machine is registered under it. */
    private UUID ownerUuid = null;

    /** UUID of the player who placed this block. */
    private UUID placerUuid = null;

    // ── Configurable multiplier ──────────────────────────────────────────────
    /** Blackjack payout multiplier in tenths (25 = 2.5×, default). */
    private int blackjackMultiplierTenths = BlackjackLogic.DEFAULT_BLACKJACK_MULTIPLIER_TENTHS;

    // ── Player activity ──────────────────────────────────────────────────────
    public long getLastActionTime() { return lastActionTime; }
    public void markPlayed() { this.lastActionTime = System.currentTimeMillis(); }
    /**
     * history is written by method_11007, so each recorded play also calls method_5431.
     */
    public void recordPlay(String playerName, long bet, long payout) {
        history.record(playerName, bet, payout);
        markPlayed();
        this.method_5431();
    }
    /**
     * Not written to NBT, so it starts again at 0 after a reload.
     */
    private long lastActionTime = 0L;
    @Override public SpinHistory getSpinHistory() { return history; }
    @Override public int getGameType() { return ModNetworking.ListingDataS2C.GAME_BLACKJACK; }

    private final SpinHistory history = new SpinHistory();

    // ── Active round state ───────────────────────────────────────────────────
    private Phase phase = Phase.NONE;
    /** UUID of the player currently controlling the table (null if none). */
    private UUID activePlayer = null;

    /** Live deck for this round (rebuilt on each new round). */
    private List<BlackjackLogic.Card> deck = new ArrayList<>();

    /** Player's hand (mutable). */
    private List<BlackjackLogic.Card> playerHand = new ArrayList<>();

    /** Dealer's hand (mutable). */
    private List<BlackjackLogic.Card> dealerHand = new ArrayList<>();

    /** Player's bet for this round. */
    private long bet = 0L;

    /** Last payout (-1 while no result). */
    private long lastPayout = -1L;

    public BlackjackBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.BLACKJACK, pos, state);
    }

    // ── Linking ───────────────────────────────────────────────────────────────

    public boolean isLinked() { return linked; }
    public Optional<class_2338> getLinkedBankPos() { return Optional.ofNullable(linkedBankPos); }

    /**
     * Linking happens once: after the first call, later calls change neither bank nor owner.
     */
    public void link(class_2338 bankPos, UUID owner) {
        if (linked) return;
        this.linked        = true;
        this.linkedBankPos = bankPos.method_10062();
        this.ownerUuid     = owner;
        this.method_5431();
        // Called after the fields are set, because registerSelf returns early unless linked and
        // ownerUuid is present.
        registerSelf();
    }

    /**
     * A null on either side gives false, so a table without an owner matches nobody.
     */
    public boolean isOwner(UUID playerId) {
        return ownerUuid != null && playerId != null && ownerUuid.equals(playerId);
    }

    public UUID getOwnerUuid() { return ownerUuid; }

    @Override public UUID getPlacerUuid() { return placerUuid; }

    public void setPlacerUuid(UUID placerUuid) {
        this.placerUuid = placerUuid;
        this.method_5431();
    }

    // ── Machine registry ─────────────────────────────────────────────────────

    public void registerSelf() {
        // Does nothing without a world, when field_9236 is set, or before linking with an owner,
        // so it may be called before the world is attached.
        if (method_10997() == null || method_10997().field_9236 || !linked || ownerUuid == null) return;
        MachineRegistry.register(ownerUuid, method_10997().method_27983(), this.method_11016());
    }

    @Override
    public void method_11012() {
        super.method_11012();
        // Keyed on ownerUuid alone, the same key registerSelf used.
        if (method_10997() != null && !method_10997().field_9236 && ownerUuid != null) {
            MachineRegistry.unregister(ownerUuid, method_10997().method_27983(), this.method_11016());
        }
    }

    // ── Multiplier accessors ─────────────────────────────────────────────────

    public int getBlackjackMultiplierTenths() { return blackjackMultiplierTenths; }

    public void setBlackjackMultiplierTenths(int tenths) {
        this.blackjackMultiplierTenths = BlackjackLogic.clampBjMultiplier(tenths);
        this.method_5431();
    }

    // ── Round state accessors ────────────────────────────────────────────────

    public Phase getPhase() { return phase; }
    public UUID getActivePlayer() { return activePlayer; }

    /**
     * These return the live lists, so a caller's change alters the table's hands directly.
     */
    public List<BlackjackLogic.Card> getPlayerHand() { return playerHand; }
    public List<BlackjackLogic.Card> getDealerHand() { return dealerHand; }
    public long getBet() { return bet; }
    public long getLastPayout() { return lastPayout; }

    /** If a player is currently at the table, only that player can act. */
    public boolean isTableFree(UUID playerId) {
        // With a round in progress, only activePlayer gets true; a null playerId, or a round with
        // no activePlayer, gets false.
        return phase == Phase.NONE || (activePlayer != null && activePlayer.equals(playerId));
    }

    /** Start a fresh round: new shuffled deck, two cards each for player and dealer. */
    public void startHand(UUID playerId, long betAmount) {
        // Cards are dealt alternately, player first, each taken from the end of a new deck.
        this.deck = BlackjackLogic.freshShuffledDeck();
        this.playerHand = new ArrayList<>();
        this.dealerHand = new ArrayList<>();
        this.playerHand.add(draw());
        this.dealerHand.add(draw());
        this.playerHand.add(draw());
        this.dealerHand.add(draw());
        this.activePlayer = playerId;
        this.bet = betAmount;
        // -1 tells "no result yet" apart from a real payout of 0.
        this.lastPayout = -1L;
        this.phase = Phase.PLAYER_TURN;
    }

    /** Draw one card from this block's private deck, reshuffling a fresh deck when empty. */
    public BlackjackLogic.Card draw() {
        // An empty deck is replaced mid-round, so draw never fails, but cards already in a hand
        // can be dealt again.
        if (deck.isEmpty()) deck = BlackjackLogic.freshShuffledDeck();
        // Taking from the end avoids shifting the remaining cards.
        return deck.remove(deck.size() - 1);
    }

    /** Player hits — add one card to their hand. */
    public void playerHit() {
        playerHand.add(draw());
    }

    public void setPhase(Phase p) { this.phase = p; }

    public void setLastPayout(long v) { this.lastPayout = v; }

    /** Reset to idle state and free the table; hands stay until the next round starts. */
    public void resetTable() {
        // bet and lastPayout are also kept; startHand replaces all of them.
        this.phase = Phase.NONE;
        this.activePlayer = null;
    }

    // ── NBT persistence ──────────────────────────────────────────────────────

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        // Round state (phase, activePlayer, hands, bet, lastPayout) is never written, so after a
        // reload the table is at NONE and free.
        nbt.method_10556("linked", linked);
        if (linkedBankPos != null) {
            nbt.method_10539("linkedBankPos", new int[]{
                    linkedBankPos.method_10263(), linkedBankPos.method_10264(), linkedBankPos.method_10260()});
        }
        if (ownerUuid != null) nbt.method_25927("owner", ownerUuid);
        if (placerUuid != null) nbt.method_25927("placer", placerUuid);
        nbt.method_10569("blackjackMultiplierTenths", blackjackMultiplierTenths);
        history.writeNbt(nbt, "history");
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        linked = nbt.method_10577("linked");
        if (nbt.method_10545("linkedBankPos")) {
            int[] arr = nbt.method_10561("linkedBankPos");
            // Only a three-int array is accepted; any other length leaves linkedBankPos as it was.
            if (arr.length == 3) linkedBankPos = new class_2338(arr[0], arr[1], arr[2]);
        }
        if (nbt.method_25928("owner")) ownerUuid = nbt.method_25926("owner");
        if (nbt.method_25928("placer")) placerUuid = nbt.method_25926("placer");
        // A missing key keeps the default of 25 (2.5×).
        if (nbt.method_10545("blackjackMultiplierTenths")) {
            blackjackMultiplierTenths = nbt.method_10550("blackjackMultiplierTenths");
        }
        history.readNbt(nbt, "history");
    }

}
