/*
 * Round-trips network payload records through their codecs and compares every record component.
 * This catches fields written or read in the wrong order, fields dropped, and bytes left over.
 * Hand-written codecs and tuple codecs are tested separately, along with the flag packing of the
 * slot machine open packet.
 */
package com.lanbeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbeza.network.ModNetworking.BankUpdateS2C;
import com.lanbeza.network.ModNetworking.BlackjackUpdateS2C;
import com.lanbeza.network.ModNetworking.CasinoTeamDataS2C;
import com.lanbeza.network.ModNetworking.HistoryDataS2C;
import com.lanbeza.network.ModNetworking.KickFromCasinoTeamC2S;
import com.lanbeza.network.ModNetworking.ListingDataS2C;
import com.lanbeza.network.ModNetworking.OpenBankS2C;
import com.lanbeza.network.ModNetworking.OpenSlotMachineS2C;
import com.lanbeza.network.ModNetworking.RouletteBetC2S;
import com.lanbeza.network.ModNetworking.SpinResultS2C;
import com.lanbeza.network.ModNetworking.UpdateCasinoRoleC2S;

import java.lang.reflect.RecordComponent;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.junit.jupiter.api.Test;

class NetworkingTest {
    /** Encodes and decodes through the codec; every field must come back and no byte be left. */
    static <T extends Record> void roundTrip(class_9139<class_9129, T> codec, T sent) throws ReflectiveOperationException {
        // One buffer is written and then read, so decoding starts at the first byte that encoding
        // wrote.
        class_9129 buf = new class_9129();
        codec.encode(buf, sent);
        T back = codec.decode(buf);
        // No readable bytes means decode consumed exactly what encode wrote; a field encoded but
        // never decoded would leave bytes here.
        assertEquals(0, buf.readableBytes(), sent.getClass().getSimpleName());
        // Components are compared through their accessors with deepEquals, so array fields such as
        // int[] are compared by content and not by reference.
        for (RecordComponent field : sent.getClass().getRecordComponents()) {
            Object a = field.getAccessor().invoke(sent), b = field.getAccessor().invoke(back);
            assertTrue(Objects.deepEquals(a, b), sent.getClass().getSimpleName() + "." + field.getName());
        }
    }

    @Test
    void handWrittenCodecsKeepEveryFieldInOrder() throws ReflectiveOperationException {
        // Fields of the same type get different values (100, -1, 5 and 5000 for the longs), so
        // swapped fields come back unequal, and negative numbers check that signs survive.
        roundTrip(BlackjackUpdateS2C.CODEC, new BlackjackUpdateS2C(Casino.pos(-4, 70, 9), 3, 1234L, 1,
                new int[] {1, 52}, new int[] {13}, 100L, -1L, 5L, 5000L, "bank_missing"));
        roundTrip(CasinoTeamDataS2C.CODEC, new CasinoTeamDataS2C(true, false, "Team", "Owner", "pit", "Pit", 129,
                List.of("u1", "u2"), List.of("n1", "n2"), List.of("r1", "r2"), List.of("R1", "R2"),
                List.of("member", "pit"), List.of("Membre", "Pit"), new int[] {15, 255}, true, "Other", "Boss"));
        roundTrip(ListingDataS2C.CODEC, new ListingDataS2C(new int[] {1, -2}, new int[] {64, 65}, new int[] {-3, 4},
                List.of("minecraft:overworld", "minecraft:the_nether"), new int[] {1, 0}, new int[] {0, 1}, new int[] {3, 2}));
        // 9_000_000_000 is beyond the int range, so this checks that long fields are not narrowed.
        roundTrip(SpinResultS2C.CODEC, new SpinResultS2C(new int[] {5, 0, 2}, new int[] {0, 4}, new int[] {5, 3},
                new long[] {300L, 3L}, 303L, 9_000_000_000L));
        roundTrip(HistoryDataS2C.CODEC, new HistoryDataS2C(new long[] {1_700_000_000_000L}, List.of("RtNet"),
                new long[] {25L}, new long[] {0L}, new int[] {0}));
        roundTrip(KickFromCasinoTeamC2S.CODEC, new KickFromCasinoTeamC2S(UUID.randomUUID()));
    }

    @Test
    void tupleCodecsKeepFieldsOfTheSameTypeApart() throws ReflectiveOperationException {
        // Tuple codecs put several fields of one type side by side, such as the longs 700 and 300;
        // distinct values show that they are not swapped.
        roundTrip(OpenBankS2C.CODEC, new OpenBankS2C(Casino.pos(1, 2, 3), 700L, 300L, true, "RtNet"));
        roundTrip(BankUpdateS2C.CODEC, new BankUpdateS2C(700L, 300L, "ok"));
        roundTrip(OpenSlotMachineS2C.CODEC, new OpenSlotMachineS2C(Casino.pos(1, 2, 3), 2, 900L, 5L, 5000L, 25L));
        roundTrip(RouletteBetC2S.CODEC, new RouletteBetC2S(Casino.pos(1, 2, 3), 5, 17, 40L));
        roundTrip(UpdateCasinoRoleC2S.CODEC, new UpdateCasinoRoleC2S("pit", "Pit Boss", 129));
    }

    @Test
    void machineFlagsPackLinkedAndOwner() {
        // flagsOf(linked, canEditOdds) packs the two booleans into one int. Each case sets only
        // one of them, so the accessors must read them from separate bits.
        OpenSlotMachineS2C owner = new OpenSlotMachineS2C(Casino.pos(0, 0, 0), OpenSlotMachineS2C.flagsOf(false, true), 0, 5, 5000, 5);
        OpenSlotMachineS2C linked = new OpenSlotMachineS2C(Casino.pos(0, 0, 0), OpenSlotMachineS2C.flagsOf(true, false), 0, 5, 5000, 5);
        assertEquals(List.of(false, true, true, false), List.of(owner.linked(), owner.canEditOdds(), linked.linked(), linked.canEditOdds()));
    }
}
