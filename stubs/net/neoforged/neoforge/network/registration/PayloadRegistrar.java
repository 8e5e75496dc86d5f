// Stand-in for NeoForge's class of the same name: records each client-bound payload type with
// its codec and handler.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration<?>> CLIENTBOUND = new HashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    /**
     * The game's registrar takes a codec over RegistryFriendlyByteBuf, while this stub takes one
     * over plain ByteBuf.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (CLIENTBOUND.putIfAbsent(type.id(), new Registration<>(version, codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
        return this;
    }

    public static Registration<?> clientbound(ResourceLocation id) {
        return CLIENTBOUND.get(id);
    }

    public static Map<ResourceLocation, Registration<?>> clientbound() {
        return CLIENTBOUND;
    }

    public record Registration<T extends CustomPacketPayload>(
            String version, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
    }
}
