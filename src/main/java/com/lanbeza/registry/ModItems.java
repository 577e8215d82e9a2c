/*
 * Registers a block item for each of the five ModBlocks blocks, plus the Bank Linker and Listing
 * items, each under the "lanbeza" namespace. The registrations run in the static field
 * initializers through one helper that builds the key before the item. Creating the block items
 * reads ModBlocks fields, so the blocks are registered before their items. init() then subscribes
 * a listener that adds all seven items to one creative item group.
 */
package com.lanbeza.registry;

import com.lanbeza.item.BankLinkerItem;
import com.lanbeza.item.ListingItem;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Block items for each mod block plus the help/access items (Bank Linker, Listing).
 */
public final class ModItems {
    private ModItems() {}

    /**
     * Every factory lambda here ignores the key it is given and uses only default item settings,
     * apart from the extra call on the two tool items below.
     */
    public static final class_1792 BANK_ITEM = registerItem("bank",
            key -> new class_1747(ModBlocks.BANK, new class_1792.class_1793()));

    public static final class_1792 SLOT_MACHINE_ITEM = registerItem("slot_machine",
            key -> new class_1747(ModBlocks.SLOT_MACHINE, new class_1792.class_1793()));

    public static final class_1792 ROULETTE_ITEM = registerItem("roulette",
            key -> new class_1747(ModBlocks.ROULETTE, new class_1792.class_1793()));

    public static final class_1792 DICE_ITEM = registerItem("dice",
            key -> new class_1747(ModBlocks.DICE, new class_1792.class_1793()));

    public static final class_1792 BLACKJACK_ITEM = registerItem("blackjack",
            key -> new class_1747(ModBlocks.BLACKJACK, new class_1792.class_1793()));

    /**
     * Unlike the block items, these two items add a further settings call before being built.
     */
    public static final class_1792 BANK_LINKER = registerItem("bank_linker",
            key -> new BankLinkerItem(new class_1792.class_1793().method_7889(1)));

    public static final class_1792 LISTING = registerItem("listing",
            key -> new ListingItem(new class_1792.class_1793().method_7889(1)));

    /**
     * The key is built before the factory runs, so a factory could use it. The item is then
     * registered under that same key, and the registered value becomes the field's value.
     */
    private static class_1792 registerItem(String path, Factory factory) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("lanbeza", path));
        class_1792 item = factory.create(key);
        return class_2378.method_39197(class_7923.field_41178, key, item);
    }

    public static void init() {
        // Calling init loads the class, so every item is registered before this listener is added.
        // Each call adds one more listener, so calling init twice would list every item twice.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(entries -> {
            // The entries are added in call order, so the order of these lines sets the order of
            // the items in the group.
            entries.method_45421(BANK_ITEM);
            entries.method_45421(SLOT_MACHINE_ITEM);
            entries.method_45421(ROULETTE_ITEM);
            entries.method_45421(DICE_ITEM);
            entries.method_45421(BLACKJACK_ITEM);
            entries.method_45421(BANK_LINKER);
            entries.method_45421(LISTING);
        });
    }

    /** Creates an item for its registry key. */
    private interface Factory {
        /**
         * Takes the key so an item can be built from it, though no current factory uses the key.
         */
        class_1792 create(class_5321<class_1792> key);
    }
}
