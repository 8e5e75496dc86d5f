// Stand-in for the game's class of the same name: variable-length integers (7 bits a byte, high
// bit set while more follow) and raw floats.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            return (int) readVar(buffer, 5);
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            writeVar(buffer, value & 0xFFFFFFFFL);
        }
    };

    public static final StreamCodec<ByteBuf, Long> VAR_LONG = new StreamCodec<>() {
        @Override
        public Long decode(ByteBuf buffer) {
            return readVar(buffer, 10);
        }

        @Override
        public void encode(ByteBuf buffer, Long value) {
            writeVar(buffer, value);
        }
    };

    public static final StreamCodec<ByteBuf, Float> FLOAT = new StreamCodec<>() {
        @Override
        public Float decode(ByteBuf buffer) {
            return buffer.readFloat();
        }

        @Override
        public void encode(ByteBuf buffer, Float value) {
            buffer.writeFloat(value);
        }
    };

    private ByteBufCodecs() {
    }

    private static void writeVar(ByteBuf buffer, long value) {
        while ((value & ~0x7FL) != 0L) {
            buffer.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte((int) value);
    }

    /**
     * Past the byte limit this stub throws IllegalArgumentException, where the game's readers
     * throw a plain RuntimeException.
     */
    private static long readVar(ByteBuf buffer, int maxBytes) {
        long value = 0L;
        for (int i = 0; i < maxBytes; i++) {
            byte b = buffer.readByte();
            value |= (long) (b & 0x7F) << (i * 7);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("Variable-length number is too big");
    }
}
