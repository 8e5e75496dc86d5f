// Stand-in for NeoForge's class of the same name: each payload is encoded with the codec
// registered for its type into a netty buffer, decoded again, kept on the receiving player's
// connection and, for the client running here, handed to its registered handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(player, payload);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        for (ServerPlayer player : List.copyOf(MinecraftServer.current().getPlayerList().getPlayers())) {
            deliver(player, payload);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<T> registration =
                (PayloadRegistrar.Registration<T>) PayloadRegistrar.clientbound(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        ByteBuf buffer = Unpooled.buffer();
        try {
            registration.codec().encode(buffer, (T) payload);
            T received = registration.codec().decode(buffer);
            if (buffer.isReadable()) {
                throw new IllegalStateException(buffer.readableBytes() + " bytes left over decoding " + payload.type().id());
            }
            player.receivedPayloads().add(received);
            Minecraft client = Minecraft.getInstance();
            if (player.isLocalClient() && client.player != null) {
                registration.handler().handle(received, () -> client.player);
            }
        } finally {
            buffer.release();
        }
    }
}
