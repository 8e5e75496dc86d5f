/*
 * Sends one duration value from the server to clients and hands it, unchanged, to the client-side
 * lightning flash effect. PacketHandler registers TYPE, STREAM_CODEC and handle together as a
 * play-to-client payload, so whatever the codec writes must read back into the same record.
 */
package com.FenraNo.DesertStorms.network;

import com.FenraNo.DesertStorms.client.SandstormClientEffects;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record LightningFlashPacket(int duration) implements CustomPacketPayload {
    public static final Type<LightningFlashPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("desertstorms", "lightning_flash"));

    /**
     * The map wraps a bare VarInt codec: decoding builds a record from the int, and encoding takes
     * the int back out of the record. Small non-negative durations take fewer bytes, while
     * negative ones take the full five.
     */
    public static final StreamCodec<ByteBuf, LightningFlashPacket> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(
                    duration -> new LightningFlashPacket(duration),
                    packet -> packet.duration()
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(LightningFlashPacket msg, IPayloadContext context) {
        SandstormClientEffects.triggerLightningFlash(msg.duration());
    }
}
