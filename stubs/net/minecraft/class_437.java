// Stand-in for Minecraft's screen: laid out by init at the client's size, with its widgets, so the mod can run here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    private final List<class_339> children = new ArrayList<>();
    private final List<class_339> drawables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    public class_2561 getTitle() { return field_22785; }

    /** The widgets a player can act on, in the order they were added. */
    public List<class_339> children() { return List.copyOf(children); }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_339 drawable : List.copyOf(drawables)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** The backdrop the game draws before the widgets (blur and darkening); nothing is drawn here. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    protected <T extends class_339> T method_37063(T widget) {
        drawables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends class_339> T method_25429(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_48265(class_339 widget) {
    }

    protected void method_37067() {
        children.clear();
        drawables.clear();
    }

    protected void method_41843() {
        method_37067();
        method_25426();
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** Called when the client takes this screen away, closed or replaced. */
    public void method_25432() {
    }

    public boolean method_25422() { return true; }

    public boolean method_25421() { return true; }
}
