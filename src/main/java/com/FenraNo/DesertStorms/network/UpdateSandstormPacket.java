/*
 * Syncs the server's current sandstorm state to clients by writing the phase, angle and duration
 * straight into SandstormManager and marking it active. It uses the same phase-ordinal, float and
 * VarInt layout as the start and warning packets, but calls no client effect class.
 */
package com.FenraNo.DesertStorms.network;

import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.logic.SandstormPhase;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record UpdateSandstormPacket(SandstormPhase phase, float angle, int duration)
        implements CustomPacketPayload {

    public static final Type<UpdateSandstormPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("desertstorms", "update_sandstorm"));

    /**
     * Decoding maps the VarInt ordinal through SandstormPhase.values(): ordinal 0 becomes the
     * first declared phase, and any ordinal below zero or at or beyond values().length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final StreamCodec<ByteBuf, UpdateSandstormPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, p -> p.phase().ordinal(),
                    ByteBufCodecs.FLOAT,   UpdateSandstormPacket::angle,
                    ByteBufCodecs.VAR_INT, UpdateSandstormPacket::duration,
                    (i, a, d) -> new UpdateSandstormPacket(SandstormPhase.values()[i], a, d)
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(UpdateSandstormPacket msg, IPayloadContext ctx) {
        SandstormManager.setPhase(msg.phase());
        SandstormManager.setAngle(msg.angle());
        SandstormManager.setDuration(msg.duration());
        // Active is set last, after all three values are in place. Nothing in this packet sets it
        // to false, so an update also switches the manager on if it was off.
        SandstormManager.setActive(true);
    }
}
