package com.lanbeza.block;

/**
 * Implemented by block entities that maintain a spin/bet history log.
 */
public interface HasSpinHistory {
    /** Returns the spin-history instance (never null). */
    SpinHistory getSpinHistory();

    /** Returns the game type id, one of ListingDataS2C's GAME_ constants. */
    int getGameType();
}
