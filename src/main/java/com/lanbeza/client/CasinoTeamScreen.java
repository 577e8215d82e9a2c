/*
 * Shows a centered casino team panel built from one CasinoTeamDataS2C snapshot, in one of three
 * states: loading when data is null, no team (accept or decline a pending invite, or a create-team
 * form), or the in-team dashboard. panelHeight drives the vertical centering used by both
 * method_25426, which adds the widgets, and method_25394, which draws the text. Both walk the same
 * row offsets (TOP_OFFSET, the 12-pixel owner row, ROW_H per member), so a change to one layout
 * must be mirrored in the other. Every action only sends a C2S packet and leaves data unchanged.
 * The roles button sets the shared CasinoClientState.currentView before asking for fresh team
 * data, and the constructor resets that view to MAIN.
 */
package com.lanbeza.client;

import com.lanbeza.network.ModNetworking;
import com.lanbeza.team.CasinoPermission;

import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

public class CasinoTeamScreen extends class_437 {

    private static final int PANEL_W = 270;
    private static final int ROW_H = 20;
    /**
     * Vertical offset of the owner row from the panel top; the title, team name, role line and
     * divider all sit above it.
     */
    private static final int TOP_OFFSET = 46;
    /**
     * Caps both the member widgets and the drawn names; any members past the cap are only counted
     * in the summary line.
     */
    private static final int MAX_VISIBLE_MEMBERS = 6;

    private static final int COLOR_PANEL_BG = 0xFF15151F;
    private static final int COLOR_FRAME_GOLD = 0xFFC9A227;
    private static final int COLOR_FRAME_RED = 0xFFB3121F;
    private static final int COLOR_TEXT_GOLD = 0xFFDFB93F;
    private static final int COLOR_TEXT_DIM = 0xFF9A9AAE;
    private static final int COLOR_DIVIDER = 0xFF2A2A38;
    private static final int COLOR_OWNER_TAG = 0xFFDFB93F;

    /**
     * Null means the loading state; the field is final, so the layout chosen at init holds for the
     * screen's life.
     */
    private final ModNetworking.CasinoTeamDataS2C data;
    /**
     * Holds the team name in the create form or the invite target in the dashboard, and stays null
     * in other states; createTeam and sendInvite are only bound to buttons built in those same
     * branches.
     */
    private class_342 nameField;
    /**
     * Starts as empty text and is replaced by validation messages; it is drawn on the last 12
     * pixels of the panel.
     */
    private class_2561 status = class_2561.method_43473();

    public CasinoTeamScreen(ModNetworking.CasinoTeamDataS2C data) {
        super(class_2561.method_43471("screen.lanbeza.casino"));
        this.data = data;
        // With the view reset here, ROLES is only set by a later click on the roles button.
        CasinoClientState.currentView = CasinoClientState.View.MAIN;
    }

    /** Number of member rows actually rendered (capped for display). */
    private int memberRowCount() {
        // For example, a team of 9 gives 6 rows, and the other 3 are reported by the summary line
        // in renderDashboard.
        if (data == null || !data.inTeam()) return 0;
        return Math.min(MAX_VISIBLE_MEMBERS, data.memberUuids().size());
    }

    /**
     * Used by both init and render to centre the panel, so widgets and text share the same top.
     */
    private int panelHeight() {
        if (data == null) return 70;
        // Fixed heights cover the loading state (70), a pending invite (106) and the create-team
        // form (120).
        if (!data.inTeam()) return data.hasPendingInvite() ? 106 : 120;

        // In a team the height is the sum of blocks. For 3 members with invite rights that is 46 +
        // 12 + 60 + 64 + 26 + 12 = 220, or 156 without invite rights.
        int h = TOP_OFFSET + 12; // after owner-tag row
        h += memberRowCount() * ROW_H;                 // member rows
        // 64 matches the 2 + 12 + 50 that method_25426 advances y by across the invite label,
        // field and button.
        h += canInvite() ? 64 : 0;                     // invite text-field block with label
        // 26 covers the bottom buttons, placed at y + 4 with a height of 20, plus 2 pixels below
        // them.
        h += 26;                                       // disband/leave + padding
        h += 12;                                       // status line
        return h;
    }

    /**
     * The owner may always invite; anyone else needs the INVITE bit in myPermissionMask.
     */
    private boolean canInvite() {
        return data != null && data.inTeam()
                && (data.isOwner() || CasinoPermission.has(data.myPermissionMask(), CasinoPermission.INVITE));
    }

    /**
     * Same rule as canInvite, but for the KICK bit; buildMemberRow also hides the kick button on
     * the player's own row.
     */
    private boolean canKick() {
        return data != null && data.inTeam()
                && (data.isOwner() || CasinoPermission.has(data.myPermissionMask(), CasinoPermission.KICK));
    }

    /** Also used by LanbeZaClient to choose between this screen and the role editor. */
    static boolean canManageRoles(ModNetworking.CasinoTeamDataS2C data) {
        // The owner, or the MANAGE_ROLES bit.
        return data != null && data.inTeam()
                && (data.isOwner() || CasinoPermission.has(data.myPermissionMask(), CasinoPermission.MANAGE_ROLES));
    }

    @Override
    protected void method_25426() {
        int left = (this.field_22789 - PANEL_W) / 2;
        int top = (this.field_22790 - panelHeight()) / 2;
        // left and top are computed first, but the loading state adds no widgets and shows only
        // the loading text.
        if (data == null) return;

        if (!data.inTeam()) {
            if (data.hasPendingInvite()) {
                // Accept and decline sit at top + 70, below the two invite text lines drawn at top
                // + 24 and top + 40, and send RespondCasinoInviteC2S with true or false.
                method_37063(new ThemedButtonWidget(left + 16, top + 70, 112, 20,
                        class_2561.method_43471("gui.lanbeza.accept"),
                        () -> ClientPlayNetworking.send(new ModNetworking.RespondCasinoInviteC2S(true))));
                method_37063(new ThemedButtonWidget(left + 142, top + 70, 112, 20,
                        class_2561.method_43471("gui.lanbeza.decline"),
                        () -> ClientPlayNetworking.send(new ModNetworking.RespondCasinoInviteC2S(false))));
            } else {
                // The create form places its field at top + 60 with its button 24 pixels below;
                // createTeam reads this same field.
                nameField = new class_342(this.field_22793, left + 16, top + 60, PANEL_W - 32, 20,
                        class_2561.method_43471("gui.lanbeza.casino_team_name"));
                nameField.method_1880(32);
                nameField.method_1852(class_2561.method_43471("gui.lanbeza.casino_default_team_name").getString());
                method_37063(nameField);
                method_48265(nameField);

                method_37063(new ThemedButtonWidget(left + 16, top + 84, PANEL_W - 32, 20,
                        class_2561.method_43471("gui.lanbeza.casino_create"),
                        this::createTeam));
            }
            // Returning here keeps the in-team widgets from being added for players outside a
            // team.
            return;
        }

        // In team: add X-kick buttons per row (when permission KICK), then invite box, then bottom buttons.
        int y = top + TOP_OFFSET; // header end + owner row
        // Mirrors renderDashboard, where member rows start 12 pixels below the owner row.
        y += 12; // y after owner-tag row

        // Member rows: add kick buttons (only if permission KICK or owner).
        int memberCount = memberRowCount();
        for (int i = 0; i < memberCount; i++) {
            buildMemberRow(left, y, i);
            y += ROW_H;
        }

        // Invite block: if permission INVITE or owner, add edit box and button.
        if (canInvite()) {
            // The 2 matches the invite label's y in method_25394, and the following 12 moves below
            // that label to the field.
            y += 2;
            y += 12;
            nameField = new class_342(this.field_22793, left + 16, y, PANEL_W - 32, 20,
                    class_2561.method_43471("gui.lanbeza.casino_invite_name"));
            nameField.method_1880(24);
            nameField.method_47404(class_2561.method_43471("gui.lanbeza.casino_invite_placeholder"));
            method_37063(nameField);
            method_48265(nameField);

            method_37063(new ThemedButtonWidget(left + 16, y + 24, PANEL_W - 32, 20,
                    class_2561.method_43471("gui.lanbeza.casino_invite"),
                    this::sendInvite));
            // 50 covers the 20-high field, the 4-pixel gap, the 20-high button and 6 pixels of
            // padding, so the bottom row starts under the invite button.
            y += 50;
        }

        // Bottom row: Disband (owner) or Leave (others)
        if (data.isOwner()) {
            // The owner gets Disband and everyone else gets Leave, both at left + 16; the roles
            // button, when shown, takes left + 140 on the same row.
            method_37063(new ThemedButtonWidget(left + 16, y + 4, 114, 20,
                    class_2561.method_43471("gui.lanbeza.casino_disband"),
                    () -> ClientPlayNetworking.send(new ModNetworking.DisbandCasinoTeamC2S())));
        } else {
            method_37063(new ThemedButtonWidget(left + 16, y + 4, 114, 20,
                    class_2561.method_43471("gui.lanbeza.casino_leave"),
                    () -> ClientPlayNetworking.send(new ModNetworking.LeaveCasinoTeamC2S())));
        }
        // The reply to the request opens the role editor, because the view is ROLES.
        if (canManageRoles(data)) {
            method_37063(new ThemedButtonWidget(left + 140, y + 4, 114, 20,
                    class_2561.method_43471("screen.lanbeza.casino_roles"), () -> {
                        // The view is set before the request is sent, so it is already ROLES
                        // whenever the reply comes back.
                        CasinoClientState.currentView = CasinoClientState.View.ROLES;
                        ClientPlayNetworking.send(new ModNetworking.RequestCasinoTeamC2S());
                    }));
        }
    }

    /** Add a kick button (permission granted, not self-target) and a role button (manage-roles) on the right of a member row. */
    private void buildMemberRow(int left, int y, int index) {
        // Buttons are packed leftward from 16 pixels inside the right edge: with left at 0 the
        // kick button sits at 210, and the role button at 136, or at 180 when there is no kick
        // button.
        int buttonsX = left + PANEL_W - 16;
        UUID targetUuid = UUID.fromString(data.memberUuids().get(index));
        // The row counts as self when its UUID equals the result of method_5667 on field_1724; if
        // field_1724 is null, isSelf is false.
        boolean isSelf = class_310.method_1551().field_1724 != null
                && targetUuid.equals(class_310.method_1551().field_1724.method_5667());
        if (canKick() && !isSelf) {
            buttonsX -= 44;
            method_37063(new ThemedButtonWidget(buttonsX, y, 44, 17,
                    class_2561.method_43471("gui.lanbeza.kick"),
                    () -> ClientPlayNetworking.send(new ModNetworking.KickFromCasinoTeamC2S(targetUuid))));
        }
        if (canManageRoles(data)) {
            // Shows the member's role and assigns the next one; a role id no longer in the list
            // gives index -1, so the first role.
            int next = (data.roleIds().indexOf(data.memberRoleIds().get(index)) + 1) % data.roleIds().size();
            buttonsX -= 74;
            method_37063(new ThemedButtonWidget(buttonsX, y, 70, 17,
                    class_2561.method_43470(data.memberRoleNames().get(index)),
                    () -> ClientPlayNetworking.send(new ModNetworking.SetCasinoMemberRoleC2S(targetUuid, data.roleIds().get(next)))));
        }
    }

    private void createTeam() {
        // Only surrounding whitespace is removed; a name made only of spaces counts as empty.
        String value = nameField.method_1882().trim();
        if (value.isEmpty()) {
            status = class_2561.method_43471("message.lanbeza.casino_invalid_name");
            return;
        }
        // On success only the trimmed name is sent; status and the screen stay as they are.
        ClientPlayNetworking.send(new ModNetworking.CreateCasinoTeamC2S(value));
    }

    private void sendInvite() {
        String target = nameField.method_1882().trim();
        if (target.isEmpty()) {
            status = class_2561.method_43471("message.lanbeza.casino_enter_player_name");
            return;
        }
        ClientPlayNetworking.send(new ModNetworking.InviteToCasinoTeamC2S(target));
        // The team-data request is sent after the invite so the refreshed snapshot is requested
        // once the invite has gone out; the field is then cleared for the next name.
        ClientPlayNetworking.send(new ModNetworking.RequestCasinoTeamC2S());
        nameField.method_1852("");
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // A translucent fill dims the whole window first, replacing the base backdrop left empty
        // in method_25420.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0090909);

        final int left = (this.field_22789 - PANEL_W) / 2;
        final int top = (this.field_22790 - panelHeight()) / 2;
        final int panelH = panelHeight();

        // The gold rectangle is 2 pixels larger on every side and the panel is drawn over it, so
        // only a 2-pixel border remains; a 3-pixel red strip then marks the top.
        context.method_25294(left - 2, top - 2, left + PANEL_W + 2, top + panelH + 2, COLOR_FRAME_GOLD);
        context.method_25294(left, top, left + PANEL_W, top + panelH, COLOR_PANEL_BG);
        context.method_25294(left, top, left + PANEL_W, top + 3, COLOR_FRAME_RED);
        context.method_27534(this.field_22793, this.field_22785, left + PANEL_W / 2, top + 9, COLOR_TEXT_GOLD);

        // Invite label when invite block visible.
        if (data != null && data.inTeam() && canInvite()) {
            // This y equals init's y after its first + 2, which places the label 12 pixels above
            // the invite field.
            int y = top + TOP_OFFSET + 12 + memberRowCount() * ROW_H + 2;
            context.method_51439(this.field_22793, class_2561.method_43471("gui.lanbeza.casino_invite_label"), left + 16, y, COLOR_TEXT_GOLD, false);
        }

        if (data == null) {
            context.method_27534(this.field_22793, class_2561.method_43471("gui.lanbeza.loading"),
                    left + PANEL_W / 2, top + 30, COLOR_TEXT_DIM);
        } else if (!data.inTeam()) {
            renderNoTeamState(context, left, top);
        } else {
            renderDashboard(context, left, top);
        }

        // Drawn at panelH - 12, inside the status block that panelHeight adds last.
        context.method_27534(this.field_22793, status, left + PANEL_W / 2, top + panelH - 12, COLOR_TEXT_DIM);
        // super runs after the panel is painted, so the widgets appear on top of it.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void renderNoTeamState(class_332 context, int left, int top) {
        if (data.hasPendingInvite()) {
            context.method_27534(this.field_22793,
                    class_2561.method_43469("gui.lanbeza.casino_invited_by",
                            data.pendingInviteOwnerName(), data.pendingInviteTeamName()),
                    left + PANEL_W / 2, top + 24, 0xFFFFFFFF);
            context.method_27534(this.field_22793,
                    class_2561.method_43471("gui.lanbeza.casino_invite_hint"),
                    left + PANEL_W / 2, top + 40, COLOR_TEXT_DIM);
        } else {
            context.method_27534(this.field_22793,
                    class_2561.method_43471("gui.lanbeza.casino_no_team_hint"),
                    left + PANEL_W / 2, top + 24, 0xFFFFFFFF);
            context.method_27534(this.field_22793,
                    class_2561.method_43471("gui.lanbeza.casino_no_team_subhint"),
                    left + PANEL_W / 2, top + 40, COLOR_TEXT_DIM);
        }
    }

    private void renderDashboard(class_332 context, int left, int top) {
        // Team name (centered)
        context.method_27534(this.field_22793, class_2561.method_43470(data.teamName()),
                left + PANEL_W / 2, top + 21, COLOR_TEXT_GOLD);

        // Role line under team name
        class_2561 roleLine = data.isOwner()
                ? class_2561.method_43471("gui.lanbeza.casino_you_are_owner")
                : class_2561.method_43469("gui.lanbeza.casino_you_are_role", data.myRoleName());
        context.method_27534(this.field_22793, roleLine, left + PANEL_W / 2, top + 33, COLOR_TEXT_DIM);

        // Divider under header
        context.method_25294(left + 14, top + TOP_OFFSET - 4, left + PANEL_W - 14, top + TOP_OFFSET - 3, COLOR_DIVIDER);

        // Owner row
        int y = top + TOP_OFFSET;
        // The owner's name is left-aligned, and the tag is right-aligned by subtracting its
        // measured width (method_27525) from the inner right edge.
        context.method_51439(this.field_22793, class_2561.method_43470(data.ownerName()), left + 16, y + 6, COLOR_OWNER_TAG, false);
        class_2561 ownerTag = class_2561.method_43471("gui.lanbeza.casino_owner_tag");
        context.method_51439(this.field_22793, ownerTag,
                left + PANEL_W - 16 - this.field_22793.method_27525(ownerTag), y + 6, COLOR_OWNER_TAG, false);
        y += 12;

        // Member rows
        int shown = memberRowCount();
        for (int i = 0; i < shown; i++) {
            context.method_51439(this.field_22793, class_2561.method_43470(data.memberNames().get(i)),
                    left + 16, y + 6, 0xFFFFFFFF, false);
            y += ROW_H;
        }

        // "Invite name" label; the edit box itself is added in init
        if (canInvite()) {
            context.method_51439(this.field_22793,
                    class_2561.method_43471("gui.lanbeza.casino_invite_name"),
                    left + 16, y + 2, COLOR_TEXT_DIM, false);
        }

        // If members were truncated, show summary line
        int truncated = data.memberUuids().size() - shown;
        if (truncated > 0) {
            context.method_51439(this.field_22793, class_2561.method_43469("gui.lanbeza.casino_more_members", truncated),
                    left + 16, y + 4, COLOR_TEXT_DIM, false);
        }
    }

    /** The screen draws its own backdrop first; the base one, drawn by super.method_25394, would cover the panel. */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
