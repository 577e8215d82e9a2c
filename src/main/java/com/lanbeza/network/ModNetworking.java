/*
 * Defines the custom payloads that client and server exchange, each as a record with its fields, a
 * class_8710.class_9154 ID under the "lanbeza" namespace and a class_9139 CODEC that turns it into
 * bytes and back. Records ending in S2C are registered for server-to-client traffic and those
 * ending in C2S for client-to-server traffic by registerPayloadTypes, which has to run before any
 * of them is sent. Four private codecs, for int arrays, long arrays, UUIDs and string lists, are
 * combined into the record CODECs next to class_9135 field codecs. Each encoder and its decoder
 * must handle fields in the same order, because the bytes carry no field names.
 */
package com.lanbeza.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class ModNetworking {
   /**
    * Lays an int[] out as its length followed by each element, all written with method_10804, and
    * reads it back with method_10816 in the same order. For example {5, 7} goes out as 2, 5, 7,
    * and an empty array as just the count 0. BlackjackUpdateS2C, ListingDataS2C and
    * CasinoTeamDataS2C call its encode and decode directly inside their own codecs, so this layout
    * is part of theirs too.
    */
   private static final class_9139<class_9129, int[]> INT_ARRAY_CODEC = class_9139.method_56438((array, buf) -> {
      buf.method_10804(array.length);

      for(int element : array) {
         buf.method_10804(element);
      }

   }, (buf) -> {
      // The count is read first and decides how many element reads follow; the check below also
      // catches a negative count before it reaches the array allocation, so both bad cases end the
      // decode with IllegalStateException. Example: a count of 1000 with 12 readable bytes left is
      // rejected before any array is made.
      int length = buf.method_10816();
      // Each element takes at least one byte, so a longer length than the bytes left is refused.
      if (length < 0 || length > buf.readableBytes()) {
         throw new IllegalStateException("Int array length " + length + " exceeds the packet");
      }
      int[] array = new int[length];

      for(int i = 0; i < length; ++i) {
         array[i] = buf.method_10816();
      }

      return array;
   });
   /**
    * Uses the same count-then-elements layout as INT_ARRAY_CODEC; the count is still written by
    * method_10804 and read as an int, while the elements go through method_10791 and come back
    * through method_10792. Example: {100L} goes out as the count 1 and then 100.
    */
   private static final class_9139<class_9129, long[]> LONG_ARRAY_CODEC = class_9139.method_56438((array, buf) -> {
      buf.method_10804(array.length);

      for(long element : array) {
         buf.method_10791(element);
      }

   }, (buf) -> {
      int length = buf.method_10816();
      long[] array = new long[length];

      for(int i = 0; i < length; ++i) {
         array[i] = buf.method_10792();
      }

      return array;
   });
   /**
    * Sends the UUID as the text from UUID.toString and rebuilds it with UUID.fromString, so
    * decoding throws IllegalArgumentException when the received string is not in UUID form.
    * KickFromCasinoTeamC2S and SetCasinoMemberRoleC2S use it for their target field.
    */
   private static final class_9139<class_9129, UUID> UUID_CODEC = class_9139.method_56438((uuid, buf) -> buf.method_10814(uuid.toString()),
         (buf) -> UUID.fromString(buf.method_19772()));
   /**
    * Writes the list size and then each string in list order with method_10814; the decoder reads
    * the same count and that many strings with method_19772. The result is a new ArrayList
    * presized to the count, and a negative count makes that constructor throw
    * IllegalArgumentException. CasinoTeamDataS2C uses it for its six string lists.
    */
   private static final class_9139<class_9129, List<String>> STRING_LIST_CODEC = class_9139.method_56438((list, buf) -> {
      buf.method_10804(list.size());

      for(String s : list) {
         buf.method_10814(s);
      }

   }, (buf) -> {
      int length = buf.method_10816();
      List<String> list = new ArrayList<>(length);

      for(int i = 0; i < length; ++i) {
         list.add(buf.method_19772());
      }

      return list;
   });

   /**
    * Only static codecs, records and the registration method live here, so the class is never
    * instantiated.
    */
   private ModNetworking() {
   }

   /**
    * Binds each record's ID to its CODEC in Fabric's PayloadTypeRegistry: server-to-client types
    * through playS2C() and client-to-server types through playC2S(), and every line matches the
    * S2C or C2S suffix of its record. This has to run before any of these payloads is sent or
    * received, because the registry is where the ID leads to the codec. A new payload record needs
    * its own line here, in the registry for its direction.
    */
   public static void registerPayloadTypes() {
      PayloadTypeRegistry.playS2C().register(OpenBankS2C.ID, OpenBankS2C.CODEC);
      PayloadTypeRegistry.playC2S().register(BankActionC2S.ID, BankActionC2S.CODEC);
      PayloadTypeRegistry.playS2C().register(BankUpdateS2C.ID, BankUpdateS2C.CODEC);
      PayloadTypeRegistry.playS2C().register(OpenSlotMachineS2C.ID, OpenSlotMachineS2C.CODEC);
      PayloadTypeRegistry.playC2S().register(SpinC2S.ID, SpinC2S.CODEC);
      PayloadTypeRegistry.playS2C().register(SpinResultS2C.ID, SpinResultS2C.CODEC);
      PayloadTypeRegistry.playS2C().register(OpenRouletteS2C.ID, OpenRouletteS2C.CODEC);
      PayloadTypeRegistry.playC2S().register(RouletteBetC2S.ID, RouletteBetC2S.CODEC);
      PayloadTypeRegistry.playS2C().register(RouletteResultS2C.ID, RouletteResultS2C.CODEC);
      PayloadTypeRegistry.playS2C().register(OpenDiceS2C.ID, OpenDiceS2C.CODEC);
      PayloadTypeRegistry.playC2S().register(DiceBetC2S.ID, DiceBetC2S.CODEC);
      PayloadTypeRegistry.playS2C().register(DiceResultS2C.ID, DiceResultS2C.CODEC);
      PayloadTypeRegistry.playC2S().register(BlackjackActionC2S.ID, BlackjackActionC2S.CODEC);
      PayloadTypeRegistry.playS2C().register(BlackjackUpdateS2C.ID, BlackjackUpdateS2C.CODEC);
      PayloadTypeRegistry.playC2S().register(RequestOddsC2S.ID, RequestOddsC2S.CODEC);
      PayloadTypeRegistry.playS2C().register(OddsDataS2C.ID, OddsDataS2C.CODEC);
      PayloadTypeRegistry.playC2S().register(SetOddsC2S.ID, SetOddsC2S.CODEC);
      PayloadTypeRegistry.playS2C().register(NoticeS2C.ID, NoticeS2C.CODEC);
      PayloadTypeRegistry.playC2S().register(RequestListingC2S.ID, RequestListingC2S.CODEC);
      PayloadTypeRegistry.playS2C().register(ListingDataS2C.ID, ListingDataS2C.CODEC);
      PayloadTypeRegistry.playC2S().register(RequestHistoryC2S.ID, RequestHistoryC2S.CODEC);
      PayloadTypeRegistry.playS2C().register(HistoryDataS2C.ID, HistoryDataS2C.CODEC);
      PayloadTypeRegistry.playS2C().register(OpenCasinoTeamS2C.ID, OpenCasinoTeamS2C.CODEC);
      PayloadTypeRegistry.playC2S().register(RequestCasinoTeamC2S.ID, RequestCasinoTeamC2S.CODEC);
      PayloadTypeRegistry.playS2C().register(CasinoTeamDataS2C.ID, CasinoTeamDataS2C.CODEC);
      PayloadTypeRegistry.playC2S().register(CreateCasinoTeamC2S.ID, CreateCasinoTeamC2S.CODEC);
      PayloadTypeRegistry.playC2S().register(DisbandCasinoTeamC2S.ID, DisbandCasinoTeamC2S.CODEC);
      PayloadTypeRegistry.playC2S().register(LeaveCasinoTeamC2S.ID, LeaveCasinoTeamC2S.CODEC);
      PayloadTypeRegistry.playC2S().register(InviteToCasinoTeamC2S.ID, InviteToCasinoTeamC2S.CODEC);
      PayloadTypeRegistry.playC2S().register(RespondCasinoInviteC2S.ID, RespondCasinoInviteC2S.CODEC);
      PayloadTypeRegistry.playC2S().register(KickFromCasinoTeamC2S.ID, KickFromCasinoTeamC2S.CODEC);
      PayloadTypeRegistry.playC2S().register(SetCasinoMemberRoleC2S.ID, SetCasinoMemberRoleC2S.CODEC);
      PayloadTypeRegistry.playC2S().register(CreateCasinoRoleC2S.ID, CreateCasinoRoleC2S.CODEC);
      PayloadTypeRegistry.playC2S().register(DeleteCasinoRoleC2S.ID, DeleteCasinoRoleC2S.CODEC);
      PayloadTypeRegistry.playC2S().register(UpdateCasinoRoleC2S.ID, UpdateCasinoRoleC2S.CODEC);
   }

   /**
    * Sends a bank position, two long balances, a canOperate flag and an owner name to the client;
    * unlike the game open payloads it has no flags bitfield.
    */
   public static record OpenBankS2C(class_2338 bankPos, long economyBalance, long poolBalance, boolean canOperate, String ownerName) implements class_8710 {
      public static final class_8710.class_9154<OpenBankS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "open_bank"));
      /**
       * Built with method_56906 from five pairs of field codec and accessor in declaration order,
       * ending with OpenBankS2C::new, which receives the decoded values in that same order.
       * Reordering a pair changes the byte layout for both sender and receiver, since both use
       * this one CODEC.
       */
      public static final class_9139<class_9129, OpenBankS2C> CODEC = class_9139.method_56906(class_2338.field_48404, OpenBankS2C::bankPos, class_9135.field_48551, OpenBankS2C::economyBalance, class_9135.field_48551, OpenBankS2C::poolBalance, class_9135.field_48547, OpenBankS2C::canOperate, class_9135.field_48554, OpenBankS2C::ownerName, OpenBankS2C::new);

      /**
       * Returns the static ID so the networking layer can match an instance to the CODEC
       * registered for it; each record here returns its own ID the same way.
       */
      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * action is carried as a bare int through class_9135.field_48550 and amount as a long through
    * field_48551; this record gives the action numbers no named values.
    */
   public static record BankActionC2S(class_2338 bankPos, int action, long amount) implements class_8710 {
      public static final class_8710.class_9154<BankActionC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "bank_action"));
      public static final class_9139<class_9129, BankActionC2S> CODEC = class_9139.method_56436(class_2338.field_48404, BankActionC2S::bankPos, class_9135.field_48550, BankActionC2S::action, class_9135.field_48551, BankActionC2S::amount, BankActionC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Carries no position, so unlike OpenBankS2C it does not say which bank it belongs to;
    * method_56436 encodes the two balances and the message in field order.
    */
   public static record BankUpdateS2C(long economyBalance, long poolBalance, String message) implements class_8710 {
      public static final class_8710.class_9154<BankUpdateS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "bank_update"));
      public static final class_9139<class_9129, BankUpdateS2C> CODEC = class_9139.method_56436(class_9135.field_48551, BankUpdateS2C::economyBalance, class_9135.field_48551, BankUpdateS2C::poolBalance, class_9135.field_48554, BankUpdateS2C::message, BankUpdateS2C::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * flags packs boolean options into one int using the two bit constants below; method_58025
    * encodes the other five fields in declaration order.
    */
   public static record OpenSlotMachineS2C(class_2338 machinePos, int flags, long economyBalance, long minBet, long maxBet, long lastBet) implements class_8710 {
      /**
       * Each flag is a distinct power of two, so both fit in flags at once. OpenRouletteS2C,
       * OpenDiceS2C and BlackjackUpdateS2C test these same bits, so changing a value here changes
       * how all four read their flags.
       */
      public static final int FLAG_LINKED = 1;
      public static final int FLAG_EDIT_ODDS = 2;
      public static final class_8710.class_9154<OpenSlotMachineS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "open_slot_machine"));
      public static final class_9139<class_9129, OpenSlotMachineS2C> CODEC = class_9139.method_58025(class_2338.field_48404, OpenSlotMachineS2C::machinePos, class_9135.field_48550, OpenSlotMachineS2C::flags, class_9135.field_48551, OpenSlotMachineS2C::economyBalance, class_9135.field_48551, OpenSlotMachineS2C::minBet, class_9135.field_48551, OpenSlotMachineS2C::maxBet, class_9135.field_48551, OpenSlotMachineS2C::lastBet, OpenSlotMachineS2C::new);

      /**
       * ORs the chosen bits together: flagsOf(true, false) gives 1, flagsOf(false, true) gives 2
       * and flagsOf(true, true) gives 1 | 2 = 3. The other open payloads test the same bits, so
       * their flags can be built here as well.
       */
      public static int flagsOf(boolean linked, boolean canEditOdds) {
         return (linked ? FLAG_LINKED : 0) | (canEditOdds ? FLAG_EDIT_ODDS : 0);
      }

      /**
       * Tests bit 1 on its own, so other bits in flags do not affect it; with flags 3, 3 & 1 = 1
       * and the result is true.
       */
      public boolean linked() {
         return (this.flags & FLAG_LINKED) != 0;
      }

      /**
       * With flags 1, 1 & 2 = 0 and the result is false; with flags 2 or 3 it is true.
       */
      public boolean canEditOdds() {
         return (this.flags & FLAG_EDIT_ODDS) != 0;
      }

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   public static record SpinC2S(class_2338 machinePos, long betAmount) implements class_8710 {
      public static final class_8710.class_9154<SpinC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "spin"));
      public static final class_9139<class_9129, SpinC2S> CODEC = class_9139.method_56435(class_2338.field_48404, SpinC2S::machinePos, class_9135.field_48551, SpinC2S::betAmount, SpinC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Each array goes through INT_ARRAY_CODEC or LONG_ARRAY_CODEC with its own count, so each may
    * have any length, including zero. Because the record has array components, its generated
    * equals and hashCode compare those arrays by reference and not by content.
    */
   public static record SpinResultS2C(int[] gridOrdinals, int[] winLineIndices, int[] winCounts, long[] winPayouts, long totalPayout, long newEconomyBalance) implements class_8710 {
      public static final class_8710.class_9154<SpinResultS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "spin_result"));
      public static final class_9139<class_9129, SpinResultS2C> CODEC = class_9139.method_58025(INT_ARRAY_CODEC, SpinResultS2C::gridOrdinals, INT_ARRAY_CODEC, SpinResultS2C::winLineIndices, INT_ARRAY_CODEC, SpinResultS2C::winCounts, LONG_ARRAY_CODEC, SpinResultS2C::winPayouts, class_9135.field_48551, SpinResultS2C::totalPayout, class_9135.field_48551, SpinResultS2C::newEconomyBalance, SpinResultS2C::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Uses the OpenSlotMachineS2C layout without lastBet, five fields through method_56906. Its
    * flags use the FLAG_LINKED and FLAG_EDIT_ODDS bits of OpenSlotMachineS2C, so
    * OpenSlotMachineS2C.flagsOf can build them.
    */
   public static record OpenRouletteS2C(class_2338 machinePos, int flags, long economyBalance, long minBet, long maxBet) implements class_8710 {
      public static final class_8710.class_9154<OpenRouletteS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "open_roulette"));
      public static final class_9139<class_9129, OpenRouletteS2C> CODEC = class_9139.method_56906(class_2338.field_48404, OpenRouletteS2C::machinePos, class_9135.field_48550, OpenRouletteS2C::flags, class_9135.field_48551, OpenRouletteS2C::economyBalance, class_9135.field_48551, OpenRouletteS2C::minBet, class_9135.field_48551, OpenRouletteS2C::maxBet, OpenRouletteS2C::new);

      /**
       * Reads the same bit as OpenSlotMachineS2C.linked, so it is true when flags is 1 or 3.
       */
      public boolean linked() {
         return (this.flags & OpenSlotMachineS2C.FLAG_LINKED) != 0;
      }

      public boolean canEditOdds() {
         return (this.flags & OpenSlotMachineS2C.FLAG_EDIT_ODDS) != 0;
      }

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Four fields through method_56905: after the position, betType and chosenNumber go as ints
    * through class_9135.field_48550 and betAmount as a long. The record gives betType no named
    * values.
    */
   public static record RouletteBetC2S(class_2338 machinePos, int betType, int chosenNumber, long betAmount) implements class_8710 {
      public static final class_8710.class_9154<RouletteBetC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "roulette_bet"));
      public static final class_9139<class_9129, RouletteBetC2S> CODEC = class_9139.method_56905(class_2338.field_48404, RouletteBetC2S::machinePos, class_9135.field_48550, RouletteBetC2S::betType, class_9135.field_48550, RouletteBetC2S::chosenNumber, class_9135.field_48551, RouletteBetC2S::betAmount, RouletteBetC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Carries no machine position; winningNumber goes as an int and the two amounts as longs, in
    * field order.
    */
   public static record RouletteResultS2C(int winningNumber, long payout, long newEconomyBalance) implements class_8710 {
      public static final class_8710.class_9154<RouletteResultS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "roulette_result"));
      public static final class_9139<class_9129, RouletteResultS2C> CODEC = class_9139.method_56436(class_9135.field_48550, RouletteResultS2C::winningNumber, class_9135.field_48551, RouletteResultS2C::payout, class_9135.field_48551, RouletteResultS2C::newEconomyBalance, RouletteResultS2C::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Has exactly the fields, codecs and flag bits of OpenRouletteS2C, so the two differ only in
    * their ID and record type.
    */
   public static record OpenDiceS2C(class_2338 machinePos, int flags, long economyBalance, long minBet, long maxBet) implements class_8710 {
      public static final class_8710.class_9154<OpenDiceS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "open_dice"));
      public static final class_9139<class_9129, OpenDiceS2C> CODEC = class_9139.method_56906(class_2338.field_48404, OpenDiceS2C::machinePos, class_9135.field_48550, OpenDiceS2C::flags, class_9135.field_48551, OpenDiceS2C::economyBalance, class_9135.field_48551, OpenDiceS2C::minBet, class_9135.field_48551, OpenDiceS2C::maxBet, OpenDiceS2C::new);

      public boolean linked() {
         return (this.flags & OpenSlotMachineS2C.FLAG_LINKED) != 0;
      }

      public boolean canEditOdds() {
         return (this.flags & OpenSlotMachineS2C.FLAG_EDIT_ODDS) != 0;
      }

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * After the position, guess goes as an int and betAmount as a long, through method_56436.
    */
   public static record DiceBetC2S(class_2338 machinePos, int guess, long betAmount) implements class_8710 {
      public static final class_8710.class_9154<DiceBetC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "dice_bet"));
      public static final class_9139<class_9129, DiceBetC2S> CODEC = class_9139.method_56436(class_2338.field_48404, DiceBetC2S::machinePos, class_9135.field_48550, DiceBetC2S::guess, class_9135.field_48551, DiceBetC2S::betAmount, DiceBetC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Same shape as RouletteResultS2C with roll in place of winningNumber: an int and two longs,
    * with no machine position.
    */
   public static record DiceResultS2C(int roll, long payout, long newEconomyBalance) implements class_8710 {
      public static final class_8710.class_9154<DiceResultS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "dice_result"));
      public static final class_9139<class_9129, DiceResultS2C> CODEC = class_9139.method_56436(class_9135.field_48550, DiceResultS2C::roll, class_9135.field_48551, DiceResultS2C::payout, class_9135.field_48551, DiceResultS2C::newEconomyBalance, DiceResultS2C::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * action and betAmount travel together, so every blackjack request carries a bet amount
    * whatever the action; the record gives action no named values.
    */
   public static record BlackjackActionC2S(class_2338 machinePos, int action, long betAmount) implements class_8710 {
      public static final class_8710.class_9154<BlackjackActionC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "blackjack_action"));
      public static final class_9139<class_9129, BlackjackActionC2S> CODEC = class_9139.method_56436(class_2338.field_48404, BlackjackActionC2S::machinePos, class_9135.field_48550, BlackjackActionC2S::action, class_9135.field_48551, BlackjackActionC2S::betAmount, BlackjackActionC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * With eleven fields, this record gets a hand-written encoder and decoder through method_56438
    * rather than the field-pair helpers used elsewhere in this file for records of up to six
    * fields. Its flag bits are those of OpenSlotMachineS2C, and phase, the card arrays and message
    * are carried as given, with no named values here.
    */
   public static record BlackjackUpdateS2C(class_2338 machinePos, int flags, long economyBalance, int phase, int[] playerCards, int[] dealerCards, long bet, long payout, long minBet, long maxBet, String message) implements class_8710 {
      public static final class_8710.class_9154<BlackjackUpdateS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "blackjack_update"));
      public static final class_9139<class_9129, BlackjackUpdateS2C> CODEC = class_9139.method_56438((v, buf) -> {
         // The write order is the wire layout: position, flags, balance, phase, player cards,
         // dealer cards, then bet, payout, minBet and maxBet as longs, and the message last. The
         // decoder below must read in exactly this order.
         class_2338.field_48404.encode(buf, v.machinePos);
         buf.method_10804(v.flags);
         buf.method_10791(v.economyBalance);
         buf.method_10804(v.phase);
         INT_ARRAY_CODEC.encode(buf, v.playerCards);
         INT_ARRAY_CODEC.encode(buf, v.dealerCards);
         buf.method_10791(v.bet);
         buf.method_10791(v.payout);
         buf.method_10791(v.minBet);
         buf.method_10791(v.maxBet);
         buf.method_10814(v.message);
      }, (buf) -> {
         // Java evaluates constructor arguments left to right, so each read happens in the written
         // order, which mirrors the encoder; the four method_10792 calls fill bet, payout, minBet
         // and maxBet in turn. Swapping two arguments of the same type would still compile but
         // would put values into the wrong fields.
         return new BlackjackUpdateS2C(class_2338.field_48404.decode(buf), buf.method_10816(), buf.method_10792(), buf.method_10816(), INT_ARRAY_CODEC.decode(buf), INT_ARRAY_CODEC.decode(buf), buf.method_10792(), buf.method_10792(), buf.method_10792(), buf.method_10792(), buf.method_19772());
      });

      public boolean linked() {
         return (this.flags & OpenSlotMachineS2C.FLAG_LINKED) != 0;
      }

      public boolean canEditOdds() {
         return (this.flags & OpenSlotMachineS2C.FLAG_EDIT_ODDS) != 0;
      }

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * A single-field codec through method_56434 that sends only the machine position.
    */
   public static record RequestOddsC2S(class_2338 machinePos) implements class_8710 {
      public static final class_8710.class_9154<RequestOddsC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "request_odds"));
      public static final class_9139<class_9129, RequestOddsC2S> CODEC = class_9139.method_56434(class_2338.field_48404, RequestOddsC2S::machinePos, RequestOddsC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * weights is an int array of any length carried by INT_ARRAY_CODEC, followed by editable as a
    * boolean through class_9135.field_48547.
    */
   public static record OddsDataS2C(class_2338 machinePos, int[] weights, boolean editable) implements class_8710 {
      public static final class_8710.class_9154<OddsDataS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "odds_data"));
      public static final class_9139<class_9129, OddsDataS2C> CODEC = class_9139.method_56436(class_2338.field_48404, OddsDataS2C::machinePos, INT_ARRAY_CODEC, OddsDataS2C::weights, class_9135.field_48547, OddsDataS2C::editable, OddsDataS2C::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Has the position and weights layout of OddsDataS2C without the editable flag; weights passes
    * through INT_ARRAY_CODEC, so a count larger than the bytes left fails the decode.
    */
   public static record SetOddsC2S(class_2338 machinePos, int[] weights) implements class_8710 {
      public static final class_8710.class_9154<SetOddsC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "set_odds"));
      public static final class_9139<class_9129, SetOddsC2S> CODEC = class_9139.method_56435(class_2338.field_48404, SetOddsC2S::machinePos, INT_ARRAY_CODEC, SetOddsC2S::weights, SetOddsC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Carries only messageKey, encoded as one string through class_9135.field_48554.
    */
   public static record NoticeS2C(String messageKey) implements class_8710 {
      public static final class_8710.class_9154<NoticeS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "notice"));
      public static final class_9139<class_9129, NoticeS2C> CODEC = class_9139.method_56434(class_9135.field_48554, NoticeS2C::messageKey, NoticeS2C::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Has no fields, so its CODEC comes from method_56431 with one prebuilt instance, and decoding
    * returns that instance instead of a new one.
    */
   public static record RequestListingC2S() implements class_8710 {
      public static final class_8710.class_9154<RequestListingC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "request_listing"));
      public static final class_9139<class_9129, RequestListingC2S> CODEC = class_9139.method_56431(new RequestListingC2S());

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Per-entry data held in parallel fields: xs, ys and zs as int arrays, dimensions as strings,
    * and activeFlags, lastWinFlags and gameTypes as int arrays. Each array and the dimension list
    * carry their own count.
    */
   public static record ListingDataS2C(int[] xs, int[] ys, int[] zs, List<String> dimensions, int[] activeFlags, int[] lastWinFlags, int[] gameTypes) implements class_8710 {
      public static final class_8710.class_9154<ListingDataS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "listing_data"));
      /**
       * Values for the entries of gameTypes; for example, gameTypes {0, 3} lists GAME_SLOT_MACHINE
       * and then GAME_BLACKJACK.
       */
      public static final int GAME_SLOT_MACHINE = 0;
      public static final int GAME_DICE = 1;
      public static final int GAME_ROULETTE = 2;
      public static final int GAME_BLACKJACK = 3;
      public static final class_9139<class_9129, ListingDataS2C> CODEC = class_9139.method_56438((v, buf) -> {
         INT_ARRAY_CODEC.encode(buf, v.xs);
         INT_ARRAY_CODEC.encode(buf, v.ys);
         INT_ARRAY_CODEC.encode(buf, v.zs);
         // dimensions is written inline as a count and then each string, the same bytes
         // STRING_LIST_CODEC would produce, so either one can read it.
         buf.method_10804(v.dimensions.size());
         for(String dim : v.dimensions) {
            buf.method_10814(dim);
         }

         INT_ARRAY_CODEC.encode(buf, v.activeFlags);
         INT_ARRAY_CODEC.encode(buf, v.lastWinFlags);
         INT_ARRAY_CODEC.encode(buf, v.gameTypes);
      }, (buf) -> {
         int[] xs = INT_ARRAY_CODEC.decode(buf);
         int[] ys = INT_ARRAY_CODEC.decode(buf);
         int[] zs = INT_ARRAY_CODEC.decode(buf);
         // Reads the dimension count and then that many strings, matching the inline encoding
         // above; the list grows as strings are added.
         int dimCount = buf.method_10816();
         List<String> dims = new ArrayList<>();

         for(int i = 0; i < dimCount; ++i) {
            dims.add(buf.method_19772());
         }

         // The last three arrays are read after the dimensions, in the order the encoder wrote
         // them.
         int[] active = INT_ARRAY_CODEC.decode(buf);
         int[] lastWin = INT_ARRAY_CODEC.decode(buf);
         int[] gameTypes = INT_ARRAY_CODEC.decode(buf);
         return new ListingDataS2C(xs, ys, zs, dims, active, lastWin, gameTypes);
      });

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Sends a position plus its dimension as a string, through method_56435.
    */
   public static record RequestHistoryC2S(class_2338 pos, String dimension) implements class_8710 {
      public static final class_8710.class_9154<RequestHistoryC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "request_history"));
      public static final class_9139<class_9129, RequestHistoryC2S> CODEC = class_9139.method_56435(class_2338.field_48404, RequestHistoryC2S::pos, class_9135.field_48554, RequestHistoryC2S::dimension, RequestHistoryC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Five fields through method_56906: timestamps, bets and payouts use LONG_ARRAY_CODEC and
    * winFlags uses INT_ARRAY_CODEC. playerNames is built from class_9135.field_48554 with
    * method_56433 and class_9135.method_56363() instead of STRING_LIST_CODEC, so its byte layout
    * comes from that library combination.
    */
   public static record HistoryDataS2C(long[] timestamps, List<String> playerNames, long[] bets, long[] payouts, int[] winFlags) implements class_8710 {
      public static final class_8710.class_9154<HistoryDataS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "history_data"));
      public static final class_9139<class_9129, HistoryDataS2C> CODEC = class_9139.method_56906(LONG_ARRAY_CODEC, HistoryDataS2C::timestamps, class_9135.field_48554.method_56433(class_9135.method_56363()), HistoryDataS2C::playerNames, LONG_ARRAY_CODEC, HistoryDataS2C::bets, LONG_ARRAY_CODEC, HistoryDataS2C::payouts, INT_ARRAY_CODEC, HistoryDataS2C::winFlags, HistoryDataS2C::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Has no fields, like RequestListingC2S, and its CODEC likewise decodes to the single instance
    * built here.
    */
   public static record OpenCasinoTeamS2C() implements class_8710 {
      public static final class_8710.class_9154<OpenCasinoTeamS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "open_casino_team"));
      public static final class_9139<class_9129, OpenCasinoTeamS2C> CODEC = class_9139.method_56431(new OpenCasinoTeamS2C());

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Has no fields, so the payload carries nothing beyond its type.
    */
   public static record RequestCasinoTeamC2S() implements class_8710 {
      public static final class_8710.class_9154<RequestCasinoTeamC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "request_casino_team"));
      public static final class_9139<class_9129, RequestCasinoTeamC2S> CODEC = class_9139.method_56431(new RequestCasinoTeamC2S());

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Its seventeen fields include six string lists and an int array, so it uses a hand-written
    * codec through method_56438. memberUuids holds UUIDs as strings rather than through
    * UUID_CODEC, so they are not parsed on decode.
    */
   public static record CasinoTeamDataS2C(boolean inTeam, boolean isOwner, String teamName, String ownerName, String myRoleId, String myRoleName, int myPermissionMask, List<String> memberUuids, List<String> memberNames, List<String> memberRoleIds, List<String> memberRoleNames, List<String> roleIds, List<String> roleNames, int[] rolePermissionMasks, boolean hasPendingInvite, String pendingInviteTeamName, String pendingInviteOwnerName) implements class_8710 {
      public static final class_8710.class_9154<CasinoTeamDataS2C> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "casino_team_data"));
      public static final class_9139<class_9129, CasinoTeamDataS2C> CODEC = class_9139.method_56438((v, buf) -> {
         // The three booleans go out through method_52964 and come back through readBoolean, at
         // the same positions in both directions.
         buf.method_52964(v.inTeam);
         buf.method_52964(v.isOwner);
         buf.method_10814(v.teamName);
         buf.method_10814(v.ownerName);
         buf.method_10814(v.myRoleId);
         buf.method_10814(v.myRoleName);
         // myPermissionMask travels as an int through method_10804 and is read back with
         // method_10816; rolePermissionMasks below uses INT_ARRAY_CODEC with its own count.
         buf.method_10804(v.myPermissionMask);
         STRING_LIST_CODEC.encode(buf, v.memberUuids);
         STRING_LIST_CODEC.encode(buf, v.memberNames);
         STRING_LIST_CODEC.encode(buf, v.memberRoleIds);
         STRING_LIST_CODEC.encode(buf, v.memberRoleNames);
         STRING_LIST_CODEC.encode(buf, v.roleIds);
         STRING_LIST_CODEC.encode(buf, v.roleNames);
         INT_ARRAY_CODEC.encode(buf, v.rolePermissionMasks);
         buf.method_52964(v.hasPendingInvite);
         buf.method_10814(v.pendingInviteTeamName);
         buf.method_10814(v.pendingInviteOwnerName);
      }, (buf) -> {
         // Arguments are evaluated left to right, so the reads follow the encoder exactly: two
         // booleans, four strings, the mask, six string lists, the mask array, the invite boolean
         // and two strings. Many neighbouring arguments share a type, so a misplaced read would
         // still compile and would shift values between fields.
         return new CasinoTeamDataS2C(buf.readBoolean(), buf.readBoolean(), buf.method_19772(), buf.method_19772(), buf.method_19772(), buf.method_19772(), buf.method_10816(), STRING_LIST_CODEC.decode(buf), STRING_LIST_CODEC.decode(buf), STRING_LIST_CODEC.decode(buf), STRING_LIST_CODEC.decode(buf), STRING_LIST_CODEC.decode(buf), STRING_LIST_CODEC.decode(buf), INT_ARRAY_CODEC.decode(buf), buf.readBoolean(), buf.method_19772(), buf.method_19772());
      });

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * The team name travels as one string through class_9135.field_48554.
    */
   public static record CreateCasinoTeamC2S(String teamName) implements class_8710 {
      public static final class_8710.class_9154<CreateCasinoTeamC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "create_casino_team"));
      public static final class_9139<class_9129, CreateCasinoTeamC2S> CODEC = class_9139.method_56434(class_9135.field_48554, CreateCasinoTeamC2S::teamName, CreateCasinoTeamC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Has no fields and uses the same one-instance CODEC pattern as the other empty records.
    */
   public static record DisbandCasinoTeamC2S() implements class_8710 {
      public static final class_8710.class_9154<DisbandCasinoTeamC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "disband_casino_team"));
      public static final class_9139<class_9129, DisbandCasinoTeamC2S> CODEC = class_9139.method_56431(new DisbandCasinoTeamC2S());

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Another empty record, told apart from DisbandCasinoTeamC2S only by its ID.
    */
   public static record LeaveCasinoTeamC2S() implements class_8710 {
      public static final class_8710.class_9154<LeaveCasinoTeamC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "leave_casino_team"));
      public static final class_9139<class_9129, LeaveCasinoTeamC2S> CODEC = class_9139.method_56431(new LeaveCasinoTeamC2S());

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Names the target player as a string rather than a UUID, unlike KickFromCasinoTeamC2S and
    * SetCasinoMemberRoleC2S.
    */
   public static record InviteToCasinoTeamC2S(String targetName) implements class_8710 {
      public static final class_8710.class_9154<InviteToCasinoTeamC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "invite_casino_team"));
      public static final class_9139<class_9129, InviteToCasinoTeamC2S> CODEC = class_9139.method_56434(class_9135.field_48554, InviteToCasinoTeamC2S::targetName, InviteToCasinoTeamC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * A single boolean through class_9135.field_48547 answers the invite; the payload holds no
    * reference to a team.
    */
   public static record RespondCasinoInviteC2S(boolean accept) implements class_8710 {
      public static final class_8710.class_9154<RespondCasinoInviteC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "respond_casino_invite"));
      public static final class_9139<class_9129, RespondCasinoInviteC2S> CODEC = class_9139.method_56434(class_9135.field_48547, RespondCasinoInviteC2S::accept, RespondCasinoInviteC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * target passes through UUID_CODEC, so it travels as UUID text, and a malformed string fails
    * decoding with IllegalArgumentException.
    */
   public static record KickFromCasinoTeamC2S(UUID target) implements class_8710 {
      public static final class_8710.class_9154<KickFromCasinoTeamC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "kick_casino_team"));
      public static final class_9139<class_9129, KickFromCasinoTeamC2S> CODEC = class_9139.method_56434(UUID_CODEC, KickFromCasinoTeamC2S::target, KickFromCasinoTeamC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Sends target through UUID_CODEC and then roleId as a plain string, so the role is referenced
    * by its id and not its name.
    */
   public static record SetCasinoMemberRoleC2S(UUID target, String roleId) implements class_8710 {
      public static final class_8710.class_9154<SetCasinoMemberRoleC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "set_casino_member_role"));
      public static final class_9139<class_9129, SetCasinoMemberRoleC2S> CODEC = class_9139.method_56435(UUID_CODEC, SetCasinoMemberRoleC2S::target, class_9135.field_48554, SetCasinoMemberRoleC2S::roleId, SetCasinoMemberRoleC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Carries only the new role's name; the permission mask travels separately in
    * UpdateCasinoRoleC2S.
    */
   public static record CreateCasinoRoleC2S(String name) implements class_8710 {
      public static final class_8710.class_9154<CreateCasinoRoleC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "create_casino_role"));
      public static final class_9139<class_9129, CreateCasinoRoleC2S> CODEC = class_9139.method_56434(class_9135.field_48554, CreateCasinoRoleC2S::name, CreateCasinoRoleC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Identifies the role by roleId alone, sent as one string.
    */
   public static record DeleteCasinoRoleC2S(String roleId) implements class_8710 {
      public static final class_8710.class_9154<DeleteCasinoRoleC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "delete_casino_role"));
      public static final class_9139<class_9129, DeleteCasinoRoleC2S> CODEC = class_9139.method_56434(class_9135.field_48554, DeleteCasinoRoleC2S::roleId, DeleteCasinoRoleC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }

   /**
    * Three fields through method_56436: roleId and newName as strings, then permissionMask as an
    * int through class_9135.field_48550.
    */
   public static record UpdateCasinoRoleC2S(String roleId, String newName, int permissionMask) implements class_8710 {
      public static final class_8710.class_9154<UpdateCasinoRoleC2S> ID = new class_8710.class_9154<>(class_2960.method_60655("lanbeza", "update_casino_role"));
      public static final class_9139<class_9129, UpdateCasinoRoleC2S> CODEC = class_9139.method_56436(class_9135.field_48554, UpdateCasinoRoleC2S::roleId, class_9135.field_48554, UpdateCasinoRoleC2S::newName, class_9135.field_48550, UpdateCasinoRoleC2S::permissionMask, UpdateCasinoRoleC2S::new);

      public class_8710.class_9154<? extends class_8710> method_56479() {
         return ID;
      }
   }
}
