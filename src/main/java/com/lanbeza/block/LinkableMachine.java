package com.lanbeza.block;

import java.util.UUID;

import net.minecraft.class_2338;

/**
 * Implemented by gambling machine block entities that support bank linking,
 * ownership and placer tracking.
 */
public interface LinkableMachine {
    boolean isLinked();
    void link(class_2338 bankPos, UUID owner);
    /**
     * Null when no placer has been recorded.
     */
    UUID getPlacerUuid();
}
