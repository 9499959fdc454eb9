// Stand-in for the host class net.minecraft.network.VarLong.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** VarInt's encoding for longs (at most 10 bytes). */
public final class VarLong {
    private VarLong() {
    }

    public static long read(ByteBuf buf) {
        long value = 0L;
        int size = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (long) (b & 0x7F) << (size++ * 7);
            if (size > 10) {
                throw new IllegalStateException("VarLong too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    public static ByteBuf write(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0L) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
        return buf;
    }
}
