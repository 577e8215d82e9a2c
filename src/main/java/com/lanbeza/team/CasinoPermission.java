/*
 * Eight team permissions stored as bits of an int mask, each bit position taken from the
 * constant's ordinal, with helpers to test and toggle a bit and a preset mask for ordinary
 * members.
 */
package com.lanbeza.team;

public enum CasinoPermission {
    VIEW_MACHINES("view_machines"),
    EDIT_ODDS("edit_odds"),
    BANK_DEPOSIT("bank_deposit"),
    BANK_WITHDRAW("bank_withdraw"),
    LINK_MACHINE("link_machine"),
    INVITE("invite"),
    KICK("kick"),
    MANAGE_ROLES("manage_roles");

    public final String translationKey;

    CasinoPermission(String id) {
        this.translationKey = "permission.lanbeza." + id;
    }

    /**
     * Reordering or inserting constants shifts these bits and changes the meaning of any stored
     * mask.
     */
    public int bit() {
        return 1 << this.ordinal();
    }

    /**
     * These are the four lowest bits, 1 + 2 + 4 + 8, which gives a mask of 15.
     */
    public static int defaultMemberMask() {
        return VIEW_MACHINES.bit()
                | EDIT_ODDS.bit()
                | BANK_DEPOSIT.bit()
                | BANK_WITHDRAW.bit();
    }

    public static boolean has(int mask, CasinoPermission permission) {
        return (mask & permission.bit()) != 0;
    }

    public static int set(int mask, CasinoPermission permission, boolean value) {
        return value ? (mask | permission.bit()) : (mask & ~permission.bit());
    }
}
