// Stand-in for Minecraft's clickable widget, so the mod can run here.
package net.minecraft;

public abstract class class_339 {
    private final int x;
    private final int y;
    protected int width;
    protected int height;
    private final class_2561 message;
    public boolean field_22763 = true;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25348(double mouseX, double mouseY) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    /**
     * Always false here; the game reports whether the mouse was over the widget at its last
     * render.
     */
    public boolean method_49606() { return false; }

    public int method_46426() { return x; }

    public int method_46427() { return y; }

    public int method_25368() { return width; }

    public int method_25364() { return height; }

    public class_2561 method_25369() { return message; }

    protected abstract void method_47399(class_6382 builder);

    protected void method_37021(class_6382 builder) {
    }
}
