// Stand-in for Minecraft 1.20.1's net.minecraft.network.FriendlyByteBuf: a netty buffer with Minecraft's var-ints.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Wraps the netty buffer rather than being one, as Minecraft's FriendlyByteBuf is by extending
 * ByteBuf; only the methods below reach it.
 */
public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) {
        this.buf = buf;
    }

    public FriendlyByteBuf writeByte(int b) {
        buf.writeByte(b);
        return this;
    }

    public FriendlyByteBuf writeDouble(double d) {
        buf.writeDouble(d);
        return this;
    }

    public FriendlyByteBuf writeFloat(float f) {
        buf.writeFloat(f);
        return this;
    }

    public short readUnsignedByte() {
        return buf.readUnsignedByte();
    }

    public double readDouble() {
        return buf.readDouble();
    }

    public float readFloat() {
        return buf.readFloat();
    }

    /** writeVarInt: seven bits a byte, the high bit set while more follow */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & -128) != 0) {
            buf.writeByte(v & 127 | 128);
            v >>>= 7;
        }
        buf.writeByte(v);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = buf.readByte();
            v |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return v;
    }

    public int readableBytes() {
        return buf.readableBytes();
    }
}
