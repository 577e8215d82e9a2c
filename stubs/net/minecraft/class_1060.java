// Stand-in for Minecraft's texture manager: loads textures from the assets on the classpath and
// notes the ones that are missing, so the mod can run here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_1060 {
    private final List<class_2960> missing = new ArrayList<>();

    public class_1044 method_4619(class_2960 id) {
        String path = "/assets/" + id.getNamespace() + "/" + id.getPath();
        if (class_1060.class.getResource(path) == null && !missing.contains(id)) {
            missing.add(id);
        }
        return new class_1044();
    }

    /** The textures found missing since the last call. */
    public List<class_2960> takeMissing() {
        List<class_2960> found = new ArrayList<>(missing);
        missing.clear();
        return found;
    }
}
