// Stand-in for Minecraft's text field, so the mod can run here.
package net.minecraft;

public class class_342 extends class_339 {
    private final class_327 renderer;
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.renderer = renderer;
    }

    /**
     * Only truncates here; the game's field also rejects text its predicate refuses, and it
     * notifies its change listener.
     */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() { return text; }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_2561 shown = text.isEmpty() && placeholder != null ? placeholder : class_2561.method_43470(text);
        context.method_51439(renderer, shown, method_46426() + 4, method_46427() + 6, -1, true);
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }
}
