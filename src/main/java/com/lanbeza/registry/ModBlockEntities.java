/*
 * Registers one block entity type for each of the five mod blocks under the "lanbeza" namespace,
 * as the class's static fields are initialized. Each type pairs a block entity constructor with
 * the matching block from ModBlocks. Reading those ModBlocks fields loads that class first, so the
 * blocks exist before any type is built.
 */
package com.lanbeza.registry;

import com.lanbeza.block.BankBlockEntity;
import com.lanbeza.block.BlackjackBlockEntity;
import com.lanbeza.block.DiceBlockEntity;
import com.lanbeza.block.RouletteBlockEntity;
import com.lanbeza.block.SlotMachineBlockEntity;

import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Block entity types for each mod block.
 */
public final class ModBlockEntities {
    private ModBlockEntities() {}

    /**
     * The id path matches the block's path in ModBlocks, and the builder binds the type to that
     * one block, so the constructor and block must stay paired.
     */
    public static final class_2591<BankBlockEntity> BANK = class_2378.method_10230(class_7923.field_41181,
            class_2960.method_60655("lanbeza", "bank"),
            class_2591.class_2592.method_20528(BankBlockEntity::new, ModBlocks.BANK).build());

    public static final class_2591<SlotMachineBlockEntity> SLOT_MACHINE = class_2378.method_10230(class_7923.field_41181,
            class_2960.method_60655("lanbeza", "slot_machine"),
            class_2591.class_2592.method_20528(SlotMachineBlockEntity::new, ModBlocks.SLOT_MACHINE).build());

    public static final class_2591<RouletteBlockEntity> ROULETTE = class_2378.method_10230(class_7923.field_41181,
            class_2960.method_60655("lanbeza", "roulette"),
            class_2591.class_2592.method_20528(RouletteBlockEntity::new, ModBlocks.ROULETTE).build());

    public static final class_2591<DiceBlockEntity> DICE = class_2378.method_10230(class_7923.field_41181,
            class_2960.method_60655("lanbeza", "dice"),
            class_2591.class_2592.method_20528(DiceBlockEntity::new, ModBlocks.DICE).build());

    public static final class_2591<BlackjackBlockEntity> BLACKJACK = class_2378.method_10230(class_7923.field_41181,
            class_2960.method_60655("lanbeza", "blackjack"),
            class_2591.class_2592.method_20528(BlackjackBlockEntity::new, ModBlocks.BLACKJACK).build());

    /**
     * Empty; calling it loads this class, which registers the block entity types above.
     */
    public static void init() {}
}
