/*
 * Creates and registers the five mod blocks under the "lanbeza" namespace as static fields,
 * through one shared helper. Each field gives the helper a path and a factory lambda. The lambda
 * finishes a fresh settings object with the same four-call chain, where only the first argument
 * changes from block to block. The block entity types in ModBlockEntities and the block items in
 * ModItems refer to these fields.
 */
package com.lanbeza.registry;

import com.lanbeza.block.BankBlock;
import com.lanbeza.block.BlackjackBlock;
import com.lanbeza.block.DiceBlock;
import com.lanbeza.block.RouletteBlock;
import com.lanbeza.block.SlotMachineBlock;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * All mod blocks.
 */
public final class ModBlocks {
    private ModBlocks() {}

    /**
     * Only the first setting differs between the five blocks, and the remaining three calls are
     * identical, so a change meant for every block must be made in all five lambdas.
     */
    public static final class_2248 BANK = register("bank", s -> new BankBlock(s
            .method_31710(class_3620.field_15979)
            .method_9632(4.0f)
            .method_29292()
            .method_22488()));

    public static final class_2248 SLOT_MACHINE = register("slot_machine", s -> new SlotMachineBlock(s
            .method_31710(class_3620.field_16020)
            .method_9632(4.0f)
            .method_29292()
            .method_22488()));

    public static final class_2248 ROULETTE = register("roulette", s -> new RouletteBlock(s
            .method_31710(class_3620.field_16009)
            .method_9632(4.0f)
            .method_29292()
            .method_22488()));

    public static final class_2248 DICE = register("dice", s -> new DiceBlock(s
            .method_31710(class_3620.field_15995)
            .method_9632(4.0f)
            .method_29292()
            .method_22488()));

    public static final class_2248 BLACKJACK = register("blackjack", s -> new BlackjackBlock(s
            .method_31710(class_3620.field_16004)
            .method_9632(4.0f)
            .method_29292()
            .method_22488()));

    /**
     * Builds the registry key first, then the block, then registers the block under that key and
     * returns the registered value, so each static field holds the instance the registry knows.
     */
    private static class_2248 register(String path, Factory factory) {
        class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, class_2960.method_60655("lanbeza", path));
        // Each call starts from a new settings object, so calls made in one block's lambda never
        // carry over to another block.
        class_2248 block = factory.create(class_4970.class_2251.method_9637());
        return class_2378.method_39197(class_7923.field_41175, key, block);
    }

    /**
     * Empty; calling it loads the class and so runs the registrations in the field initializers
     * above.
     */
    public static void init() {}

    /** Creates a block from its settings. */
    private interface Factory {
        class_2248 create(class_4970.class_2251 settings);
    }
}
