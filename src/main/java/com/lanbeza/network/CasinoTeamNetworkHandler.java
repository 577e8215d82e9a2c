/*
 * Turns the casino-team state held by CasinoTeamManager into a per-player snapshot record and
 * sends it to clients, and carries out each client team action through CasinoTeamManager. Each
 * handler runs one manager operation, shows the result's message key on the action bar, and then
 * re-sends snapshots to the actor, to the online players of the affected casino, or to both.
 * Handlers that broadcast look up the casino owner before mutating, so the broadcast targets the
 * casino the actor belonged to when the action began.
 */
package com.lanbeza.network;

import com.lanbeza.team.CasinoRole;
import com.lanbeza.team.CasinoTeam;
import com.lanbeza.team.CasinoTeamManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Builds the per-player team snapshot sent to the client, and dispatches the
 * client's actions to CasinoTeamManager. Mutating handlers send a fresh
 * snapshot back to the acting player and/or to the online members of the
 * casino owner's team, so open management screens update live.
 */
public final class CasinoTeamNetworkHandler {
	private CasinoTeamNetworkHandler() {}

	// =====================================================================
	//   SNAPSHOT BUILDING
	// =====================================================================

	/** Build the team snapshot for {@code player} and send it to them. */
	public static void sendSnapshot(class_3222 player) {
		// The cached member name is refreshed only after this send, so a name change appears in
		// the member list from the next snapshot on.
		ServerPlayNetworking.send(player, buildSnapshot(player.method_5667(), player.method_5477().getString()));
		// Keep the cached member name fresh.
		CasinoTeamManager.refreshMemberName(player.method_5667(), player.method_5477().getString());
	}

	private static ModNetworking.CasinoTeamDataS2C buildSnapshot(UUID playerUuid, String playerName) {
		Optional<UUID> casinoOwnerOpt = CasinoTeamManager.resolveCasinoFor(playerUuid);
		Optional<CasinoTeamManager.PendingInvite> pendingInvite = CasinoTeamManager.getPendingInvite(playerUuid);

		// Players outside any casino get a record with the team flag false, empty strings, a zero
		// mask and empty lists; only the trailing invite fields carry data.
		if (casinoOwnerOpt.isEmpty()) {
			// Not in a casino team. The pending invite (if any) is sent along.
			return new ModNetworking.CasinoTeamDataS2C(
					false, false, "", "", "", "", 0,
					List.of(), List.of(), List.of(), List.of(),
					List.of(), List.of(), new int[0],
					// pending invite (0 or 1)
					pendingInvite.isPresent(),
					pendingInvite.map(CasinoTeamManager.PendingInvite::teamName).orElse(""),
					pendingInvite.map(CasinoTeamManager.PendingInvite::ownerName).orElse(""));
		}

		UUID casinoOwner = casinoOwnerOpt.get();
		// resolveCasinoFor returned an owner, so a team must exist for it; if not, orElseThrow
		// throws NoSuchElementException.
		CasinoTeam team = CasinoTeamManager.getTeamByOwner(casinoOwner).orElseThrow();

		boolean isOwner = casinoOwner.equals(playerUuid);
		// The owner gets an empty role id and name and a mask of -1, which has all 32 bits set, so
		// any permission bit test passes. A member whose role id no longer maps to a role gets an
		// empty name and mask 0, meaning no permissions.
		String myRoleId = isOwner ? "" : team.getMemberRoleId(playerUuid);
		CasinoRole myRole = isOwner ? null : team.getRole(myRoleId);
		String myRoleName = isOwner ? "" : (myRole != null ? myRole.getName() : "");
		// The owner has every permission, regardless of what their (absent) role says.
		int myPermissionMask = isOwner ? -1 : (myRole != null ? myRole.getPermissionMask() : 0);

		// Members (parallel lists).
		List<String> memberUuids = new ArrayList<>();
		List<String> memberNames = new ArrayList<>();
		List<String> memberRoleIds = new ArrayList<>();
		List<String> memberRoleNames = new ArrayList<>();
		// The four lists are parallel: index i describes the same member in each. If a member's
		// role is missing, the raw role id stands in for its name, so a missing role "x" shows as
		// "x".
		for (Map.Entry<UUID, String> entry : team.getMembers().entrySet()) {
			memberUuids.add(entry.getKey().toString());
			memberNames.add(team.getCachedMemberName(entry.getKey()));
			memberRoleIds.add(entry.getValue());
			CasinoRole role = team.getRole(entry.getValue());
			memberRoleNames.add(role != null ? role.getName() : entry.getValue());
		}

		// Roles (parallel lists).
		List<String> roleIds = new ArrayList<>();
		List<String> roleNames = new ArrayList<>();
		List<Integer> rolePermMasks = new ArrayList<>();
		// List order follows the roles map's iteration order, and the id, name and mask lists line
		// up by index.
		for (CasinoRole role : team.getRoles().values()) {
			roleIds.add(role.getId());
			roleNames.add(role.getName());
			rolePermMasks.add(role.getPermissionMask());
		}
		// The record takes a primitive int array, so the boxed masks are unboxed here.
		int[] rolePermArray = rolePermMasks.stream().mapToInt(Integer::intValue).toArray();

		// Team members always get the invite fields as false and empty, so a pending invite is
		// shown only to players without a casino.
		return new ModNetworking.CasinoTeamDataS2C(
				true, isOwner, team.getTeamName(), team.getOwnerName(),
				myRoleId, myRoleName, myPermissionMask,
				memberUuids, memberNames, memberRoleIds, memberRoleNames,
				roleIds, roleNames, rolePermArray,
				false, "", "");
	}

	/** Re-send the snapshot to any online members of the casino's team. */
	private static void broadcastToTeam(MinecraftServer server, UUID casinoOwner) {
		sendSnapshots(server, CasinoTeamManager.onlineRelevantPlayers(casinoOwner));
	}

	private static void sendSnapshots(MinecraftServer server, List<UUID> players) {
		for (UUID uuid : players) {
			// Players who are offline, where the lookup gives null, are skipped.
			class_3222 p = server.method_3760().method_14602(uuid);
			if (p != null) sendSnapshot(p);
		}
	}

	/** Show a localized action-bar message to {@code player} for a result. */
	private static void notify(class_3222 player, CasinoTeamManager.Result result) {
		// A result key k becomes the translation key "message.lanbeza.k".
		player.method_7353(class_2561.method_43471("message.lanbeza." + result.messageKey()), true);
	}

	// =====================================================================
	//   HANDLERS
	// =====================================================================

	public static void handleCreate(class_3222 player, String teamName) {
		CasinoTeamManager.Result result = CasinoTeamManager.createTeam(
				player.method_5667(), player.method_5477().getString(), teamName);
		notify(player, result);
		// The snapshot is sent whether or not creation succeeded, so the client always reflects
		// the current state.
		sendSnapshot(player);
	}

	public static void handleDisband(class_3222 player) {
		UUID casinoOwner = player.method_5667();
		// Taken before disbanding, when the team still lists its members.
		List<UUID> members = CasinoTeamManager.onlineRelevantPlayers(casinoOwner);
		CasinoTeamManager.Result result = CasinoTeamManager.disbandTeam(casinoOwner);
		notify(player, result);
		if (result.success()) {
			// Members were ejected; refresh them (they'll now see "no team").
			sendSnapshots(player.method_5682(), members);
		}
		// The owner is refreshed even when disbanding fails, so their screen still matches the
		// server.
		sendSnapshot(player);
	}

	public static void handleLeave(class_3222 player) {
		// Resolved before leaveTeam runs, so the remaining members of the team just left are the
		// ones refreshed.
		UUID casinoOwner = CasinoTeamManager.resolveCasinoFor(player.method_5667()).orElse(null);
		CasinoTeamManager.Result result = CasinoTeamManager.leaveTeam(player.method_5667());
		notify(player, result);
		sendSnapshot(player);
		if (result.success() && casinoOwner != null) {
			broadcastToTeam(player.method_5682(), casinoOwner);
		}
	}

	public static void handleInvite(class_3222 player, String targetName) {
		// Only players online under this exact name can be invited; anyone else gets the not-found
		// message and no manager call is made.
		class_3222 target = player.method_5682().method_3760().method_14566(targetName);
		if (target == null) {
			player.method_7353(class_2561.method_43471("message.lanbeza.casino_player_not_found"), true);
			return;
		}
		CasinoTeamManager.Result result = CasinoTeamManager.invite(
				player.method_5667(), target.method_5667(), target.method_5477().getString());
		notify(player, result);
		// On success the target gets a chat message (the false flag) rather than an action-bar
		// one, and a fresh snapshot carrying the invite.
		if (result.success()) {
			// Chat message to the invited player.
			target.method_7353(
					class_2561.method_43469("message.lanbeza.casino_invite_received",
							player.method_5477().getString()),
					false);
			// Refresh their snapshot so the invite surfaces on the Team tab.
			sendSnapshot(target);
		}
	}

	public static void handleRespondInvite(class_3222 player, boolean accept) {
		CasinoTeamManager.Result result = accept
				? CasinoTeamManager.acceptInvite(player.method_5667(), player.method_5477().getString())
				: CasinoTeamManager.declineInvite(player.method_5667());
		notify(player, result);
		sendSnapshot(player);
		// After accepting, the player resolves to the joined casino, so the broadcast goes to that
		// team. A decline refreshes only the decliner.
		if (accept && result.success()) {
			// New member joined the team - refresh the whole team.
			CasinoTeamManager.resolveCasinoFor(player.method_5667())
					.ifPresent(owner -> broadcastToTeam(player.method_5682(), owner));
		}
	}

	public static void handleKick(class_3222 player, UUID target) {
		// The kicked player is messaged and refreshed separately below, so their screen drops the
		// team even if the team broadcast no longer reaches them.
		UUID casinoOwner = CasinoTeamManager.resolveCasinoFor(player.method_5667()).orElse(null);
		CasinoTeamManager.Result result = CasinoTeamManager.kick(player.method_5667(), target);
		notify(player, result);
		sendSnapshot(player);
		if (result.success() && casinoOwner != null) {
			broadcastToTeam(player.method_5682(), casinoOwner);
			// Notify the kicked target if online.
			class_3222 targetPlayer = player.method_5682().method_3760().method_14602(target);
			if (targetPlayer != null) {
				targetPlayer.method_7353(
						class_2561.method_43471("message.lanbeza.casino_you_were_kicked"), true);
				sendSnapshot(targetPlayer);
			}
		}
	}

	public static void handleSetMemberRole(class_3222 player, UUID target, String roleId) {
		UUID casinoOwner = CasinoTeamManager.resolveCasinoFor(player.method_5667()).orElse(null);
		CasinoTeamManager.Result result = CasinoTeamManager.setMemberRole(
				player.method_5667(), target, roleId);
		notify(player, result);
		// On success the actor gets no separate snapshot and is refreshed only through the team
		// broadcast; on failure only the actor is refreshed.
		if (result.success() && casinoOwner != null) {
			broadcastToTeam(player.method_5682(), casinoOwner);
		} else {
			sendSnapshot(player);
		}
	}

	public static void handleCreateRole(class_3222 player, String name) {
		UUID casinoOwner = CasinoTeamManager.resolveCasinoFor(player.method_5667()).orElse(null);
		CasinoTeamManager.Result result = CasinoTeamManager.createRole(player.method_5667(), name);
		notify(player, result);
		if (result.success() && casinoOwner != null) {
			broadcastToTeam(player.method_5682(), casinoOwner);
		} else {
			sendSnapshot(player);
		}
	}

	public static void handleDeleteRole(class_3222 player, String roleId) {
		UUID casinoOwner = CasinoTeamManager.resolveCasinoFor(player.method_5667()).orElse(null);
		CasinoTeamManager.Result result = CasinoTeamManager.deleteRole(player.method_5667(), roleId);
		notify(player, result);
		if (result.success() && casinoOwner != null) {
			broadcastToTeam(player.method_5682(), casinoOwner);
		} else {
			sendSnapshot(player);
		}
	}

	public static void handleUpdateRole(class_3222 player, String roleId, String newName, int permissionMask) {
		UUID casinoOwner = CasinoTeamManager.resolveCasinoFor(player.method_5667()).orElse(null);

		// Rename first (it has its own failure modes); skip if name is blank.
		if (!newName.isBlank()) {
			CasinoTeamManager.Result renameResult = CasinoTeamManager.renameRole(
					player.method_5667(), roleId, newName);
			if (!renameResult.success()) {
				notify(player, renameResult);
				sendSnapshot(player);
				return;
			}
		}

		CasinoTeamManager.Result result = CasinoTeamManager.setRolePermissions(
				player.method_5667(), roleId, permissionMask);
		notify(player, result);
		if (result.success() && casinoOwner != null) {
			broadcastToTeam(player.method_5682(), casinoOwner);
		} else {
			sendSnapshot(player);
		}
	}
}
