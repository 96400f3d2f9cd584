// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with Minecraft's encodings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writer;
    private int reader;

    public void writeByte(int b) {
        if (writer == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writer++] = (byte) b;
    }

    public int readByte() {
        if (reader >= writer) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return bytes[reader++];
    }

    public void writeBoolean(boolean v) { writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public void writeInt(int v) { for (int s = 24; s >= 0; s -= 8) writeByte(v >>> s); }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = v << 8 | readByte() & 0xFF;
        return v;
    }

    public void writeFloat(float v) { writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }

    public void writeVarInt(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        writeByte(v);
    }

    public int readVarInt() {
        int v = 0;
        // Reads on with no cap on the count of bytes, unlike Minecraft, which throws once a VarInt
        // runs past five bytes.
        for (int shift = 0; ; shift += 7) {
            int b = readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    public void writeUtf(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b.length);
        for (byte x : b) writeByte(x);
    }

    /**
     * The byte count is not checked before the bytes are read, and an overlong string throws
     * IllegalArgumentException; Minecraft first checks the count against three bytes per character
     * and throws DecoderException.
     */
    public String readUtf(int maxLength) {
        byte[] b = new byte[readVarInt()];
        for (int i = 0; i < b.length; i++) b[i] = (byte) readByte();
        String s = new String(b, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalArgumentException("The received string is longer than " + maxLength);
        return s;
    }
}
