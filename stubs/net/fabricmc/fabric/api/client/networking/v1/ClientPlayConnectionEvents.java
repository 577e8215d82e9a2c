// Stand-in for Fabric API's client connection events (only join; the network handler and
// packet sender are not modelled and arrive as null), so the mod can run here.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientPlayConnectionEvents {
    private ClientPlayConnectionEvents() {}

    public static final Event<Join> JOIN = new Event<>();

    @FunctionalInterface
    public interface Join {
        void onPlayReady(Object handler, Object sender, class_310 client);
    }
}
