package com.lanbeza.block;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_4970;

/**
 * A casino block two blocks tall. Only the lower half carries a block entity; {@link #lowerPos}
 * resolves either half to it. Breaking either half removes the other.
 */
public abstract class TallGamblingBlock extends class_2248 implements class_2343 {

    public TallGamblingBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.method_9564().method_11657(class_2741.field_12533, class_2756.field_12607));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(class_2741.field_12533);
    }

    /** Nothing is placed (null) when the upper half's position is taken. */
    @Override
    public class_2680 method_9605(class_1750 context) {
        return context.method_8045().method_8320(upperPos(context.method_8037())).method_27852(class_2246.field_10124)
                ? super.method_9605(context) : null;
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
        world.method_8652(upperPos(pos), state.method_11657(class_2741.field_12533, class_2756.field_12609), 3);
    }

    @Override
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        boolean upper = state.method_11654(class_2741.field_12533) == class_2756.field_12609;
        class_2338 otherPos = new class_2338(pos.method_10263(), pos.method_10264() + (upper ? -1 : 1), pos.method_10260());
        // Flags 35 = notify + skip drops, so only the broken half drops.
        if (world.method_8320(otherPos).method_27852(this)) {
            world.method_8652(otherPos, class_2246.field_10124.method_9564(), 35);
        }
        return super.method_9576(world, pos, state, player);
    }

    /** The position of the upper half, given the lower half's. */
    private static class_2338 upperPos(class_2338 lowerPos) {
        return new class_2338(lowerPos.method_10263(), lowerPos.method_10264() + 1, lowerPos.method_10260());
    }

    /** The position of the lower half, given either half's state and position. */
    public static class_2338 lowerPos(class_2680 state, class_2338 pos) {
        if (state.method_11654(class_2741.field_12533) == class_2756.field_12609) {
            return new class_2338(pos.method_10263(), pos.method_10264() - 1, pos.method_10260());
        }
        return pos;
    }
}
