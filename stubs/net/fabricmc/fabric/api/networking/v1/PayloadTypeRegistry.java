// Stand-in for Fabric API's payload type registry: the codec of each payload id, per direction, so the mod can run here.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();

    private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {}

    public static PayloadTypeRegistry<class_9129> playS2C() { return PLAY_S2C; }

    public static PayloadTypeRegistry<class_9129> playC2S() { return PLAY_C2S; }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id.id(), codec) != null) {
            throw new IllegalArgumentException("Packet type " + id.id() + " is already registered!");
        }
    }

    public boolean has(class_2960 id) { return codecs.containsKey(id); }

    /** Sends the payload through its registered codec to bytes and back, as the connection does. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> T transmit(PayloadTypeRegistry<class_9129> registry, T payload) {
        class_9139<class_9129, T> codec = (class_9139<class_9129, T>) registry.codecs.get(payload.method_56479().id());
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + payload.method_56479().id() + " is not registered for this direction");
        }
        // The round trip happens in memory within this one call. Nothing is queued or sent over a
        // connection, so the decoded copy is ready before any receiver runs.
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + payload.method_56479().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        return decoded;
    }
}
