/*
 * Checks CasinoTeamManager's refusal keys and role rules through its static calls, each returning
 * a Result. The manager keeps teams between calls, so every test builds fresh teams from random
 * UUIDs with team() and never meets another test's team. Refusal tests end by checking that
 * membership is unchanged. Role tests cover how role ids come from names and how a member's
 * permissions come from their role while the owner holds all.
 */
package com.lanbeza;

import static com.lanbeza.team.CasinoTeamManager.acceptInvite;
import static com.lanbeza.team.CasinoTeamManager.createTeam;
import static com.lanbeza.team.CasinoTeamManager.invite;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanbeza.team.CasinoPermission;
import com.lanbeza.team.CasinoTeamManager;
import com.lanbeza.team.CasinoTeamManager.Result;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class CasinoTeamManagerTest {
    /**
     * Uses Result's equals, so the refused call must return a result equal to Result.fail(key),
     * with the same key.
     */
    static void refused(String key, Result result) {
        assertEquals(Result.fail(key), result);
    }

    /** A new team of owner and one member with the default role; returns {owner, member}. */
    static UUID[] team() {
        UUID owner = UUID.randomUUID(), member = UUID.randomUUID();
        // Each setup step is asserted so that a broken setup fails here instead of showing up
        // later as a wrong refusal key; the member joins with the default role, whose id is
        // "member".
        assertEquals(true, createTeam(owner, "Owner", "Rules").success());
        assertEquals(true, invite(owner, member, "Member").success());
        assertEquals(true, acceptInvite(member, "Member").success());
        return new UUID[] {owner, member};
    }

    @Test
    void foundingLeavingAndDisbandingRefusals() {
        UUID[] t = team();
        UUID stranger = UUID.randomUUID();
        // An owner cannot found a second team, a member cannot found one of their own, and only
        // the owner may rename or disband.
        refused("casino_already_owner", createTeam(t[0], "Owner", "Again"));
        refused("casino_already_member", createTeam(t[1], "Member", "Own"));
        refused("casino_not_owner", CasinoTeamManager.renameTeam(t[1], "Mine"));
        refused("casino_not_owner", CasinoTeamManager.disbandTeam(t[1]));
        refused("casino_owner_cannot_leave", CasinoTeamManager.leaveTeam(t[0]));
        refused("casino_not_in_team", CasinoTeamManager.leaveTeam(stranger));
        // The member still resolves to the owner as machine owner, so none of the refused calls
        // changed the team.
        assertEquals(t[0], CasinoTeamManager.effectiveMachineOwner(t[1]), "refusals changed nothing");
    }

    @Test
    void invitationRefusals() {
        UUID[] t = team();
        UUID[] other = team();
        UUID stranger = UUID.randomUUID(), newcomer = UUID.randomUUID();
        // Each refusal isolates one rule: inviting oneself, an inviter with no team, a member
        // without INVITE, a target already in this team, and a target who owns another team.
        refused("casino_cannot_invite_self", invite(t[0], t[0], "Owner"));
        refused("casino_no_team", invite(stranger, newcomer, "New"));
        refused("casino_no_permission", invite(t[1], newcomer, "New"));
        refused("casino_already_in_team", invite(t[0], t[1], "Member"));
        refused("casino_target_in_other_team", invite(t[0], other[0], "Other"));

        // Giving the default role the INVITE bit lets the member invite, so the next refusal comes
        // from the target (the team's own owner) and not from a missing permission.
        int inviteMask = CasinoPermission.set(CasinoPermission.defaultMemberMask(), CasinoPermission.INVITE, true);
        CasinoTeamManager.setRolePermissions(t[0], "member", inviteMask);
        refused("casino_already_in_team", invite(t[1], t[0], "Owner"));

        refused("casino_no_pending_invite", acceptInvite(stranger, "Stranger"));
        refused("casino_no_pending_invite", CasinoTeamManager.declineInvite(stranger));
        // The newcomer holds an invite but founds a team before answering; accepting is refused,
        // and that refusal also drops the pending invite, so a second accept finds none.
        invite(t[0], newcomer, "New");
        createTeam(newcomer, "New", "Own");
        refused("casino_already_in_team", acceptInvite(newcomer, "New"));
        refused("casino_no_pending_invite", acceptInvite(newcomer, "New"));
    }

    @Test
    void memberAdministrationRefusals() {
        UUID[] t = team();
        UUID second = UUID.randomUUID(), stranger = UUID.randomUUID();
        invite(t[0], second, "Second");
        acceptInvite(second, "Second");
        // A stranger has no team to kick from, the owner can never be kicked, and the default role
        // lacks the rights to kick or to change roles.
        refused("casino_no_team", CasinoTeamManager.kick(stranger, t[1]));
        refused("casino_cannot_kick_owner", CasinoTeamManager.kick(t[1], t[0]));
        refused("casino_no_permission", CasinoTeamManager.kick(t[1], second));
        refused("casino_not_a_member", CasinoTeamManager.kick(t[0], stranger));
        refused("casino_no_permission", CasinoTeamManager.setMemberRole(t[1], second, "member"));
        refused("casino_not_a_member", CasinoTeamManager.setMemberRole(t[0], stranger, "member"));
        refused("casino_invalid_name", CasinoTeamManager.createRole(t[0], "  "));
        // Deleting the default role and deleting an unknown role both give
        // casino_cannot_delete_role, while renaming or changing the permissions of an unknown id
        // gives casino_role_not_found.
        refused("casino_cannot_delete_role", CasinoTeamManager.deleteRole(t[0], "member"));
        refused("casino_cannot_delete_role", CasinoTeamManager.deleteRole(t[0], "ghost"));
        refused("casino_role_not_found", CasinoTeamManager.renameRole(t[0], "ghost", "Boo"));
        refused("casino_role_not_found", CasinoTeamManager.setRolePermissions(t[0], "ghost", 0));
        // Three is the owner plus both members, so no refused kick removed anyone.
        assertEquals(3, CasinoTeamManager.onlineRelevantPlayers(t[0]).size(), "nobody was removed");
    }

    @Test
    void newRoleIdsComeFromTheNameAndNeverClash() {
        UUID[] t = team();
        // Ids come from the trimmed name, lowercased, with any other character turned into an
        // underscore, and _2, _3 are added on a clash. " Pit Boss " gives pit_boss, "Pit Boss"
        // gives pit_boss_2, "PIT-BOSS" gives pit_boss_3, and "Café" gives caf_.
        CasinoTeamManager.createRole(t[0], " Pit Boss ");
        CasinoTeamManager.createRole(t[0], "Pit Boss");
        CasinoTeamManager.createRole(t[0], "PIT-BOSS");
        CasinoTeamManager.createRole(t[0], "Café");
        var roles = CasinoTeamManager.getTeamByOwner(t[0]).orElseThrow().getRoles();
        // Comparing the key set as a string also checks creation order, with the default member
        // role first.
        assertEquals("[member, pit_boss, pit_boss_2, pit_boss_3, caf_]", roles.keySet().toString());
        assertEquals("Pit Boss", roles.get("pit_boss").getName());
        // A newly created role starts with the default member mask.
        assertEquals(CasinoPermission.defaultMemberMask(), roles.get("caf_").getPermissionMask());
    }

    @Test
    void permissionsComeFromTheMembersRoleAndTheOwnerHoldsAll() {
        UUID[] t = team();
        // The owner holds every permission, even MANAGE_ROLES, which the default mask lacks. A
        // non-member holds none, not even VIEW_MACHINES.
        assertEquals(true, CasinoTeamManager.hasPermission(t[0], t[0], CasinoPermission.MANAGE_ROLES));
        assertEquals(false, CasinoTeamManager.hasPermission(t[0], t[1], CasinoPermission.LINK_MACHINE));
        assertEquals(false, CasinoTeamManager.hasPermission(t[0], UUID.randomUUID(), CasinoPermission.VIEW_MACHINES));
        CasinoTeamManager.createRole(t[0], "Linker");
        // The role's mask is only LINK_MACHINE's bit, so the member moved into it gains linking.
        CasinoTeamManager.setRolePermissions(t[0], "linker", CasinoPermission.LINK_MACHINE.bit());
        CasinoTeamManager.setMemberRole(t[0], t[1], "linker");
        assertEquals(true, CasinoTeamManager.hasPermission(t[0], t[1], CasinoPermission.LINK_MACHINE));
        // Deleting the role moves its members back to "member", whose mask lacks LINK_MACHINE, so
        // the permission is gone.
        CasinoTeamManager.deleteRole(t[0], "linker");
        assertEquals("member", CasinoTeamManager.getTeamByOwner(t[0]).orElseThrow().getMemberRoleId(t[1]),
                "a deleted role's members fall back to the default role");
        assertEquals(false, CasinoTeamManager.hasPermission(t[0], t[1], CasinoPermission.LINK_MACHINE));
    }
}
