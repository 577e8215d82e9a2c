// Stand-in for Fabric Loader's client entrypoint type, so the mod can run here.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
