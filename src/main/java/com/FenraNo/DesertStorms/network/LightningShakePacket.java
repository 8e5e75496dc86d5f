/*
 * Carries a shake intensity and a duration from server to client and forwards both, as received,
 * to the client-side lightning shake effect. Its TYPE, codec and handle are registered together in
 * PacketHandler.
 */
package com.FenraNo.DesertStorms.network;

import com.FenraNo.DesertStorms.client.SandstormClientEffects;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record LightningShakePacket(float intensity, int duration) implements CustomPacketPayload {
    public static final Type<LightningShakePacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("desertstorms", "lightning_shake"));

    /**
     * Field order here is the wire order: intensity as a 4-byte float, then duration as a VarInt.
     * The canonical constructor receives them in that order, so the two fields must keep matching
     * positions.
     */
    public static final StreamCodec<ByteBuf, LightningShakePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.FLOAT, LightningShakePacket::intensity,
                    ByteBufCodecs.VAR_INT, LightningShakePacket::duration,
                    LightningShakePacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(LightningShakePacket msg, IPayloadContext context) {
        SandstormClientEffects.triggerLightningShake(msg.intensity(), msg.duration());
    }
}
