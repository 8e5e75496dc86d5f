/*
 * Encodes each network payload into an empty Netty buffer and checks the number of bytes written.
 * It then decodes the buffer and requires a payload equal to the original, with nothing left
 * unread.
 */
package com.FenraNo.DesertStorms.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.FenraNo.DesertStorms.logic.SandstormPhase;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

/** Jobs 2-5: every payload's codec round-trips with the wire sizes its comments promise. */
class PayloadCodecTest {
    @Test
    void payloadsRoundTripWithPromisedSizes() {
        // VAR_INT: 7 bits a byte, so under 128 one byte, under 16384 two, negative five.
        roundTrip(LightningFlashPacket.STREAM_CODEC, new LightningFlashPacket(11), 1);
        roundTrip(LightningFlashPacket.STREAM_CODEC, new LightningFlashPacket(-1), 5);
        // A float takes 4 bytes, and 40 fits in one varint byte.
        roundTrip(LightningShakePacket.STREAM_CODEC, new LightningShakePacket(1.5F, 40), 4 + 1);
        for (SandstormPhase phase : SandstormPhase.values()) {
            roundTrip(PhaseChangePacket.STREAM_CODEC, new PhaseChangePacket(phase), 1);
        }
        // 4800 is at least 128 but below 16384, so its varint takes two bytes.
        roundTrip(StartSandstormPacket.STREAM_CODEC, new StartSandstormPacket(SandstormPhase.PHASE_1, 74.5F, 4800), 1 + 4 + 2);
        roundTrip(StormWarningPacket.STREAM_CODEC, new StormWarningPacket(SandstormPhase.PHASE_2, -90.0F, 100), 1 + 4 + 1);
        roundTrip(UpdateSandstormPacket.STREAM_CODEC, new UpdateSandstormPacket(SandstormPhase.PHASE_5, 359.9F, -1), 1 + 4 + 5);
        // 5L takes one byte, which shows the long is written as a variable-length long.
        roundTrip(StormVisualPulsePacket.STREAM_CODEC, new StormVisualPulsePacket(0.6F, 59, 5L), 4 + 1 + 1);
        // Long.MIN_VALUE uses all 64 bits, which need ten 7-bit groups, hence 10 bytes.
        roundTrip(StormVisualPulsePacket.STREAM_CODEC, new StormVisualPulsePacket(1.0F, 20, Long.MIN_VALUE), 4 + 1 + 10);
        StopSandstormPacket stop = roundTrip(StopSandstormPacket.STREAM_CODEC, new StopSandstormPacket(), 0);
        // decode must return the same instance both times, so decoding reuses one object instead
        // of building a new one.
        assertSame(stop, StopSandstormPacket.STREAM_CODEC.decode(Unpooled.buffer()));
    }

    private static <T> T roundTrip(StreamCodec<ByteBuf, T> codec, T payload, int bytes) {
        ByteBuf buffer = Unpooled.buffer();
        codec.encode(buffer, payload);
        assertEquals(bytes, buffer.readableBytes(), payload::toString);
        T decoded = codec.decode(buffer);
        // This compares with equals, so each payload type must compare by value.
        assertEquals(payload, decoded);
        // Leftover bytes would mean decode read less than encode wrote.
        assertFalse(buffer.isReadable());
        return decoded;
    }
}
