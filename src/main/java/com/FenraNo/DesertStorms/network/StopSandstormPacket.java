/*
 * Tells clients to end the sandstorm. It carries no data, and its handler only calls the client
 * effects' stop handler.
 */
package com.FenraNo.DesertStorms.network;

import com.FenraNo.DesertStorms.client.SandstormClientEffects;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record StopSandstormPacket() implements CustomPacketPayload {
    public static final Type<StopSandstormPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("desertstorms", "stop_sandstorm"));

    /**
     * StreamCodec.unit writes no bytes and always decodes to this one instance. When encoding, it
     * checks that the value equals this instance, which every StopSandstormPacket does because a
     * record with no components has all its instances equal.
     */
    public static final StreamCodec<ByteBuf, StopSandstormPacket> STREAM_CODEC =
            StreamCodec.unit(new StopSandstormPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(StopSandstormPacket msg, IPayloadContext ctx) {
        SandstormClientEffects.handleStop();
    }
}
