// Stand-in for Minecraft's packet byte buffer: values written to bytes and read back in order, so the mod can run here.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Unlike Netty's buffer, this stub copies the written bytes at the first read, so bytes written
 * after reading begins are never read, and its string methods set no length limit, where
 * Minecraft's throw past 32767 characters.
 */
public final class class_9129 {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] data;
    private int readIndex;

    public void writeByte(int value) { out.write(value); }

    public int readByte() {
        if (data == null) data = out.toByteArray();
        if (readIndex >= data.length) throw new IndexOutOfBoundsException("Read past the end of the packet");
        return data[readIndex++] & 0xFF;
    }

    public int readableBytes() {
        return (data == null ? out.size() : data.length) - readIndex;
    }

    public void method_10804(int value) { method_10791(value & 0xFFFFFFFFL); }

    public int method_10816() { return (int) method_10792(); }

    public void method_10791(long value) {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte((int) value);
    }

    public long method_10792() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            int b = readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift > 63) throw new IllegalStateException("VarLong too big");
        }
    }

    public void writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) writeByte((int) (value >>> shift) & 0xFF);
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) value = value << 8 | readByte();
        return value;
    }

    public void method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    public String method_19772() {
        byte[] bytes = new byte[method_10816()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) readByte();
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void method_52964(boolean value) { writeByte(value ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }
}
