/*
 * Sends a new sandstorm phase to clients and passes it to the client effects' phase-change
 * handler. The phase crosses the wire only as its enum ordinal, so server and client must declare
 * the SandstormPhase constants in the same order.
 */
package com.FenraNo.DesertStorms.network;

import com.FenraNo.DesertStorms.client.SandstormClientEffects;
import com.FenraNo.DesertStorms.logic.SandstormPhase;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PhaseChangePacket(SandstormPhase phase) implements CustomPacketPayload {
    public static final Type<PhaseChangePacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("desertstorms", "phase_change"));

    /**
     * Decoding indexes SandstormPhase.values() with the received int. For example, ordinal 2
     * becomes the third declared constant. An ordinal below zero or at or above values().length
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final StreamCodec<ByteBuf, PhaseChangePacket> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(
                    ordinal -> new PhaseChangePacket(SandstormPhase.values()[ordinal]),
                    packet -> packet.phase().ordinal()
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PhaseChangePacket msg, IPayloadContext context) {
        SandstormClientEffects.handlePhaseChange(msg.phase());
    }
}
