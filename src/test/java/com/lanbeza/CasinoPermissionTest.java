/*
 * Pins the layout of casino permission bit masks so that stored masks keep their meaning. Each
 * permission's bit follows its position in a fixed order, the default member mask holds exactly
 * the first four permissions, and set changes a single bit.
 */
package com.lanbeza;

import static com.lanbeza.team.CasinoPermission.BANK_DEPOSIT;
import static com.lanbeza.team.CasinoPermission.BANK_WITHDRAW;
import static com.lanbeza.team.CasinoPermission.EDIT_ODDS;
import static com.lanbeza.team.CasinoPermission.VIEW_MACHINES;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanbeza.team.CasinoPermission;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CasinoPermissionTest {
    @Test
    void eachPermissionOwnsTheBitOfItsPlaceInStoredMasks() {
        // This order is the stored layout: VIEW_MACHINES is bit value 1, EDIT_ODDS is 2, and so on
        // up to MANAGE_ROLES at 128, so reordering the permissions would change what saved masks
        // mean.
        List<String> order = List.of("VIEW_MACHINES", "EDIT_ODDS", "BANK_DEPOSIT", "BANK_WITHDRAW",
                "LINK_MACHINE", "INVITE", "KICK", "MANAGE_ROLES");
        for (int i = 0; i < order.size(); i++) {
            assertEquals(1 << i, CasinoPermission.valueOf(order.get(i)).bit(), order.get(i));
        }
        // Fails as well when a permission exists that is not listed in the order above.
        assertEquals(order.size(), CasinoPermission.values().length);
    }

    @Test
    void membersStartWithViewOddsDepositAndWithdrawOnly() {
        int mask = CasinoPermission.defaultMemberMask();
        for (CasinoPermission p : CasinoPermission.values()) {
            assertEquals(Set.of(VIEW_MACHINES, EDIT_ODDS, BANK_DEPOSIT, BANK_WITHDRAW).contains(p),
                    CasinoPermission.has(mask, p), p.name());
        }
    }

    @Test
    void setAddsOrClearsOneBit() {
        // Mask 1 holds only VIEW_MACHINES; adding EDIT_ODDS (2) gives 1 | 2 = 3, and clearing it
        // from 3 gives 1 again.
        assertEquals(3, CasinoPermission.set(1, EDIT_ODDS, true));
        assertEquals(1, CasinoPermission.set(3, EDIT_ODDS, false));
        assertEquals(1, CasinoPermission.set(1, EDIT_ODDS, false), "clearing a bit not set changes nothing");
    }
}
