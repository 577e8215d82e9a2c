/*
 * Shows a fixed panel with a title and a wrapped body of text, plus a single button whose action
 * is method_25419. The body is re-wrapped to the panel's inner width every frame, and the button
 * closes the screen by passing null to method_1507.
 */
package com.lanbeza.client;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/**
 * Notice telling the player to disable menu blur in the accessibility options for sharper menus.
 */
public class FirstJoinNoticeScreen extends class_437 {

    private static final int PANEL_W = 300;
    private static final int PANEL_H = 118;

    private static final int COLOR_PANEL_BG = 0xFF15151F;
    private static final int COLOR_FRAME_GOLD = 0xFFC9A227;
    private static final int COLOR_FRAME_RED = 0xFFB3121F;
    private static final int COLOR_TEXT_GOLD = 0xFFDFB93F;
    private static final int COLOR_TEXT_DIM = 0xFFCFCFDA;

    private static final String TITLE_TEXT = "Bienvenue au Casino";
    private static final String BODY_TEXT =
            "Les ecrans de ce mod (banque, cotes, menu /casino...) s'affichent mieux sans le flou de menu par defaut. "
            + "Va dans Options > Parametres d'accessibilite et mets \"Flou d'arriere-plan des menus\" "
            + "(Menu Background Blurriness) a 0% pour un affichage net.";
    /**
     * These strings are the text itself rather than translation keys, unlike the other screens,
     * which pass keys.
     */
    private static final String BUTTON_TEXT = "Compris";

    public FirstJoinNoticeScreen() {
        super(class_2561.method_43470(TITLE_TEXT));
    }

    @Override
    protected void method_25426() {
        int left = (this.field_22789 - PANEL_W) / 2;
        int top = (this.field_22790 - PANEL_H) / 2;
        // The button is centered, since PANEL_W / 2 - 60 with a width of 120 straddles the middle,
        // and its top sits 28 pixels above the panel's bottom edge.
        this.method_37063(new ThemedButtonWidget(
                left + PANEL_W / 2 - 60, top + PANEL_H - 28, 120, 20,
                class_2561.method_43470(BUTTON_TEXT),
                this::method_25419
        ));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0090909);
        int left = (this.field_22789 - PANEL_W) / 2;
        int top = (this.field_22790 - PANEL_H) / 2;

        context.method_25294(left - 2, top - 2, left + PANEL_W + 2, top + PANEL_H + 2, COLOR_FRAME_GOLD);
        context.method_25294(left, top, left + PANEL_W, top + PANEL_H, COLOR_PANEL_BG);
        context.method_25294(left, top, left + PANEL_W, top + 3, COLOR_FRAME_RED);

        context.method_27534(this.field_22793, this.field_22785, left + PANEL_W / 2, top + 9, COLOR_TEXT_GOLD);

        // Wrap long body text across multiple lines.
        int wrapWidth = PANEL_W - 24;
        List<class_5481> lines = this.field_22793.method_1728(
                class_2561.method_43470(BODY_TEXT),
                wrapWidth
        );
        // Lines step by 10 from top + 26, so six lines (26 to 76) fit above the button at top +
        // 90.
        int y = top + 26;
        for (class_5481 line : lines) {
            context.method_51430(this.field_22793, line, left + 12, y, COLOR_TEXT_DIM, false);
            y += 10;
        }

        super.method_25394(context, mouseX, mouseY, delta);
    }

    /** The screen draws its own backdrop first; the base one, drawn by super.method_25394, would cover the panel. */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    @Override
    public void method_25419() {
        // Does nothing when field_22787 is null; otherwise it passes null to method_1507.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(null);
        }
    }
}
