/*
 * Sets up the mod when the loader constructs it. It registers the common storm config and hooks
 * the sound, particle and block registries and the packet handler onto the mod event bus. On the
 * game bus it subscribes command registration, the storm manager and a login handler. Commands are
 * added whenever the game bus fires RegisterCommandsEvent, and each player who logs in on the
 * server is sent the current storm state.
 */
package com.FenraNo.DesertStorms;

import com.FenraNo.DesertStorms.commands.SandstormCommand;
import com.FenraNo.DesertStorms.commands.ScreenShakeTestCommand;
import com.FenraNo.DesertStorms.config.StormConfig;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.network.PacketHandler;
import com.FenraNo.DesertStorms.registry.ModBlocks;
import com.FenraNo.DesertStorms.registry.ModParticles;
import com.FenraNo.DesertStorms.registry.ModSoundEvents;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@Mod(DesertStorms.MODID)
public final class DesertStorms {

    public static final String MODID = "desertstorms";

    /**
     * The loader passes in its mod bus and container; deferred registers have to be attached here,
     * before registration events fire, or their entries are never created.
     */
    public DesertStorms(IEventBus modBus, ModContainer container) {

        container.registerConfig(
                ModConfig.Type.COMMON,
                StormConfig.SPEC
        );

        ModSoundEvents.SOUND_EVENTS.register(modBus);
        ModParticles.PARTICLE_TYPES.register(modBus);
        ModBlocks.BLOCKS.register(modBus);

        // Registering a class rather than an instance subscribes only its static @SubscribeEvent
        // methods.
        modBus.register(PacketHandler.class);

        // 🔥 Game bus → SandstormManager permanent abonnieren
        NeoForge.EVENT_BUS.register(this);
        // The instance registered above carries the non-static onCommandRegister, while these
        // class registrations subscribe static handlers.
        NeoForge.EVENT_BUS.register(SandstormManager.class);
        NeoForge.EVENT_BUS.register(PlayerJoinHandler.class);
    }

    @SubscribeEvent
    public void onCommandRegister(RegisterCommandsEvent event) {
        SandstormCommand.register(event.getDispatcher());
        ScreenShakeTestCommand.register(event.getDispatcher());
    }

    public static final class PlayerJoinHandler {
        @SubscribeEvent
        public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
            // The pattern check narrows the entity to ServerPlayer, which the sync call needs; any
            // other entity type is ignored.
            if (event.getEntity() instanceof ServerPlayer player) {
                SandstormManager.syncStormStateWithPlayer(player);
            }
        }
    }
}
