/*
 * Starts a full Host and checks what the mod registered. Each of the five block ids must be a
 * class_2343 block with a class_7923.field_41181 entry. The creative tab must list the seven items
 * in order, and exactly seven lanbeza keys must exist in class_7923.field_41178. One C2S payload
 * type, one server receiver and one client receiver must be present, along with the casino entry
 * in host.dispatcher.
 */
package com.lanbeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbeza.network.ModNetworking;
import com.lanbeza.registry.ModItems;

import host.Host;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2343;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class BootTest {
    @Test
    void bootingThroughModJsonRegistersEverything() {
        Host host = Host.start();
        for (String id : List.of("bank", "slot_machine", "roulette", "dice", "blackjack")) {
            class_2960 key = class_2960.method_60655("lanbeza", id);
            assertTrue(class_7923.field_41175.get(key) instanceof class_2343, id);
            assertTrue(class_7923.field_41181.get(key) != null, id);
        }
        assertEquals(List.of(ModItems.BANK_ITEM, ModItems.SLOT_MACHINE_ITEM, ModItems.ROULETTE_ITEM, ModItems.DICE_ITEM,
                ModItems.BLACKJACK_ITEM, ModItems.BANK_LINKER, ModItems.LISTING), Host.creativeTab());
        assertEquals(7, class_7923.field_41178.entries().keySet().stream().filter(k -> k.getNamespace().equals("lanbeza")).count());
        assertTrue(PayloadTypeRegistry.playC2S().has(ModNetworking.SpinC2S.ID.id()));
        assertTrue(ServerPlayNetworking.hasReceiver(ModNetworking.UpdateCasinoRoleC2S.ID.id()));
        assertTrue(ClientPlayNetworking.hasReceiver(ModNetworking.CasinoTeamDataS2C.ID.id()));
        assertTrue(host.dispatcher.has("casino"));
    }
}
