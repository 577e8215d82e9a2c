/*
 * Shared flag for which casino view, main or roles, is current.
 */
package com.lanbeza.client;

public final class CasinoClientState {
    public static View currentView = View.MAIN;

    public enum View {
        MAIN, ROLES
    }

    private CasinoClientState() {
    }
}
