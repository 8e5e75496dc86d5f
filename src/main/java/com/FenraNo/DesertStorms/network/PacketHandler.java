/*
 * Registers this mod's eight server-to-client payload types with NeoForge and offers two static
 * helpers for sending any payload. When RegisterPayloadHandlersEvent reaches register, each call
 * binds a payload's TYPE id, its STREAM_CODEC and its static handle. A payload can be sent through
 * sendToClient or sendToAll only if its type is registered here, because the encoder for that type
 * comes from this registration.
 */
package com.FenraNo.DesertStorms.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketHandler {
    /**
     * NeoForge compares this version string between client and server during network negotiation,
     * so any change to a codec's layout or to the set of registered payloads needs a matching
     * change here on both sides.
     */
    private static final String PROTOCOL = "2";

    private PacketHandler() {}

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        // Every registration below goes through this one registrar and so shares the same protocol
        // version.
        final PayloadRegistrar registrar = event.registrar(PROTOCOL);

        // playToClient registers the payload only for the clientbound play phase. Each lambda
        // forwards the decoded message and its context to the record's static handle.
        registrar.playToClient(
                StartSandstormPacket.TYPE,
                StartSandstormPacket.STREAM_CODEC,
                (msg, ctx) -> StartSandstormPacket.handle(msg, ctx)
        );
        registrar.playToClient(
                UpdateSandstormPacket.TYPE,
                UpdateSandstormPacket.STREAM_CODEC,
                (msg, ctx) -> UpdateSandstormPacket.handle(msg, ctx)
        );
        registrar.playToClient(
                StopSandstormPacket.TYPE,
                StopSandstormPacket.STREAM_CODEC,
                (msg, ctx) -> StopSandstormPacket.handle(msg, ctx)
        );
        registrar.playToClient(
                LightningShakePacket.TYPE,
                LightningShakePacket.STREAM_CODEC,
                (msg, ctx) -> LightningShakePacket.handle(msg, ctx)
        );
        registrar.playToClient(
                LightningFlashPacket.TYPE,
                LightningFlashPacket.STREAM_CODEC,
                (msg, ctx) -> LightningFlashPacket.handle(msg, ctx)
        );
        registrar.playToClient(
                PhaseChangePacket.TYPE,
                PhaseChangePacket.STREAM_CODEC,
                (msg, ctx) -> PhaseChangePacket.handle(msg, ctx)
        );
        registrar.playToClient(
                StormVisualPulsePacket.TYPE,
                StormVisualPulsePacket.STREAM_CODEC,
                (msg, ctx) -> StormVisualPulsePacket.handle(msg, ctx)
        );
        registrar.playToClient(
                StormWarningPacket.TYPE,
                StormWarningPacket.STREAM_CODEC,
                (msg, ctx) -> StormWarningPacket.handle(msg, ctx)
        );
    }

    // ---- Convenience senders (server) ----
    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        // Sends the payload to this one player's connection, where it is encoded with the codec
        // registered for its type.
        PacketDistributor.sendToPlayer(player, payload);
    }

    public static void sendToAll(CustomPacketPayload payload) {
        // Broadcasts the payload to every player connected to the server, whatever their dimension
        // or position.
        PacketDistributor.sendToAllPlayers(payload);
    }
}
