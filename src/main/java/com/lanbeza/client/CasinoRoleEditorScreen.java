/*
 * Casino team role editor. A left column lists the roles from a team data packet as buttons with a
 * new-role field beneath, and the right side edits the selected role's name and permission bits.
 * Picking a role opens a fresh screen on the same data, so the working mask reloads from the
 * packet. A toggle sends the new mask at once and rebuilds this instance, which keeps the toggled
 * mask. Save sends the name field with the mask, create sends the name and then asks for fresh
 * team data, and Back sets the shared view to MAIN and opens the team screen.
 */
package com.lanbeza.client;

import com.lanbeza.network.ModNetworking;
import com.lanbeza.team.CasinoPermission;
import com.lanbeza.team.CasinoRole;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

public class CasinoRoleEditorScreen extends class_437 {

    private static final int PANEL_W = 300;
    private static final int PANEL_H = 214;
    private static final int ROLE_LIST_W = 92;
    private static final int COLOR_PANEL_BG = 0xFF15151F;
    private static final int COLOR_FRAME_GOLD = 0xFFC9A227;
    private static final int COLOR_FRAME_RED = 0xFFB3121F;
    private static final int COLOR_TEXT_GOLD = 0xFFDFB93F;
    private static final int COLOR_TEXT_DIM = 0xFF9A9AAE;
    private static final int COLOR_DIVIDER = 0xFF2A2A38;

    /**
     * roleIds, roleNames and rolePermissionMasks are parallel: index i of each describes the same
     * role.
     */
    private final ModNetworking.CasinoTeamDataS2C data;
    /**
     * Null when data is null or lists no roles, and may name a role absent from the list; then no
     * detail pane is built.
     */
    private final String selectedRoleId;

    private class_342 renameField;
    private class_342 newRoleField;

    /**
     * Boxed so that null means "not yet loaded from data".
     */
    private Integer workingMask;

    public CasinoRoleEditorScreen(ModNetworking.CasinoTeamDataS2C data) {
        // Defaults to the first role; null data gives a null selection instead of failing.
        this(data, data != null && !data.roleIds().isEmpty() ? data.roleIds().get(0) : null);
    }

    public CasinoRoleEditorScreen(ModNetworking.CasinoTeamDataS2C data, String selectedRoleId) {
        super(class_2561.method_43471("screen.lanbeza.casino_roles"));
        this.data = data;
        this.selectedRoleId = selectedRoleId;
    }

    private int selectedIndex() {
        // Returns -1 for a null or unknown id; it reads data, so callers must check data for null
        // first.
        return data.roleIds().indexOf(selectedRoleId);
    }

    /**
     * PANEL_H, or more when the role list with the new-role field and button below it would reach
     * the Back row: 34 px above the list, 20 per role, 48 for the field and button, 26 for Back.
     */
    private int panelHeight() {
        // Five roles give 34 + 100 + 48 + 26 = 208, so the panel stays 214. Six give 228 and ten
        // give 308.
        return data == null ? PANEL_H : Math.max(PANEL_H, 34 + data.roleIds().size() * 20 + 48 + 26);
    }

    @Override
    protected void method_25426() {
        int left = (field_22789 - PANEL_W) / 2;
        int top = (field_22790 - panelHeight()) / 2;

        // Added before the null check, so Back exists even while data is missing.
        method_37063(new ThemedButtonWidget(
                left + 10, top + panelHeight() - 26, 80, 18,
                class_2561.method_43471("gui.lanbeza.back"), this::back
        ));

        if (data == null) {
            return;
        }

        int ry = top + 34;
        // roleNames and rolePermissionMasks are read at the same index as roleIds. The list has no
        // limit; each role pushes the new-role field down 20 px, and panelHeight() grows with it.
        for (int i = 0; i < data.roleIds().size(); i++) {
            String roleId = data.roleIds().get(i);
            boolean isSelected = roleId.equals(selectedRoleId);
            ThemedButtonWidget button = new ThemedButtonWidget(
                    left + 10, ry, ROLE_LIST_W, 18,
                    class_2561.method_43470((isSelected ? "> " : "") + data.roleNames().get(i)),
                    () -> reopen(roleId)
            );
            method_37063(button);
            ry += 20;
        }

        newRoleField = new class_342(field_22793, left + 10, ry + 4,
                ROLE_LIST_W, 18, class_2561.method_43471("gui.lanbeza.casino_new_role_name"));
        newRoleField.method_1880(24);
        // Added as a drawable child, so the base render draws this field with the buttons.
        method_37063(newRoleField);

        method_37063(new ThemedButtonWidget(
                left + 10, ry + 26, ROLE_LIST_W, 18,
                class_2561.method_43471("gui.lanbeza.casino_new_role"), this::createRole
        ));

        int idx = selectedIndex();
        // No detail pane when the selection is not in the list.
        if (idx < 0) {
            return;
        }

        int detailX = left + ROLE_LIST_W + 24;
        // the default role cannot be deleted
        boolean isDefault = CasinoRole.DEFAULT_ID.equals(selectedRoleId);
        // Loaded from data when the widgets are first built; a rebuild keeps the toggles since.
        if (workingMask == null) this.workingMask = data.rolePermissionMasks()[idx];

        renameField = new class_342(field_22793, detailX, top + 34, 174,
                18, class_2561.method_43471("gui.lanbeza.casino_role_name"));
        renameField.method_1880(24);
        renameField.method_1852(data.roleNames().get(idx));
        method_37063(renameField);

        CasinoPermission[] permissions = CasinoPermission.values();
        int cols = 2;
        // Two columns of 84 px with 6 px between them: permission 3 lands in column 1 at detailX +
        // 90 and row 1 at top + 80.
        int permW = 168 / cols;
        for (int i = 0; i < permissions.length; i++) {
            CasinoPermission perm = permissions[i];
            int px = detailX + (i % cols) * (permW + 6);
            int py = top + 60 + (i / cols) * 20;
            boolean on = CasinoPermission.has(workingMask, perm);
            method_37063(new ThemedButtonWidget(
                    px, py, permW, 18,
                    class_2561.method_43470((on ? "[x] " : "[ ] ") + class_2561.method_43471(perm.translationKey).getString()),
                    () -> togglePermission(perm)
            ));
        }

        // Placed 80 px below the grid's top, the height of four 20 px rows.
        method_37063(new ThemedButtonWidget(
                detailX, top + 60 + 80 + 6, permW, 18,
                class_2561.method_43471("gui.lanbeza.casino_save_role"), this::saveRole
        ));
        if (!isDefault) {
            method_37063(new ThemedButtonWidget(
                    detailX + permW + 6, top + 60 + 80 + 6, permW, 18,
                    class_2561.method_43471("gui.lanbeza.casino_delete_role"), this::deleteRole
            ));
        }
    }

    private void reopen(String roleId) {
        class_310.method_1551().method_1507(new CasinoRoleEditorScreen(data, roleId));
    }

    private void togglePermission(CasinoPermission perm) {
        // Flips one bit and sends it with an empty name at once. The rebuild below keeps
        // workingMask because it is no longer null, but it refills the name field from data,
        // replacing typed text.
        int newMask = CasinoPermission.set(workingMask, perm, !CasinoPermission.has(workingMask, perm));
        ClientPlayNetworking.send(new ModNetworking.UpdateCasinoRoleC2S(selectedRoleId, "", newMask));
        this.workingMask = newMask;
        method_41843();
    }

    private void saveRole() {
        String newName = renameField.method_1882().trim();
        // The trimmed name is sent even when empty, together with the mask as toggled so far.
        ClientPlayNetworking.send(new ModNetworking.UpdateCasinoRoleC2S(selectedRoleId, newName, workingMask));
    }

    private void deleteRole() {
        ClientPlayNetworking.send(new ModNetworking.DeleteCasinoRoleC2S(selectedRoleId));
        // Only the shared view flag changes; this screen stays open.
        CasinoClientState.currentView = CasinoClientState.View.ROLES;
    }

    private void createRole() {
        String name = newRoleField.method_1882().trim();
        // A blank name sends nothing and leaves the field as it is.
        if (name.isEmpty()) {
            return;
        }
        ClientPlayNetworking.send(new ModNetworking.CreateCasinoRoleC2S(name));
        // The refresh request follows the create request, and the field is cleared for the next
        // name.
        ClientPlayNetworking.send(new ModNetworking.RequestCasinoTeamC2S());
        newRoleField.method_1852("");
    }

    private void back() {
        CasinoClientState.currentView = CasinoClientState.View.MAIN;
        class_310.method_1551().method_1507(new CasinoTeamScreen(data));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0090909);
        int left = (field_22789 - PANEL_W) / 2;
        // Uses the same height as init so the frame matches the widget positions.
        int panelH = panelHeight();
        int top = (field_22790 - panelH) / 2;
        context.method_25294(left - 2, top - 2, left + PANEL_W + 2, top + panelH + 2, COLOR_FRAME_GOLD);
        context.method_25294(left, top, left + PANEL_W, top + panelH, COLOR_PANEL_BG);
        context.method_25294(left, top, left + PANEL_W, top + 3, COLOR_FRAME_RED);

        context.method_27534(field_22793, field_22785, left + PANEL_W / 2, top + 9, COLOR_TEXT_GOLD);
        // A 1 px divider between list and detail, stopping 32 px above the bottom so it clears the
        // Back row.
        context.method_25294(left + ROLE_LIST_W + 20, top + 20, left + ROLE_LIST_W + 21,
                top + panelH - 32, COLOR_DIVIDER);

        // Shown both while data is missing and when the team has no roles.
        if (data == null || data.roleIds().isEmpty()) {
            context.method_27534(field_22793,
                    class_2561.method_43471("gui.lanbeza.loading"),
                    left + PANEL_W / 2, top + 30, COLOR_TEXT_DIM);
        }

        super.method_25394(context, mouseX, mouseY, delta);
    }

    /** The screen draws its own backdrop first; the base one, drawn by super.method_25394, would cover the panel. */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while the editor is open.
        return false;
    }
}
