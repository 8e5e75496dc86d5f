/*
 * Delivers a gust pulse to clients as a strength, a duration and a seed, and forwards all three,
 * as received, to the atmosphere controller's network gust trigger. The record is registered in
 * PacketHandler like the other clientbound payloads.
 */
package com.FenraNo.DesertStorms.network;

import com.FenraNo.DesertStorms.client.StormAtmosphereController;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record StormVisualPulsePacket(float strength, int duration, long seed)
        implements CustomPacketPayload {

    public static final Type<StormVisualPulsePacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("desertstorms", "storm_visual_pulse"));

    /**
     * Field order is strength as a float, duration as a VarInt, then seed as a VarLong. A VarLong
     * takes up to ten bytes: small non-negative seeds are short, while large or negative seeds
     * take all ten.
     */
    public static final StreamCodec<ByteBuf, StormVisualPulsePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.FLOAT, StormVisualPulsePacket::strength,
                    ByteBufCodecs.VAR_INT, StormVisualPulsePacket::duration,
                    ByteBufCodecs.VAR_LONG, StormVisualPulsePacket::seed,
                    StormVisualPulsePacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(StormVisualPulsePacket msg, IPayloadContext ctx) {
        StormAtmosphereController
                .triggerNetworkGust(msg.strength(), msg.duration(), msg.seed());
    }
}
