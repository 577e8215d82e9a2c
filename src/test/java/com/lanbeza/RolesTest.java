package com.lanbeza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbeza.block.BankBlockEntity;
import com.lanbeza.client.CasinoRoleEditorScreen;

import net.minecraft.class_2338;
import net.minecraft.class_339;

import org.junit.jupiter.api.Test;

class RolesTest {
    @Test
    void aRoleWithoutWithdrawRefusesTheMembersWithdrawalButNotTheDeposit() {
        Casino c = new Casino();
        c.host.join("RoleBoss", false);
        c.host.join("RoleClerk", false);
        c.host.command("RoleBoss", "casino");
        c.host.click("RoleBoss", Casino.label("gui.lanbeza.casino_create"));
        c.host.type("RoleBoss", 1, "RoleClerk");
        c.host.click("RoleBoss", Casino.label("gui.lanbeza.casino_invite"));
        c.host.command("RoleClerk", "casino");
        c.host.click("RoleClerk", Casino.label("gui.lanbeza.accept"));
        c.host.close("RoleClerk");

        c.host.click("RoleBoss", Casino.label("screen.lanbeza.casino_roles"));
        assertTrue(c.host.screen("RoleBoss") instanceof CasinoRoleEditorScreen);
        c.host.type("RoleBoss", 1, "Caissier");
        c.host.click("RoleBoss", Casino.label("gui.lanbeza.casino_new_role"));
        c.host.click("RoleBoss", "Caissier");
        c.host.click("RoleBoss", "[x] " + Casino.label("permission.lanbeza.bank_withdraw"));
        c.host.click("RoleBoss", Casino.label("gui.lanbeza.back"));
        c.host.click("RoleBoss", "Membre");
        assertTrue(c.host.buttons("RoleBoss").stream().anyMatch(b -> b.method_25369().getString().equals("Caissier")));

        class_2338 bank = Casino.pos(40, 64, 0);
        c.place("RoleBoss", "lanbeza:bank", bank);
        BankBlockEntity pool = (BankBlockEntity) c.host.world().method_8321(bank);
        pool.addToPool(5_000);
        c.host.money("RoleClerk", 1_000);
        c.host.use("RoleClerk", bank);
        c.host.click("RoleClerk", Casino.label("gui.lanbeza.withdraw"));
        assertTrue(c.text("RoleClerk").contains(Casino.label("message.lanbeza.not_bank_owner")));
        assertEquals(5_000, pool.getPoolBalance());
        c.host.click("RoleClerk", Casino.label("gui.lanbeza.deposit"));
        assertEquals(6_000, pool.getPoolBalance());
        assertEquals(0, c.host.balance("RoleClerk"));
    }

    @Test
    void sixRolesLeaveTheNewRoleButtonAboveBack() {
        Casino c = new Casino();
        c.host.join("RoleMaker", false);
        c.host.command("RoleMaker", "casino");
        c.host.click("RoleMaker", Casino.label("gui.lanbeza.casino_create"));
        c.host.click("RoleMaker", Casino.label("screen.lanbeza.casino_roles"));
        for (int i = 1; i < 6; i++) {
            c.host.type("RoleMaker", 1, "Rôle " + i);
            c.host.click("RoleMaker", Casino.label("gui.lanbeza.casino_new_role"));
        }
        class_339 create = button(c, "gui.lanbeza.casino_new_role");
        assertTrue(create.method_46427() + create.method_25364() <= button(c, "gui.lanbeza.back").method_46427());
    }

    private static class_339 button(Casino c, String key) {
        return c.host.buttons("RoleMaker").stream().filter(b -> b.method_25369().getString().equals(Casino.label(key))).findFirst().orElseThrow();
    }
}
