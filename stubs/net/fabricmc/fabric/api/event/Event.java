// Stand-in for Fabric API's event: the callbacks registered on it, which the host invokes, so the mod can run here.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    public List<T> listeners() { return List.copyOf(listeners); }
}
