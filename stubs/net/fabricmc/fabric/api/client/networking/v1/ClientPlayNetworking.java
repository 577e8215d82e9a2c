// Stand-in for Fabric API's client play networking: payloads to the server, receivers for the server's, so the mod can run here.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.playS2C().has(type.id())) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.id() + "\" for S2C");
        }
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Sends from the client being acted on (class_310.method_1551()) to the server. */
    public static void send(class_8710 payload) {
        class_3222 player = (class_3222) class_310.method_1551().field_1724;
        ServerPlayNetworking.receive(player, PayloadTypeRegistry.transmit(PayloadTypeRegistry.playC2S(), payload));
    }

    /** The client side of the connection: a payload from the server reaches this client's receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_310 client, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().id());
        if (handler != null) {
            handler.receive(payload, new Context(client));
        }
    }

    public static boolean hasReceiver(class_2960 id) { return RECEIVERS.containsKey(id); }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
    }
}
