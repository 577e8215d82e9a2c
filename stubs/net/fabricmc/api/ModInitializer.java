// Stand-in for Fabric Loader's main entrypoint type, so the mod can run here.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
