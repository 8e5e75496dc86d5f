/*
 * Tells clients that a sandstorm has begun, carrying its phase, an angle and a duration, and hands
 * all three to the client effects' start handler. UpdateSandstormPacket and StormWarningPacket use
 * the same three-field wire layout but send the values to different client code.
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

public record StartSandstormPacket(SandstormPhase phase, float angle, int duration)
        implements CustomPacketPayload {

    public static final Type<StartSandstormPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("desertstorms", "start_sandstorm"));

    /**
     * Wire order is the phase ordinal as a VarInt, then the angle as a float, then the duration as
     * a VarInt. The decoder maps the ordinal back through SandstormPhase.values(), so reordering
     * the enum constants changes which phase a given number stands for.
     */
    public static final StreamCodec<ByteBuf, StartSandstormPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, p -> p.phase().ordinal(),
                    ByteBufCodecs.FLOAT,   StartSandstormPacket::angle,
                    ByteBufCodecs.VAR_INT, StartSandstormPacket::duration,
                    (i, a, d) -> new StartSandstormPacket(SandstormPhase.values()[i], a, d)
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(StartSandstormPacket msg, IPayloadContext ctx) {
        SandstormClientEffects.handleStart(
                msg.phase(), msg.angle(), msg.duration()
        );
    }
}
