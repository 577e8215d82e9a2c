/*
 * Button that runs the given Runnable from method_25348 and draws itself in the panels' colour
 * scheme. Its background, border and text colours depend on field_22763 and on the hover state
 * from method_49606.
 */
package com.lanbeza.client;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class ThemedButtonWidget extends class_339 {

    private static final int BG = 0xFF23232F;
    private static final int BG_HOVER = 0xFF34344A;
    private static final int BG_DISABLED = 0xFF1A1A22;
    private static final int BORDER = 0xFFC9A227;
    private static final int BORDER_HOVER = 0xFFFFE38A;
    private static final int BORDER_DISABLED = 0xFF5A5A66;
    private static final int TEXT_COLOR = 0xFFEFE0B0;
    private static final int TEXT_COLOR_DISABLED = 0xFF6E6E7A;

    private final Runnable onPress;

    public ThemedButtonWidget(int x, int y, int width, int height, class_2561 message, Runnable onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        // No check happens here, so onPress runs on every call.
        onPress.run();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        boolean hovered = this.method_49606();

        // When field_22763 is false, the dimmed colours are used whether or not the pointer hovers
        // over the button.
        int bg = this.field_22763 ? (hovered ? BG_HOVER : BG) : BG_DISABLED;
        int border = this.field_22763 ? (hovered ? BORDER_HOVER : BORDER) : BORDER_DISABLED;
        int textColor = this.field_22763 ? TEXT_COLOR : TEXT_COLOR_DISABLED;

        context.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.method_25368(),
                this.method_46427() + this.method_25364(), bg);
        context.method_49601(this.method_46426(), this.method_46427(), this.method_25368(), this.method_25364(), border);

        // Thin highlight strip along the top edge while hovered
        if (hovered && this.field_22763) {
            context.method_25294(this.method_46426() + 1, this.method_46427() + 1,
                    this.method_46426() + this.method_25368() - 1, this.method_46427() + 2, 0x33FFFFFF);
        }

        // The label is centred horizontally, and it is placed (height - 8) / 2 pixels down. For
        // example, a button 22 tall gives an offset of 7.
        context.method_27534(
                class_310.method_1551().field_1772,
                this.method_25369(),
                this.method_46426() + this.method_25368() / 2,
                this.method_46427() + (this.method_25364() - 8) / 2,
                textColor
        );
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
