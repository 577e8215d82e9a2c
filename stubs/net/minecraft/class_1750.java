// Stand-in for Minecraft's item-placement context (a block item placed at a position), so the mod can run here.
package net.minecraft;

public final class class_1750 extends class_1838 {
    public class_1750(class_1937 world, class_1657 player, class_1268 hand, class_2338 pos) {
        super(world, player, hand, pos);
    }
}
