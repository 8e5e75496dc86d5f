/*
 * Warns clients of a coming storm. It first writes the phase and angle into SandstormManager's
 * state and then starts the client warning controller with the phase and duration. Unlike the
 * start and update packets, it neither marks the storm active nor stores the duration in
 * SandstormManager.
 */
package com.FenraNo.DesertStorms.network;

import com.FenraNo.DesertStorms.client.StormWarningController;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.logic.SandstormPhase;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record StormWarningPacket(SandstormPhase phase, float angle, int duration)
        implements CustomPacketPayload {
    public static final Type<StormWarningPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("desertstorms", "storm_warning"));

    /**
     * Uses the same layout as the start and update packets: phase ordinal as a VarInt, angle as a
     * float, duration as a VarInt. An ordinal outside the range of SandstormPhase.values() makes
     * decoding throw.
     */
    public static final StreamCodec<ByteBuf, StormWarningPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, packet -> packet.phase().ordinal(),
                    ByteBufCodecs.FLOAT, StormWarningPacket::angle,
                    ByteBufCodecs.VAR_INT, StormWarningPacket::duration,
                    (phase, angle, duration) -> new StormWarningPacket(SandstormPhase.values()[phase], angle, duration)
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(StormWarningPacket msg, IPayloadContext ctx) {
        // Phase and angle are stored before trigger runs, so anything in trigger that reads
        // SandstormManager already sees the new values.
        SandstormManager.setPhase(msg.phase());
        SandstormManager.setAngle(msg.angle());
        StormWarningController.trigger(msg.phase(), msg.duration());
    }
}
