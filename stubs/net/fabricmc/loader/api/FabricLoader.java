// Stand-in for Fabric Loader: the config folder (the lanbeza.configDir property, else run/config), so the mod can run here.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() {
        return Path.of(System.getProperty("lanbeza.configDir", "run/config")).toAbsolutePath();
    }
}
