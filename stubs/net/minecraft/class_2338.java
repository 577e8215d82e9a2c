// Stand-in for Minecraft's block position, so the mod can run here.
package net.minecraft;

public class class_2338 {
    /**
     * Writes three VarInts here, while the game's codec packs the position into a single long.
     */
    public static final class_9139<class_9129, class_2338> field_48404 = class_9139.method_56438(
            (pos, buf) -> {
                buf.method_10804(pos.x);
                buf.method_10804(pos.y);
                buf.method_10804(pos.z);
            },
            buf -> new class_2338(buf.method_10816(), buf.method_10816(), buf.method_10816()));

    private final int x;
    private final int y;
    private final int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() { return x; }

    public int method_10264() { return y; }

    public int method_10260() { return z; }

    public class_2338 method_10062() { return this; }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2338 other && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return x + " " + y + " " + z; }
}
