/*
 * Checks that the listing item lists a machine the player placed and linked, and that choosing its
 * row opens a history showing the player's play.
 */
package com.lanbeza;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanbeza.client.MachineHistoryScreen;
import com.lanbeza.client.MachineListingScreen;

import org.junit.jupiter.api.Test;

class ListingTest {
    @Test
    void listingShowsThePlacedMachineAndItsHistory() {
        Casino c = new Casino();
        c.host.join("Lister", false);
        c.linked("Lister", "lanbeza:dice", Casino.pos(30, 64, 0), Casino.pos(32, 64, 0));
        c.host.money("Lister", 1_000);
        c.host.use("Lister", Casino.pos(32, 64, 0));
        // One spin gives the machine's history an entry naming the player.
        c.host.click("Lister", Casino.label("gui.lanbeza.spin"));

        c.host.give("Lister", "lanbeza:listing");
        c.host.use("Lister");
        assertTrue(c.host.screen("Lister") instanceof MachineListingScreen);
        // The row text must match the drawn label exactly, including its eight leading spaces.
        String row = "        32, 64, 0";
        c.host.click("Lister", row);
        assertTrue(c.host.screen("Lister") instanceof MachineHistoryScreen);
        assertTrue(c.drawn("Lister").contains("Lister"), "the play is in the history");
    }
}
