// Stand-in for Minecraft's player: what it holds and the messages it is shown, so the mod can run here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;
    private final List<String> messages = new ArrayList<>();

    protected class_1657(class_1937 world, String name, UUID uuid) {
        super(world, name, uuid);
    }

    public void method_7353(class_2561 message, boolean actionBar) {
        messages.add((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    /** The messages shown since the last call. */
    public List<String> takeMessages() {
        List<String> shown = new ArrayList<>(messages);
        messages.clear();
        return shown;
    }

    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? mainHand : offHand; }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack; else offHand = stack;
    }
}
