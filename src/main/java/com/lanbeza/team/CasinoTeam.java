/*
 * Holds one owner's casino team: its name, roles keyed by id, and members mapped from player UUID
 * to their role id. The constructor registers the default role, removeRole refuses to drop it and
 * moves affected members onto it, and setMemberRole falls back to it for unknown ids. A separate
 * cache keeps display names by UUID. Insertion-ordered maps keep roles and members in the order
 * they were added.
 */
package com.lanbeza.team;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class CasinoTeam {
    private final UUID ownerUuid;
    private String ownerName;
    private String teamName;
    private final LinkedHashMap<String, CasinoRole> roles = new LinkedHashMap<>();
    private final LinkedHashMap<UUID, String> members = new LinkedHashMap<>();
    private final Map<UUID, String> memberNames = new LinkedHashMap<>();

    public CasinoTeam(UUID ownerUuid, String ownerName, String teamName) {
        this.ownerUuid = ownerUuid;
        this.ownerName = ownerName;
        // A null or blank name becomes the owner name plus "'s Casino", and any other name is
        // trimmed.
        this.teamName = (teamName == null || teamName.isBlank()) ? (ownerName + "'s Casino") : teamName.trim();
        roles.put(CasinoRole.DEFAULT_ID, CasinoRole.createDefault());
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String newOwnerName) {
        this.ownerName = newOwnerName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String newTeamName) {
        if (newTeamName == null || newTeamName.isBlank()) return;
        this.teamName = newTeamName.trim();
    }

    public Map<String, CasinoRole> getRoles() {
        // Returns the live map, so changes made through it skip the default-role checks in addRole
        // and removeRole.
        return roles;
    }

    public CasinoRole getRole(String roleId) {
        return roles.get(roleId);
    }

    public CasinoRole getDefaultRole() {
        return roles.get(CasinoRole.DEFAULT_ID);
    }

    public boolean addRole(CasinoRole role) {
        // A duplicate id is rejected and the existing role is left untouched.
        if (roles.containsKey(role.getId())) return false;
        roles.put(role.getId(), role);
        return true;
    }

    public boolean removeRole(String roleId) {
        if (CasinoRole.DEFAULT_ID.equals(roleId)) return false;
        if (!roles.containsKey(roleId)) return false;
        roles.remove(roleId);
        // Members holding the removed role move to the default role. Calling setValue while
        // iterating is allowed here because it does not change the key set.
        for (Map.Entry<UUID, String> entry : members.entrySet()) {
            if (entry.getValue().equals(roleId)) {
                entry.setValue(CasinoRole.DEFAULT_ID);
            }
        }
        return true;
    }

    public Map<UUID, String> getMembers() {
        return members;
    }

    public boolean isMember(UUID playerUuid) {
        return members.containsKey(playerUuid);
    }

    public void addMember(UUID playerUuid, String playerName) {
        // Re-adding an existing member resets their role to the default and overwrites their
        // cached name.
        members.put(playerUuid, CasinoRole.DEFAULT_ID);
        memberNames.put(playerUuid, playerName);
    }

    public void removeMember(UUID playerUuid) {
        // The cached name is kept, so getCachedMemberName still returns it after removal.
        members.remove(playerUuid);
    }

    public String getMemberRoleId(UUID playerUuid) {
        return members.get(playerUuid);
    }

    public boolean setMemberRole(UUID playerUuid, String roleId) {
        if (!members.containsKey(playerUuid)) return false;
        // An unknown role id assigns the default role instead of failing, and false is returned
        // only for non-members.
        members.put(playerUuid, roles.containsKey(roleId) ? roleId : CasinoRole.DEFAULT_ID);
        return true;
    }

    public void cacheMemberName(UUID playerUuid, String name) {
        memberNames.put(playerUuid, name);
    }

    public String getCachedMemberName(UUID playerUuid) {
        // Players never cached fall back to their UUID string.
        return memberNames.getOrDefault(playerUuid, playerUuid.toString());
    }

    public int size() {
        // Counts members only, and the constructor does not add the owner to members.
        return members.size();
    }
}
