// Stand-in for Minecraft's draw context: it records the text, textures and items a screen draws,
// so the host can print them, so the mod can run here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_332 {
    private final List<String> drawn = new ArrayList<>();

    public List<String> drawn() { return drawn; }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_49601(int x, int y, int width, int height, int color) {
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        drawn.add(text.getString());
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        drawn.add(text.getString());
        return x + renderer.method_27525(text);
    }

    public int method_51430(class_327 renderer, class_5481 line, int x, int y, int color, boolean shadow) {
        drawn.add(line.text());
        return x + line.text().length() * 6;
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawn.add("[texture " + texture + "]");
    }

    public void method_51427(class_1799 stack, int x, int y) {
        drawn.add("[item " + stack.getItem() + "]");
    }
}
