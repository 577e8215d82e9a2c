// Stand-in for Minecraft's custom payload and its id, so the mod can run here.
package net.minecraft;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    record class_9154<T extends class_8710>(class_2960 id) {
    }
}
