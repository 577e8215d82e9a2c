// Stand-in for Minecraft's command manager: Brigadier literals over command sources, so the mod can run here.
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public final class class_2170 {
    private class_2170() {}

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public enum class_5364 {
        field_25419,
        field_25420,
        field_25421
    }
}
