// Stand-in for Minecraft's text renderer, with a fixed 6 px glyph width, so the mod can run here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_327 {
    private static final int GLYPH_WIDTH = 6;

    public int method_27525(class_2561 text) { return text.getString().length() * GLYPH_WIDTH; }

    /** Wraps the text into lines no wider than width, breaking between words. */
    public List<class_5481> method_1728(class_2561 text, int width) {
        int perLine = Math.max(1, width / GLYPH_WIDTH);
        List<class_5481> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                lines.add(new class_5481(line.toString()));
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        if (line.length() > 0) lines.add(new class_5481(line.toString()));
        return lines;
    }
}
