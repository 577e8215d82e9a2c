package com.lanbeza.block;

/**
 * Implemented by block entities that maintain a spin/bet history log.
 */
public interface HasSpinHistory {
    /** Returns the spin-history instance (never null). */
    SpinHistory getSpinHistory();

    /** Returns the game type id (1 = dice, 3 = blackjack). */
    int getGameType();
}
