/*
 * Keeps every casino team in three static concurrent maps: teams keyed by owner, a reverse index
 * from member to owner, and pending invites keyed by the invited player. Query methods work out
 * which owner a player acts under and whether they hold a permission. Lifecycle, invite and
 * administration commands change the maps and return a Result carrying a translation key. The
 * member index has to stay in step with each team's own member map, so accepting adds to both,
 * while leaving, kicking and disbanding remove from both. Invites run invite, then accept or
 * decline, and disbanding drops the invites that point at the team.
 */
package com.lanbeza.team;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static facade for all casino-team operations.
 *
 * <p>Holds the global state (teams keyed by owner, plus membership and
 * pending invites) in static in-memory maps that are lost on server restart.
 *
 * <p>Result objects carry structured error keys (translation keys) so the
 * UI layer can show a localized message.
 */
public final class CasinoTeamManager {

    /**
     * Only static members exist, so the class is never instantiated.
     */
    private CasinoTeamManager() {}

    /**
     * Pairs a success flag with a translation key; ok and fail differ only in the flag.
     */
    public record Result(boolean success, String messageKey) {
        public static Result ok(String key)   { return new Result(true, key); }
        public static Result fail(String key) { return new Result(false, key); }
    }

    /**
     * Copies the owner and team names at invite time, so a later team rename leaves an already
     * sent invite showing the old name.
     */
    public record PendingInvite(UUID ownerUuid, String ownerName, String teamName) {}

    /**
     * A key being present here is what marks a player as an owner.
     */
    private static final Map<UUID, CasinoTeam> TEAMS_BY_OWNER   = new ConcurrentHashMap<>();
    /**
     * Holds only non-owner members: createTeam refuses players found here, and invite and
     * acceptInvite refuse anyone who already resolves to a casino.
     */
    private static final Map<UUID, UUID>       OWNER_BY_MEMBER  = new ConcurrentHashMap<>();
    /**
     * One invite per invited player; a second invite to the same player replaces the first.
     */
    private static final Map<UUID, PendingInvite> PENDING_INVITES = new ConcurrentHashMap<>();

    // --- Queries -----------------------------------------------------------

    public static Optional<CasinoTeam> getTeamByOwner(UUID ownerUuid) {
        return Optional.ofNullable(TEAMS_BY_OWNER.get(ownerUuid));
    }

    /**
     * @return the casino-owner UUID that {@code playerUuid} acts under, or
     *         empty if the player is neither the owner nor a member of any
     *         casino team.
     */
    public static Optional<UUID> resolveCasinoFor(UUID playerUuid) {
        // Owners are checked first, so an owner resolves to their own UUID.
        if (TEAMS_BY_OWNER.containsKey(playerUuid)) return Optional.of(playerUuid);
        return Optional.ofNullable(OWNER_BY_MEMBER.get(playerUuid));
    }

    /**
     * Resolves the UUID used as the machine-ownership key for an actor:
     * if they belong to a casino team, the team owner's UUID; otherwise
     * the actor's own UUID.
     */
    public static UUID effectiveMachineOwner(UUID playerUuid) {
        // A player with no team gets their own UUID back, and a member gets their owner's UUID.
        return resolveCasinoFor(playerUuid).orElse(playerUuid);
    }

    public static Optional<PendingInvite> getPendingInvite(UUID playerUuid) {
        return Optional.ofNullable(PENDING_INVITES.get(playerUuid));
    }

    /** @return true if {@code actingPlayerUuid} holds {@code permission} in {@code casinoOwnerUuid}'s team. */
    public static boolean hasPermission(UUID casinoOwnerUuid, UUID actingPlayerUuid, CasinoPermission permission) {
        // A null on either side denies instead of failing on the lookups below.
        if (casinoOwnerUuid == null || actingPlayerUuid == null) return false;
        // The owner holds every permission without any role lookup.
        if (casinoOwnerUuid.equals(actingPlayerUuid)) return true;
        CasinoTeam team = TEAMS_BY_OWNER.get(casinoOwnerUuid);
        if (team == null || !team.isMember(actingPlayerUuid)) return false;
        // The member's role id is looked up in the team's roles, and a null role denies.
        CasinoRole role = team.getRole(team.getMemberRoleId(actingPlayerUuid));
        return role != null && role.has(permission);
    }

    /**
     * Same owner and membership checks as hasPermission, without any role check.
     */
    public static boolean isPartOfCasino(UUID casinoOwnerUuid, UUID playerUuid) {
        if (casinoOwnerUuid == null || playerUuid == null) return false;
        if (casinoOwnerUuid.equals(playerUuid)) return true;
        CasinoTeam team = TEAMS_BY_OWNER.get(casinoOwnerUuid);
        return team != null && team.isMember(playerUuid);
    }

    // --- Lifecycle commands ------------------------------------------------

    public static Result createTeam(UUID ownerUuid, String ownerName, String teamName) {
        if (TEAMS_BY_OWNER.containsKey(ownerUuid)) {
            return Result.fail("casino_already_owner");
        }
        // A member cannot found their own casino and has to leave their current team first.
        if (OWNER_BY_MEMBER.containsKey(ownerUuid)) {
            // A member cannot found their own casino; they must leave their
            // current team first.
            return Result.fail("casino_already_member");
        }
        // The team name is stored as given, with no check here.
        TEAMS_BY_OWNER.put(ownerUuid, new CasinoTeam(ownerUuid, ownerName, teamName));
        return Result.ok("casino_team_created");
    }

    public static Result renameTeam(UUID ownerUuid, String newName) {
        CasinoTeam team = TEAMS_BY_OWNER.get(ownerUuid);
        if (team == null) return Result.fail("casino_not_owner");
        team.setTeamName(newName);
        return Result.ok("casino_team_renamed");
    }

    public static Result disbandTeam(UUID ownerUuid) {
        // Removing first means the owner stops resolving to a casino at once, and an unknown owner
        // changes nothing.
        CasinoTeam team = TEAMS_BY_OWNER.remove(ownerUuid);
        if (team == null) return Result.fail("casino_not_owner");
        // Clears the reverse index for every member so they resolve to no casino and can join or
        // create another.
        for (UUID member : team.getMembers().keySet()) {
            OWNER_BY_MEMBER.remove(member);
        }
        // Drops invites for this owner, so invited players are not left holding one for a removed
        // team.
        PENDING_INVITES.values().removeIf(inv -> inv.ownerUuid().equals(ownerUuid));
        return Result.ok("casino_team_disbanded");
    }

    public static Result leaveTeam(UUID playerUuid) {
        // Owners cannot leave and have to disband instead.
        if (TEAMS_BY_OWNER.containsKey(playerUuid)) {
            return Result.fail("casino_owner_cannot_leave");
        }
        // The removed value doubles as the membership check, and null means the player was in no
        // team.
        UUID ownerUuid = OWNER_BY_MEMBER.remove(playerUuid);
        if (ownerUuid == null) return Result.fail("casino_not_in_team");
        CasinoTeam team = TEAMS_BY_OWNER.get(ownerUuid);
        // A missing team is tolerated, because the index entry is already gone.
        if (team != null) team.removeMember(playerUuid);
        return Result.ok("casino_left_team");
    }

    // --- Invitation flow ---------------------------------------------------

    public static Result invite(UUID actorUuid, UUID targetUuid, String targetName) {
        if (actorUuid.equals(targetUuid)) return Result.fail("casino_cannot_invite_self");
        // Members act on their owner's casino, so a member with INVITE can invite on the owner's
        // behalf.
        UUID casinoOwner = resolveCasinoFor(actorUuid).orElse(null);
        if (casinoOwner == null) return Result.fail("casino_no_team");
        if (!hasPermission(casinoOwner, actorUuid, CasinoPermission.INVITE)) {
            return Result.fail("casino_no_permission");
        }
        CasinoTeam team = TEAMS_BY_OWNER.get(casinoOwner);
        // The owner check covers a member trying to invite their own owner, who is not in the
        // member map.
        if (team.isMember(targetUuid) || targetUuid.equals(casinoOwner)) {
            return Result.fail("casino_already_in_team");
        }
        // Rejects targets who own a team or belong to any other team.
        if (resolveCasinoFor(targetUuid).isPresent()) {
            return Result.fail("casino_target_in_other_team");
        }
        PENDING_INVITES.put(targetUuid, new PendingInvite(casinoOwner, team.getOwnerName(), team.getTeamName()));
        return Result.ok("casino_invite_sent");
    }

    public static Result acceptInvite(UUID playerUuid, String playerName) {
        // The invite is consumed before the checks, so if acceptance fails below, the player has
        // to be invited again.
        PendingInvite invite = PENDING_INVITES.remove(playerUuid);
        if (invite == null) return Result.fail("casino_no_pending_invite");
        // The player may have created or joined a team since the invite was sent.
        if (resolveCasinoFor(playerUuid).isPresent()) {
            return Result.fail("casino_already_in_team");
        }
        CasinoTeam team = TEAMS_BY_OWNER.get(invite.ownerUuid());
        if (team == null) return Result.fail("casino_team_gone");
        // Updates the team's member map and the reverse index together to keep them in step.
        team.addMember(playerUuid, playerName);
        OWNER_BY_MEMBER.put(playerUuid, invite.ownerUuid());
        return Result.ok("casino_invite_accepted");
    }

    public static Result declineInvite(UUID playerUuid) {
        PendingInvite removed = PENDING_INVITES.remove(playerUuid);
        // Reports failure when no invite was pending.
        return removed == null ? Result.fail("casino_no_pending_invite") : Result.ok("casino_invite_declined");
    }

    // --- Member administration --------------------------------------------

    public static Result kick(UUID actorUuid, UUID targetUuid) {
        UUID casinoOwner = resolveCasinoFor(actorUuid).orElse(null);
        if (casinoOwner == null) return Result.fail("casino_no_team");
        // Checked before the permission check, so kicking the owner is refused even for actors
        // with KICK.
        if (targetUuid.equals(casinoOwner)) return Result.fail("casino_cannot_kick_owner");
        if (!hasPermission(casinoOwner, actorUuid, CasinoPermission.KICK)) {
            return Result.fail("casino_no_permission");
        }
        CasinoTeam team = TEAMS_BY_OWNER.get(casinoOwner);
        // Only actual members can be kicked, and targets in other teams are refused.
        if (!team.isMember(targetUuid)) return Result.fail("casino_not_a_member");
        team.removeMember(targetUuid);
        // Without this the kicked player would still resolve to this casino.
        OWNER_BY_MEMBER.remove(targetUuid);
        return Result.ok("casino_kicked");
    }

    public static Result setMemberRole(UUID actorUuid, UUID targetUuid, String roleId) {
        UUID casinoOwner = resolveCasinoFor(actorUuid).orElse(null);
        if (casinoOwner == null) return Result.fail("casino_no_team");
        if (!hasPermission(casinoOwner, actorUuid, CasinoPermission.MANAGE_ROLES)) {
            return Result.fail("casino_no_permission");
        }
        CasinoTeam team = TEAMS_BY_OWNER.get(casinoOwner);
        // A false result from the team is reported as the target not being a member.
        if (!team.setMemberRole(targetUuid, roleId)) return Result.fail("casino_not_a_member");
        return Result.ok("casino_role_assigned");
    }

    public static Result createRole(UUID actorUuid, String name) {
        UUID casinoOwner = resolveCasinoFor(actorUuid).orElse(null);
        if (casinoOwner == null) return Result.fail("casino_no_team");
        if (!hasPermission(casinoOwner, actorUuid, CasinoPermission.MANAGE_ROLES)) {
            return Result.fail("casino_no_permission");
        }
        // Name validation happens after the permission check, so an actor without permission gets
        // the permission error first.
        if (name == null || name.isBlank()) return Result.fail("casino_invalid_name");
        CasinoTeam team = TEAMS_BY_OWNER.get(casinoOwner);
        // The id is derived from the name, and the stored display name is the trimmed name.
        String id = uniqueRoleId(team, name);
        // New roles start with the default member permission mask.
        team.addRole(new CasinoRole(id, name.trim(), CasinoPermission.defaultMemberMask()));
        return Result.ok("casino_role_created");
    }

    public static Result deleteRole(UUID actorUuid, String roleId) {
        UUID casinoOwner = resolveCasinoFor(actorUuid).orElse(null);
        if (casinoOwner == null) return Result.fail("casino_no_team");
        if (!hasPermission(casinoOwner, actorUuid, CasinoPermission.MANAGE_ROLES)) {
            return Result.fail("casino_no_permission");
        }
        CasinoTeam team = TEAMS_BY_OWNER.get(casinoOwner);
        // The team decides which roles can be removed, and a false result becomes a generic
        // refusal.
        if (!team.removeRole(roleId)) return Result.fail("casino_cannot_delete_role");
        return Result.ok("casino_role_deleted");
    }

    public static Result renameRole(UUID actorUuid, String roleId, String newName) {
        UUID casinoOwner = resolveCasinoFor(actorUuid).orElse(null);
        if (casinoOwner == null) return Result.fail("casino_no_team");
        if (!hasPermission(casinoOwner, actorUuid, CasinoPermission.MANAGE_ROLES)) {
            return Result.fail("casino_no_permission");
        }
        CasinoTeam team = TEAMS_BY_OWNER.get(casinoOwner);
        CasinoRole role = team.getRole(roleId);
        if (role == null) return Result.fail("casino_role_not_found");
        // The new name is stored as given, with no blank check, unlike createRole.
        role.setName(newName);
        return Result.ok("casino_role_renamed");
    }

    public static Result setRolePermissions(UUID actorUuid, String roleId, int permissionMask) {
        UUID casinoOwner = resolveCasinoFor(actorUuid).orElse(null);
        if (casinoOwner == null) return Result.fail("casino_no_team");
        if (!hasPermission(casinoOwner, actorUuid, CasinoPermission.MANAGE_ROLES)) {
            return Result.fail("casino_no_permission");
        }
        CasinoTeam team = TEAMS_BY_OWNER.get(casinoOwner);
        CasinoRole role = team.getRole(roleId);
        if (role == null) return Result.fail("casino_role_not_found");
        // The mask is stored as given, with no range check here.
        role.setPermissionMask(permissionMask);
        return Result.ok("casino_role_updated");
    }

    // --- Helpers -----------------------------------------------------------

    private static String uniqueRoleId(CasinoTeam team, String proposedName) {
        // Lowercases the name and turns each run of non-alphanumeric characters into a single
        // underscore. For example, " VIP Dealers! " becomes "vip_dealers_".
        String base = proposedName.trim().toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9]+", "_");
        if (base.isBlank()) base = "role";
        String id = base;
        int suffix = 2;
        // Collisions get numbered suffixes starting at 2. For example, if "vip" and "vip_2" exist,
        // the id becomes "vip_3".
        while (team.getRoles().containsKey(id)) {
            id = base + "_" + (suffix++);
        }
        return id;
    }

    /** Updates the cached name of a team member. */
    public static void refreshMemberName(UUID playerUuid, String name) {
        // Owners are not in the member index, so this call does nothing for an owner's own name.
        UUID owner = OWNER_BY_MEMBER.get(playerUuid);
        if (owner == null) return;
        CasinoTeam team = TEAMS_BY_OWNER.get(owner);
        if (team != null) team.cacheMemberName(playerUuid, name);
    }

    /**
     * @return the owner UUID followed by all member UUIDs of
     *         {@code casinoOwnerUuid}'s team; only the owner for unknown owners.
     */
    public static List<UUID> onlineRelevantPlayers(UUID casinoOwnerUuid) {
        // Lists the owner first, then members. An unknown owner still yields a one-element list
        // holding that UUID.
        CasinoTeam team = TEAMS_BY_OWNER.get(casinoOwnerUuid);
        List<UUID> result = new ArrayList<>();
        result.add(casinoOwnerUuid);
        if (team != null) result.addAll(team.getMembers().keySet());
        return result;
    }
}
