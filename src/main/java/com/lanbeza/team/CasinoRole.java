/*
 * A team role with a fixed id, a changeable display name and a permission mask tested through
 * CasinoPermission. The role with id "member" is the default, created with the default member
 * mask.
 */
package com.lanbeza.team;

public final class CasinoRole {
    public static final String DEFAULT_ID = "member";
    public static final String DEFAULT_NAME = "Membre";

    private final String id;
    private String name;
    private int permissionMask;

    public CasinoRole(String id, String name, int permissionMask) {
        this.id = id;
        this.name = name;
        this.permissionMask = permissionMask;
    }

    public static CasinoRole createDefault() {
        return new CasinoRole(DEFAULT_ID, DEFAULT_NAME, CasinoPermission.defaultMemberMask());
    }

    public String getId() {
        return id;
    }

    public boolean isDefault() {
        return DEFAULT_ID.equals(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        // Null or blank names are ignored and the old name is kept, while other names are stored
        // trimmed.
        if (newName == null || newName.isBlank()) return;
        this.name = newName.trim();
    }

    public int getPermissionMask() {
        return permissionMask;
    }

    public void setPermissionMask(int mask) {
        // Any bits are accepted, including ones no permission uses.
        this.permissionMask = mask;
    }

    public boolean has(CasinoPermission permission) {
        return CasinoPermission.has(permissionMask, permission);
    }
}
